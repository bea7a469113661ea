/*
 * Fills the nine views that ForecastDataPeriodPageFragment uses from its inflated layout. Four are
 * period icons, four are period descriptions, and one is the date text. Each is looked up by id
 * and checked against its expected view type. unbind nulls every field again and marks the binding
 * as cleared, so the fragment holds no view references after its view is destroyed.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastDataPeriodPageFragment_ViewBinding implements Unbinder {
  private ForecastDataPeriodPageFragment target;

  public ForecastDataPeriodPageFragment_ViewBinding(ForecastDataPeriodPageFragment target,
      View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view reports which
    // field failed.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtForecastPeriodDate, "field 'txtDate'", TextView.class);
    target.iconDawn = Utils.findRequiredViewAsType(source, R.id.iconForecastDawn, "field 'iconDawn'", ImageView.class);
    target.iconMorning = Utils.findRequiredViewAsType(source, R.id.iconForecastMorning, "field 'iconMorning'", ImageView.class);
    target.iconAfternoon = Utils.findRequiredViewAsType(source, R.id.iconForecastAfternoon, "field 'iconAfternoon'", ImageView.class);
    target.iconNight = Utils.findRequiredViewAsType(source, R.id.iconForecastNight, "field 'iconNight'", ImageView.class);
    target.txtDescDawn = Utils.findRequiredViewAsType(source, R.id.txtForecastDescriptionDawn, "field 'txtDescDawn'", TextView.class);
    target.txtDescMorning = Utils.findRequiredViewAsType(source, R.id.txtForecastDescriptionMonrning, "field 'txtDescMorning'", TextView.class);
    target.txtDescAfternoon = Utils.findRequiredViewAsType(source, R.id.txtForecastDescriptionAfternoon, "field 'txtDescAfternoon'", TextView.class);
    target.txtDescNight = Utils.findRequiredViewAsType(source, R.id.txtForecastDescriptionNight, "field 'txtDescNight'", TextView.class);
  }

  @Override
  public void unbind() {
    ForecastDataPeriodPageFragment target = this.target;
    // Once cleared, the binding cannot be reused; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields set in the constructor are nulled here, so nothing bound to the old view
    // stays reachable from the fragment.
    target.txtDate = null;
    target.iconDawn = null;
    target.iconMorning = null;
    target.iconAfternoon = null;
    target.iconNight = null;
    target.txtDescDawn = null;
    target.txtDescMorning = null;
    target.txtDescAfternoon = null;
    target.txtDescNight = null;
  }
}
