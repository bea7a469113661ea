package br.com.callerix.activity.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Area covered by the satellite images of the Northeast.
 */
public class SATELLITE {
    public static LatLngBounds BOUNDS = new LatLngBounds(new LatLng(-22.0, -54.0), new LatLng(1.0, -31.8));
}
