/*
 * Resolves a device location to a city by querying a latitude/longitude endpoint on the shared
 * Volley queue. It reports a CityForecast with a code and a "name-state" label through Callback,
 * or calls onError with no detail.
 */
package br.com.callerix.activity.service;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import br.com.callerix.activity.models.CityForecast;
import br.com.callerix.activity.util.URL;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CityByLocationService {

    public interface Callback {
        public void onResponse(CityForecast city);
        public void onError();
    }

    /**
     * Appends lat and lon to URL.CITY_LAT_LON and queues the request on the shared queue.
     */
    public static void getCity(Context context, Location location, final Callback callback) {

        // For example, latitude -8.05 and longitude -34.9 give URL.CITY_LAT_LON +
        // "lat=-8.05&lon=-34.9", using Java's default double-to-text formatting.
        String url_request = URL.CITY_LAT_LON + "lat="+location.getLatitude()+"&lon="+location.getLongitude();

        // The application context is cast directly to Application for the singleton queue.
        RequestQueue queue = RequestQueueSingleton.getInstance((Application) context.getApplicationContext()).getRequestQueue();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url_request, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("gps_response", response.toString());

                        CityForecast cityForecast = new CityForecast();
                        // A missing key goes to onError, not a partly filled city to onResponse.
                        try {
                            cityForecast.setCode(response.getString("cidade_geocode"));
                            // Joins the city name and state abbreviation with a hyphen; for
                            // example, "Recife" and "PE" become "Recife-PE".
                            cityForecast.setName(response.getString("cidade_nome")+"-"+response.getString("uf_abr"));
                        }catch (JSONException e){
                            e.printStackTrace();
                            callback.onError();
                            return;
                        }

                        callback.onResponse(cityForecast);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
                // Network and HTTP failures reach the caller as the same argument-less onError as
                // a malformed body, so the caller cannot tell them apart.
                callback.onError();
            }
        });
        queue.add(jsonRequest);
    }
}
