/*
 * Shows a Material dialog with a title, body text and three buttons, and sends every button press
 * to the one callback, which has to check the pressed action to tell them apart.
 */
package br.com.callerix.activity.helper;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

public class AlertHelper {

    public static void showErrorMessage(Activity activity, String title, String content, String cancel, String tryAgain, String negative, MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(activity)
                .limitIconToDefaultSize()
                .title(title)
                .content(content)
                .neutralText(cancel)
                .positiveText(tryAgain)
                .negativeText(negative)
                .onNeutral(callback)
                .onPositive(callback)
                .onNegative(callback)
                .show();
    }
}
