package br.com.callerix.activity.helper;

import android.app.Activity;

import br.com.callerix.activity.models.Token;
import br.com.callerix.activity.util.PARAMS_API;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenHelper {

    /*  Captura os credencias do token anterior
        Credencias referente a autenticação do servidor
        Caso o token anterior seja padrão, preencher os parametros com os referentes a autênticação
        Caso o token esteje preenchido, apenas capturar a chave de recuperação (refresh_token),
        e enviar apenas essa chave como parâmetro de autenticação.
    * */
    public static JSONObject getRequestTokenParams(Activity activity) {
        // The saved token picks the grant. An empty refresh_token, including the unsaved default,
        // sends grant_type with username and password. Otherwise the refresh grant sends only the
        // stored refresh_token. client_id, client_secret and scope are sent in both cases.
        Token oldToken = SharedPrefHelper.getSavedToken(activity);
        JSONObject postParam = new JSONObject();
        try {
            postParam.put("client_id", PARAMS_API.client_id);
            postParam.put("client_secret", PARAMS_API.client_secret);
            postParam.put("scope", PARAMS_API.scope);
            if (oldToken.getRefreshToken().isEmpty()) {
                postParam.put("grant_type", PARAMS_API.grant_type);
                postParam.put("username", PARAMS_API.username);
                postParam.put("password", PARAMS_API.password);
            } else {
                postParam.put("grant_type", PARAMS_API.grant_type_refresh);
                postParam.put("refresh_token", oldToken.getRefreshToken());
            }
            return postParam;

        } catch (JSONException e) {
            return postParam;
        }
    }
}
