/*
 * Opens MapActivity from MainActivity in radar (0), satellite (1) or PCD (2) mode and checks what
 * the map shows. This covers ground overlays, camera target and zoom, the frame label, the play
 * and step controls, station markers, the legend, and behaviour when server answers are slow,
 * offline or missing images. openMap and radarController fill the shared `activity` and `fragment`
 * fields, which label() and awaitFrames read, so one of them must run first. Each server switch is
 * set inside try and reset in finally, so later tests see the default answers.
 */
package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import br.com.callerix.activity.fragment.MapFragment;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.util.KEY;
import br.com.callerix.activity.util.RADAR;
import br.com.callerix.activity.util.SATELLITE;
import br.com.callerix.activity.util.STATES;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MapTest extends AppTest {

    private MapActivity activity;
    private MapFragment fragment;

    /**
     * The map is created asynchronously, so this waits until fragment.map is set before returning
     * it.
     */
    private GoogleMap openMap(int key) {
        activity = openMap(startMain(), key);
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_container);
        await(() -> fragment.map != null);
        return fragment.map;
    }

    /**
     * The label is read from the decor view and reads "--" until a frame is shown.
     */
    private String label() {
        return text(activity.getWindow().getDecorView(), R.id.txtDate);
    }

    /**
     * A frame counts as shown once there is exactly one ground overlay and the label is no longer
     * "--".
     */
    private void awaitFrames(GoogleMap map) {
        await(() -> map.getGroundOverlays().size() == 1 && !label().equals("--"));
    }

    /** Opens the radar screen as openMap(0) does, keeping its controller so the screen can be left. */
    private ActivityController<MapActivity> radarController() {
        // Same path as openMap, but it keeps the controller and does not wait for the map.
        ActivityController<MapActivity> controller = openMapToClose(startMain(), 0);
        activity = controller.get();
        fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_container);
        return controller;
    }

    @Test
    public void radarAnimatesRadarSFramesInCearaTime() throws Exception {
        GoogleMap map = openMap(0);
        awaitFrames(map);
        assertEquals(RADAR.BOUNDS_S, map.getGroundOverlays().get(0).getBounds());
        assertEquals(new LatLng(-5.071640025, -39.28050183), map.getCameraPosition().target);
        assertEquals(5.87f, map.getCameraPosition().zoom, 0.001);
        // Frames are stamped in UTC, at most 90 minutes old, and shown in Ceará's time, 3 hours behind.
        Date shown = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(label());
        long behind = System.currentTimeMillis() - shown.getTime();
        assertTrue(label(), behind >= 0 && behind < 2 * 3600_000L);
        String before = label();
        // 1200 ms is longer than one animation tick, so the label must change while the animation
        // runs.
        settle(1200);
        assertTrue("animates", !before.equals(label()));

        ((TabLayout) activity.findViewById(R.id.tab_layout_radar)).getTabAt(1).select();
        await(() -> map.getGroundOverlays().size() == 1 && map.getGroundOverlays().get(0).getBounds() == RADAR.BOUNDS_X);
        assertEquals(7.60f, map.getCameraPosition().zoom, 0.001);
    }

    @Test
    public void radarProgressStaysUntilItsFramesArrive() {
        MainActivity main = startMain();
        // Every server answer is held back 1500 ms. The delay is cleared in finally, before the
        // frames are awaited.
        server.setDelay(1500);
        try {
            activity = openMap(main, 0);
            fragment = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_container);
            await(() -> fragment.map != null);
            // The slow radar answer comes after the first animation tick.
            settle(1200);
            // At 1200 ms the frames have not arrived yet, so the progress view must still be
            // visible.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.map_progress).getVisibility());
        } finally {
            server.setDelay(0);
        }
        // Once the delayed answers land and a frame is shown, the progress view is hidden.
        awaitFrames(fragment.map);
        assertEquals(View.GONE, activity.findViewById(R.id.map_progress).getVisibility());
    }

    @Test
    public void radarXOpensWhenRadarSHasNoFramesAndAlertsAreShown() {
        server.setRadarOffline("RMT0100DS", true);
        server.setRadarAlert("DWSR92X", "Radar X em manutenção");
        try {
            GoogleMap map = openMap(0);
            awaitFrames(map);
            // With that radar offline, the screen falls back to radar X and selects its tab at
            // position 1.
            assertEquals(RADAR.BOUNDS_X, map.getGroundOverlays().get(0).getBounds());
            assertEquals(1, ((TabLayout) activity.findViewById(R.id.tab_layout_radar)).getSelectedTabPosition());
            // The alert text set for the other radar is shown as the content of a dialog titled
            // "Alerta".
            MaterialDialog alert = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Alerta", alert.getTitleView().getText().toString());
            assertEquals("Radar X em manutenção", alert.getContentView().getText().toString());
        } finally {
            server.setRadarOffline("RMT0100DS", false);
            server.setRadarAlert("DWSR92X", "");
        }
    }

    @Test
    public void radarProductsReloadWithTheirLabelFormats() throws Exception {
        GoogleMap map = openMap(0);
        awaitFrames(map);
        // The default product labels each frame with a date and a time including seconds.
        assertTrue(label(), label().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // The hourly product labels a range of two dates, each followed by an hour.
        shadowOf(activity).clickMenuItem(R.id.action_radar_1h);
        await(() -> label().matches("\\d\\d/\\d\\d/\\d{4} \\d\\dh - \\d\\d/\\d\\d/\\d{4} \\d\\dh"));

        shadowOf(activity).clickMenuItem(R.id.action_radar_day);
        // The daily product spans 7h to 7h. Removing " 7h" and splitting on " - " leaves two days
        // that must be exactly 86,400,000 ms apart.
        await(() -> label().matches("\\d\\d/\\d\\d/\\d{4} 7h - \\d\\d/\\d\\d/\\d{4} 7h"));
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        String[] days = label().replace(" 7h", "").split(" - ");
        assertEquals(24 * 3600_000L, day.parse(days[1]).getTime() - day.parse(days[0]).getTime());
    }

    @Test
    public void satelliteAnimatesItsFrames() {
        GoogleMap map = openMap(1);
        awaitFrames(map);
        // Satellite uses its own bounds object and zoom 4.60, and its label has no seconds.
        assertEquals(SATELLITE.BOUNDS, map.getGroundOverlays().get(0).getBounds());
        assertEquals(4.60f, map.getCameraPosition().zoom, 0.001);
        assertTrue(label(), label().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        // Back closes the screen once its reveal has shrunk.
        activity.onBackPressed();
        await(() -> activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.map_root).getVisibility());
    }

    @Test
    public void satelliteShowsFramesListedWithSeconds() {
        // Even when the listed frame names carry seconds, the label shows only hours and minutes.
        server.setSatelliteSeconds(true);
        try {
            GoogleMap map = openMap(1);
            awaitFrames(map);
            assertTrue(label(), label().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        } finally {
            server.setSatelliteSeconds(false);
        }
    }

    @Test
    public void satelliteChosenWhileRadarFramesDownloadShowsOnlyItsOwn() {
        GoogleMap map = openMap(0);
        View mapView = activity.findViewById(R.id.map);
        // The radar frames are asked for once the map is undimmed; satellite is chosen before they arrive.
        await(() -> mapView.getAlpha() == 1f);
        ((TabLayout) activity.findViewById(R.id.tab_map)).getTabAt(1).select();
        await(() -> map.getGroundOverlays().size() == 1 && map.getGroundOverlays().get(0).getBounds() == SATELLITE.BOUNDS
                && !label().equals("--"));
        // A maximum of 7 means eight satellite frames. Radar's nine frames would give 8.
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.slider)).getMax());
        // After 2500 ms the late radar answers must not have replaced the satellite frames or
        // their label format.
        settle(2500);
        assertTrue(label(), label().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void controlsPauseStepWrapAndJump() {
        GoogleMap map = openMap(0);
        awaitFrames(map);
        Button play = activity.findViewById(R.id.btn_play);
        SeekBar slider = activity.findViewById(R.id.slider);
        // The tag reads "play" while the animation runs and "pause" after a click stops it, as the
        // still slider after settle(1500) shows.
        assertEquals("play", play.getTag());
        play.performClick();
        assertEquals("pause", play.getTag());
        int last = slider.getMax();
        // Nine radar frames give a slider maximum of 8.
        assertEquals(8, last);

        activity.findViewById(R.id.btn_forward).performClick();
        assertEquals(last, slider.getProgress());
        String lastLabel = label();
        // Next on the last frame wraps to 0, and previous on frame 0 wraps back to the last frame
        // with the same label.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(0, slider.getProgress());
        activity.findViewById(R.id.btn_previous).performClick();
        assertEquals(last, slider.getProgress());
        assertEquals(lastLabel, label());
        activity.findViewById(R.id.btn_rewind).performClick();
        assertEquals(0, slider.getProgress());
        settle(1500);
        assertEquals("paused", 0, slider.getProgress());

        play.performClick();
        assertEquals("play", play.getTag());
        // Touching the slider pauses a running animation. Setting a position then shows exactly
        // one overlay.
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        assertEquals("pause", play.getTag());
        slider.setProgress(3);
        assertEquals(1, map.getGroundOverlays().size());
    }

    @Test
    public void sliderShowsAFrameWhileAnotherIsMissing() {
        // Images for that radar are missing, so an "Erro" dialog appears, yet the other frames
        // stay usable.
        server.setRadarImageMissing("RMT0100DS", true);
        try {
            GoogleMap map = openMap(0);
            await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Erro", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
            settle(2000);
            // The oldest of the nine frames is missing; the user drags to the newest.
            SeekBar slider = activity.findViewById(R.id.slider);
            shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
            // Dragging to frame 8 still shows one overlay and a label with seconds.
            slider.setProgress(8);
            assertEquals(1, map.getGroundOverlays().size());
            assertTrue(label(), label().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        } finally {
            server.setRadarImageMissing("RMT0100DS", false);
        }
    }

    @Test
    public void leavingTheMapStopsItsAnimation() {
        ActivityController<MapActivity> controller = radarController();
        await(() -> fragment.map != null);
        awaitFrames(fragment.map);
        SeekBar slider = activity.findViewById(R.id.slider);
        // The progress is read after destroy and must stay the same through 2500 ms, which shows
        // the animation no longer advances.
        controller.pause().stop().destroy();
        int shown = slider.getProgress();
        settle(2500);
        assertEquals(shown, slider.getProgress());
    }

    @Test
    public void leavingTheMapWhileSatelliteLoads() {
        ActivityController<MapActivity> controller = radarController();
        await(() -> fragment.map != null);
        awaitFrames(fragment.map);
        ((TabLayout) activity.findViewById(R.id.tab_map)).getTabAt(1).select();
        // The screen is destroyed while satellite frames are loading. The answers that arrive
        // afterwards must not throw, and the activity stays destroyed.
        controller.pause().stop().destroy();
        settle(2000);
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void pcdShowsStationMarkersOfTheSavedChoicesAndSavesNewOnes() {
        // The interval is stored in the "MapActivity" preferences before the screen opens, so the
        // interval spinner starts on "72h".
        RuntimeEnvironment.getApplication().getSharedPreferences("MapActivity", 0).edit().putString(KEY.PCD_INTERVAL, "72h").commit();
        GoogleMap map = openMap(2);
        await(() -> map.getMarkers().size() > 0);
        Spinner products = activity.findViewById(R.id.spinnerVariables);
        Spinner intervals = activity.findViewById(R.id.spinnerPeriods);
        Spinner states = activity.findViewById(R.id.spinnerStates);
        // The product spinner starts at position 0 and the state at "CE", and the camera is
        // centred on CE.
        assertEquals(0, products.getSelectedItemPosition());
        assertEquals("72h", intervals.getSelectedItem());
        assertEquals("CE", states.getSelectedItem());
        assertEquals(STATES.getCenterByUF("CE"), map.getCameraPosition().target);
        assertTrue(label(), label().startsWith("Hora da informação:"));
        // Ceará has 27 stations, three of them answering "S.I.".
        await(() -> map.getMarkers().size() == 24);
        java.util.Set<String> names = new java.util.HashSet<>();
        // Every marker has a title, a snippet starting "Rede " and an icon. A set of 24 distinct
        // names shows that no title repeats.
        for (MarkerOptions marker : map.getMarkers()) {
            names.add(marker.getTitle());
            assertTrue(marker.getSnippet().startsWith("Rede "));
            assertNotNull(marker.getIcon());
        }
        assertTrue(names.contains("Fortaleza - Pici"));
        assertTrue(!names.contains("Fortaleza - Messejana"));
        assertEquals(24, names.size());

        settle(500);
        // The state is chosen by its index in STATES.ALL_UF. The camera then moves to RN's centre,
        // and "RN" is saved through SharedPrefHelper.
        states.setSelection(java.util.Arrays.asList(STATES.ALL_UF).indexOf("RN"));
        await(() -> STATES.getCenterByUF("RN").equals(map.getCameraPosition().target));
        assertEquals("RN", SharedPrefHelper.getPCDUF(activity));
    }

    @Test
    public void legendFollowsTheModeAndProduct() {
        GoogleMap map = openMap(0);
        awaitFrames(map);
        // The info menu opens a "Legenda" dialog. For the default radar product, its custom
        // ImageView is drawn from prsf_intensidades.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        MaterialDialog legend = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Legenda", legend.getTitleView().getText().toString());
        ImageView image = (ImageView) legend.getCustomView();
        assertEquals(R.drawable.prsf_intensidades, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customPositionGetsItsMarker() {
        Application app = RuntimeEnvironment.getApplication();
        // The location permissions are granted and the custom position is switched on before the
        // screen opens, so its marker is placed during the first load.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.getSharedPreferences("MapActivity", 0).edit()
                .putBoolean(KEY.MAP_VARS_ENABLED_CUSTOM_POSITION, true)
                .putFloat(KEY.MAP_VARS_LAT_CUSTOM_POSITION, -3.9f)
                .putFloat(KEY.MAP_VARS_LON_CUSTOM_POSITION, -38.4f).commit();
        GoogleMap map = openMap(0);
        await(() -> map.getMarkers().size() == 1);
        assertEquals("Posição escolhida", map.getMarkers().get(0).getTitle());
        // Both LatLngs are built from the same float literals, so they compare equal despite float
        // rounding.
        assertEquals(new LatLng(-3.9f, -38.4f), map.getMarkers().get(0).getPosition());
    }
}
