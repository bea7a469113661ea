/*
 * Fetches URL.SATELLITE and turns its "GOES13" array into a map from each entry's "text" to an
 * image address built as URL.SATELLITE_IMAGES + "anomesdia" + "img". Failures reach the caller as
 * short fixed strings, while network failures carry Volley's message.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.util.URL;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SatelliteService extends BaseService {

    public static void getData(WeatherApplication application, final SatelliteService.Callback callback) {
        String url = URL.SATELLITE;

        addRequest(application, url, new BaseService.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                responseData(response, callback);
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
    }

    private static void responseData(JSONObject response, final Callback callback) {
        JSONObject jsonObj;
        JSONArray jsonData;
        try
        {
            jsonData = response.getJSONArray("GOES13");

            if(jsonData.length() == 0){
                callback.onError("error");
            }

            // Entries are keyed by their "text" field. A HashMap has no order, and a repeated text
            // keeps only the last image.
            HashMap<String,String> dataResponse = new HashMap<>(jsonData.length());
            try
            {
                for(int i = 0; i < jsonData.length(); i++)
                {
                    jsonObj = (JSONObject) jsonData.get(i);
                    // The three parts are joined with no separators, so any slashes must already
                    // be in the constant or in the fields.
                    String img = URL.SATELLITE_IMAGES + jsonObj.getString("anomesdia") + jsonObj.getString("img");
                    dataResponse.put(jsonObj.getString("text"), img);
                }
                callback.onResponse(dataResponse);

            } catch(Exception e)
            {
                // Any failure while reading an entry discards the whole map.
                callback.onError("error parse");
            }

        } catch (JSONException e) {
            // This path is reached when "GOES13" is missing or is not an array. Network failures
            // arrive through the addRequest error callback instead.
            callback.onError("error volley");
        }
    }

    public interface Callback {
        void onResponse(HashMap<String, String> data);

        void onError(String message);
    }
}
