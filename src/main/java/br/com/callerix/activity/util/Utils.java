/*
 * Parses text into a JSONObject, returning null instead of throwing on invalid JSON.
 */
package br.com.callerix.activity.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static JSONObject parseJson(String content) {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }
}
