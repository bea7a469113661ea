/*
 * Shows the current warnings for the selected city inside a SectionFragment, whose progress views,
 * buttons, icons and info view it drives. onCreateView configures the section, sets a font on the
 * message text and calls requestData. requestData hides the whole section when the city name lacks
 * "-CE", and otherwise asks WarningsService for data. The callback either shows a "no warnings"
 * info view with a retry action or builds a pager. In the pager, the first warning's level picks
 * the section icon, the indicator buttons are rebuilt to match the warning count, and each warning
 * gets one page. section must be set before the view is created, since setSectionConfig and
 * requestData use it at once.
 */
package br.com.callerix.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;
import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.helper.WarningHelper;
import br.com.callerix.activity.models.Warning;
import br.com.callerix.activity.service.WarningsService;
import br.com.callerix.activity.util.GenericCallback;
import br.com.callerix.activity.util.StrUtil;
import br.com.callerix.activity.util.ZoomOutPageTransformer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

public class ForecastWarningFragment extends Fragment {


    @BindView(R.id.radioGroupWarnings) RadioGroup radioGroup;
    @BindView(R.id.pagerForecastWarnings) ViewPager pager;
    @BindView(R.id.warning_msg) TextView textView;
    /**
     * The caller must set this before the view is created.
     */
    public SectionFragment section;

    /**
     * Holds the last list received; the adapter reads it, so it stays null and shows zero pages
     * until the first answer.
     */
    private ArrayList<Warning> warningList;
    /**
     * Handles the WarningsService answer. It touches the bound views, so an answer that arrives
     * after the view is gone is dropped.
     */
    private GenericCallback requestCallback = new GenericCallback() {
        @Override
        public void onResponse(Object object) {
            if (getView() == null) return;
            textView.setText("");
            section.hideFragmentContent();
            // An info view shown for an earlier answer is taken off, and this view shown again.
            section.removeNoInfoView();
            getView().setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
            // Once an answer arrives the line progress is hidden.
            section.progressLine.setVisibility(View.GONE);
            // A null answer and an empty list both end in the info view.
            if (object == null) {
                showInfoView();
            } else {
                warningList = (ArrayList<Warning>) object;
                if (warningList.size() == 0) {
                    showInfoView();
                } else {
                    buildPager();
                }
            }
        }

        @Override
        public void onError(String msg) {
            if (getView() == null) return;
            // Any error other than the no-network marker, null included, is treated like an empty
            // answer. The no-network case instead writes a message into this view and hides the
            // progress views, pager and indicators.
            if (null == msg || !msg.equals(StrUtil.NOT_NETWORK_ERROR)) {
                textView.setText("");
                section.hideFragmentContent();
                showInfoView();
            } else {
                textView.setText("Não foi possível carregar os dados");
                section.hideFragmentContent();
                section.progressRound.setVisibility(View.GONE);
                section.progressLine.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
            }
        }
    };

    private Unbinder unbinder;

    public static ForecastWarningFragment newInstance() {
        ForecastWarningFragment fragment = new ForecastWarningFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast_warnings, container, false);
        unbinder = ButterKnife.bind(this, view);

        setSectionConfig();

        // The font is loaded from the app's assets each time the view is created.
        Typeface myTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Thin.ttf");
        textView.setTypeface(myTypeface);
        // The data is requested on every view creation; requestData uses section's view, so the
        // section must already have its view.
        requestData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void requestData() {
        // The city name is read from index 1 of the stored selection, so that list needs at least
        // two entries.
        List<String> cityList = SharedPrefHelper.getCitySelected(getActivity());
        String cityName = cityList.get(1);

        // Warnings are only shown for cities in Ceará
        if (!cityName.toUpperCase().contains("-CE")) {
            // The check is on the upper-cased name, so "-ce" also matches; a name without it hides
            // the section and sends no request.
            section.getView().setVisibility(View.GONE);
            return;
        }

        section.getView().setVisibility(View.VISIBLE);
        WeatherApplication weatherApplication = (WeatherApplication) getActivity().getApplication();
        // The answer or error comes back through requestCallback.
        WarningsService.getData(weatherApplication, requestCallback);
    }

