/*
 * Fetches the warnings list and maps each entry of "data.list" to a Warning with Gson. Warnings
 * whose end date DateHelper.isPastDate reports as past are dropped. The rest are sorted by end
 * date, soonest first, and passed to a GenericCallback.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.models.Warning;
import br.com.callerix.activity.util.GenericCallback;
import br.com.callerix.activity.util.URL;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WarningsService extends BaseService {

    public static void getData(WeatherApplication application, final GenericCallback callback) {
        String url = URL.WARNINGS;

        addRequest(application, url, new BaseService.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                response(response, callback);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
    }

    private static void response(JSONObject response, GenericCallback callback){
        Gson gson = new Gson();
        // response.length() counts top-level keys, so it only sets the initial capacity.
        List<Warning> dataResponse = new ArrayList<>(response.length());

        try {
            JSONArray jsonArray = response.getJSONObject("data").getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); i++) {
                Warning warning = gson.fromJson(jsonArray.getJSONObject(i).toString(), Warning.class);

                // Expired warnings are removed before sorting, so the list can be empty when every
                // warning has ended.
                if(!DateHelper.isPastDate(warning.getEndDate())){
                    dataResponse.add(warning);
                }

            }

            Collections.sort(dataResponse, new Comparator<Warning>() {
                @Override
                public int compare(Warning f1, Warning f2) {

                    Date d1 = null;
                    Date d2 = null;
                    try {
                        // Each end date gets its own formatter chosen by DateHelper from the
                        // string itself, so warnings with different date formats can still be
                        // compared.
                        SimpleDateFormat formatter1 = DateHelper.getSimpleDateFormatByAnyFormat(f1.getEndDate());
                        d1 = formatter1.parse(f1.getEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        SimpleDateFormat formatter2 = DateHelper.getSimpleDateFormatByAnyFormat(f2.getEndDate());
                        d2 = formatter2.parse(f2.getEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // An end date that fails to parse sorts last.
                    if (d1 == null || d2 == null) {
                        // Boolean.compare(true, false) is 1. So when only d1 is null, f1 sorts
                        // after f2, and two unparseable dates compare as equal (0).
                        return Boolean.compare(d1 == null, d2 == null);
                    }
                    return d1.compareTo(d2);
                }
            });

            // The delivered list is ordered by end date, ending soonest first.
            callback.onResponse(dataResponse);
        } catch (JSONException ex) {
            callback.onError(ex.toString());
        }
    }
}
