/*
 * Assigns the pager, the radio group container and the message view of SubseasonalForecastFragment
 * from the inflated layout. unbind nulls them and the target, and throws if the bindings were
 * already cleared.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubseasonalForecastFragment_ViewBinding implements Unbinder {
  private SubseasonalForecastFragment target;

  public SubseasonalForecastFragment_ViewBinding(SubseasonalForecastFragment target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing or the view is not of the
    // requested class, so a layout mismatch shows up at bind time.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pagerSubseasonal, "field 'pager'", ViewPager.class);
    target.radioGroupView = Utils.findRequiredViewAsType(source, R.id.radioGroupViewSubseasonal, "field 'radioGroupView'", RelativeLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.subseasonal_msg2, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SubseasonalForecastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.radioGroupView = null;
    target.textView = null;
  }
}
