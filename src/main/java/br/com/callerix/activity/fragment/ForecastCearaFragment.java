/*
 * Shows a state forecast in three tabs and a pager, placed inside the SectionFragment held in
 * section. section must be set before onCreateView, since share, menu and visibility all use it.
 * requestForecastData chains three requests for date offsets 0, 1 and 2 and merges their daily
 * entries into one ForecastState. processRequestForecastData then labels the tabs, and setLabels
 * builds the pager for one date. allDaily keeps the full merged list, which is restored before
 * each tab filters forecast down to its date. An error shows an info view whose action restarts
 * the chain.
 */
package br.com.callerix.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.forecast.ForecastState;
import br.com.callerix.activity.models.forecast.ForecastStateDaily;
import br.com.callerix.activity.service.ForecastService;
import br.com.callerix.activity.util.Components;
import br.com.callerix.activity.util.ZoomOutPageTransformer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ForecastCearaFragment extends Fragment {

    private Unbinder unbinder;

    /**
     * Assigned from outside; supplies the share and options buttons, progress indicators, its own
     * tab layout and the info-view helpers.
     */
    public SectionFragment section;
    @BindView(R.id.tabLayourForecastCE)
    TabLayout tabLayout;
    @BindView(R.id.pagerForecastCE)
    ViewPager pager;
    @BindView(R.id.radioGroupView)
    RelativeLayout radioGroupView;
    /**
     * Rebuilt by setLabels with one button per pager page; the page listener checks the button
     * matching the shown page.
     */
    private RadioGroup radioGroup;

    /**
     * The merged forecast, which setLabels filters in place to one date's entries.
     */
    private ForecastState forecast;
    /**
     * Full copy of the merged entries, taken before any filtering, so a tab change can restore
     * them.
     */
    private List<ForecastStateDaily> allDaily;

    public ForecastCearaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast_ceara, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Data is requested even when the section is hidden for a city outside CE.
        getCearaForecast();
        setupShareButton();
        setupMenu();

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {
            tabLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Gets the layout params that will allow you to resize the layout
            float px =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 580, getResources().getDisplayMetrics());
            pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)px));
        }

        return view;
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
                ShareHelper.shareView(getActivity(), section.getView(), 2);
            }
        });
    }

    private void setupMenu() {
        section.btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(getContext(), section.btnOptions);

                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_forecast_state, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageResource(R.drawable.legend_forecast_state);

                        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                                .title("Legenda")
                                .titleColor(Color.WHITE)
                                .customView(imageView, true)
                                .backgroundColorRes(R.color.legend_backgroung)
                                .show();

                        return true;
                    }
                });

                popup.show();
            }
        });
    }

    public void getCearaForecast() {

        ArrayList<String> cityDetails;
        String cityName;

        cityDetails = SharedPrefHelper.getCitySelected(getActivity());
        // Index 1 of the selected-city list is read as the city name, so the list needs at least
        // two entries.
        cityName = cityDetails.get(1);

        // The uppercased name is searched for "-CE", so "Sobral-ce" keeps the section visible,
        // while a name without it hides the section.
        if(!cityName.toUpperCase().contains("-CE")) {
            section.getView().setVisibility(View.GONE);
        }

        requestForecastData(0);
    }

    public void processRequestForecastData() {
        // An info view shown for an earlier failure is taken off, and this view shown again.
        section.removeNoInfoView();
        getView().setVisibility(View.VISIBLE);

        // Copied here, before setLabels filters forecast, so allDaily holds every entry.
        allDaily = new ArrayList<>();
        allDaily.addAll(forecast.getDaily());

        // Entries are taken in groups of four per tab: tab 0 needs at least 4, tab 1 at least 8,
        // and tab 2 exactly 12. Each tab is labelled from the first entry of its group, at index
        // 0, 4 or 8. With 7 entries, only tab 0 gets a date. With fewer than 4, the info view is
        // shown as well.
        if (forecast.getDaily().size() >= 4) {
            tabLayout.getTabAt(0).setText(DateHelper.getDayAndMonth(forecast.getDaily().get(0).getDate()));
        } else {
            tabLayout.getTabAt(0).setText("Aguardando Previsão");
            addInfoView();
        }

        if (forecast.getDaily().size() >= 8) {
            tabLayout.getTabAt(1).setText(DateHelper.getDayAndMonth(forecast.getDaily().get(4).getDate()));
        } else {
            tabLayout.getTabAt(1).setText("Aguardando Previsão");
        }

        if (forecast.getDaily().size() == 12) {
            tabLayout.getTabAt(2).setText(DateHelper.getDayAndMonth(forecast.getDaily().get(8).getDate()));
        } else {
            tabLayout.getTabAt(2).setText("Aguardando Previsão");
        }

        tabLayout.setTabTextColors(Color.parseColor("#ffffff"),Color.parseColor("#ffffff"));

        // The first entry's date is shown first, matching the tab selected by default.
        if (forecast.getDaily().size() > 0)
            setLabels(DateHelper.getDayAndMonth(forecast.getDaily().get(0).getDate()));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection restores all entries and then filters by the tab's text, so a tab
                // reading "Aguardando Previsão" passes that text as the date.
                forecast.restoreDaily(allDaily);
                setLabels(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * count 0 replaces forecast, count 1 appends and asks for count 2, and count 2 appends and
     * processes. A retry starts again at 0, so earlier data is replaced, not appended to.
     * getActivity must be non-null when this is called.
     */
    public void requestForecastData(final int count) {

        String date = DateHelper.nextDate(count);

        ForecastService.getState(getActivity().getApplication(), date, new ForecastService.CallbackState() {
            @Override
            public void onResponse(ForecastState forecastState) {
                // Once the view is gone, the response is dropped and the chain stops.
                if (getView() == null) return;

                // invertDailyList is applied to each response before it is stored or appended.
                forecastState.invertDailyList();

                if (count == 0) {
                    forecast = forecastState;
                    requestForecastData(count + 1);
                } else if (count < 2) {
                    forecast.appendDailyList(forecastState.getDaily());
                    requestForecastData(count + 1);
                } else {
                    forecast.appendDailyList(forecastState.getDaily());
                    processRequestForecastData();
                }
            }

            @Override
            public void onError(String error) {
                if (getView() == null) return;
                addInfoView();
            }
        });
    }

    /**
     * Any earlier info view is removed first, so only one is shown. Its action shows the spinner
     * and restarts the request chain from count 0.
     */
    private void addInfoView() {
        section.progressRound.setVisibility(View.GONE);
        section.removeNoInfoView();
        section.setInfoView(getView(), null, null, new InfoFragment.ActionCallback() {
            @Override
            public void onClicked() {
                section.progressRound.setVisibility(View.VISIBLE);
                requestForecastData(0);
            }
        });
    }

    /**
     * Filters forecast to the given date, hides the section's tab layout and progress indicators,
     * and builds one radio button per remaining entry, checking the first.
     */
    public void setLabels(String date) {
        forecast.removeAnotherDays(date);
        section.tabLayout.setVisibility(View.GONE);
        section.progressLine.setIndeterminate(true);
        section.progressLine.setVisibility(View.GONE);
        section.progressRound.setVisibility(View.GONE);

        radioGroup = Components.createRadioGroup(getContext(), forecast.getDaily().size());

        if (radioGroup.getChildAt(0) != null) {
            radioGroup.check(radioGroup.getChildAt(0).getId());
        }

        radioGroupView.removeAllViews();
        radioGroupView.addView(radioGroup);

        // Drops the listener of the previous day, so each tab selection leaves one.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page position and radio child index line up, because both counts come from the
                // same filtered daily list.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A new adapter over the filtered forecast is set on each call, replacing the previous
        // day's pages.
        PagerAdapter adapterViewPager = new PagerAdapter(getChildFragmentManager(), forecast);

        pager.setAdapter(adapterViewPager);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        /* Scroll to current period of the day */

        Calendar c = Calendar.getInstance();
        Date now = c.getTime();
        String currentDay = new SimpleDateFormat("dd/MM", Locale.getDefault()).format(now);
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        // A page is preselected only when the date equals today formatted as dd/MM. Each six-hour
        // block maps to one page: a time of 14:30 falls in 12 to 17 and selects page 2.
        if (date.equals(currentDay)) {
            if (hourOfDay >= 0 && hourOfDay < 6) {
                pager.setCurrentItem(0);
            } else if (hourOfDay >= 6 && hourOfDay < 12) {
                pager.setCurrentItem(1);
            } else if (hourOfDay >= 12 && hourOfDay < 18) {
                pager.setCurrentItem(2);
            } else if (hourOfDay >= 18 && hourOfDay < 24) {
                pager.setCurrentItem(3);
            }
        }
    }

    /**
     * Each page shows one daily entry, and every page gets the first entry's creation time, with
     * 'T' replaced by a space. getCount reads the live list, so filtering forecast changes the
     * page count.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        ForecastState forecast;

        public PagerAdapter(FragmentManager fragmentManager, ForecastState _forecast) {
            super(fragmentManager);
            forecast = _forecast;
        }

        @Override
        public Fragment getItem(int position) {
            ForecastCearaPageFragment pageFragment = new ForecastCearaPageFragment();
            String utcTime = forecast.getDaily().get(0).getDateCreated().replace('T',' ');
            pageFragment.setLabels(forecast.getDaily().get(position), utcTime);
            return pageFragment;
        }

        @Override
        public int getCount() {
            return forecast.getDaily().size();
        }
    }
}
