/*
 * Fetches the list of cities that have a forecast through the process-wide Volley queue and hands
 * them to a callback as CityForecast objects. The callback runs only on success; after a network
 * or HTTP error nothing is delivered, so a caller waiting for the list gets no answer.
 */
package br.com.callerix.activity.service;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.callerix.activity.models.CityForecast;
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

public class CitiesForecastService {

    /**
     * Receives the parsed list on Volley's delivery thread, which for a default queue is the main
     * thread.
     */
    public interface Callback {
        public void onResponse(ArrayList<CityForecast> cities);
    }

    /**
     * Lists every city that has a forecast. The name gets the state, e.g. "Fortaleza-CE", as
     * CityByLocationService builds it.
     */
    public static void getCities(Context context, final Callback callback) {

        // Going through the singleton reuses one queue and its threads for the whole process; the
        // cast holds because an app's application context is its Application.
        RequestQueue queue = RequestQueueSingleton.getInstance((Application) context.getApplicationContext()).getRequestQueue();

        // A null body makes this a plain GET; a response that is not a top-level JSON array goes
        // to the error listener instead.
        JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.GET, URL.FORECAST_CITIES, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        ArrayList<CityForecast> list = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            // An element missing a key is skipped.
                            try {
                                JSONObject object = response.getJSONObject(i);
                                CityForecast cityForecast = new CityForecast();
                                cityForecast.setCode(object.getString("codigo"));
                                // Joins name and state with a hyphen, so nome "Fortaleza" and uf
                                // "CE" give "Fortaleza-CE".
                                cityForecast.setName(object.getString("nome") + "-" + object.getString("uf"));
                                list.add(cityForecast);
                            } catch (JSONException e) {
                            }
                        }

                        // Called even when every element was skipped, and then the list is empty.
                        callback.onResponse(list);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs, as DataFavoriteCitiesService does.
                Log.e("Volley", "Error");
            }
        });
        queue.add(jsonRequest);
    }
}
