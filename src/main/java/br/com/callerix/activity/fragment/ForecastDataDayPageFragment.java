/*
 * Shows one forecast period: its date, condition icon, description, and minimum and maximum
 * temperatures. The data arrives either through newInstance, which stores it in arguments that
 * onCreate reads back, or through setForecastDataDay. onCreate overwrites the fields only when
 * arguments exist, so values set by the setter on a fragment built with the empty constructor stay
 * in place. populate runs in onCreateView, after binding.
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
import br.com.callerix.activity.models.forecast.ForecastPeriod;
import br.com.callerix.activity.util.StrUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ForecastDataDayPageFragment extends Fragment {

	@BindView(R.id.txtForecastDay)
	TextView txtDate;
	@BindView(R.id.imgForecastDay)
	ImageView icon;
	@BindView(R.id.txtForecastDayDescription)
	TextView txtDescription;
	@BindView(R.id.txtForecastTempMin)
	TextView txtTempMin;
	@BindView(R.id.txtForecastTempMax)
	TextView txtTempMax;

	private ForecastPeriod forecastDataDay;

	private String date;

	private Unbinder unbinder;

	public ForecastDataDayPageFragment() {
	}

	public static ForecastDataDayPageFragment newInstance(String date, ForecastPeriod forecastDataDay) {
		ForecastDataDayPageFragment fragment = new ForecastDataDayPageFragment();
		Bundle args = new Bundle();
		args.putString("forecastDataDayDate", date);
		args.putParcelable("forecastDataDay", forecastDataDay);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			date = getArguments().getString("forecastDataDayDate");
			forecastDataDay = getArguments().getParcelable("forecastDataDay");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_forecast_day_page, container, false);
		unbinder = ButterKnife.bind(this, v);

		String[] arr = {"Temperatura:"};
		StrUtil.overrideFonts(getContext(), v, arr);
		populate();
		return v;
	}

	public void setForecastDataDay(String date, ForecastPeriod forecastDataDay) {
		this.date = date;
		this.forecastDataDay = forecastDataDay;
	}


	private void populate() {

		txtDate.setText(date);

		try {
			String pkgName = getActivity().getPackageName();
			// The drawable name is "icone" followed by the condition value; for example condition
			// 3 looks up "icone3" in the app package.
			int drawableResourceId = getResources().getIdentifier(pkgName + ":drawable/" + "icone" + String.valueOf(forecastDataDay.getCondicao()), null, null);

			icon.setImageResource(drawableResourceId);
		} catch (Exception ignored){}

		try {
			String txt = forecastDataDay.getDescricao();
			// The literal text "null" and any exception both show the placeholder "S.I.".
			if (!txt.equals("null"))
				txtDescription.setText(txt);
			else txtDescription.setText("S.I.");
		} catch (Exception ignored){ txtDescription.setText("S.I.");}

		try {
			// String.valueOf turns a null object into the text "null", which the check maps to
			// "S.I.". A value of 25 is shown as "25ºC".
			String txt = String.valueOf(forecastDataDay.getTempMin());
			if (!txt.equals("null"))
				txtTempMin.setText(txt + "\u00baC");
			else txtTempMin.setText("S.I.");
		} catch (Exception ignored){ txtTempMin.setText("S.I.");}

		try {
			String txt = String.valueOf(forecastDataDay.getTempMax());
			if (!txt.equals("null"))
				txtTempMax.setText(txt + "\u00baC");
			else txtTempMax.setText("S.I.");
		} catch (Exception ignored){ txtTempMax.setText("S.I.");}
	}

}
