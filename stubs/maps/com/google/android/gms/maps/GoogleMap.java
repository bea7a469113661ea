// Stand-in for the Google Maps SDK (which needs Google Play services): keeps markers, circles, overlays, camera and location flag.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<GroundOverlayOptions> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private boolean myLocationEnabled;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        overlays.add(options);
        return new GroundOverlay(overlays, options);
    }

    public void clear() {
        markers.clear();
        circles.clear();
        overlays.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
    }

    /**
     * Jumps straight to the target, while the real GoogleMap animates the move over time.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public List<CircleOptions> getCircles() {
        return circles;
    }

    public List<GroundOverlayOptions> getGroundOverlays() {
        return overlays;
    }

    /**
     * Null until a camera update is applied, unlike the real map, which always reports a position.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
