/*
 * Inflates the page that shows forecast periods for dawn, morning, afternoon and night, and binds
 * its icons, description texts and date. setForecastDataPeriod stores the date and Forecast in
 * plain fields, not arguments. This means a page the system recreates through the empty
 * constructor starts without them. populate runs from onCreateView after binding and font setup.
 */
package br.com.callerix.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.callerix.activity.R;
import br.com.callerix.activity.models.forecast.Forecast;
import br.com.callerix.activity.util.StrUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ForecastDataPeriodPageFragment extends Fragment {

	@BindView(R.id.iconForecastDawn)
	ImageView iconDawn;
	@BindView(R.id.iconForecastMorning)
	ImageView iconMorning;
	@BindView(R.id.iconForecastAfternoon)
	ImageView iconAfternoon;
	@BindView(R.id.iconForecastNight)
	ImageView iconNight;
	@BindView(R.id.txtForecastDescriptionDawn)
	TextView txtDescDawn;
	@BindView(R.id.txtForecastDescriptionMonrning)
	TextView txtDescMorning;
	@BindView(R.id.txtForecastDescriptionAfternoon)
	TextView txtDescAfternoon;
	@BindView(R.id.txtForecastDescriptionNight)
	TextView txtDescNight;
	@BindView(R.id.txtForecastPeriodDate)
	TextView txtDate;
	/**
	 * Keeps the inflated root beyond onCreateView, and it stays referenced after unbind.
	 */
	private View v;
	private Unbinder unbinder;

	private Forecast forecastData;
	private String date;

	public ForecastDataPeriodPageFragment() {
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_forecast_period_page, container, false);
		unbinder = ButterKnife.bind(this, v);

		String[] arr = {"Madrugada", "Manhã", "Tarde", "Noite"};
		StrUtil.overrideFonts(getContext(), v, arr);
		populate();

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bindings made in onCreateView.
		unbinder.unbind();
	}

	public void setForecastDataPeriod(String date, Forecast forecastData) {
		this.forecastData = forecastData;
		this.date = date;
	}

	private void populate() {
	}


}
