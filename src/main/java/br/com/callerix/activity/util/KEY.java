/*
 * Names the SharedPreferences keys for the token, the selected city, the PCD map choices and the
 * map's position settings. Changing a string strands any value already saved under the old key.
 */
package br.com.callerix.activity.util;

/**
 * Preference keys used by SharedPrefHelper.
 */
public class KEY {
    /**
     * AppTest writes CITY_SELECTED_CODE and CITY_SELECTED_NAME straight into the "MainActivity"
     * preferences, so tests depend on these strings as well.
     */
    public static String JSON_TOKEN = "json_token";
    public static String CITY_SELECTED_CODE = "city_selected_code";
    public static String CITY_SELECTED_NAME = "city_selected_name";
    public static String FAVORITE_CITY_SELECTED_NAME = "favorite_city_selected_name";
    public static String PCD_SELECTED = "pcd_selected";
    public static String PCD_CITY_SELECTED = "pcd_city_selected";
    public static String PCD_PRODUCT = "pcd_product";
    public static String PCD_INTERVAL = "pcd_interval";
    public static String PCD_STATE = "pcd_state";
    public static String MAP_VARS_ENABLED_CURRENT_POSITION = "map_vars_enabled_current_position";
    public static String MAP_VARS_ENABLED_CUSTOM_POSITION = "map_vars_enabled_custom_position";
    public static String MAP_VARS_LAT_CUSTOM_POSITION = "map_vars_lat_custom_position";
    public static String MAP_VARS_LON_CUSTOM_POSITION = "map_vars_lon_custom_position";
}
