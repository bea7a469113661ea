/*
 * Builds the main screen from eight sections, each a SectionFragment wrapping one content
 * fragment, and reloads them for the selected city on pull-to-refresh. onCreateView adds the
 * sections in a fixed order. setSection stores each content fragment in fragmentList and its
 * section in sectionList at the same index, then attaches the section to the table layout.
 * refreshFragments walks fragmentList and asks each content fragment to reload for the city. It
 * also shows or hides the state forecast section according to the city description, and finally
 * sets the activity title.
 */
package br.com.callerix.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.SharedPrefHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends Fragment {

    /**
     * Used only as the initial capacity of the two lists; ArrayList grows beyond it as sections
     * are added.
     */
    private static int COUNT_FRAGMENTS = 7;

    private Unbinder unbinder;

    /**
     * Content fragments in the order onCreateView adds them: weather 0, radar 1, forecast 2, state
     * forecast 3, sub-seasonal 4, warning 5, tides 6, sun and moon 7. refreshFragments casts by
     * these fixed indexes, so that order must be kept.
     */
    private List<Fragment> fragmentList;
    /**
     * Section wrappers at the same indexes as fragmentList. Each carries its own "id" argument,
     * which differs from its index; for example, the state forecast section has id 2 but sits at
     * index 3.
     */
    private List<Fragment> sectionList;

    @BindView(R.id.pullToRefresh) SwipeRefreshLayout refresh;
    @BindView(R.id.table) TableLayout table;

    public ContentFragment()
    {
        //Construtor default
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // onCreateView builds the sections anew, and each section holds its content fragment only
        // in a field, so the sections saved with the state are not restored.
        super.onCreate(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.content_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The lists must exist before the add calls below, because setSection appends to them.
        setupLists();
        setupRefresh();
        // The order of these calls fixes the list indexes that refreshFragments relies on; the ids
        // passed inside each method are independent of it.
        addWeatherSection();
        addRadarSatelliteSection();
        addForecastSection();
        addForecastStateSection();
        addSubSeasonalForecast();
        addForecastWarningSection();
        addTidesSection();
        addSunMoonSection();
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the bound refresh and table fields; calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void setupLists()
    {
        fragmentList = new ArrayList<>(COUNT_FRAGMENTS);
        sectionList = new ArrayList<>(COUNT_FRAGMENTS);
    }

    private void setupRefresh()
    {
        refresh.hasNestedScrollingParent();
        refresh.setOnRefreshListener(() -> {

            // The swipe spinner is stopped at once, and each section's own progress line shows the
            // loading instead.
            refresh.setRefreshing(false);
            for(Fragment fragment : sectionList){
                SectionFragment section = (SectionFragment) fragment;
                section.progressLine.setIndeterminate(true);
                section.progressLine.setVisibility(View.VISIBLE);
            }
            // The city list comes from SharedPrefHelper; if it is null, refreshFragments returns
            // without reloading or changing the title.
            refreshFragments(SharedPrefHelper.getCitySelected(getActivity()));
        });
    }

    /**
     * Expects index 0 to hold the city passed to the requests and index 1 the description used for
     * the state check and the title. A list with fewer than two entries throws
     * IndexOutOfBoundsException.
     */
    public void refreshFragments(final ArrayList<String> cityValues){
        if(cityValues == null){
            return;
        }

        final String city = cityValues.get(0);
        final String description = cityValues.get(1);

        // Each content fragment is matched by exact class and then fetched again by its fixed
        // index. That yields the same object only while the add order in onCreateView is
        // unchanged.
        for (Fragment fragment : fragmentList){

            if(fragment.getClass().equals(WeatherFragment.class)){
                WeatherFragment weatherFragment = (WeatherFragment) fragmentList.get(0);
                weatherFragment.requestPCDs(city);
            }

            if(fragment.getClass().equals(RadarSatelliteFragment.class)){
                RadarSatelliteFragment radarSatelliteFragment = (RadarSatelliteFragment) fragmentList.get(1);
                // This section is not reloaded; only the progress line turned on by the
                // pull-to-refresh listener is hidden again.
                radarSatelliteFragment.section.progressLine.setVisibility(View.GONE);
            }

            if(fragment.getClass().equals(ForecastContentFragment.class)){
                ForecastContentFragment forecastContentFragment = (ForecastContentFragment) fragmentList.get(2);
                forecastContentFragment.requestData(city);
            }

            if(fragment.getClass().equals(ForecastCearaFragment.class)){
                // Example: a description ending in "-ce" contains "-CE" once upper-cased, so the
                // state section is shown and reloaded with 0. A description ending in "-PE" hides
                // the section instead.
                if(description.toUpperCase().contains("-CE")){
                    showForecastStateSection();
                    ForecastCearaFragment forecastCearaFragment = (ForecastCearaFragment) fragmentList.get(3);
                    forecastCearaFragment.requestForecastData(0);
                }else{
                    hideForecastStateSection();
                }
            }

            if(fragment.getClass().equals(SubseasonalForecastFragment.class)){
                SubseasonalForecastFragment subseasonalForecastFragment = (SubseasonalForecastFragment) fragmentList.get(4);
                subseasonalForecastFragment.requestData();
                subseasonalForecastFragment.setFirstTime(true);
            }

            if(fragment.getClass().equals(ForecastWarningFragment.class)){
                ForecastWarningFragment forecastWarningFragment = (ForecastWarningFragment) fragmentList.get(5);
                forecastWarningFragment.requestData();
            }

            if(fragment.getClass().equals(TidesFragment.class)){
                TidesFragment tidesFragment = (TidesFragment) fragmentList.get(6);
                tidesFragment.requestData(city);
            }

            if(fragment.getClass().equals(SunMoonFragment.class)){
                SunMoonFragment sunMoonFragment = (SunMoonFragment) fragmentList.get(7);
                sunMoonFragment.requestData(city);
            }
        }
        ((MainActivity) getActivity()).setTitle(description);
    }

    /**
     * Adiciona a seção Clima no layout principal.
     */
    private void addWeatherSection()
    {
        SectionFragment section = new SectionFragment();
        WeatherFragment weatherFragment = new WeatherFragment();
        weatherFragment.section = section;
        setSection(0, getActivity().getResources().getString(R.string.weather_section_title), section, weatherFragment);
    }

    /**
     * Adiciona a seção de Previsão no layout principal.
     */
    private void addForecastSection()
    {
        SectionFragment section = new SectionFragment();
        ForecastContentFragment forecastFragment = new ForecastContentFragment();
        forecastFragment.section = section;
        setSection(1, getActivity().getResources().getString(R.string.forecast_section_title), section, forecastFragment);
    }

    /**
     * Adiciona a seção Previsão por Estado no layout principal.
     */
    private void addForecastStateSection()
    {
        SectionFragment section = new SectionFragment();
        ForecastCearaFragment forecastCearaFragment = new ForecastCearaFragment();
        forecastCearaFragment.section = section;
        setSection(2, getActivity().getResources().getString(R.string.forecast_state_section_title), section, forecastCearaFragment);
    }

    /**
     * Exibe a seção Previsão por Estado no layout.
     */
    private void showForecastStateSection()
    {
        for(Fragment fragment : sectionList) {
            // Sections are told apart by the "id" argument set in setSection, and 2 is the id
            // given to the state forecast section.
            if(fragment.getArguments().getInt("id") == 2){
                fragment.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adiciona a seção de previsão sub-sazonal no layout
     */
    private void addSubSeasonalForecast()
    {
        SectionFragment section = new SectionFragment();
        SubseasonalForecastFragment subseasonalForecastFragment = new SubseasonalForecastFragment();
        subseasonalForecastFragment.section = section;
        // Sub-seasonal gets id 7 although it is added fifth; ids only label sections and do not
        // decide their position.
        setSection(7,getActivity().getResources().getString(R.string.sub_seasonal_forecast), section, subseasonalForecastFragment);
    }

    /**
     * Adiciona a seção sobre aviso de previsão no layout
     */
    private void addForecastWarningSection()
    {
        SectionFragment section = new SectionFragment();
        ForecastWarningFragment forecastWarningFragment = new ForecastWarningFragment();
        forecastWarningFragment.section = section;
        setSection(3, getActivity().getResources().getString(R.string.forecast_warning_title), section, forecastWarningFragment);
    }

    /**
     * Esconde a seção Previsão por Estado do layout.
     */
    private void hideForecastStateSection()
    {
        for(Fragment fragment : sectionList) {
            if(fragment.getArguments().getInt("id") == 2){
                // This is the same lookup as showForecastStateSection, but GONE also removes the
                // section's space from the layout.
                fragment.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adiciona a seção Sobre Tábuas de Marés no layout principal.
     */
    private void addTidesSection()
    {
        SectionFragment section = new SectionFragment();
        TidesFragment tidesFragment = new TidesFragment();
        tidesFragment.section = section;
        setSection(4, getActivity().getResources().getString(R.string.tides_section_title), section, tidesFragment);
    }

    private void addSunMoonSection()
    {
        SectionFragment section = new SectionFragment();
        SunMoonFragment sunMoonFragment = new SunMoonFragment();
        sunMoonFragment.section = section;
        setSection(5, getActivity().getResources().getString(R.string.sun_moon_section_title), section, sunMoonFragment);
    }


    /**
     * Adiciona a seção Sobre Mapas prognósticos no layout principal.
     */
    private void addRadarSatelliteSection()
    {
        SectionFragment section = new SectionFragment();
        RadarSatelliteFragment radarFragment = new RadarSatelliteFragment();
        radarFragment.section = section;
        setSection(6, getActivity().getResources().getString(R.string.maps_section_title), section, radarFragment);
    }

    /**
     * Configura seção
     */
    private void setSection(int id, String title, SectionFragment section, Fragment fragment)
    {
        // The "id" argument is what showForecastStateSection and hideForecastStateSection search
        // for.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        section.setArguments(bundle);
        // Both lists receive their entry at the same index, which keeps each content fragment
        // paired with its section.
        fragmentList.add(fragment);
        sectionList.add(section);
        section.addData(title, fragment);
        // Each section is added in its own transaction to the table container, so sections appear
        // in call order. commit() schedules the add rather than running it at once.
        getChildFragmentManager().beginTransaction().add(table.getId(), section).commit();
    }
}
