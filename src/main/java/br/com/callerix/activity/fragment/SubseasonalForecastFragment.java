/*
 * Shows a swipeable set of forecast image pages inside a host SectionFragment, with a row of radio
 * buttons marking the current page. onCreateView binds the views, configures the section's share
 * and options buttons, then calls requestData. With a connection, requestData builds the radio
 * group, page listener and adapter through setLabels; without one, it hides the pager and shows an
 * error message. The adapter creates one SubseasonalForecastFragmentPage per entry of the URL
 * image array and hands each the shared section and the firstTime flag, which the adapter itself
 * turns off after building page 3. The section field must be set before the view is created.
 */
package br.com.callerix.activity.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.NetworkHelper;
import br.com.callerix.activity.helper.ShareHelper;
import br.com.callerix.activity.util.Components;
import br.com.callerix.activity.util.URL;
import br.com.callerix.activity.util.ZoomOutPageTransformer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class SubseasonalForecastFragment extends Fragment {

    //used to select a section
    public SectionFragment section;

    private Unbinder unbinder;

    /**
     * Starts true and is copied into each page as it is built; pages use it to choose between
     * bypassing the image caches and reading only from the disk cache. setFirstTime lets the owner
     * set it again before pages are rebuilt.
     */
    private boolean firstTime = true;

    @BindView(R.id.pagerSubseasonal)
    ViewPager pager;
    /**
     * Attaches an empty argument bundle; nothing is put in it.
     */
    public static SubseasonalForecastFragment newInstance() {
        SubseasonalForecastFragment fragment = new SubseasonalForecastFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    public void setFirstTime(boolean value){
        this.firstTime = value;
    }

    @BindView(R.id.radioGroupViewSubseasonal)
    RelativeLayout radioGroupView;
    /**
     * Rebuilt on each setLabels call. The page listener reads this field rather than a captured
     * local, so it always checks buttons of the group currently shown.
     */
    private RadioGroup radioGroup;

    @BindView(R.id.subseasonal_msg2)
    TextView textView;

    /**
     * With a connection, the pager and indicator are shown, the message is cleared and collapsed,
     * and setLabels rebuilds the pages. Without one, the pager and indicator are hidden, the
     * section's progress bars are stopped and the message is shown.
     */
    public void requestData(){
        NetworkHelper networkHelper = NetworkHelper.getInstance(this.getActivity());
        if (networkHelper.checkConnection()){
            pager.setVisibility(View.VISIBLE);
            radioGroupView.setVisibility(View.VISIBLE);
            textView.setText("");
            textView.setVisibility(View.GONE);
            setLabels();
        }
        else{
            // error
            pager.setVisibility(View.GONE);
            radioGroupView.setVisibility(View.GONE);
            section.progressLine.setVisibility(View.GONE);
            section.progressRound.setVisibility(View.GONE);
            textView.setText("Não foi possível carregar os dados");
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subseasonal_forecast, container, false);
        // Binding must come before the typeface and setSectionConfig calls, which use the bound
        // views; the returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(SubseasonalForecastFragment.this, view);
        Typeface mTypeface = Typeface.createFromAsset(getResources().getAssets(),"fonts/Roboto-Thin.ttf");
        textView.setTypeface(mTypeface);
        // Dereferences section, so section has to be assigned before this fragment's view is
        // created.
        setSectionConfig();
        requestData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; because unbind throws when called twice, each bind in
        // onCreateView is matched by exactly this one release.
        unbinder.unbind();
    }

    private void setSectionConfig() {

        section.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the whole section view, including its bar, not just this fragment's
                // pager.
                ShareHelper.shareView(getActivity(), section.getView(), 4);
            }
        });
        // This section has no options menu, so its button is hidden; the round progress bar starts
        // hidden here and the pages later toggle it as images load.
        section.btnOptions.setVisibility(View.GONE);
        section.progressRound.setVisibility(View.GONE);
    }

    /**
     * Each call replaces the container's radio group and adds another listener to the pager. It
     * runs through requestData, on every onCreateView and refresh.
     */
    public void setLabels(){

        // Creates radio group
        radioGroup = Components.createRadioGroup(getContext(), URL.SUBSEASONAL_URL_IMAGE.length);
        // Pre-selects the first button to match the pager's first page. This requires the image
        // array to have at least one entry, since getChildAt(0) would otherwise return null.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        // Clears any group left by an earlier call so that only one indicator row is shown.
        radioGroupView.removeAllViews();
        radioGroupView.addView(radioGroup);

        // Page change
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Button index equals page index because the group was created with one button per
                // image entry; for example, selecting page 2 checks the third button.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // Pager adapter
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), section);
        // Setting a new adapter makes the pager create its pages through getItem, which is where
        // each page gets its URL, description and firstTime flag.
        pager.setAdapter(pagerAdapter);

        //ZoomOutPageTransformer animation in pager
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
    }
    /**
     * Uses this fragment's child fragment manager, so the page fragments belong to this fragment
     * rather than to the activity. Pages are built on demand, and a page that was destroyed and is
     * needed again is rebuilt by getItem with whatever firstTime value holds at that moment.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The same section instance is passed to every page, which uses it to toggle progress bars
         * and the section's visibility.
         */
        SectionFragment section;

        public PagerAdapter(FragmentManager fm, SectionFragment _section) {
            super(fm);
            this.section = _section;
        }

        @Override
        public Fragment getItem(int position) {
            SubseasonalForecastFragmentPage page = new SubseasonalForecastFragmentPage();
            page.setSection(section);
            page.setUrl(URL.SUBSEASONAL_URL_IMAGE[position].url);
            page.setDesc(URL.SUBSEASONAL_URL_IMAGE[position].desc);
            page.setFirstTime(firstTime);
            // Once the page at index 3 has been built, firstTime becomes false for every page
            // built afterwards. Example: with firstTime true, pages 0 to 3 bypass the caches, but
            // if page 0 is rebuilt after page 3 was built, it gets false and reads only the disk
            // cache.
            if(position == 3){
                firstTime = false;
            }

            return page;
        }

        @Override
        public int getCount() {
            // The page count and the radio button count both come from this array length, which
            // keeps page and button indexes aligned.
            return URL.SUBSEASONAL_URL_IMAGE.length;
        }
    }
}
