/*
 * Handles location permissions and Google Maps drawing: it checks and requests location access,
 * outlines a circle on a map, and renders a numeric marker icon for a PCD2 value. The marker path
 * reuses ImageHelper to paint a rounded dark background before writing the value in white.
 */
package br.com.callerix.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.app.ActivityCompat;

import br.com.callerix.activity.models.pcd.PCD2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

public class MapHelper {

    /**
     * Passed to requestPermissions; the grant result comes back in the activity's
     * onRequestPermissionsResult with this code.
     */
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 0;

    /**
     * Only fine location counts as granted here, although requestPermission asks for coarse
     * location as well.
     */
    public static boolean checkPermission(Context context) {
        return (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermission(Activity activity) {
        if (activity == null) return;

        if (!checkPermission(activity)) {

            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSION_LOCATION_REQUEST_CODE);
        }

    }

    public static void drawCircle(GoogleMap googleMap, LatLng latLng, double radius) {

        // The radius is in metres, as the Maps API defines it, with a gray 2 px outline and no
        // fill set.
        googleMap.addCircle(new CircleOptions().center(latLng).radius(radius).strokeColor(Color.GRAY).strokeWidth(2));
    }

    /**
     * Sizes the bitmap to the text at 35 px per character of the one-decimal value by 80 px, so
     * 23.5 gives 140 by 80; a null value gets 100 by 80. String.format uses the default locale, so
     * the decimal separator may be a comma.
     */
    public static BitmapDescriptor getIconMarkerToPCD(Context context, PCD2 pcd2) {

        Bitmap bitmap;
        if (pcd2.getValor() == null) {
            bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        } else {
            String valor = Double.parseDouble(pcd2.getValor()) == 0 ? "0.0" : String.format("%.1f", Float.parseFloat(pcd2.getValor()));
            bitmap = Bitmap.createBitmap(valor.length() * 35, 80, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setFakeBoldText(true);

        // the rounded background is drawn onto the marker bitmap itself
        canvas.drawBitmap(ImageHelper.getRoundedCornerBitmap(ImageHelper.createRectangleBitmap(bitmap, context), Color.BLACK, 0, 0, context), 0, 0, paint);

        // The text starts about a sixth of the way in, so 140 / 6.5 truncates to 21. y moves the
        // vertical centre, 40 for an 80 px height, by half of descent plus ascent so the glyphs
        // sit centred on it.
        int x = (int) (canvas.getWidth() / 6.5);
        int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));
        paint.setColor(Color.WHITE);

        try {
            // A null value makes parseDouble throw and is caught, so the marker then shows S.I.
            // instead of a number.
            canvas.drawText((Double.parseDouble(pcd2.getValor()) == 0 ? "0.0" : String.format("%.1f", Float.parseFloat(pcd2.getValor()))), x, y, paint);
        } catch (Exception e) {
            canvas.drawText("S.I.", x, y, paint);
        }

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
