// Stand-in for the Google Maps SDK (which needs Google Play services): an overlay on the map that can take itself off.
package com.google.android.gms.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlayOptions> onMap;
    private final GroundOverlayOptions options;

    /** Made by GoogleMap.addGroundOverlay with the map's overlay list. */
    public GroundOverlay(List<GroundOverlayOptions> onMap, GroundOverlayOptions options) {
        this.onMap = onMap;
        this.options = options;
    }

    public void remove() {
        onMap.remove(options);
    }
}
