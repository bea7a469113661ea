/*
 * Looks up the three views that ForecastCearaFragment uses from its inflated layout, and clears
 * them when the view goes away. The constructor assigns each view by id and checks its type. Then
 * unbind nulls the fields again.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ForecastCearaFragment_ViewBinding implements Unbinder {
  private ForecastCearaFragment target;

  public ForecastCearaFragment_ViewBinding(ForecastCearaFragment target, View source) {
    this.target = target;

    target.radioGroupView = Utils.findRequiredViewAsType(source, R.id.radioGroupView, "field 'radioGroupView'", RelativeLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pagerForecastCE, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayourForecastCE, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ForecastCearaFragment target = this.target;
    // A second unbind call finds the target already nulled and throws, so the fields are never
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so a failure partway through still
    // leaves the binding marked as cleared.
    this.target = null;

    target.radioGroupView = null;
    target.pager = null;
    target.tabLayout = null;
  }
}
