/*
 * Finds the pager and radio group in the inflated view and stores them in the fragment's fields,
 * then clears those fields again on unbind.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastDayFragment_ViewBinding implements Unbinder {
  private ForecastDayFragment target;

  public ForecastDayFragment_ViewBinding(ForecastDayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming the field if the id is missing or is not of
    // the given type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pagerForecastDay, "field 'pager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroupDay, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ForecastDayFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.radioGroup = null;
  }
}
