package br.com.callerix.activity.service;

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
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class CityByLocationService {

    public interface Callback {
        public void onResponse(CityForecast location);
        public void onError();
    }

    /**
     * Appends lat and lon to URL.CITY_LAT_LON and builds a new queue for each call.
     */
    public static void getCity(Context context, Location location, final Callback callback) {

        String url_request = URL.CITY_LAT_LON + "lat="+location.getLatitude()+"&lon="+location.getLongitude();

        RequestQueue queue = Volley.newRequestQueue(context);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url_request, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("gps_response", response.toString());

                        CityForecast cityForecast = new CityForecast();
                        // If a key is missing, the exception is only printed. The partly filled
                        // CityForecast still goes to onResponse, possibly with a null code or
                        // name.
                        try {
                            cityForecast.setCode(response.getString("cidade_geocode"));
                            cityForecast.setName(response.getString("cidade_nome")+"-"+response.getString("uf_abr"));
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                        callback.onResponse(cityForecast);
                    }
                }, new Response.ErrorListener() {
            // Only logs. Neither callback method is called when the request fails.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error");
            }
        });
        queue.add(jsonRequest);
    }
}
