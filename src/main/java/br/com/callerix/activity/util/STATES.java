/*
 * Gives the camera position for a northeastern state by its two-letter code. ALL_UF, CENTERS and
 * ZOOMS are parallel arrays, and a code's index in ALL_UF selects its centre and zoom.
 */
package br.com.callerix.activity.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;

/**
 * Northeastern states shown on the PCD map, with the camera centre and zoom of each.
 */
public class STATES {

    public static String[] ALL_UF = {"AL", "BA", "CE", "MA", "PB", "PE", "PI", "RN", "SE"};

    private static LatLng[] CENTERS = {
            new LatLng(-9.57, -36.55), new LatLng(-12.58, -41.70), new LatLng(-5.20, -39.53),
            new LatLng(-5.42, -45.44), new LatLng(-7.24, -36.78), new LatLng(-8.38, -37.86),
            new LatLng(-7.72, -42.73), new LatLng(-5.81, -36.59), new LatLng(-10.57, -37.45)
    };

    private static float[] ZOOMS = {7.5f, 5.5f, 6.5f, 5.8f, 7f, 6.5f, 5.8f, 7f, 7.8f};

    public static LatLng getCenterByUF(String uf) {
        // "CE" is at index 2, which gives (-5.20, -39.53) and zoom 6.5; an unknown or null code
        // gives index -1 and throws ArrayIndexOutOfBoundsException.
        return CENTERS[Arrays.asList(ALL_UF).indexOf(uf)];
    }

    public static float getZoomByUF(String uf) {
        return ZOOMS[Arrays.asList(ALL_UF).indexOf(uf)];
    }
}
