/*
 * Finds the radio group, pager and message text of ForecastWarningFragment in its inflated view
 * and assigns them to its fields. unbind clears those fields again and stops further use of the
 * binding.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastWarningFragment_ViewBinding implements Unbinder {
  private ForecastWarningFragment target;

  public ForecastWarningFragment_ViewBinding(ForecastWarningFragment target, View source) {
    this.target = target;

    // Each lookup raises an error naming the field when the id is missing from the layout or the
    // view has another type.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroupWarnings, "field 'radioGroup'", RadioGroup.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pagerForecastWarnings, "field 'pager'", ViewPager.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.warning_msg, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ForecastWarningFragment target = this.target;
    // The target is nulled on the first call, so unbinding twice throws rather than silently
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.pager = null;
    target.textView = null;
  }
}
