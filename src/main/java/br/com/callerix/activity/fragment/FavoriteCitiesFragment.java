/*
 * Fills the navigation-drawer list with cities from CitiesForecastService and marks favorites by
 * matching names saved through SharedPrefHelper. When at least one city is a favorite, the list
 * shows only favorites, with weather rows from DataFavoriteCitiesService; otherwise it shows every
 * city with a checkbox. Toggling a checkbox flips that city's flag and saves the whole set of
 * favorite names. The search view filters rows by name. Tapping a row saves it as the selected
 * city, refreshes the main content and closes the drawer. The fragment and its inner adapter share
 * cities, dataFavoriteCities and isFavoriteListView, and mainActivity must be assigned before
 * onCreateView.
 */
package br.com.callerix.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;

import br.com.callerix.activity.MainActivity;
import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.CityForecast;
import br.com.callerix.activity.models.FavoriteCity;
import br.com.callerix.activity.service.CitiesForecastService;
import br.com.callerix.activity.service.DataFavoriteCitiesService;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FavoriteCitiesFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.listViewCities)
    ListView listView;

    /**
     * Assigned from outside; configDrawerAction dereferences it during onCreateView, so it has to
     * be set before the view is created.
     */
    public MainActivity mainActivity;
    /**
     * Null until the first CitiesForecastService response; only loadListViewWithAllCities and the
     * focus listener check for null before iterating it.
     */
    public ArrayList<CityForecast> cities;
    /**
     * Weather rows for favorites, matched to list rows by city code in getView; while null,
     * favorite rows show empty weather texts.
     */
    public ArrayList<FavoriteCity> dataFavoriteCities;

    /**
     * Set by loadListViewWithAllCities when any city is flagged favorite; chooses both which
     * cities a rebuilt list holds and which row layout getView inflates.
     */
    private boolean isFavoriteListView;

    public FavoriteCitiesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain searchView and listViewCities, because the binding
        // below requires both views and fails without them.
        View view = inflater.inflate(R.layout.nav_header_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Binding has to come first, since each setup step reads the bound views; the city request
        // goes last and fills the list only when its response arrives.
        configDrawerAction();
        setupListView();
        setupSearchView();

        requestCities();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void configDrawerAction() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(),
                this.mainActivity.getDrawer(),
                this.mainActivity.getToolbar(),
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Each drawer opening rebuilds the list, which reloads saved favorites and, if any
            // exist, requests their weather again.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                loadListViewWithAllCities();
            }
        };

        this.mainActivity.getDrawer().addDrawerListener(toggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState();
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The no-results placeholder from refreshListView selects no city.
                if (((CityItem) parent.getAdapter().getItem(position)).isEmpty)
                    return;

                // The snackbar is anchored to whatever view has focus in the activity, and is
                // skipped when none does.
                View coordinatorMainFragLayoutView = mainActivity.getCurrentFocus();
                if (coordinatorMainFragLayoutView != null) {
                    Snackbar.make(coordinatorMainFragLayoutView, "Atualizando... Aguarde.", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                // Every adapter set in this class is a CitiesListAdapter, so the cast holds.
                CitiesListAdapter adapter = (CitiesListAdapter) parent.getAdapter();
                CityItem cityItem = adapter.getItem(position);
                CityForecast cityClicked = cityItem.city;

                // The clicked city is saved first and then read back as the selected-city list, so
                // the content fragment gets the same data the preferences now hold.
                SharedPrefHelper.saveCity(getActivity(), cityClicked);

                ((MainActivity) getActivity()).contentFragment.refreshFragments(SharedPrefHelper.getCitySelected(getActivity()));

                searchView.clearFocus();
                // Setting an empty query with submit fires onQueryTextChange(""), and
                // refreshListView("") matches every city, because any name contains the empty
                // string; the list therefore shows all cities, not only favorites.
                searchView.setQuery("", true);

                mainActivity.getDrawer().closeDrawer(Gravity.LEFT);
            }
        });
    }

    /**
     * Skipped while detached, since the service needs an activity. The response replaces cities
     * wholesale and rebuilds the list, unless the view is gone by then.
     */
    public void requestCities() {
        if (getActivity() == null)
            return;

        CitiesForecastService.getCities(getActivity(), new CitiesForecastService.Callback() {
            @Override
            public void onResponse(ArrayList<CityForecast> _cities) {
                if (getView() == null)
                    return;
                cities = null;
                cities = _cities;
                loadListViewWithAllCities();
            }
        });
    }

    /**
     * Favorites are collected in cities order. getView finds each row's data by its city code.
     */
    private void requestFavoriteCitiesData() {
        ArrayList<CityForecast> cityFavoriteList = new ArrayList<>();

        for (int i = 0; i < cities.size(); i++) {
            CityForecast c = cities.get(i);
            if (c.isFavorite()) {
                cityFavoriteList.add(c);
            }
        }

        DataFavoriteCitiesService.getData(getActivity(), cityFavoriteList, new DataFavoriteCitiesService.Callback() {
            @Override
            public void onResponse(ArrayList<FavoriteCity> _dataFavoriteCities) {
                if (getView() == null)
                    return;
                dataFavoriteCities = _dataFavoriteCities;
                // Setting the current adapter again makes the ListView redraw its rows, so getView
                // reads the newly stored weather data.
                listView.setAdapter(listView.getAdapter());
            }
        });
    }

    /**
     * Each saved name is compared with every city name, so all cities sharing a saved name get
     * flagged. Flags are only ever set true here, so a city whose name is absent keeps whatever
     * flag it had.
     */
    public void loadFavoritesCities() {
        Set<String> favoriteCities = SharedPrefHelper.getFavoriteCity(mainActivity);

        for (String s: favoriteCities) {
            for (int i = 0; i < cities.size(); i++) {
                if (s.equals(cities.get(i).getName())) {
                    cities.get(i).setFavorite(true);
                }
            }
        }
    }

    /**
     * The stored set is rebuilt from all current flags and overwritten as a whole, so unchecking a
     * city removes its name on the next save.
     */
    public void saveFavoritesCities() {
        Set<String> favoriteCities = new HashSet<>();

        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).isFavorite())
                favoriteCities.add(cities.get(i).getName());
        }

        SharedPrefHelper.saveFavoriteCity(mainActivity, favoriteCities);
    }

    /**
     * Despite the name, the list holds only favorites when at least one city is flagged, and all
     * cities otherwise.
     */
    public void loadListViewWithAllCities() {
        if (cities == null)
            return;

        isFavoriteListView = false;
        loadFavoritesCities();

        // The scan stops at the first favorite, so the weather request is sent once per rebuild,
        // not once per favorite city.
        for (CityForecast city: cities) {
            if (city.isFavorite()){
                isFavoriteListView = true;
                requestFavoriteCitiesData();
                break;
            }
        }

        CitiesListAdapter adapter = new CitiesListAdapter(getActivity());

        for (CityForecast c: cities) {
            CityItem item = new CityItem(c);
            // Equivalent to !isFavoriteListView || c.isFavorite(): every city in all-cities mode,
            // and only flagged ones in favorites mode.
            if ((isFavoriteListView && c.isFavorite()) || !isFavoriteListView) {
                adapter.add(item);
            }
        }

        listView.setAdapter(adapter);

        // Registers the search listeners again, replacing the ones set earlier.
        setupSearchView();
    }

    private void setupSearchView() {

        // Opening the search field rebuilds the list from the current favorites.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadListViewWithAllCities();
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false leaves SearchView's default close handling, clearing and
                // collapsing, in place.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshListView(newText);
                return false;
            }
        });

        // On focus the list is rebuilt with the same filter as loadListViewWithAllCities, but
        // without reloading saved favorites or requesting weather.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && cities != null) {
                    CitiesListAdapter adapter = new CitiesListAdapter(getActivity());

                    for (CityForecast c: cities) {
                        CityItem item = new CityItem(c);
                        if ((isFavoriteListView && c.isFavorite()) || !isFavoriteListView) {
                            adapter.add(item);
                        }
                    }

                    listView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Matching is a case-insensitive substring test on trimmed text; for example, the query " FOR"
     * becomes "for" and matches "fortaleza". Results include non-favorite cities even in favorites
     * mode. An exception, such as cities still being null, is only logged, and the list is left
     * unchanged.
     */
    private void refreshListView(String newText) {
        try {
            CitiesListAdapter adapter = new CitiesListAdapter(getActivity());

            CityItem item;

            for (int i = 0; i < cities.size(); i++) {
                CityForecast cityFound = cities.get(i);

                if (cityFound.getName().toLowerCase().trim().contains(newText.toLowerCase().trim())) {
                    item = new CityItem(cityFound);
                    item.isEmpty = false;
                    adapter.add(item);
                }
            }

            if (adapter.isEmpty()) {
                // A lone placeholder wrapping an empty CityForecast makes getView draw the
                // no-cities row.
                item = new CityItem(new CityForecast());
                item.isEmpty = true;
                adapter.add(item);
            }

            listView.setAdapter(adapter);
        } catch (Exception e) {
            Log.e("ListViewError", "refreshListView(newText) in FavoriteCitiesFragment");
        }
    }


    /**
     * The resource id passed is 0 because getView below inflates each row itself.
     */
    private class CitiesListAdapter extends ArrayAdapter<CityItem> {

        public CitiesListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CityItem cityItem = getItem(position);

            if (cityItem.isEmpty) {
                // The placeholder row is inflated only when no view is handed in.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_list_no_cities, null);
                }
            } else {
                // All-cities mode: the checkbox listener is attached once, when the row is
                // created. It looks the city up by the name the row currently shows, so a recycled
                // row acts for the city it displays now.
                if (!isFavoriteListView) {
                    final ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_list_cities, null);

                        // Find text view
                        TextView txtCityName = convertView.findViewById(R.id.txtCityName);
                        CheckBox checkBox = convertView.findViewById(R.id.checkBox);

                        viewHolder = new ViewHolder();
                        viewHolder.position = position;
                        viewHolder.txtCityName = txtCityName;
                        viewHolder.checkBox = checkBox;

                        viewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                int size = cities.size();

                                for (int i = 0; i < size; i++) {

                                    if (cities.get(i).getName().equals(viewHolder.txtCityName.getText().toString())){
                                        cities.get(i).setFavorite(isChecked);
                                        saveFavoritesCities();
                                        break;
                                    }
                                }
                            }
                        });

                        // The holder stored in the tag lets a recycled row skip the findViewById
                        // lookups.
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                    CityItem item = getItem(position);
                    CityForecast city = item.city;

                    viewHolder.txtCityName.setText(city.getName());

                    // Set on every bind, after the name, so a recycled row shows this city's flag
                    // and the listener, run by a state change here, writes it back for this city.
                    try {
                        if (city.isFavorite())
                            viewHolder.checkBox.setChecked(true);
                        else
                            viewHolder.checkBox.setChecked(false);
                    } catch (Exception e) {

                    }
                } else {
                    // Favorites mode uses its own row layout, which adds temperature, humidity and
                    // rain fields.
                    final ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_list_favorite_cities, null);

                        // Find text view
                        TextView txtCityName = convertView.findViewById(R.id.txtFavoriteCityName);
                        TextView txtTemp = convertView.findViewById(R.id.txtFavoriteTemp);
                        TextView txtHumidity = convertView.findViewById(R.id.txtFavoriteHumidity);
                        TextView txtRain = convertView.findViewById(R.id.txtFavoriteRain);
                        CheckBox checkBox = convertView.findViewById(R.id.checkBox);

                        viewHolder = new ViewHolder();
                        viewHolder.position = position;
                        viewHolder.txtCityName = txtCityName;
                        viewHolder.txtTemp = txtTemp;
                        viewHolder.txtHumidity = txtHumidity;
                        viewHolder.txtRain = txtRain;
                        viewHolder.checkBox = checkBox;

                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }

                    CityItem item = getItem(position);
                    CityForecast city = item.city;

                    viewHolder.txtCityName.setText(city.getName());
                    // Weather data are taken by city code, so a search list, which also holds
                    // cities that are not favorite, shows each city's own data or none.
                    FavoriteCity data = null;
                    // Every entry is checked, so when several share a code the last one wins.
                    for (int i = 0; dataFavoriteCities != null && i < dataFavoriteCities.size(); i++) {
                        if (dataFavoriteCities.get(i).getCityCode().equals(city.getCode()))
                            data = dataFavoriteCities.get(i);
                    }
                    viewHolder.txtTemp.setText(data != null ? data.getTemperature() : "");
                    viewHolder.txtHumidity.setText(data != null ? data.getHumidity() : "");
                    viewHolder.txtRain.setText(data != null ? data.getRainAccumulated() : "");

                    // Here the listener is replaced on every bind, before setChecked below.
                    // setChecked can therefore fire it, and it saves this row's city flag.
                    viewHolder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            int size = cities.size();

                            for (int i = 0; i < size; i++) {

                                // Unchecking clears the flag and saves, but the row stays until
                                // the list is next rebuilt.
                                if (cities.get(i).getName().equals(viewHolder.txtCityName.getText().toString())){
                                    cities.get(i).setFavorite(isChecked);
                                    saveFavoritesCities();
                                    break;
                                }
                            }
                        }
                    });

                    try {
                        if (city.isFavorite())
                            viewHolder.checkBox.setChecked(true);
                        else
                            viewHolder.checkBox.setChecked(false);
                    } catch (Exception e) {

                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Caches one row's views; the three weather fields are filled only for favorite rows.
     */
    static class ViewHolder {
        int position;
        TextView txtCityName;
        CheckBox checkBox;

        TextView txtTemp;
        TextView txtHumidity;
        TextView txtRain;
    }

    /**
     * Wraps one list entry; isEmpty defaults to false and is true only for the no-results
     * placeholder.
     */
    private class CityItem {
        public CityForecast city;
        public boolean isEmpty;

        public CityItem(CityForecast _city) {
            city = _city;
        }
    }
}
