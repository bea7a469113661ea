package br.com.callerix.activity.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Areas covered by the radar images: radar S (Quixeramobim, about 400 km) and radar X (Fortaleza,
 * about 60 km), centred where MapFragment frames them.
 */
public class RADAR {
    public static LatLngBounds BOUNDS_S = new LatLngBounds(new LatLng(-8.67, -42.88), new LatLng(-1.47, -35.68));
    public static LatLngBounds BOUNDS_X = new LatLngBounds(new LatLng(-4.34, -39.10), new LatLng(-3.26, -38.02));
}
