/*
 * Applies two bundled font files from the app's assets to text views and capitalizes words.
 * overrideFonts walks a view tree depth first, giving every TextView the light face and switching
 * to the regular face those whose text equals one of the given strings. setRegularFont and
 * setLightFont set one view's face and size directly, with no exception handling.
 */
package br.com.callerix.activity.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Utils de Strings
 */
public class StrUtil {

    /**
     * Full message of an UnknownHostException for the app's API host; equality with it depends on
     * this exact text.
     */
    public static String NOT_NETWORK_ERROR = "java.net.UnknownHostException: Unable to resolve host \"apil5.funceme.br\": No address associated with hostname";

    /**
     * Altera fonte de certas views que tenham os textos passados
     */
    public static void overrideFonts(Context context, View view, String[] texts) {
        Typeface light;
        Typeface regular;
        // Each recursive call has its own try, so a failure such as a missing asset or a null
        // texts array skips only that view and its siblings still get processed.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    overrideFonts(context, viewGroup.getChildAt(i), texts);
                }
            } else if (view instanceof TextView) {
                // Both faces are loaded from assets again for every TextView reached, once per
                // leaf view.
                light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                //Fonte padrão é light
                ((TextView) view).setTypeface(light);
                //Fonte regular para os textos escolhidos
                for(String text: texts) {
                    // Match is exact and case-sensitive; duplicate strings in texts just set
                    // regular again.
                    if(((TextView) view).getText().toString().equals(text))
                        ((TextView) view).setTypeface(regular);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * size goes to setTextSize(float), which reads it as scaled pixels (sp), not raw pixels.
     */
    public static void setRegularFont(Context context, TextView textView, int size) {
        // Unlike overrideFonts, a missing asset here makes createFromAsset throw to the caller.
        Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        textView.setTypeface(regular);
        textView.setTextSize(size);
    }

    public static void setLightFont(Context context, TextView textView, int size) {
        Typeface light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        textView.setTypeface(light);
        textView.setTextSize(size);
    }

    public static String capitalize(String word) {
        // Only the first character changes, so "chuva" becomes "Chuva"; an empty string throws
        // StringIndexOutOfBoundsException and null throws NullPointerException.
        int length = word.length();
        return word.substring(0, 1).toUpperCase() + word.substring(1, length);
    }
}
