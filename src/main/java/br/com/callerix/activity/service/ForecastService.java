/*
 * Fetches weather forecasts over HTTP with Volley and hands the parsed results to caller-supplied
 * callbacks, never as return values. getState goes through the inherited addRequest and maps the
 * response's "data" object to a ForecastState with Gson. getForecast and getForecastWidget each
 * build their own JsonObjectRequest on the shared RequestQueueSingleton queue, turn the entries
 * into Forecast objects and sort them by date before delivery. Both list methods use getDataPeriod
 * to read the temperature and condition fields of one entry into a ForecastPeriod.
 */
package br.com.callerix.activity.service;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.models.forecast.Forecast;
import br.com.callerix.activity.models.forecast.ForecastPeriod;
import br.com.callerix.activity.models.forecast.ForecastState;
import br.com.callerix.activity.util.URL;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastService extends BaseService {

    public static void getState(Application application, final String state, final CallbackState callback) {
        // The state value is appended directly after URL.FORECAST_STATE, so that constant must end
        // exactly where the state belongs; the fixed query asks for page 0 with a limit of 4.
        String url = URL.FORECAST_STATE + state + "&paginator=true&limit=4&page=0&response_format=apil5&cache=yes&convert_geometry=false" +
                "&convert_geometry_fk=false&use_fk=true&include_all_obj_fk=true";

        addRequest(application, url, new BaseService.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                try {
                    // Only the "data" sub-object is mapped. If "data" is missing or is not an
                    // object, the JSONException becomes the fixed "Error in gson parser" message
                    // instead of reaching the caller as an exception.
                    ForecastState forecastState = gson.fromJson(response.getJSONObject("data").toString(), ForecastState.class);
                    callback.onResponse(forecastState);
                } catch (JSONException ex) {
                    callback.onError("Error in gson parser");
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The VolleyError detail is dropped here, so callers of getState see only this
                // fixed string.
                callback.onError("Request error");
            }
        });
    }

    /**
     * Requests up to four entries for one city, newest id first, then re-sorts them by date,
     * earliest first, and delivers at most three of them.
     */
    public static void getForecast(MainActivity mActivity, final String cityCode, final DataCallback callback) {
        String urlForecast;
        urlForecast = URL.FORECAST +
                cityCode +
                "&limit=4" +
                "&page=0" +
                "&response_format=apil5" +
                "&orderby=id,desc";

        // The queue comes from the application-wide singleton, so this request shares its queue
        // with every other service that uses RequestQueueSingleton.
        RequestQueue queue = RequestQueueSingleton.getInstance(mActivity.getApplication()).getRequestQueue();
        JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.GET, urlForecast, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject data) {
                        try {

                            List<Forecast> foreList = new ArrayList<>();
                            JSONArray dataArray = data.getJSONObject("data").getJSONArray("list");

                            for(int i = 0; i < dataArray.length(); i++)
                            {
                                Forecast forecast = new Forecast();
                                JSONObject jsonNode = dataArray.getJSONObject(i);
                                String dateForecast = jsonNode.getString("data_previsao");
                                // "data_previsao" must hold a space between the date and the rest
                                // of the value; only the text before the first space is kept. That
                                // is the form the "yyyy-MM-dd" comparator below parses.
                                dateForecast = dateForecast.substring(0,dateForecast.indexOf(' '));

                                // The id is built as text by joining the 1-based position and the
                                // city code, then parsed. For example, index 0 with code "123"
                                // gives "1123", and index 1 gives "2123". cityCode must therefore
                                // be all digits.
                                forecast.setId(Integer.parseInt((i+1) + cityCode));
                                forecast.setCode(Integer.parseInt(cityCode));
                                forecast.setDate(dateForecast);

                                // If reading the period fails, the forecast is still added, only
                                // without a day period.
                                try{
                                    ForecastPeriod forecastPeriod = getDataPeriod(jsonNode);
                                    forecast.setDay(forecastPeriod);
                                }catch (Exception ignored){}

                                foreList.add(forecast);
                            }

                            // The comparator parses both dates with "yyyy-MM-dd" on each
                            // comparison, which gives an ascending order by calendar day.
                            Collections.sort(foreList, new Comparator<Forecast>() {
                                @Override
                                public int compare(Forecast f1, Forecast f2) {

                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date d1 = null;
                                    Date d2 = null;
                                    try {
                                        d1 = formatter.parse(f1.getDate());
                                        d2 = formatter.parse(f2.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    return d1.compareTo(d2);
                                }
                            });

                            // This runs after the sort, so with the limit of 4 the entry with the
                            // latest date is dropped. The callback then receives the three
                            // earliest dates, or fewer if the server returned fewer.
                            if(foreList.size() > 3){
                                foreList.remove(foreList.size()-1);
                            }

                            callback.onResponse(foreList);


                        } catch (JSONException e) {
                            Log.e("Volley", "Error JSON");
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

    /**
     * Takes a Context instead of an activity so it can run where only a context is available. It
     * expects a top-level object whose keys are dates and whose values hold period fields.
     */
    public static void getForecastWidget(Context mContext, final String cityCode, final DataCallback callback) {
        String urlForecast;
        urlForecast = URL.FORECAST +
                cityCode;

        // The application context is cast to Application because the singleton is keyed on an
        // Application.
        RequestQueue queue = RequestQueueSingleton.getInstance((Application) mContext.getApplicationContext()).getRequestQueue();
        JsonObjectRequest myRequest = new JsonObjectRequest(Request.Method.GET, urlForecast, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject data) {
                        try {

                            List<Forecast> foreList = new ArrayList<>();
                            Iterator<String> dates = data.keys();

                            // The loop count is data.length(), so the keys iterator is advanced
                            // exactly once for each key.
                            for(int i = 0; i < data.length(); i++)
                            {
                                Forecast forecast = new Forecast();

                                String date = dates.next();
                                // The value is read as text and parsed again into its own
                                // JSONObject before its fields are read.
                                JSONObject jsonNode = new JSONObject(data.getString(date));

                                forecast.setDate(date);
                                // Unlike getForecast, no id or code is set, and the key itself
                                // becomes the date. Keys must therefore be in "yyyy-MM-dd" form
                                // for the sort.
                                forecast.setDay(getDataPeriod(jsonNode));
                                foreList.add(forecast);
                            }

                            Collections.sort(foreList, new Comparator<Forecast>() {
                                @Override
                                public int compare(Forecast f1, Forecast f2) {

                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date d1 = null;
                                    Date d2 = null;
                                    try {
                                        d1 = formatter.parse(f1.getDate());
                                        d2 = formatter.parse(f2.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    return d1.compareTo(d2);
                                }
                            });

                            // There is no trimming here: every key in the response appears in the
                            // delivered list.
                            callback.onResponse(foreList);


                        } catch (JSONException e) {
                            Log.e("Volley", "Error JSON");
                            // As in getForecast, JSON errors here are passed to the callback.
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

    /**
     * Each of the four fields is read on its own. A missing or wrongly typed field only skips its
     * setter and leaves that ForecastPeriod value at its default, so this method never throws
     * JSONException.
     */
    public static ForecastPeriod getDataPeriod(JSONObject jsonObject) {
        ForecastPeriod forecastPeriod = new ForecastPeriod();

        try {
            forecastPeriod.setTempMin(jsonObject.getInt("temp_min"));

        } catch (JSONException ignored) {
        }
        try {
            forecastPeriod.setTempMax(jsonObject.getInt("temp_max"));
        } catch (JSONException ignored) {
        }
        try {
            forecastPeriod.setCondicao(jsonObject.getInt("condicao"));
        } catch (JSONException ignored) {
        }
        try {
            forecastPeriod.setDescricao(jsonObject.getString("descricao"));
        } catch (JSONException ignored) {
        }
        return forecastPeriod;
    }

    public interface CallbackState {
        void onResponse(ForecastState forecastState);

        void onError(String message);
    }

    public interface DataCallback {
        /**
         * The list is ordered by date, earliest first.
         */
        void onResponse(List<Forecast> list);

        void onError(String message);
    }

}
