/*
 * Binds the view fields of WeatherFragment to the widgets of its inflated layout and clears them
 * again. The constructor looks up each widget by resource id and stores it straight into the
 * fragment's package-private fields, so the fragment can use them right after ButterKnife.bind in
 * onCreateView. unbind, reached through the Unbinder kept by the fragment and called from its
 * onDestroyView, sets every one of those fields back to null. Binding must come before any use of
 * the fields, and unbind may run only once per binding.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeatherFragment_ViewBinding implements Unbinder {

  /**
   * Fragment whose fields are filled; kept only so unbind can reach it, and set to null there to
   * mark the binding as cleared.
   */
  private WeatherFragment target;

  /**
   * source is the root view inflated from fragment_weather_data; every id below has to exist in
   * it, or construction stops with an error.
   */
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    // The quoted text is used only in the error message that names the field when the id is
    // missing or the widget has another type.
    target.pcdSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'pcdSpinner'", Spinner.class);
    target.pcdProgress = Utils.findRequiredViewAsType(source, R.id.spinnerPCDProgressBar, "field 'pcdProgress'", ProgressBar.class);
    // Plain lookup without a type check, because these three fields are declared as View and not
    // as a subclass.
    target.viewWeather = Utils.findRequiredView(source, R.id.viewMain, "field 'viewWeather'");
    target.viewWeatherMaxMin = Utils.findRequiredView(source, R.id.viewMaxMin, "field 'viewWeatherMaxMin'");
    target.viewPCDFail = Utils.findRequiredView(source, R.id.viewResultPCDFail, "field 'viewPCDFail'");
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txtCurrentWeatherUpdate, "field 'txtUpdate'", TextView.class);
    target.txtDateToday = Utils.findRequiredViewAsType(source, R.id.txtDateToday, "field 'txtDateToday'", TextView.class);
    target.txtTemp = Utils.findRequiredViewAsType(source, R.id.txtTemp, "field 'txtTemp'", TextView.class);
    target.txtRainLastHour = Utils.findRequiredViewAsType(source, R.id.txtRainLastHour, "field 'txtRainLastHour'", TextView.class);
    target.txtRainSinceMidnight = Utils.findRequiredViewAsType(source, R.id.txtRainSinceMidnight, "field 'txtRainSinceMidnight'", TextView.class);
    target.txtWind = Utils.findRequiredViewAsType(source, R.id.txtWind, "field 'txtWind'", TextView.class);
    target.txtHumidity = Utils.findRequiredViewAsType(source, R.id.txtHumidity, "field 'txtHumidity'", TextView.class);
    target.txtPressure = Utils.findRequiredViewAsType(source, R.id.txtPressure, "field 'txtPressure'", TextView.class);
    target.txtRadiation = Utils.findRequiredViewAsType(source, R.id.txtRadiation, "field 'txtRadiation'", TextView.class);
    // The id textView9 is bound to the radiation label that the fragment's populate method hides.
    target.txtLabelRadiation = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'txtLabelRadiation'", TextView.class);
    target.txtTempMin = Utils.findRequiredViewAsType(source, R.id.txtTempMin, "field 'txtTempMin'", TextView.class);
    target.txtTempMax = Utils.findRequiredViewAsType(source, R.id.txtTempMax, "field 'txtTempMax'", TextView.class);
    target.txtWindMin = Utils.findRequiredViewAsType(source, R.id.txtWindMin, "field 'txtWindMin'", TextView.class);
    target.txtWindMax = Utils.findRequiredViewAsType(source, R.id.txtWindMax, "field 'txtWindMax'", TextView.class);
    target.txtHumidityMin = Utils.findRequiredViewAsType(source, R.id.txtHumidityMin, "field 'txtHumidityMin'", TextView.class);
    target.txtHumidityMax = Utils.findRequiredViewAsType(source, R.id.txtHumidityMax, "field 'txtHumidityMax'", TextView.class);
    target.txtRadMin = Utils.findRequiredViewAsType(source, R.id.txtRadMin, "field 'txtRadMin'", TextView.class);
    target.txtRadMax = Utils.findRequiredViewAsType(source, R.id.txtRadMax, "field 'txtRadMax'", TextView.class);
    target.txtPressureMin = Utils.findRequiredViewAsType(source, R.id.txtPressureMin, "field 'txtPressureMin'", TextView.class);
    target.txtPressureMax = Utils.findRequiredViewAsType(source, R.id.txtPressureMax, "field 'txtPressureMax'", TextView.class);
    target.txtMin = Utils.findRequiredViewAsType(source, R.id.txtMin, "field 'txtMin'", TextView.class);
    target.txtMax = Utils.findRequiredViewAsType(source, R.id.txtMax, "field 'txtMax'", TextView.class);
    target.textDegree = Utils.findRequiredViewAsType(source, R.id.textDegree, "field 'textDegree'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying into a local and then clearing the field makes a second call reach the exception
    // instead of nulling the fields twice.
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's widget fields are null; its network callbacks return early when
    // getView() is null, so late answers do not touch these fields.
    target.pcdSpinner = null;
    target.pcdProgress = null;
    target.viewWeather = null;
    target.viewWeatherMaxMin = null;
    target.viewPCDFail = null;
    target.txtUpdate = null;
    target.txtDateToday = null;
    target.txtTemp = null;
    target.txtRainLastHour = null;
    target.txtRainSinceMidnight = null;
    target.txtWind = null;
    target.txtHumidity = null;
    target.txtPressure = null;
    target.txtRadiation = null;
    target.txtLabelRadiation = null;
    target.txtTempMin = null;
    target.txtTempMax = null;
    target.txtWindMin = null;
    target.txtWindMax = null;
    target.txtHumidityMin = null;
    target.txtHumidityMax = null;
    target.txtRadMin = null;
    target.txtRadMax = null;
    target.txtPressureMin = null;
    target.txtPressureMax = null;
    target.txtMin = null;
    target.txtMax = null;
    target.textDegree = null;
  }
}
