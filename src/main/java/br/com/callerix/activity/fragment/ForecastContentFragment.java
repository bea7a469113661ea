/*
 * Fetches the forecast for the selected city and shows it inside the parent SectionFragment
 * referenced by section. section must be assigned before the view is created, because onCreateView
 * and the setup methods dereference it. The ForecastService callback keeps only days from today
 * onward. Then loadForecastData adds or replaces a ForecastDaysPeriodsFragment tagged
 * "dayPeriodFragment" that holds this list. A null result shows the section's info view, whose
 * retry action calls requestData again.
 */
package br.com.callerix.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.forecast.Forecast;
import br.com.callerix.activity.service.ForecastService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForecastContentFragment extends Fragment {

	private Unbinder unbinder;

	@BindView(R.id.forecast_day_msg)
	TextView textView;
	@BindView(R.id.contentForecast)
	RelativeLayout contentForecastLayout;

	public SectionFragment section;



	private List<Forecast> forecastList;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_forecast, container, false);
		unbinder = ButterKnife.bind(this, v);

		// Entry 1 of the selected city is compared with "Fortaleza-CE", while entry 0 is the code
		// sent to the forecast request.
		if (!SharedPrefHelper.getCitySelected(getActivity()).get(1).equals("Fortaleza-CE")) {
			section.getView().setVisibility(View.GONE);
		}

		Typeface roboto = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Thin.ttf");
		textView.setTypeface(roboto);
		getForecastData(SharedPrefHelper.getCitySelected(getActivity()).get(0));
		setupShareButton();
		setupMenu();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}


	private void setupShareButton() {
		section.btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.shareView(getActivity(), section.getView(), 1);
			}
		});
	}

	private void setupMenu() {
		section.btnOptions.setVisibility(View.GONE);
	}

	public void getForecastData(String code) {
		this.requestData(code);
	}

	public void requestData(String code){
		ForecastService.getForecast((MainActivity) getActivity(), code, new ForecastService.DataCallback() {
			@Override
			public void onResponse(List<Forecast> result) {
				// The callback can arrive after the view is destroyed; the bound fields are null
				// by then, so it stops early.
				if (getView() == null) return;

				forecastList = getValidForecastList(result);

				// When no day is left after filtering, the whole section is hidden, including
				// after a null result.
				if (forecastList.size() == 0) {
					section.getView().setVisibility(View.GONE);
					return;
				}

				section.getView().setVisibility(View.VISIBLE);
				textView.setText("");
				contentForecastLayout.setVisibility(View.VISIBLE);
				loadForecastData();


			}

			@Override
			public void onError(String errorMsg) {
				if (getView() == null) return;
				textView.setText("Não foi possível carregar os dados");
				section.progressLine.setVisibility(View.GONE);
				section.progressRound.setVisibility(View.GONE);
				contentForecastLayout.setVisibility(View.GONE);
			}
		});
	}

	private List<Forecast> getValidForecastList(List<Forecast> result) {
		List<Forecast> newForecastList = new ArrayList<>();

		// A null result puts up the info view with retry and returns an empty list, which the
		// caller then treats as "nothing to show".
		if (result == null) {
			addInfoView();
			return newForecastList;
		}

		for (Forecast f : result) {

			String dateStr= f.getDate();


			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			try {
				// Formatting today and parsing it back drops the time of day, so both dates are
				// midnight values; a date equal to today gives a diff of 0 and is kept, and
				// yesterday gives -1 day and is dropped.
				Date hoje = sdf.parse(sdf.format(new Date()));
				Date date = sdf.parse(dateStr);

				long diff = date.getTime() - hoje.getTime();

				if (TimeUnit.MILLISECONDS.toDays(diff) >= 0) {
					newForecastList.add(f);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		return  newForecastList;

	}

	public void loadForecastData() {


		if (forecastList == null) {
			addInfoView();
			return;
		}

		if (forecastList.size() == 0) {
			addInfoView();
			return;
		}


		// The earlier info view and both progress indicators are cleared before the child fragment
		// is shown.
		section.removeNoInfoView();
		section.progressRound.setVisibility(View.GONE);
		section.progressLine.setVisibility(View.GONE);


		FragmentManager fm = getFragmentManager();
		ForecastDaysPeriodsFragment fragment = new ForecastDaysPeriodsFragment();

		// The child gets the list and a back-reference through plain fields, not arguments.
		fragment.contentFragment = this;
		fragment.forecastList = this.forecastList;

		try {
			// When no fragment carries the tag, findFragmentByTag returns null and isAdded throws;
			// the catch below then adds a new fragment instead of replacing one.
			if(fm.findFragmentByTag("dayPeriodFragment").isAdded()){
				fm.beginTransaction()
						.replace(R.id.contentForecast, fragment, "dayPeriodFragment")
						.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			fm.beginTransaction()
					.add(R.id.contentForecast, fragment, "dayPeriodFragment")
					.commitAllowingStateLoss();
		}
	}


	/**
	 * Hides the round progress, replaces any earlier info view, and installs a retry callback. The
	 * callback shows progress again and requests data for the city code stored in the
	 * selected-city list.
	 */
	private void addInfoView() {
		section.progressRound.setVisibility(View.GONE);
		section.removeNoInfoView();
		section.setInfoView(getView(), null, null, new InfoFragment.ActionCallback() {

			@Override
			public void onClicked() {

				section.progressRound.setVisibility(View.VISIBLE);
				requestData(SharedPrefHelper.getCitySelected(getActivity()).get(0));


			}

		});

	}

}
