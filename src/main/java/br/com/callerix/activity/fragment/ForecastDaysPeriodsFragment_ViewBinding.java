package br.com.callerix.activity.fragment;

import android.view.View;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding for ForecastDaysPeriodsFragment. It fails at bind time if the tab strip is missing from
 * the inflated layout.
 */
public class ForecastDaysPeriodsFragment_ViewBinding implements Unbinder {
  private ForecastDaysPeriodsFragment target;

  public ForecastDaysPeriodsFragment_ViewBinding(ForecastDaysPeriodsFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_day_period, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ForecastDaysPeriodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
