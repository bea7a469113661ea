/*
 * Fetches sun and moon times for a city as a JSON array and turns each element into a SunMoon
 * object, stamped with the device time at which the response was parsed. The request is built
 * directly as a Volley JsonArrayRequest, and results reach the caller only through Callback.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.models.SunMoon;
import br.com.callerix.activity.util.URL;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class does not extend BaseService. Each call queues on the shared RequestQueueSingleton
 * queue.
 */
public class SunMoonService {

    /**
     * There is no JSON error path. Every array element yields exactly one SunMoon, so onError
     * fires only for network or request failures.
     */
    public static void getSunMoon(MainActivity mActivity, final String citySelectedCode, final Callback callback){

        String urlSun;
        urlSun = URL.SUN +
                citySelectedCode;

        RequestQueue queue = RequestQueueSingleton.getInstance(mActivity.getApplication()).getRequestQueue();
        JsonArrayRequest myRequest = new JsonArrayRequest(com.android.volley.Request.Method.GET, urlSun, null,
                new com.android.volley.Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray data) {
                        ArrayList<SunMoon> sunMoonList = new ArrayList<>();
                        JSONObject jsonObject;

                        for(int i = 0; i < data.length(); i++)
                        {
                            SunMoon sunMoon = new SunMoon();
                            try
                            {
                                jsonObject = data.getJSONObject(i);
                                // The id joins ten times the 1-based position with the city code.
                                // For example, code "123" gives 10123 for the first day and 20123
                                // for the second. The code must be all digits.
                                sunMoon.setId(Integer.parseInt(String.valueOf((i + 1) * 10) + citySelectedCode));
                                sunMoon.setCode(citySelectedCode);
                                sunMoon.setDay(jsonObject.getString("dia"));
                                sunMoon.setNascent(jsonObject.getString("nascente"));
                                sunMoon.setOccident(jsonObject.getString("poente"));
                                sunMoon.setMoon(jsonObject.getString("lua"));
                                // The update time is taken from the device clock in "HH:mm
                                // dd/MM/yyyy" form, not from the server.
                                sunMoon.setDateUpdate(new SimpleDateFormat("HH:mm dd/MM/yyyy").format(new Date()));

                            }
                            catch(Exception e)
                            {
                                // A failing element leaves its SunMoon partly filled. It is still
                                // added below, so the list length always equals the array length.
                                e.printStackTrace();
                            }
                            sunMoonList.add(sunMoon);

                        }

                        callback.onResponse(sunMoonList);

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());

            }
        });
        queue.add(myRequest);

    }

    public interface Callback {
        void onResponse(ArrayList<SunMoon> data);

        void onError(String message);
    }
}
