/*
 * Fetches tide data for a city and turns each element of the response's "portoDia" array into a
 * Tides object. Each object holds the day's date, its "nascente" and "poente" strings, its raw
 * "mares" array as JSON text, and the harbor name read from the top-level "porto" field. The
 * request is built directly on the shared queue, and results reach the caller only through
 * Callback.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.models.Tides;
import br.com.callerix.activity.util.URL;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TidesService {

    public static void getTidesData(MainActivity mActivity, String cityCode, final Callback callback) {
        String urlTide;

        urlTide = URL.TIDE_SITUATION +
                cityCode + "/3";

        RequestQueue queue = RequestQueueSingleton.getInstance(mActivity.getApplication()).getRequestQueue();
        JsonObjectRequest myRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, urlTide, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject data) {

                        try {

                                String harbor;
                                ArrayList<Tides> tidesArrayList = new ArrayList<>();
                                JSONArray tidesArray;
                                // A missing "portoDia" array throws JSONException, and the whole
                                // response is reported through onError.
                                JSONArray daysArray = new JSONArray(data.getJSONArray("portoDia").toString());


                                for (int j = 0; j < daysArray.length(); j++) {
                                    Tides tides = new Tides();

                                    JSONObject jsonNode = null;

                                    // This read sits outside the inner try, so an element that is
                                    // not an object fails the whole response instead of just that
                                    // day.
                                    jsonNode = daysArray.getJSONObject(j);

                                    try {
                                        // The code joins the 0-based day index with the city code.
                                        // For code "123", day 0 gives "0123", which is 123, and
                                        // day 1 gives 1123.
                                        tides.setCode(Integer.parseInt(j + cityCode));
                                        tides.setDate(jsonNode.getString("data"));
                                        tides.setNascent(jsonNode.getString("nascente"));
                                        tides.setOccident(jsonNode.getString("poente"));
                                        tidesArray = jsonNode.getJSONArray("mares");
                                        // The tide entries are stored as JSON text, so whatever
                                        // reads them must parse them again.
                                        tides.setTides(tidesArray.toString());
                                        // The harbor name is read again for every day. If it is
                                        // missing, the exception is caught and the day keeps the
                                        // fields already set.
                                        harbor = data.getString("porto");
                                        tides.setHarborName(harbor);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Each day is added even when filling it failed part-way.
                                    tidesArrayList.add(tides);
                                }

                                callback.onResponse(tidesArrayList);

                        } catch (JSONException e) {
                            callback.onError(e.toString());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                callback.onError(error.toString());

            }
        });
        queue.add(myRequest);
    }

    public interface Callback {
        void onResponse(ArrayList<Tides> tides);

        void onError(String message);
    }
}
