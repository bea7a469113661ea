/*
 * Looks up the two views that ForecastContentFragment uses from its layout by id and checks their
 * type; unbind nulls them again.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastContentFragment_ViewBinding implements Unbinder {
  private ForecastContentFragment target;

  public ForecastContentFragment_ViewBinding(ForecastContentFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.forecast_day_msg, "field 'textView'", TextView.class);
    target.contentForecastLayout = Utils.findRequiredViewAsType(source, R.id.contentForecast, "field 'contentForecastLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ForecastContentFragment target = this.target;
    // Nulling the target first makes any second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.contentForecastLayout = null;
  }
}
