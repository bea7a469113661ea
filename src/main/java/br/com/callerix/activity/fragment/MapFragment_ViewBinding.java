/*
 * Fills seven MapFragment fields from a layout (an info text, two container views, a progress bar
 * and three spinners). unbind sets them all to null and drops the fragment reference, so calling
 * it again throws.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    // Field and id names differ here: txtInfo comes from R.id.txtDate, boxTxtInfo from
    // R.id.boxDate, boxPcdOption from R.id.boxPcdControl, spinnerProducts from
    // R.id.spinnerVariables and spinnerIntervals from R.id.spinnerPeriods.
    target.txtInfo = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtInfo'", TextView.class);
    // findRequiredView does no cast, so these two fields receive a plain View.
    target.boxTxtInfo = Utils.findRequiredView(source, R.id.boxDate, "field 'boxTxtInfo'");
    target.boxPcdOption = Utils.findRequiredView(source, R.id.boxPcdControl, "field 'boxPcdOption'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.map_progress, "field 'progress'", ProgressBar.class);
    target.spinnerProducts = Utils.findRequiredViewAsType(source, R.id.spinnerVariables, "field 'spinnerProducts'", Spinner.class);
    target.spinnerIntervals = Utils.findRequiredViewAsType(source, R.id.spinnerPeriods, "field 'spinnerIntervals'", Spinner.class);
    target.spinnerStates = Utils.findRequiredViewAsType(source, R.id.spinnerStates, "field 'spinnerStates'", Spinner.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfo = null;
    target.boxTxtInfo = null;
    target.boxPcdOption = null;
    target.progress = null;
    target.spinnerProducts = null;
    target.spinnerIntervals = null;
    target.spinnerStates = null;
  }
}
