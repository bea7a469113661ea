/*
 * Hosts a tab bar above a content area that shows either the day pager or the period pager for the
 * same forecast list. onCreateView binds the tab layout and builds the first content: a
 * ForecastDayFragment placed with addFragment, a "Dia" tab, and a listener for tab changes. Each
 * tab selection creates a new fragment that takes forecastList and contentFragment from this one.
 * addFragment swaps it into the content area under the single tag "dayFragment". The caller must
 * set forecastList before the view is created.
 */
package br.com.callerix.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.callerix.activity.R;
import br.com.callerix.activity.models.forecast.Forecast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class ForecastDaysPeriodsFragment extends Fragment {

    @BindView(R.id.tab_layout_day_period) TabLayout tabLayout;

    public List<Forecast> forecastList;
    public ForecastContentFragment contentFragment;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast_days_periods, container, false);
        unbinder = ButterKnife.bind(this, view);
        buildComponentsView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void buildComponentsView() {
        ForecastDayFragment fragment = new ForecastDayFragment();
        fragment.contentFragment = contentFragment;
        fragment.forecastList = forecastList;

        // An empty list stops here, leaving no tab and no content fragment; the list must not be
        // null.
        if (fragment.forecastList.size() == 0) return;

        addFragment(fragment);

        // Gray is used for unselected tab text and white for the selected tab.
        tabLayout.setTabTextColors(Color.GRAY, Color.WHITE);
        tabLayout.addTab(tabLayout.newTab().setText("Dia"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection builds a new fragment that shares the same list and
                // contentFragment.
                switch (tab.getPosition()) {
                    // Position 0 shows the day pager.
                    case 0:
                        ForecastDayFragment fragment = new ForecastDayFragment();
                        fragment.contentFragment = contentFragment;
                        fragment.forecastList = forecastList;
                        addFragment(fragment);
                        break;

                    // Position 1 shows the period pager.
                    case 1:
                        ForecastPeriodFragment fragmentPeriod = new ForecastPeriodFragment();
                        fragmentPeriod.contentFragment = contentFragment;
                        fragmentPeriod.forecastList = forecastList;
                        addFragment(fragmentPeriod);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * When a fragment tagged "dayFragment" is found and added, it is replaced. When none is found,
     * findFragmentByTag returns null, isAdded throws, and the catch adds the new fragment instead.
     * A fragment that is found but not added leaves the content unchanged.
     */
    public void addFragment(Fragment fragment) {
        // This is the manager that holds this fragment, not its child manager, so the tag is
        // looked up and committed there.
        FragmentManager fmManager = getFragmentManager();
        try {
            if (fmManager.findFragmentByTag("dayFragment").isAdded()) {
                // commitAllowingStateLoss lets the swap go ahead even after the host state is
                // saved; such a change can be lost if that state is restored.
                fmManager.beginTransaction().replace(R.id.contentViewDayPeriod, fragment, "dayFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            fmManager.beginTransaction().add(R.id.contentViewDayPeriod, fragment, "dayFragment").commitAllowingStateLoss();
        }
    }
}
