/*
 * Builds one page of a state forecast: a map layout with weather icons placed at the coordinates
 * given by the model, the last-update and date/shift lines, and a plain-text description.
 * setLabels has to run before the fragment is shown, because onCreateView reads the "model" and
 * "update" arguments that it stores. With no arguments set, getArguments() returns null and the
 * view cannot be built. convertDpToPixel gives each icon its 50 dp size and its offset.
 */
package br.com.callerix.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.models.forecast.ForecastStateDaily;
import br.com.callerix.activity.models.forecast.ForecastStateDailyIcon;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.jsoup.Jsoup;

public class ForecastCearaPageFragment extends Fragment {

	private Unbinder unbinder;

	private ForecastStateDaily model;

	private String update;

	public ForecastCearaPageFragment() {
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_forecast_ceara_page, container, false);
		model = getArguments().getParcelable("model");
		update = getArguments().getString("update");
		unbinder = ButterKnife.bind(this, v);

		RelativeLayout layoutContentMap = v.findViewById(R.id.layoutContentMap);

		for (ForecastStateDailyIcon icon : model.getIcons()) {

			String pkgName = getActivity().getPackageName();
			// The drawable name is the icon's image file name without ".gif", looked up in the
			// app's own package; for example "x.gif" becomes the drawable "x".
			int drawableResourceId = getResources().getIdentifier(pkgName + ":drawable/" + icon.getImage().replace(".gif", ""), null, null);

			ImageView mImageLabel = new ImageView(layoutContentMap.getContext());
			mImageLabel.setImageResource(drawableResourceId);
			mImageLabel.setLayoutParams(new ViewGroup.LayoutParams(convertDpToPixel(50, layoutContentMap.getContext()), convertDpToPixel(50, layoutContentMap.getContext())));
			// Both coordinates are shifted back by 18 dp before conversion; for example an icon at
			// x = 100 is translated by 82 dp.
			mImageLabel.setTranslationX(convertDpToPixel(icon.getX() - 18, layoutContentMap.getContext()));
			mImageLabel.setTranslationY(convertDpToPixel(icon.getY() - 18, layoutContentMap.getContext()));

			layoutContentMap.addView(mImageLabel);

		}

		Typeface roboto = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Light.ttf");

		TextView txtLastUpdate = v.findViewById(R.id.text_forecast_state_date);
		TextView txtDown = v.findViewById(R.id.txtDatePageCE);
		TextView textForecastStateDescription = v.findViewById(R.id.text_forecast_state_description);

		txtLastUpdate.setTypeface(roboto);
		txtDown.setTypeface(roboto);
		textForecastStateDescription.setTypeface(roboto);

		// Both date helpers receive the same "update" string, so the time and the day shown always
		// come from one timestamp.
		txtLastUpdate.setText("Última atualização: " + DateHelper.getHourByDate(update) + " do dia " + DateHelper.getDayMonthYear(update));
		txtDown.setText(DateHelper.getDefaultTitleFormat(model.getDate()) + ", " + model.getShiftString());

		// Jsoup parses the description as HTML, and text() keeps only its visible text, so tags
		// never reach the TextView.
		textForecastStateDescription.setText(Jsoup.parse(model.getDescription()).text());

		return v;
	}

	/**
	 * Scales by densityDpi / 160 and truncates to int; for example 50 dp at 480 dpi gives 50 × 3 =
	 * 150 px.
	 */
	public int convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bindings made in onCreateView. This runs each time the view is destroyed,
		// and bind runs again on the next onCreateView.
		unbinder.unbind();
	}

	public void setLabels(ForecastStateDaily model, String update) {
		// Kept in the arguments, so a page that the system recreates with the empty constructor
		// has them too.
		Bundle args = new Bundle();
		args.putParcelable("model", model);
		args.putString("update", update);
		setArguments(args);
	}


	private void sendEventToAnalytics(@NonNull String action) {
	}

}
