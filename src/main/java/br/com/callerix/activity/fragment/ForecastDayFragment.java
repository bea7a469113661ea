/*
 * Shows the forecast one day per page in a swipeable pager, with a row of radio buttons marking
 * the current page. onCreateView binds the views and checks the first indicator. It then adds a
 * page listener that keeps the checked indicator in step with the pager, and installs an adapter
 * that builds one ForecastDataDayPageFragment per list entry. Last, it hides the indicators that
 * have no forecast behind them. The indicator buttons come from the layout, and pages and buttons
 * are matched by index.
 */
package br.com.callerix.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.models.forecast.Forecast;
import br.com.callerix.activity.util.ZoomOutPageTransformer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

/**
 * Shows one pager page per forecast day, with one radio indicator per page. The caller sets
 * forecastList and contentFragment before the fragment is added.
 */
public class ForecastDayFragment extends Fragment {

    @BindView(R.id.pagerForecastDay) ViewPager pager;
    @BindView(R.id.radioGroupDay) RadioGroup radioGroup;
    public List<Forecast> forecastList;
    public ForecastContentFragment contentFragment;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_forecast_day, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The pager opens at position 0, so the first indicator is checked before any page event;
        // the radio group in the layout must hold at least one child.
        radioGroup.check(radioGroup.getChildAt(0).getId());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page n checks the n-th child of the group, so the layout must supply a button
                // for each page.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        // With no list the adapter reports zero pages, and the indicators keep the visibility the
        // layout gives them.
        if (forecastList == null){
            return view;
        }

        // Each button is first made visible and then hidden if no forecast has its index; for
        // example, 3 forecasts and 5 buttons leave buttons 0 to 2 shown and 3 to 4 gone.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton)radioGroup.getChildAt(i);
            radioBtn.setVisibility(View.VISIBLE);
            if (i >= forecastList.size()) {
                radioBtn.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; onCreateView must have run first, or unbinder is still
        // null.
        unbinder.unbind();
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ForecastDataDayPageFragment forecastPageFragment = new ForecastDataDayPageFragment();
            // The page gets a formatted date title and that entry's day data; with no list it is
            // returned empty.
            if (forecastList != null) {
                forecastPageFragment.setForecastDataDay(DateHelper.getDefaultTitleFormat(forecastList.get(position).getDate()), forecastList.get(position).getDay());
            }
            return forecastPageFragment;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so getItem is never asked for a position.
            if (forecastList == null) return 0;
            return forecastList.size();
        }
    }
}
