/*
 * Finds the pager and radio group of ForecastPeriodFragment in its inflated view and assigns them,
 * then clears them on unbind.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastPeriodFragment_ViewBinding implements Unbinder {
  private ForecastPeriodFragment target;

  public ForecastPeriodFragment_ViewBinding(ForecastPeriodFragment target, View source) {
    this.target = target;

    // The lookup raises an error naming the field if the view is absent or of another type.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pagerForecastPeriod, "field 'pager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroupPeriod, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ForecastPeriodFragment target = this.target;
    // A repeated unbind throws, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.radioGroup = null;
  }
}
