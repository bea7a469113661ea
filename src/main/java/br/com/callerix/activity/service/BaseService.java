/*
 * Wraps Volley requests for the app. addRequest sends an authenticated GET on the shared queue,
 * requestToken fetches and stores a new token, and showMessageConnectionError turns a VolleyError
 * into a titled alert. The three meet on failure: when an authenticated GET fails with status 401
 * to 405, the error goes to the caller and then requestToken runs. requestToken saves the new
 * token for later requests and shows the error alert if it fails itself. The only state passed
 * between them is the token kept by SharedPrefHelper.
 */
package br.com.callerix.activity.service;

import android.app.Activity;
import android.app.Application;

import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.helper.AlertHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.helper.TokenHelper;
import br.com.callerix.activity.util.URL;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseService {
    /**
     * Receives the outcome of addRequest: onResponse gets the parsed JSON body, and onError gets
     * Volley's error.
     */
    public interface Callback {
        public void onResponse(JSONObject result);
        public void onError(VolleyError error);
    }

    public interface  CallbackToken{
        public void onSuccess();
    }

    /**
     * application must be a WeatherApplication, or the cast throws. Its current activity is used
     * both to read the token and as the context for a token refresh. The queued request is
     * returned so callers can keep a reference to it.
     */
    public static JsonObjectRequest addRequest(final Application application, String url, final Callback callback) {
        final WeatherApplication weatherApp = (WeatherApplication) application;
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        callback.onResponse(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // The caller hears of the error before any refresh starts. The failed request is
                // not re-sent, so only a later call uses the renewed token.
                callback.onError(error);
                // For example, a 403 response triggers a refresh, while a 500, or a timeout with
                // no networkResponse, does not.
                if(error.networkResponse != null && error.networkResponse.statusCode >= 401 && error.networkResponse.statusCode <= 405) {
                    requestToken(weatherApp.getActivity(), new CallbackToken() {
                        @Override
                        public void onSuccess() {
                            //Não faz nada, apenas renova o token salvo
                        }
                    });
                }
            }
        })
        {
            // Volley calls this while sending the request, so the header carries whatever token is
            // saved at that moment, not the one saved when the request was built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Authorization", SharedPrefHelper.getSavedToken(weatherApp.getActivity()).getAccessToken());
                return map;
            }
        };
        // Uses the same singleton queue as requestToken and the other services, so all requests
        // share one dispatcher.
        RequestQueueSingleton.getInstance(application).getRequestQueue().add(jsonRequest);
        return jsonRequest;
    }

    /**
     * POSTs the token parameters on the shared RequestQueueSingleton queue. On success the whole
     * response JSON is saved as the token before onSuccess runs.
     */
    public static void requestToken(final Activity activity, final CallbackToken callbackToken) {
        RequestQueue deviceQueue = RequestQueueSingleton.getInstance(activity.getApplication()).getRequestQueue();
        final JsonObjectRequest jsonTokenRequest = new JsonObjectRequest(Request.Method.POST, URL.GETTOKEN,  TokenHelper.getRequestTokenParams(activity),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPrefHelper.saveJsonToken(activity, response.toString());
                        callbackToken.onSuccess();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                BaseService.showMessageConnectionError(activity, error, "" , "", null);
            }
        });
        deviceQueue.add(jsonTokenRequest);
    }
    // VolleyError can also be some other error other than it has no internet such as 401,404 error too.

    public static void showMessageConnectionError(Activity activity, VolleyError error, String titleLeftBtn, String titleRightBtn, MaterialDialog.SingleButtonCallback callback) {
        // Each branch sets both title and message. The NetworkError, AuthFailureError,
        // NoConnectionError and fallback branches blank the caller's two extra button titles.
        // ServerError, ParseError and TimeoutError keep them.
        String title = "";
        String message;
        if (error instanceof NetworkError) {
            title = "Sem conexão";
            message = "Verifique sua conexão com a internet.";
            titleLeftBtn = "";
            titleRightBtn = "";
        } else if (error instanceof ServerError) {
            title = "Desculpe";
            message = "Não foi possível conectar com o servidor, tente mais tarde.";
        } else if (error instanceof AuthFailureError) {
            title = "Erro na autenticação";
            message = "Não foi possível obter os dados. Tente mais tarde.";
            titleLeftBtn = "";
            titleRightBtn = "";
        } else if (error instanceof ParseError) {
            title = "Desculpe";
            message = "Houve algum problema na leitura dos dados, tente mais tarde.";
        } else if (error instanceof NoConnectionError) {
            title = "Erro na conexão";
            message = "Não foi possível conectar a internet. Verifique sua conexão.";
            titleLeftBtn = "";
            titleRightBtn = "";
        } else if (error instanceof TimeoutError) {
            title = "Desculpe";
            message = "Parece que há algum problema, o tempo limite estourou.";
        } else {
            title = "Desculpe. Tente mais tarde.";
            message = "Há algum problema em nossos servidores e não conseguimos liberar seu acesso.";
            titleLeftBtn = "";
            titleRightBtn = "";
        }
        // "Ok" is always passed as fixed text, along with the two possibly blanked titles and the
        // caller's callback, which may be null as in requestToken.
        AlertHelper.showErrorMessage(activity, title, message, "Ok",titleLeftBtn, titleRightBtn, callback);
    }
}
