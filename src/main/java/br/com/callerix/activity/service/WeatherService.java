/*
 * Fetches the current conditions for one station code and maps the response's "data.list" value to
 * a CurrentWeather with Gson. Unlike the other services here, getWeatherByPCD returns the request
 * created by addRequest, so the caller keeps a handle on it. Results and errors still arrive only
 * through Callback.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.models.CurrentWeather;
import br.com.callerix.activity.util.URL;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService extends BaseService {

    /**
     * The returned request is the one addRequest builds and queues for this station.
     */
    public static JsonObjectRequest getWeatherByPCD(WeatherApplication application, int pcdCode, final WeatherService.Callback callback) {
        String url = URL.WEATHER_BY_PCD + pcdCode;

        return addRequest(application, url, new BaseService.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                responseWeatherByPCD(response, callback);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
    }

    private static void responseWeatherByPCD(JSONObject response, final Callback callback){
        try {
            // Here "list" must be an object, not an array. Any other shape throws JSONException
            // and ends in the fixed "Error Cast JSON" message.
            JSONObject jsonObject = response.getJSONObject("data").getJSONObject("list");
            Gson gson = new Gson();
            CurrentWeather weather = gson.fromJson(jsonObject.toString(), CurrentWeather.class);

            callback.onResponse(weather);
        } catch (JSONException e) {
            callback.onError("Error Cast JSON");
        }
    }

    public interface Callback {
        void onResponse(CurrentWeather currentWeather);

        void onError(String message);
    }
}
