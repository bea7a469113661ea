package br.com.callerix.activity.util;

/**
 * Position settings of the map, loaded by SharedPrefHelper.loadPositionInfos.
 */
public class MapVars {
    public static boolean usingCurrentPosition = true;
    public static boolean usingCustomPosition = false;
    public static float latValue = 0;
    public static float lonValue = 0;
}
