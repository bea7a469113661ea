/*
 * Shows the forecast one entry per page in a pager for the period view, with radio buttons marking
 * the current page. onCreateView binds the views and checks the first indicator. It then keeps the
 * checked indicator in step with the selected page, installs an adapter that gives each
 * ForecastDataPeriodPageFragment a formatted date title and its whole Forecast entry, and hides
 * the indicators that have no entry. Pages and layout buttons are matched by index.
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

public class ForecastPeriodFragment extends Fragment {

    @BindView(R.id.pagerForecastPeriod) ViewPager pager;
    @BindView(R.id.radioGroupPeriod) RadioGroup radioGroup;
    public List<Forecast> forecastList;
    public ForecastContentFragment contentFragment;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_forecast_period, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The pager starts at page 0, so the first button is checked at once; the layout group
        // must have at least one child.
        radioGroup.check(radioGroup.getChildAt(0).getId());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page index picks the radio child with the same index.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pages are kept by this fragment's child fragment manager.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        // With no list the pager stays empty and the indicators are left as the layout sets them.
        if (forecastList == null){
            return view;
        }

        // Only buttons with a matching entry stay visible; 2 entries and 4 buttons show buttons 0
        // and 1 and hide 2 and 3.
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
        // Clears the bound fields; onCreateView must have run so that unbinder is set.
        unbinder.unbind();
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ForecastDataPeriodPageFragment forecastPageFragment = new ForecastDataPeriodPageFragment();
            // Unlike the day pages, the page receives the whole Forecast entry, not only its day
            // data.
            forecastPageFragment.setForecastDataPeriod(DateHelper.getDefaultTitleFormat(forecastList.get(position).getDate()), forecastList.get(position));
            return forecastPageFragment;
        }

        @Override
        public int getCount() {
            // getItem is reached only when this count is above zero, so it never sees a null list.
            if (forecastList == null) return 0;
            return forecastList.size();
        }
    }
}
