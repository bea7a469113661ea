/*
 * Fetches current weather for a list of favorite cities in one GET request and returns it as
 * FavoriteCity objects. Every city code goes into the request URL. The JSON array response is read
 * element by element, and only entries with all nine expected fields reach the callback list.
 */
package br.com.callerix.activity.service;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.callerix.activity.models.CityForecast;
import br.com.callerix.activity.models.FavoriteCity;
import br.com.callerix.activity.util.URL;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFavoriteCitiesService {

    public interface Callback {
        public void onResponse(ArrayList<FavoriteCity> favoriteCities);
    }

    /**
     * The first code is appended directly to URL.WEATHER_FAVORITES, and each later one as
     * "&codigo[]=". So codes A, B, C give WEATHER_FAVORITES + "A&codigo[]=B&codigo[]=C", and an
     * empty list requests the bare URL.
     */
    public static void getData(Context context, ArrayList<CityForecast> cityForecasts, final Callback callback) {

        String url = URL.WEATHER_FAVORITES;

        if (cityForecasts.size() > 0) {
            url += cityForecasts.get(0).getCode();
        }

        if (cityForecasts.size() > 1) {
            for (int i = 1; i < cityForecasts.size(); i++) {
                url += "&codigo[]=" + cityForecasts.get(i).getCode();
            }
        }

        RequestQueue queue = RequestQueueSingleton.getInstance((Application) context.getApplicationContext()).getRequestQueue();

        JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // Keeps the order of the response, but can be shorter than the response,
                        // down to empty.
                        ArrayList<FavoriteCity> list = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            FavoriteCity favoriteCity = new FavoriteCity();

                            JSONObject object = null;
                            try {
                                // The cast assumes each array element is a JSON object; a
                                // JSONException from get leaves object null.
                                object = (JSONObject) response.get(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // An element that could not be read is skipped, and the loop carries
                            // on to the next one.
                            if (object != null) {
                                try {
                                    favoriteCity.setCityCode(object.getString("codigo_municipio"));
                                    favoriteCity.setName(object.getString("nome"));
                                    favoriteCity.setTemperature(object.getString("temperatura"));
                                    favoriteCity.setHumidity(object.getString("umidade"));
                                    favoriteCity.setRain(object.getString("chuva"));
                                    favoriteCity.setRainAccumulated(object.getString("chuva_acum"));
                                    favoriteCity.setUpdate(object.getString("atualizacao"));
                                    favoriteCity.setWindVelocity(object.getString("vento_vel"));
                                    favoriteCity.setWindDirection(object.getString("vento_dir"));

                                    // Reached only after all nine getString calls succeed. A
                                    // JSONException on any key jumps past this line, so a city
                                    // missing even one field is left out entirely.
                                    list.add(favoriteCity);
                                } catch (JSONException e) {
                                }
                            }
                        }

                        callback.onResponse(list);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request, only this log line is written. The callback is not invoked,
                // so the caller receives no list at all.
                Log.e("Volley", "Error");
            }
        });
        queue.add(jsonRequest);
    }
}
