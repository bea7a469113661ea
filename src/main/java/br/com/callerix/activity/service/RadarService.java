/*
 * Picks a fixed radar product address from the radar, product and subproduct names, fetches it,
 * and turns the first result entry into a map from timestamp to image address. getData only
 * chooses the address and passes it through URL.local and addRequest. responseRadar reports any
 * alert text first, then builds each image address from the entry's base path, a date folder and
 * the image name.
 */
package br.com.callerix.activity.service;

import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.util.URL;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadarService extends BaseService {

    private static int LIMIT_IMGS = 10;

    public static void getData(WeatherApplication application, final String radar, String product, String subproduct, int limit, final boolean withAlert, final RadarService.Callback callback, MaterialDialog.SingleButtonCallback dialogCallback) {
        String url = "";

        // Two radar names are recognised. Each supports a reflectivity product tied to one exact
        // subproduct code, and accumulated rain with subproduct "1H" (hourly) or "DIA" (daily).
        // Any other combination leaves url unchanged.
        if("radarx".equals(radar)) {
            if (("pcappi".equals(product)) && ("02000".equals(subproduct))) {
                url = "https://apil5.funceme.br/rpc/v1/produto-gerado?radar=DWSR92X&produto=prsf&tempo=9&cache=no";
            } else if ("acumulados".equals(product)) {
                if ("1H".equals(subproduct)) {
                    url = "https://apil5.funceme.br/rpc/v1/produto-gerado?radar=DWSR92X&produto=acum/horario&tempo=9&cache=no";
                } else if ("DIA".equals(subproduct)) {
                    url = "https://apil5.funceme.br/rpc/v1/produto-gerado?radar=DWSR92X&produto=acum/diario&tempo=9&cache=no";
                }
            }
        } else if ("radars".equals(radar)) {
            if(("pcappi".equals(product)) && ("03000".equals(subproduct))) {
                url = "https://apil5.funceme.br/rpc/v1/produto-gerado?radar=RMT0100DS&tempo=9&cache=no";
            } else if("acumulados".equals(product)) {
                if("1H".equals(subproduct)) {
                    url = "https://apil5.funceme.br/rpc/v1/produto-gerado?radar=RMT0100DS&produto=acum/horario&tempo=9&cache=no";
                } else if("DIA".equals(subproduct)) {
                    url = "https://apil5.funceme.br/rpc/v1/produto-gerado?radar=RMT0100DS&produto=acum/diario&tempo=9&cache=no";
                }
            }
        }


        // URL.local is applied to the chosen address before it is queued.
        addRequest(application, URL.local(url), new BaseService.Callback() {
            @Override
            public void onResponse(JSONObject response) {
                responseRadar(response, callback);
            }
            @Override
            public void onError(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });


    }

    private static void responseRadar(JSONObject response, final Callback callback)
    {
        try {
            // Only the first element of data.list is used. An empty list makes get(0) throw
            // JSONException, which is reported through onError.
            JSONObject nodeObj = (JSONObject) response.getJSONObject("data").getJSONArray("list").get(0);
            JSONArray timesNode = nodeObj.getJSONArray("result");
            // "alerta" must be present, or the outer catch reports an error. A non-empty alert is
            // sent before the image data, so a caller can receive onAlert and then onResponse for
            // the same request.
            String alerta = nodeObj.getString("alerta");
            if(alerta.length() > 0) {
                callback.onAlert(alerta);
            }
            if(timesNode.length() == 0) {
                callback.onError("Data = 0 (RADAR)");
            }

            // A HashMap keeps no order, so callers must sort the "datahora" keys themselves. A
            // repeated "datahora" keeps only the last image.
            HashMap<String, String> result = new HashMap<>(timesNode.length());
            try {
                for (int cont = 0; cont < timesNode.length(); cont++) {
                    JSONObject timeNode = (JSONObject) timesNode.get(cont);
                    String dataNode = timeNode.getString("dia");
                    String path = nodeObj.getString("path");
                    if (path.contains("diario")) {
                        // daily products are stored under a shortened date folder
                        dataNode = dataNode.substring(0, dataNode.length() - 3);
                    }
                    // The parts are joined with no separator between path and folder, so "path"
                    // must end with one.
                    String imageUrl = path + dataNode + "/" + timeNode.getString("img");
                    result.put(timeNode.getString("datahora"), imageUrl);
                }
                callback.onResponse(result);
            } catch (Exception e) {
                // This catch handles any exception while building the map, not just JSON errors,
                // and passes its message to the caller.
                callback.onError(e.getMessage());
            }

        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
    }


    public interface Callback {
        void onResponse(HashMap<String,String> data);

        void onError(String message);

        /**
         * Called with the server's alert text whenever it is non-empty.
         */
        void onAlert(String message);
    }
}
