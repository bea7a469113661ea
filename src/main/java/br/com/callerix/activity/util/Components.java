/*
 * Builds views in code rather than inflating them from layouts.
 */
package br.com.callerix.activity.util;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.com.callerix.activity.R;

/**
 * Views built in code.
 */
public class Components {

    /**
     * A horizontal page indicator with one RadioButton per page, each with its own id.
     */
    public static RadioGroup createRadioGroup(Context context, int count) {
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Converts 12 dp to pixels, for example 24 px at density 2.0; that size sets each dot's
        // width and height, and half of it sets its left and right margins.
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            RadioButton btn = new RadioButton(context);
            // Each button needs a distinct id so the RadioGroup can track which one is checked;
            // generateViewId avoids clashing with ids from layouts.
            btn.setId(View.generateViewId());
            // Null removes the standard radio circle, so only the selector background shows the
            // checked state; a count of 0 returns an empty group.
            btn.setButtonDrawable(null);
            btn.setBackgroundResource(R.drawable.button_selector);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            radioGroup.addView(btn, params);
        }
        return radioGroup;
    }
}
