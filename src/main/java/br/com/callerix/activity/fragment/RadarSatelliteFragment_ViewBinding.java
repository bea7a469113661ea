/*
 * Binds RadarSatelliteFragment's radar, satellite and PCD buttons to their layout views; unbind
 * sets them to null and drops the fragment, and throws IllegalStateException if called again.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.Button;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RadarSatelliteFragment_ViewBinding implements Unbinder {
  private RadarSatelliteFragment target;

  public RadarSatelliteFragment_ViewBinding(RadarSatelliteFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing or does not hold a Button.
    target.btnRadar = Utils.findRequiredViewAsType(source, R.id.btnRadar, "field 'btnRadar'", Button.class);
    target.btnSatellite = Utils.findRequiredViewAsType(source, R.id.btnSatellite, "field 'btnSatellite'", Button.class);
    target.btnPCD = Utils.findRequiredViewAsType(source, R.id.btnPCD, "field 'btnPCD'", Button.class);
  }

  @Override
  public void unbind() {
    RadarSatelliteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRadar = null;
    target.btnSatellite = null;
    target.btnPCD = null;
  }
}