    /**
     * Hides this view and puts the "no warnings" info view into the section. Any earlier info view
     * is removed first, so only one is shown. Its action shows the round progress and runs
     * requestData again, and the share button is hidden.
     */
    private void showInfoView() {
        getView().setVisibility(View.GONE);
        section.progressLine.setVisibility(View.GONE);

        section.removeNoInfoView();
        String msg = "Não há avisos cadastrados no momento";
        section.setInfoView(getView(), msg, "", new InfoFragment.ActionCallback() {
            @Override
            public void onClicked() {
                section.progressRound.setVisibility(View.VISIBLE);
                requestData();
            }
        });
        section.btnShare.setVisibility(View.GONE);
    }

    /**
     * Sets up the section's chrome once per view: a share action, the section animation, hidden
     * options and round progress, and a visible warning icon.
     */
    private void setSectionConfig() {
        section.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole section view, not only the pager, is handed to ShareHelper.
                ShareHelper.shareView(getActivity(), section.getView(), 5);
            }
        });
        section.setAnimation();
        section.btnOptions.setVisibility(View.GONE);
        section.progressRound.setVisibility(View.GONE);
        section.imgWarning.setVisibility(View.VISIBLE);
    }

    private void buildPager() {
        section.imgExpand.setVisibility(View.VISIBLE);
        boolean potencial = false;
        boolean medium = false;
        boolean big = false;
        // Only the first warning decides the icon. The levels are tested from highest to lowest,
        // so at most one flag is set; a warning with both big and medium keys gets the big icon.
        Warning warning = warningList.get(0);

        if (WarningHelper.hasBigWarning(WarningHelper.getKeys(warning))) {
            big = true;
        } else if (WarningHelper.hasMediumWarning(WarningHelper.getKeys(warning))) {
            medium = true;
        } else if (WarningHelper.hasPotentialWarning(WarningHelper.getKeys(warning))) {
            potencial = true;
        }

        if (potencial) {
            section.imgWarning.setImageResource(R.drawable.ic_warning_potential_danger);
        }
        if (medium) {
            section.imgWarning.setImageResource(R.drawable.ic_warning_danger);
        }
        if (big) {
            section.imgWarning.setImageResource(R.drawable.ic_warning_big_danger);
        }

        // When no level matches, the icon keeps its previous image and the expand image is hidden.
        if (!big && !medium && !potencial) {
            section.imgExpand.setVisibility(View.GONE);
        }

        // The layout already holds one indicator; drop those of an earlier answer and add one for
        // each further warning
        radioGroup.removeViews(1, radioGroup.getChildCount() - 1);
        // For example, 3 warnings keep the layout's button and add 2 more with ids 0 and 1, giving
        // 3 buttons. Each copies the first button's layout params so that all indicators look
        // alike.
        for (int i = 0; i < warningList.size() - 1; i++) {
            RadioButton btn = new RadioButton(getContext());
            btn.setBackgroundResource(R.drawable.button_selector);
            btn.setLayoutParams(radioGroup.getChildAt(0).getLayoutParams());
            btn.setId(i);
            radioGroup.addView(btn);
        }
        // The new adapter opens on the first page.
        radioGroup.check(radioGroup.getChildAt(0).getId());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The removal and the loop above make the radio child count equal the warning
                // count, so every page position has a button.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The pages are managed by this fragment's child fragment manager.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        // Setting a new adapter rebuilds the pages from the current warningList.
        pager.setAdapter(adapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its warning through newInstance, by position.
            return ForecastWarningPageFragment.newInstance(warningList.get(position));
        }

        @Override
        public int getCount() {
            // Zero pages before the first answer, when the list is still null.
            return warningList == null? 0 : warningList.size();
        }
    }
}
