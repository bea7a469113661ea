package br.com.callerix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import br.com.callerix.activity.fragment.MapFragment;

import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run in its host, Robolectric, against the API stand-in (see README): opens
 * MainActivity, or with -Dkey=0, 1 or 2 taps Radar, Satélite or PCDs and opens the map screen,
 * lets it load, prints the texts it shows and saves a screenshot under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w411dp-h1400dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = startMain();
        settle(5000);
        Activity shown = main;
        int key = Integer.getInteger("key", -1);
        if (key >= 0) {
            shown = openMap(main, key);
            settle(5000);
            GoogleMap map = ((MapFragment) ((MapActivity) shown).getSupportFragmentManager().findFragmentById(R.id.map_container)).map;
            // The map stand-in draws nothing: what it holds is printed instead.
            System.out.println("Mapa: câmera " + map.getCameraPosition().target + " zoom " + map.getCameraPosition().zoom
                    + ", " + map.getGroundOverlays().size() + " imagem(ns), " + map.getMarkers().size() + " marcador(es)");
        }
        View screen = shown.getWindow().getDecorView();
        System.out.println(texts(screen));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen" + (key >= 0 ? "-map-" + key : "") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
