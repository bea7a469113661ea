/*
 * Drives MainActivity under Robolectric against the `server` inherited from AppTest, covering the
 * city drawer, favorites, choosing a city by location, and how the access token is taken and
 * renewed. Tests open the drawer with the toolbar toggle. They find a row by rendering each
 * adapter view and matching its city name. They learn which city's data loaded by reading the
 * weather section's spinner. Favorites and the selected city are read back through
 * SharedPrefHelper, so what one startMain saves is seen by the next. Token tests compare server
 * request counts, swap PARAMS_API.password and check the dialogs that ShadowDialog reports.
 */
package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import br.com.callerix.activity.fragment.FavoriteCitiesFragment;
import br.com.callerix.activity.helper.MapHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.helper.TokenHelper;
import br.com.callerix.activity.models.pcd.PCD;
import br.com.callerix.activity.service.BaseService;
import br.com.callerix.activity.util.PARAMS_API;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CitiesAndTokenTest extends AppTest {

    /** Opens the drawer with the toolbar's toggle. */
    private static ListView openDrawer(MainActivity activity) {
        // The toggle is the toolbar's ImageButton, and clicking it only starts the drawer's slide.
        find(activity.getToolbar(), ImageButton.class).performClick();
        ListView list = activity.findViewById(R.id.listViewCities);
        // All three conditions are needed: the slide stepped until visible, the open state, and an
        // adapter that already holds rows. Returning earlier would leave position() scanning an
        // empty list and throwing.
        await(() -> drawerShown(activity) && activity.getDrawer().isDrawerOpen(GravityCompat.START) && list.getCount() > 0);
        return list;
    }

    /**
     * Callers wait on the negation of this to know the drawer has slid fully out of view.
     */
    private static boolean drawerShown(MainActivity activity) {
        // Robolectric draws no frames, so the drawer's slide is stepped here.
        activity.getDrawer().computeScroll();
        return activity.getDrawer().isDrawerVisible(GravityCompat.START);
    }

    /**
     * Each row is rendered fresh with a null convertView. The name comes from txtCityName in the
     * all-cities layout or txtFavoriteCityName in the favorites layout, and the first exact match
     * wins.
     */
    private static int position(ListView list, String city) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.txtCityName) != null ? row.findViewById(R.id.txtCityName) : row.findViewById(R.id.txtFavoriteCityName);
            if (name != null && name.getText().toString().equals(city)) {
                return i;
            }
        }
        // Failing with the city's name makes a missing row show up in the test report instead of
        // as a bad index.
        throw new AssertionError("no city " + city);
    }

    /**
     * Returns "" until the weather spinner has both an adapter and a selection, so await
     * conditions such as startsWith("Sobral") stay false instead of throwing while the section
     * loads.
     */
    private static String weatherStation(MainActivity activity) {
        Spinner spinner = section(activity, R.string.weather_section_title).findViewById(R.id.spinner);
        return spinner.getAdapter() == null || spinner.getSelectedItem() == null ? "" : ((PCD) spinner.getSelectedItem()).getNome();
    }

    @Test
    public void drawerListsSearchesAndSelectsCities() {
        MainActivity activity = startMain();
        ListView list = openDrawer(activity);
        // The full list has 29 rows, and the same count must come back once the search is cleared.
        assertEquals(29, list.getCount());

        SearchView search = activity.findViewById(R.id.searchView);
        // Matching ignores case: "JUAZEIRO" leaves one row, so count − 1 = 0 is Juazeiro do
        // Norte-CE's position.
        search.setQuery("JUAZEIRO", false);
        assertEquals(1, list.getCount());
        assertEquals(list.getCount() - 1, position(list, "Juazeiro do Norte-CE"));
        // A query with no match still leaves one row, a plain TextView carrying no_city_found,
        // rather than an empty list.
        search.setQuery("xyz", false);
        assertEquals(1, list.getCount());
        assertEquals(activity.getString(R.string.no_city_found), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        search.setQuery("", false);
        assertEquals(29, list.getCount());

        int sobral = position(list, "Sobral-CE");
        // The click passes the freshly rendered row with its position, and uses the same value as
        // the id.
        list.performItemClick(list.getAdapter().getView(sobral, null, list), sobral, sobral);
        assertEquals("Sobral-CE", activity.getToolbar().getTitle().toString());
        assertEquals("2312908", SharedPrefHelper.getCitySelected(activity).get(0));
        // One click both loads Sobral's weather and closes the drawer. Waiting until the drawer is
        // hidden lets the next openDrawer start from a closed drawer.
        await(() -> weatherStation(activity).startsWith("Sobral") && !drawerShown(activity));

        list = openDrawer(activity);
        int natal = position(list, "Natal-RN");
        list.performItemClick(list.getAdapter().getView(natal, null, list), natal, natal);
        await(() -> weatherStation(activity).startsWith("Natal"));
        // Gives late answers time to arrive, so the GONE checks below do not pass only because
        // those sections had not loaded yet.
        settle(500);
        assertEquals(View.GONE, section(activity, R.string.forecast_state_section_title).getVisibility());
        assertEquals(View.GONE, section(activity, R.string.forecast_warning_title).getVisibility());
        assertEquals(View.GONE, section(activity, R.string.sub_seasonal_forecast).getVisibility());
    }

    @Test
    public void favoritesAreKeptAndListedAloneWithTheirWeather() {
        MainActivity activity = startMain();
        ListView list = openDrawer(activity);
        // Ticking the CheckBox on a detached, freshly rendered row is enough to save the favorite,
        // as the saved set below shows.
        for (String city : new String[] {"Crato-CE", "Caucaia-CE"}) {
            View row = list.getAdapter().getView(position(list, city), null, list);
            ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        }
        assertEquals(Set.of("Crato-CE", "Caucaia-CE"), SharedPrefHelper.getFavoriteCity(activity));

        // Another start of the app lists only the favorites, in list order, with their weather.
        MainActivity again = startMain();
        ListView favorites = openDrawer(again);
        assertEquals(2, favorites.getCount());
        // Caucaia sorts before Crato, so Crato is row 1. The wait is on its temperature suffix
        // because weather fills in after the list itself.
        await(() -> {
            View row = favorites.getAdapter().getView(1, null, favorites);
            return text(row, R.id.txtFavoriteTemp).endsWith("°C");
        });
        View crato = favorites.getAdapter().getView(1, null, favorites);
        assertEquals("Crato-CE", text(crato, R.id.txtFavoriteCityName));
        assertTrue(text(crato, R.id.txtFavoriteHumidity).endsWith("%"));
        assertTrue(text(crato, R.id.txtFavoriteRain).endsWith("mm"));
        assertTrue(((CheckBox) crato.findViewById(R.id.checkBox)).isChecked());

        // A search lists every matching city, each with its own weather, or none for a city that is not favorite.
        String cratoWeather = text(crato, R.id.txtFavoriteTemp) + text(crato, R.id.txtFavoriteHumidity);
        SearchView search = again.findViewById(R.id.searchView);
        search.setQuery("Crato", false);
        // Once the list is filtered Crato moves to row 0 and must keep its own temperature and
        // humidity, not those of the row that was at 0 before.
        View found = favorites.getAdapter().getView(0, null, favorites);
        assertEquals(cratoWeather, text(found, R.id.txtFavoriteTemp) + text(found, R.id.txtFavoriteHumidity));
        search.setQuery("Sobral", false);
        // Sobral is not a favorite: it still gets a row, but with an empty temperature.
        assertEquals("", text(favorites.getAdapter().getView(0, null, favorites), R.id.txtFavoriteTemp));
    }

    @Test
    public void aRecycledRowShowsAndSavesItsOwnCitysFavoriteFlag() {
        MainActivity activity = startMain();
        ListView list = openDrawer(activity);
        View row = list.getAdapter().getView(position(list, "Crato-CE"), null, list);
        ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        // Scrolled on, the row is recycled for Sobral, which is not favorite: a tap makes it one.
        CheckBox sobral = list.getAdapter().getView(position(list, "Sobral-CE"), row, list).findViewById(R.id.checkBox);
        assertFalse(sobral.isChecked());
        // The click saves under Sobral's name, so the set ends up holding both cities and Crato
        // stays in it.
        sobral.performClick();
        assertEquals(Set.of("Crato-CE", "Sobral-CE"), SharedPrefHelper.getFavoriteCity(activity));
    }

    @Test
    public void citiesArrivingAfterTheScreenClosedAreDropped() {
        ActivityController<MainActivity> main = startMainToClose();
        openDrawer(main.get());
        // With one favorite saved, loadListViewWithAllCities also asks for that city's weather, so
        // two requests are in flight when the screen closes.
        SharedPrefHelper.saveFavoriteCity(main.get(), Set.of("Crato-CE"));
        FavoriteCitiesFragment drawer = (FavoriteCitiesFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.nav_view);
        // The drawer asks again for the cities and the favorites' weather, and the user leaves before the answers.
        drawer.requestCities();
        drawer.loadListViewWithAllCities();
        main.pause().stop().destroy();
        // Lets both answers reach the destroyed screen. The test has no assertions and passes as
        // long as handling them does not throw.
        settle(1000);
    }

    @Test
    public void grantedLocationSelectsTheNearestCity() {
        MainActivity activity = startMain();
        // Starting the screen requests location permission with MapHelper's request code.
        assertEquals(MapHelper.PERMISSION_LOCATION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric shows no permission prompt, so the grant, a last known GPS fix and the
        // result callback are all supplied by the test.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-7.21);
        location.setLongitude(-39.31);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity.onRequestPermissionsResult(MapHelper.PERMISSION_LOCATION_REQUEST_CODE,
                new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The city nearest the fix becomes the toolbar title and the first saved selection, and
        // its weather then loads.
        await(() -> "Juazeiro do Norte-CE".equals(activity.getToolbar().getTitle().toString()));
        assertEquals("2307304", SharedPrefHelper.getCitySelected(activity).get(0));
        await(() -> weatherStation(activity).startsWith("Juazeiro"));
    }

    @Test
    public void tokenIsTakenBeforeTheSectionsAndRenewedAfterA401() throws Exception {
        // Counts are taken relative to `before`, so the checks hold whatever token requests
        // earlier work made.
        int before = server.tokenRequests();
        MainActivity activity = startMain();
        // Exactly one token request is made while the screen starts, and a non-empty access token
        // is saved.
        assertEquals(before + 1, server.tokenRequests());
        String first = SharedPrefHelper.getSavedToken(activity).getAccessToken();
        assertFalse(first.isEmpty());
        await(() -> weatherStation(activity).startsWith("Fortaleza"));

        // The token expires: the next authenticated request fails with 401 and the token is renewed.
        long threads = volleyThreads();
        server.expireAccessTokens();
        // With the token expired, this refresh's authenticated requests get a 401. A second token
        // request follows, and a different access token is saved.
        activity.contentFragment.refreshFragments(SharedPrefHelper.getCitySelected(activity));
        await(() -> server.tokenRequests() >= before + 2);
        await(() -> !first.equals(SharedPrefHelper.getSavedToken(activity).getAccessToken()));
        // This refresh uses the renewed token, so Fortaleza's station loads again.
        activity.contentFragment.refreshFragments(SharedPrefHelper.getCitySelected(activity));
        await(() -> weatherStation(activity).startsWith("Fortaleza"));
        // The renewal and the reloads ran on the one shared queue.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void refusedTokenShowsTheAuthenticationErrorAndNoSection() {
        // PARAMS_API.password is static, so it is restored in finally. Otherwise the wrong value
        // would reach every later test.
        String password = PARAMS_API.password;
        PARAMS_API.password = "wrong";
        try {
            // setup() runs the whole lifecycle, so the token request is sent with the wrong
            // password.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> ShadowDialog.getLatestDialog() != null);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Erro na autenticação", dialog.getTitleView().getText().toString());
            // The refused token leaves contentFragment null, so no section is ever added.
            assertEquals(null, activity.contentFragment);
        } finally {
            PARAMS_API.password = password;
        }
    }

    @Test
    public void tokenRequestUsesPasswordFirstAndThenTheRefreshToken() throws Exception {
        // Built without setup(), the activity serves only as a Context: no lifecycle runs and no
        // request goes out.
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        // With no token saved, the body uses the password grant with PARAMS_API's username and has
        // no refresh_token key.
        JSONObject login = TokenHelper.getRequestTokenParams(activity);
        assertEquals("password", login.getString("grant_type"));
        assertEquals(PARAMS_API.username, login.getString("username"));
        assertFalse(login.has("refresh_token"));

        // Once a token JSON holding refresh_token "r1" is saved, the grant switches to
        // refresh_token and the password is left out.
        SharedPrefHelper.saveJsonToken(activity, "{\"token_type\":\"Bearer\",\"expires_in\":3600,\"access_token\":\"a1\",\"refresh_token\":\"r1\"}");
        JSONObject refresh = TokenHelper.getRequestTokenParams(activity);
        assertEquals("refresh_token", refresh.getString("grant_type"));
        assertEquals("r1", refresh.getString("refresh_token"));
        assertFalse(refresh.has("password"));
    }

    @Test
    public void eachVolleyErrorGivesItsDialog() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Each case holds an error, the expected title and the expected positive button text.
        // Server, parse and timeout errors get the retry label passed in, the other errors get an
        // empty positive button, and every dialog's neutral button reads "Ok".
        Object[][] cases = {
                {new NoConnectionError(), "Sem conexão", ""},
                {new ServerError(), "Desculpe", "Tentar"},
                {new AuthFailureError(), "Erro na autenticação", ""},
                {new ParseError(), "Desculpe", "Tentar"},
                {new TimeoutError(), "Desculpe", "Tentar"},
                {new VolleyError(), "Desculpe. Tente mais tarde.", ""}};
        for (Object[] c : cases) {
            BaseService.showMessageConnectionError(activity, (VolleyError) c[0], "Tentar", "Cancelar", null);
            // The latest dialog is the one the call just above opened, since each call shows a new
            // one.
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(c[1], dialog.getTitleView().getText().toString());
            assertEquals(c[2], dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
            assertEquals("Ok", dialog.getActionButton(DialogAction.NEUTRAL).getText().toString());
        }
    }
}
