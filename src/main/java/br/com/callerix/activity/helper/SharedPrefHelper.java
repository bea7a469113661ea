/*
 * Persists app settings in the preferences of the Activity passed in: the token JSON, the selected
 * and favourite cities, the chosen PCD with its product, interval and UF, and the MapVars position
 * fields. Each save writes its keys in one commit. Each getter supplies a default when a key is
 * absent, so reads before any save still return values. getPreferences is private to the
 * Activity's class, so a value saved through one Activity class is not seen when read through
 * another.
 */
package br.com.callerix.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.callerix.activity.models.CityForecast;
import br.com.callerix.activity.models.Token;
import br.com.callerix.activity.models.pcd.PCD;
import br.com.callerix.activity.util.KEY;
import br.com.callerix.activity.util.MapVars;
import br.com.callerix.activity.util.PCDOptions;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPrefHelper {

    public static void saveJsonToken(Activity activity, String json) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(KEY.JSON_TOKEN, json);
        // commit blocks the calling thread until the write finishes, and every save method here
        // uses it the same way.
        editor.commit();
    }

    public static Token getSavedToken(Activity activity) {
        // With nothing saved, the default JSON parses to a Token whose refresh token is empty,
        // which makes TokenHelper send the username and password grant instead of a refresh.
        // Malformed stored JSON makes Gson throw, and the exception is not caught here.
        String json_token = activity.getPreferences(Context.MODE_PRIVATE).getString(KEY.JSON_TOKEN, "{\"token_type\":\"\",\"expires_in\":0,\"access_token\":\"\",\"refresh_token\":\"\"}");
        json_token = json_token != null ? json_token : "{\"token_type\":\"\",\"expires_in\":0,\"access_token\":\"\",\"refresh_token\":\"\"}";

        Gson gson = new Gson();
        Token token = gson.fromJson(json_token, Token.class);

        return token;
    }

    /**
     * Index 0 is the code and index 1 the name. Each falls back to its own default if its key is
     * absent.
     */
    public static ArrayList<String> getCitySelected(Activity activity) {
        ArrayList<String> list = new ArrayList<>(2);
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        String code = sharedPreferences.getString(KEY.CITY_SELECTED_CODE, "2304400");
        String name = sharedPreferences.getString(KEY.CITY_SELECTED_NAME, "Fortaleza-CE");

        list.add(code);
        list.add(name);

        return list;
    }

    public static void saveCity(Activity activity, CityForecast cityForecast) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(KEY.CITY_SELECTED_NAME, cityForecast.getName());
        editor.putString(KEY.CITY_SELECTED_CODE, cityForecast.getCode());
        editor.commit();
    }

    public static void saveFavoriteCity(Activity activity, Set<String> cities) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putStringSet(KEY.FAVORITE_CITY_SELECTED_NAME, cities);
        editor.commit();
    }

    /**
     * With no saved set, a new empty HashSet is returned. A set read from storage must not be
     * changed in place, so copy it before editing and pass the copy to saveFavoriteCity.
     */
    public static Set<String> getFavoriteCity(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        Set<String> set= new HashSet<String>();
        return sharedPreferences.getStringSet(KEY.FAVORITE_CITY_SELECTED_NAME, set);
    }

    public static void savePCDSelected(Activity activity, PCD pcd) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putInt(KEY.PCD_SELECTED, pcd.getId());
        editor.putString(KEY.PCD_CITY_SELECTED, pcd.getMunicipio());
        editor.commit();
    }

    public static void savePCDProduct(Activity activity, String pcdProduct) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(KEY.PCD_PRODUCT, pcdProduct);
        editor.commit();
    }

    /**
     * Only the id and municipio are stored, so the rebuilt PCD carries just those two fields and
     * everything else keeps what the PCD constructor gives it. With nothing saved, the id is 0.
     */
    public static PCD getPCDSelected(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);

        PCD pcd = new PCD();
        pcd.setId(sharedPreferences.getInt(KEY.PCD_SELECTED, 0));
        pcd.setMunicipio(sharedPreferences.getString(KEY.PCD_CITY_SELECTED, "2304400"));
        return pcd;
    }

    public static String getPCDProduct(Activity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(KEY.PCD_PRODUCT, PCDOptions.PRODUCTS.Rain[0]);
    }

    public static void savePCDInterval(Activity activity, String pcdInterval) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(KEY.PCD_INTERVAL, pcdInterval);
        editor.commit();
    }

    public static String getPCDInterval(Activity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(KEY.PCD_INTERVAL, "24h");
    }

    public static void savePCDUF(Activity activity, String pcdUF) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(KEY.PCD_STATE, pcdUF);
        editor.commit();
    }

    public static String getPCDUF(Activity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(KEY.PCD_STATE, "CE");
    }

    public static void savePositionInfos(Activity activity) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();

        // putFloat keeps lat and lon at float precision, and loadPositionInfos reads the same four
        // keys back.
        editor.putBoolean(KEY.MAP_VARS_ENABLED_CURRENT_POSITION, MapVars.usingCurrentPosition);
        editor.putBoolean(KEY.MAP_VARS_ENABLED_CUSTOM_POSITION, MapVars.usingCustomPosition);
        editor.putFloat(KEY.MAP_VARS_LAT_CUSTOM_POSITION, MapVars.latValue);
        editor.putFloat(KEY.MAP_VARS_LON_CUSTOM_POSITION, MapVars.lonValue);
        editor.commit();
    }

    public static void loadPositionInfos(Activity activity) {
        SharedPreferences sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);

        // Loading overwrites whatever MapVars held in memory. With nothing saved, it turns current
        // position on and custom position off, and sets lat and lon to 0.
        MapVars.usingCurrentPosition = sharedPreferences.getBoolean(KEY.MAP_VARS_ENABLED_CURRENT_POSITION, true);
        MapVars.usingCustomPosition = sharedPreferences.getBoolean(KEY.MAP_VARS_ENABLED_CUSTOM_POSITION, false);
        MapVars.latValue = sharedPreferences.getFloat(KEY.MAP_VARS_LAT_CUSTOM_POSITION, 0);
        MapVars.lonValue = sharedPreferences.getFloat(KEY.MAP_VARS_LON_CUSTOM_POSITION, 0);
    }
}
