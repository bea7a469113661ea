/*
 * Looks up the five views that ForecastDataDayPageFragment shows from its inflated layout: the
 * icon, the date, the description and the two temperature texts. Each view is looked up by id and
 * checked against its expected type. unbind nulls all five fields again and marks the binding as
 * spent.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastDataDayPageFragment_ViewBinding implements Unbinder {
  private ForecastDataDayPageFragment target;

  public ForecastDataDayPageFragment_ViewBinding(ForecastDataDayPageFragment target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.imgForecastDay, "field 'icon'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtForecastDay, "field 'txtDate'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtForecastDayDescription, "field 'txtDescription'", TextView.class);
    target.txtTempMin = Utils.findRequiredViewAsType(source, R.id.txtForecastTempMin, "field 'txtTempMin'", TextView.class);
    target.txtTempMax = Utils.findRequiredViewAsType(source, R.id.txtForecastTempMax, "field 'txtTempMax'", TextView.class);
  }

  @Override
  public void unbind() {
    ForecastDataDayPageFragment target = this.target;
    // unbind may run only once per binding; a repeated call finds the target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding is marked spent even if
    // clearing fails partway through.
    this.target = null;

    target.icon = null;
    target.txtDate = null;
    target.txtDescription = null;
    target.txtTempMin = null;
    target.txtTempMax = null;
  }
}
