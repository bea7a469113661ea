/*
 * Loads remote bitmaps through Glide, builds rounded and bordered marker backgrounds, and maps
 * weather, forecast, moon and tide values to drawables. requestBitmap reports back through the
 * Callback interface, returning the caller's requestId and a map keyed by the caller's date so
 * each response can be matched to its request. createRectangleBitmap feeds getRoundedCornerBitmap.
 * The mapping methods return either drawable names as strings or ids found by name through
 * Resources.getIdentifier, where 0 means none.
 */
package br.com.callerix.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;

public class ImageHelper {

    /**
     * Preloads the image at url into Glide's caches without a target view, with a 60 second
     * timeout, keeping the decoded resource on disk and skipping animations. Both listener methods
     * return false, so Glide still finishes its own handling after the callback runs.
     */
    public static void requestBitmap(Context context, final Integer requestId, final String date, final String url, int width, int height, final Callback callback) {
        Glide.with(context).asBitmap().load(url).timeout(60000)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                callback.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Holds one entry: the loaded bitmap under the caller's date key.
                HashMap<String, Bitmap> bitmaps = new HashMap<>(2);
                bitmaps.put(date, resource);
                callback.onResponse(requestId, bitmaps);
                return false;
            }
        }).preload(width, height);
    }

    /**
     * Builds a background 10 pixels shorter than the source, so the source must be taller than 10
     * pixels or createBitmap throws. The background is filled with black at alpha 100 of 255, and
     * the source is drawn with its top-left corner at its own centre point. The result then goes
     * through getRoundedCornerBitmap with 6 dp corners and a 6 dp black border.
     */
    public static Bitmap createRectangleBitmap(Bitmap originalBitmap, Context context) {
        Bitmap newBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight() - 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.argb(100, 0, 0, 0));
        canvas.drawBitmap(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, null);
        return ImageHelper.getRoundedCornerBitmap(newBitmap, Color.BLACK, 6, 6, context);
    }

    /**
     * Clips a copy of the bitmap to a rounded rectangle and outlines it. The rounded shape is
     * first filled opaque as a mask. The bitmap is then drawn with SRC_IN, so only pixels inside
     * the mask survive, and finally the same shape is stroked in the border colour. Dip sizes
     * become pixels through the display density, so 6 dp at density 2.0 is 12 px, and the int cast
     * drops any fraction.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int color, int cornerDips, int borderDips, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderDips,
                context.getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources().getDisplayMetrics());

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        // prepare canvas for transfer
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        // draw bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // draw border
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return output;
    }

    /**
     * Chooses a drawable name from a period word and a weather code. The code is cut at its first
     * dot, so 29.0 becomes 29. It is then looked up in the day table for Manhã, Tarde or Dia, or
     * in the night table for Madrugada or Noite. Any other period keeps icon_default, and the
     * period match is exact and case-sensitive.
     */
    public static String getWeatherImageByCode(String periodo, String codigo) {

        String codigoTempo;
        try {
            codigoTempo = codigo.split("\\.")[0];
        } catch (Exception e) {
            codigoTempo = codigo;
        }


        String img = "icon_default";

        if (periodo.equals("Manhã") || periodo.equals("Tarde") || periodo.equals("Dia")) {
            if (codigoTempo.equals("29") || codigoTempo.equals("44") || codigoTempo.equals("34") || codigoTempo.equals("2"))
                img = "icon_29_dia";
            else if (codigoTempo.equals("63") || codigoTempo.equals("39") || codigoTempo.equals("89") || codigoTempo.equals("4") || codigoTempo.equals("3"))
                img = "icon_63_dia";
            else if (codigoTempo.equals("12") || codigoTempo.equals("8"))
                img = "icon_12_dia";
            else if (codigoTempo.equals("64") || codigoTempo.equals("7"))
                img = "icon_64_dia";
            else if (codigoTempo.equals("65"))
                img = "icon_65_dia";
            else if (codigoTempo.equals("66"))
                img = "icon_66_dia";
            else if (codigoTempo.equals("69"))
                img = "icon_69_dia";
            else if (codigoTempo.equals("73"))
                img = "icon_73_dia";
            else if (codigoTempo.equals("83"))
                img = "icon_83_dia";
            else if (codigoTempo.equals("84"))
                img = "icon_84_dia";
            else if (codigoTempo.equals("85"))
                img = "icon_85_dia";
            else if (codigoTempo.equals("86"))
                img = "icon_86_dia";
            else if (codigoTempo.equals("87") || codigoTempo.equals("8"))
                img = "icon_87_dia";
            else if (codigoTempo.equals("1"))
                img = "icon_sol";
        } else if (periodo.equals("Madrugada") || periodo.equals("Noite")) {
            // The literal string null is matched here as a code, together with 34.
            if (codigoTempo.equals("34") || codigoTempo.equals("null"))
                img = "icon_34_noite";
            else if (codigoTempo.equals("12"))
                img = "icon_12_noite";
            else if (codigoTempo.equals("29") || codigoTempo.equals("44"))
                img = "icon_29_noite";
            else if (codigoTempo.equals("63") || codigoTempo.equals("39") || codigoTempo.equals("89"))
                img = "icon_63_noite";
            else if (codigoTempo.equals("64"))
                img = "icon_64_noite";
            else if (codigoTempo.equals("65"))
                img = "icon_65_noite";
            else if (codigoTempo.equals("66"))
                img = "icon_66_noite";
            else if (codigoTempo.equals("69"))
                img = "icon_69_noite";
            else if (codigoTempo.equals("73"))
                img = "icon_73_noite";
            else if (codigoTempo.equals("83"))
                img = "icon_83_noite";
            else if (codigoTempo.equals("84"))
                img = "icon_84_noite";
            else if (codigoTempo.equals("85"))
                img = "icon_85_noite";
            else if (codigoTempo.equals("86"))
                img = "icon_86_noite";
            else if (codigoTempo.equals("87"))
                img = "icon_87_noite";
        }

        // These period-independent codes are checked last and replace whatever the tables above
        // chose. For example, Noite with 6.0 finds no night entry and ends as icon_14.
        if (codigoTempo.equals("14") || codigoTempo.equals("6"))
            img = "icon_14";
        else if (codigoTempo.equals("81") || codigoTempo.equals("9"))
            img = "icon_81";
        else if (codigoTempo.equals("71") || codigoTempo.equals("88") || codigoTempo.equals("5"))
            img = "icon_88";
        else if (codigoTempo.equals("79"))
            img = "icon_79";
        else if (codigoTempo.equals("82"))
            img = "icon_82";

        return img;
    }

    /**
     * Translates icone1 to icone9 into drawable names and any other text into icon_default. Null
     * passes through as null, so callers must handle it.
     */
    public static String getForecastStateImage(String iconForecast) {

        if (iconForecast != null) {
            if (iconForecast.equals("icone1"))
                iconForecast = "icon_sol";
            else if (iconForecast.equals("icone2"))
                iconForecast = "icon_29_dia";
            else if (iconForecast.equals("icone3"))
                iconForecast = "icon_sol_chuva";
            else if (iconForecast.equals("icone4"))
                iconForecast = "icon_63_dia";
            else if (iconForecast.equals("icone5"))
                iconForecast = "icon_88";
            else if (iconForecast.equals("icone6"))
                iconForecast = "icon_14";
            else if (iconForecast.equals("icone7"))
                iconForecast = "icon_83_dia";
            else if (iconForecast.equals("icone8"))
                iconForecast = "icon_87_dia";
            else if (iconForecast.equals("icone9"))
                iconForecast = "icon_81";
            else iconForecast = "icon_default";
        }
        return iconForecast;
    }

    /**
     * Resolves the drawable id by name for the four codes che, cre, min and nov. Any other code
     * leaves 0, and getIdentifier also returns 0 when the drawable is missing, so 0 means no
     * image. A null code throws NullPointerException from the string switch.
     */
    public static int getPhaseMoonImg(Activity activity, String lua) {
        int img = 0;

        switch (lua) {
            case "che":
                img = activity.getResources().getIdentifier("lua_cheia", "drawable", activity.getPackageName());
                break;
            case "cre":
                img = activity.getResources().getIdentifier("lua_crescente", "drawable", activity.getPackageName());
                break;
            case "min":
                img = activity.getResources().getIdentifier("lua_minguante", "drawable", activity.getPackageName());
                break;
            case "nov":
                img = activity.getResources().getIdentifier("lua_nova", "drawable", activity.getPackageName());
                break;
        }

        return img;
    }

    /**
     * Strips the unit suffix and compares the height with 1.6. A value of 1.8 m gives
     * icon_mare_alta4, while exactly 1.6 m is not greater and gives icon_mare_baixa4. Text that
     * does not parse, or null, is swallowed and the method returns 0.
     */
    public static int getTideImg(Activity activity, String height) {
        int icon = 0;

        try {
            float altura = Float.parseFloat(height.replaceAll(" m", ""));

            if (altura > 1.6) {
                icon = activity.getResources().getIdentifier("icon_mare_alta4", "drawable", activity.getPackageName());
            } else {
                icon = activity.getResources().getIdentifier("icon_mare_baixa4", "drawable", activity.getPackageName());
            }

        } catch (Exception e) {
        }

        return icon;
    }

    /**
     * onResponse carries back the requestId given to requestBitmap, and its map holds the loaded
     * bitmap under the date given there.
     */
    public interface Callback {
        void onResponse(Integer requestId, HashMap<String, Bitmap> response);

        void onError();
    }

}
