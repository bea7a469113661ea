package br.com.callerix.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.callerix.activity.fragment.ContentFragment;
import br.com.callerix.activity.fragment.FavoriteCitiesFragment;
import br.com.callerix.activity.helper.MapHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.CityForecast;
import br.com.callerix.activity.service.BaseService;
import br.com.callerix.activity.service.CityByLocationService;

/**
 * Main screen: toolbar with the selected city, drawer of cities and the sections of
 * ContentFragment. Its preferences hold the API token and the selected city.
 */
public class MainActivity extends AppCompatActivity {

    public ContentFragment contentFragment;

    private DrawerLayout drawer;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored, as on a rotation: loadContent creates them anew once the token
        // is saved, and the drawer's fragment needs this activity handed to it.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ((WeatherApplication) getApplication()).setActivity(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        setTitle(SharedPrefHelper.getCitySelected(this).get(1));

        // The sections call the API as soon as they are created, so they wait for a saved token.
        BaseService.requestToken(this, new BaseService.CallbackToken() {
            @Override
            public void onSuccess() {
                loadContent();
            }
        });
    }

    private void loadContent() {
        contentFragment = new ContentFragment();
        FavoriteCitiesFragment favoriteCitiesFragment = new FavoriteCitiesFragment();
        favoriteCitiesFragment.mainActivity = this;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, contentFragment)
                .replace(R.id.nav_view, favoriteCitiesFragment)
                .commitAllowingStateLoss();

        MapHelper.requestPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MapHelper.PERMISSION_LOCATION_REQUEST_CODE && MapHelper.checkPermission(this)) {
            selectCityByLocation();
        }
    }

    /**
     * The city nearest to the last known position becomes the selected one.
     */
    @SuppressWarnings("MissingPermission")
    private void selectCityByLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                CityByLocationService.getCity(this, location, new CityByLocationService.Callback() {
                    @Override
                    public void onResponse(CityForecast city) {
                        SharedPrefHelper.saveCity(MainActivity.this, city);
                        contentFragment.refreshFragments(SharedPrefHelper.getCitySelected(MainActivity.this));
                    }

                    @Override
                    public void onError() {
                    }
                });
                return;
            }
        }
    }

    public DrawerLayout getDrawer() {
        return drawer;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
