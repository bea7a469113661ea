/*
 * Fetches automatic station (PCD) data and maps each element of the response's "data.list" array
 * to a model object with Gson. getPCDsByCity filters by city and by a last-update date taken from
 * DateHelper.previousDate(7), and returns PCD objects. getData filters by sensor, state and
 * period, returns PCD2 objects, and passes along the server's cache time in display form. Both
 * methods go through BaseService.addRequest and report only through their callback interfaces.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.models.pcd.PCD;
import br.com.callerix.activity.models.pcd.PCD2;
import br.com.callerix.activity.util.URL;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCDService extends BaseService {

    public static void getPCDsByCity(WeatherApplication application, String city, final CallbackPCDsByCity callback) {
        // The city is appended directly after URL.PCDS. The date bound comes from
        // DateHelper.previousDate(7); the other filters are fixed.
        String url = URL.PCDS + city + "&dt_ult_atual-gte=" + DateHelper.previousDate(7) + "&" +
                "modelo=1&tipo_estacao-gte=1&tipo_estacao-or=1,3&with=instituicao&limit=0";

        addRequest(application, url, new BaseService.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                responsePCDByCity(response, callback);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
    }

    public static void getData(WeatherApplication application, String sensor, String state, String period, final PCDService.Callback callback) {
        String url = URL.PCD_NEW +
                "sensor=" + sensor + "&" +
                "instituicao=1,39,41,42,43&uf=" + state + "&periodo=" + period;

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

    /**
     * Any element that fails to read aborts the whole response, so the callback gets either the
     * full list or an error, never a partial list.
     */
    private static void responsePCDByCity(JSONObject response, final CallbackPCDsByCity callback) {
        try {
            JSONArray jsonData = response.getJSONObject("data").getJSONArray("list");

            Gson gson = new Gson();
            // The list is pre-sized to the array length. Its order follows the server's order.
            ArrayList<PCD> dataResponse = new ArrayList<>(jsonData.length());

            for (int i = 0; i < jsonData.length(); i++) {
                PCD pcd = gson.fromJson(jsonData.getJSONObject(i).toString(), PCD.class);
                dataResponse.add(pcd);
            }

            callback.onResponse(dataResponse);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(e.toString());
        }
    }

    private static void responseData(JSONObject response, final Callback callback) {
        Gson gson = new Gson();
        // response.length() counts top-level keys, so it only sets the initial capacity.
        ArrayList<PCD2> dataResponse = new ArrayList<>(response.length());
        try {

            JSONArray jsonArray = response.getJSONObject("data").getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); i++) {
                PCD2 pcd2 = gson.fromJson(jsonArray.getJSONObject(i).toString(), PCD2.class);
                dataResponse.add(pcd2);
            }

            // The cache time lives at meta.cache.cached_at.date. If any of these levels is
            // missing, onError fires even though the list itself was parsed.
            String cache_at = response.getJSONObject("meta").getJSONObject("cache").getJSONObject("cached_at").getString("date");
            // DateHelper.getDefaultUpdateFormat turns the raw cache date into the update text
            // handed to the callback.
            String update_at = DateHelper.getDefaultUpdateFormat(cache_at);

            callback.onResponse(dataResponse, update_at);
        } catch (JSONException ex) {
            callback.onError(ex.toString());
        }
    }

    public interface CallbackPCDsByCity {
        void onResponse(ArrayList<PCD> data);

        void onError(String message);
    }

    public interface Callback {
        /**
         * update is the formatted cache time that goes with this data.
         */
        void onResponse(ArrayList<PCD2> data, String update);

        void onError(String message);
    }
}
