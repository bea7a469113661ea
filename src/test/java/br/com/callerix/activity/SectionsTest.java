/*
 * Robolectric tests of the main screen's sections: station weather, city forecast, state forecast,
 * subseasonal images, warnings, tides, and sun and moon. Each test starts MainActivity, finds a
 * section by its title string and waits until the views are filled from the server, then checks
 * what they show. Several tests change a server setting (an offline station, missing station
 * codes, no warnings, fewer tide days, another end-date format) and undo it in a finally block, so
 * later tests see the defaults again. Expected dates come from day(), so the checks follow the
 * server's data, which is relative to today.
 */
package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.callerix.activity.fragment.SubseasonalForecastFragmentPage;
import br.com.callerix.activity.fragment.WeatherFragment;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.pcd.PCD;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SectionsTest extends AppTest {

    /**
     * Formats the date fromToday days after now with the given pattern. Calendar.add carries over
     * month and year ends. For example, day(1, "dd/MM") is tomorrow's state-forecast tab label and
     * day(0, "yyyy-MM-dd") is the text passed to DateHelper for today's title.
     */
    private static String day(int fromToday, String format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, fromToday);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /**
     * Gives the resource id that the ImageView's drawable was created from, as recorded by
     * Robolectric's shadow, so icons can be compared by resource id or entry name instead of by
     * pixels.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weatherShowsTheFirstWellEquippedStationAndFailsForAPoorOnePicked() {
        View section = section(startMain(), R.string.weather_section_title);
        Spinner spinner = section.findViewById(R.id.spinner);
        // The reading arrives asynchronously, so every check below waits until the temperature
        // text is non-empty.
        await(() -> text(section, R.id.txtTemp).length() > 0);
        assertEquals(2, spinner.getAdapter().getCount());
        // Station 102 is selected although the spinner lists two. The later setSelection(0) picks
        // the poorly equipped one, so that station sits at index 0 and the app passed over it to
        // show a station with data.
        assertEquals(102, ((PCD) spinner.getSelectedItem()).getId());
        // The temperature shows as digits, a dot and one decimal, with no unit, while the min and
        // max keep their "°C".
        assertTrue(text(section, R.id.txtTemp).matches("\\d+\\.\\d"));
        assertTrue(text(section, R.id.txtRainLastHour).matches("Choveu na última hora: .+ mm"));
        assertTrue(text(section, R.id.txtWind).endsWith("km/h"));
        assertTrue(text(section, R.id.txtHumidity).endsWith("%"));
        assertTrue(text(section, R.id.txtPressure).endsWith("hPa"));
        assertTrue(text(section, R.id.txtTempMin).endsWith("°C"));
        assertTrue(text(section, R.id.txtTempMax).endsWith("°C"));
        assertEquals(View.GONE, section.findViewById(R.id.viewResultPCDFail).getVisibility());

        // The user picks the poorly equipped station.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The ACTION_DOWN sent just before makes the spinner see a touch ahead of the selection,
        // as it would for a real pick by the user.
        spinner.setSelection(0);
        // After a pick of a station without data, the failure view becomes visible.
        await(() -> section.findViewById(R.id.viewResultPCDFail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void weatherNeedsFewerThanTenMissingFieldsAndHidesForACityWithoutStations() {
        // The city is saved before startMain, so the new screen loads this city's stations.
        selectCity("2302602", "Camocim-CE");
        View camocim = section(startMain(), R.string.weather_section_title);
        await(() -> camocim.findViewById(R.id.viewResultPCDFail).getVisibility() == View.VISIBLE);
        // When the failure view is shown, the temperature stays empty instead of keeping an old
        // value.
        assertEquals("", text(camocim, R.id.txtTemp));

        // The second city has no stations at all. The whole weather section is hidden instead of
        // showing the failure view.
        selectCity("2301000", "Aquiraz-CE");
        View aquiraz = section(startMain(), R.string.weather_section_title);
        await(() -> aquiraz.getVisibility() == View.GONE);
    }

    @Test
    public void weatherShowsAReadingWhoseStationCodeIsMissing() {
        // With this flag, every station reading carries "S.I." as its station code. The reading
        // must still be shown and the failure view must stay hidden.
        server.setStationCodesMissing(true);
        try {
            View section = section(startMain(), R.string.weather_section_title);
            await(() -> text(section, R.id.txtTemp).length() > 0);
            assertEquals(View.GONE, section.findViewById(R.id.viewResultPCDFail).getVisibility());
        } finally {
            server.setStationCodesMissing(false);
        }
    }

    @Test
    public void weatherFailsWhenOneStationIsOfflineAndTheOtherLacksData() {
        // Station 102's reading answers 404 and the other station lacks data, so neither can be
        // shown.
        server.setStationOffline(102, true);
        try {
            View section = section(startMain(), R.string.weather_section_title);
            await(() -> section.findViewById(R.id.viewResultPCDFail).getVisibility() == View.VISIBLE);
            // The round progress indicator must be gone once the failure view is up, so a failed
            // load does not leave it spinning.
            assertEquals(View.GONE, section.findViewById(R.id.progressRoundSection).getVisibility());
        } finally {
            server.setStationOffline(102, false);
        }
    }

    @Test
    public void weatherOfTheLastRoundIsDroppedWhenTheStationsReload() throws Exception {
        MainActivity activity = startMain();
        View section = section(activity, R.string.weather_section_title);
        await(() -> text(section, R.id.txtTemp).length() > 0);
        // A reading has come back when the user pulls to refresh: the refresh runs first.
        WeatherFragment weather = content(activity, WeatherFragment.class);
        // Sends a reading request for station 102 by hand and sleeps so it is in flight when the
        // stations of the given city are requested again. The stale answer must not stop the
        // reload from filling the spinner and showing the main view.
        weather.requestWeather(102, false);
        Thread.sleep(500);
        weather.requestPCDs("2304400");
        Spinner spinner = section.findViewById(R.id.spinner);
        await(() -> spinner.getAdapter() != null && section.findViewById(R.id.viewMain).getVisibility() == View.VISIBLE);
    }

    /** The content fragment of this type on the main screen. */
    private static <T extends Fragment> T content(MainActivity activity, Class<T> type) {
        // Searches two levels: each section fragment held by contentFragment, then that section's
        // own child fragments. The first fragment of the requested type is returned. If none
        // matches, an AssertionError naming the type fails the test.
        for (Fragment section : activity.contentFragment.getChildFragmentManager().getFragments()) {
            for (Fragment fragment : section.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void forecastShowsThreeDaysFromToday() {
        View section = section(startMain(), R.string.forecast_section_title);
        ViewPager pager = section.findViewById(R.id.pagerForecastDay);
        // The pager's adapter is set only when the forecast arrives, so the test waits for it and
        // for exactly three day pages.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            View page = page(pager, i);
            // Page i is titled with day i from today, so page 0 is today.
            assertEquals(DateHelper.getDefaultTitleFormat(day(i, "yyyy-MM-dd")), text(page, R.id.txtForecastDay));
            String icon = page.getResources().getResourceEntryName(drawableRes(page.findViewById(R.id.imgForecastDay)));
            // Icon entry names must be icone1 to icone9, matching the condition numbers 1 to 9
            // that the server sends.
            assertTrue(icon, icon.matches("icone[1-9]"));
            assertTrue(text(page, R.id.txtForecastDayDescription).length() > 3);
            // Two-digit whole degrees followed by "ºC".
            assertTrue(text(page, R.id.txtForecastTempMin).matches("\\d\\dºC"));
            assertTrue(text(page, R.id.txtForecastTempMax).matches("\\d\\dºC"));
        }
    }

    @Test
    public void forecastThatFailsToLoadSaysSo() {
        MainActivity activity = startMain();
        View section = section(activity, R.string.forecast_section_title);
        // Waits until the section's views exist before switching city, so the refresh below
        // replaces a finished first load.
        await(() -> section.findViewById(R.id.pagerForecastDay) != null);
        // The server does not know this city code and answers the forecast request with 404.
        activity.contentFragment.refreshFragments(new java.util.ArrayList<>(java.util.List.of("2399999", "Sem previsão-CE")));
        // The failure message is shown and the content block is hidden.
        await(() -> text(section, R.id.forecast_day_msg).equals("Não foi possível carregar os dados"));
        assertTrue(section.findViewById(R.id.forecast_day_msg).isShown());
        assertEquals(View.GONE, section.findViewById(R.id.contentForecast).getVisibility());
    }

    @Test
    public void forecastDropsPastDays() {
        // Trairi's latest forecasts began two days ago: of the three days kept, only today remains.
        selectCity("2313500", "Trairi-CE");
        View section = section(startMain(), R.string.forecast_section_title);
        ViewPager pager = section.findViewById(R.id.pagerForecastDay);
        await(() -> pager.getAdapter() != null);
        // Of the three days the server returned, starting two days ago, only one page is left.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(DateHelper.getDefaultTitleFormat(day(0, "yyyy-MM-dd")), text(page(pager, 0), R.id.txtForecastDay));
    }

    @Test
    public void stateForecastHasThreeDayTabsWithShiftPagesAndALegend() {
        MainActivity activity = startMain();
        View section = section(activity, R.string.forecast_state_section_title);
        TabLayout tabs = section.findViewById(R.id.tabLayourForecastCE);
        // The tabs fill asynchronously. They carry today, tomorrow and the day after as dd/MM.
        await(() -> day(0, "dd/MM").equals(tabs.getTabAt(0).getText().toString()));
        assertEquals(day(1, "dd/MM"), tabs.getTabAt(1).getText().toString());
        assertEquals(day(2, "dd/MM"), tabs.getTabAt(2).getText().toString());

        // Selecting the second tab loads tomorrow's state forecast into the pager, with one page
        // per shift.
        tabs.getTabAt(1).select();
        ViewPager pager = section.findViewById(R.id.pagerForecastCE);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        View page = page(pager, 0);
        // The first page is tomorrow's "Madrugada" shift, and the last page checked below is
        // "Noite", so the shifts run from night to evening.
        assertEquals(DateHelper.getDefaultTitleFormat(day(1, "yyyy-MM-dd")) + ", Madrugada", text(page, R.id.txtDatePageCE));
        // The update line names the 08:00 issue time the server stamps on every forecast.
        assertTrue(text(page, R.id.text_forecast_state_date).startsWith("Última atualização: 08:00h do dia "));
        String description = text(page, R.id.text_forecast_state_description);
        // The server's description is HTML. The page must show it as plain text longer than ten
        // characters with no tag left.
        assertTrue(description, description.length() > 10 && !description.contains("<"));
        android.view.ViewGroup map = page.findViewById(R.id.layoutContentMap);
        // Child 0 of the map layout must be an ImageView with a loaded drawable, and at least two
        // more views must sit beside it.
        assertTrue(map.getChildCount() >= 3);
        assertNotNull(((ImageView) map.getChildAt(0)).getDrawable());
        // Removing everything up to the last ", " leaves only the shift name of page 3.
        assertEquals("Noite", text(page(pager, 3), R.id.txtDatePageCE).replaceAll(".*, ", ""));

        // The options button opens a popup, and its "Legenda" item opens a MaterialDialog with the
        // same title.
        section.findViewById(R.id.btnOptionsSection).performClick();
        clickPopupItem("Legenda");
        MaterialDialog legend = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Legenda", legend.getTitleView().getText().toString());
    }

    @Test
    public void subseasonalShowsFourImagesOrTheMessageWithoutConnection() {
        View section = section(startMain(), R.string.sub_seasonal_forecast);
        ViewPager pager = section.findViewById(R.id.pagerSubseasonal);
        await(() -> pager.getAdapter() != null);
        // The four pages are the 7, 14, 30 and 44 day leads, in that order.
        String[] leads = {"7 dias", "14 dias", "30 dias", "44 dias"};
        for (int i = 0; i < 4; i++) {
            View page = page(pager, i);
            assertEquals(leads[i], text(page, R.id.subseasional_desc));
            ImageView image = page.findViewById(R.id.susbseasonal_image_view);
            // Each page's image loads on its own, so each one is awaited before its visibility is
            // checked.
            await(() -> image.getDrawable() != null);
            assertEquals(View.VISIBLE, image.getVisibility());
        }

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection. The new screen below is checked
        // without awaiting, so the message must already be set when the section is returned.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        View offline = section(startMain(), R.string.sub_seasonal_forecast);
        assertEquals("Não foi possível carregar os dados", text(offline, R.id.subseasonal_msg2));
        assertEquals(View.GONE, offline.findViewById(R.id.pagerSubseasonal).getVisibility());
    }

    @Test
    public void warningsShowOnlyActiveOnesSoonestEndFirstWithTheirSeverities() {
        MainActivity activity = startMain();
        View section = section(activity, R.string.forecast_warning_title);
        ViewPager pager = section.findViewById(R.id.pagerForecastWarnings);
        await(() -> pager.getAdapter() != null);
        // Of four warnings one has ended; the others end in 14, 28 and 40 hours.
        assertEquals(3, pager.getAdapter().getCount());
        // The header icon shows the highest severity among the warnings in force.
        assertEquals(R.drawable.ic_warning_big_danger, drawableRes(section.findViewById(R.id.imgWarning)));
        // Clicking the section bar opens the section's content before its pages are read.
        section.findViewById(R.id.sectionBar).performClick();

        // For each page, the severity rows that must be lit, with alpha 1. The first entry of each
        // row is checked on its own below. For example, page 0 lights big, medium and potential,
        // while page 1 lights only medium.
        int[][] lit = {{R.id.viewBigWarning, R.id.viewMediumWarning, R.id.viewPotentialWarning}, {R.id.viewMediumWarning}, {R.id.viewPotentialWarning}};
        for (int i = 0; i < 3; i++) {
            View page = page(pager, i);
            assertTrue(text(page, R.id.txtDateWarning).matches("Aviso de .+, \\d\\d/\\d\\d até .+, \\d\\d/\\d\\d"));
            assertTrue(text(page, R.id.txtUpdateWarning).startsWith("Hora da informação:"));
            // The "without warning" row is always dimmed to 0.3.
            assertEquals(0.3f, page.findViewById(R.id.viewWithoutWarning).getAlpha(), 0.01);
            int litRows = 0;
            for (int row : new int[] {R.id.viewBigWarning, R.id.viewMediumWarning, R.id.viewPotentialWarning}) {
                // Counts the rows at exactly full alpha. Any other value counts as dimmed.
                litRows += page.findViewById(row).getAlpha() == 1f ? 1 : 0;
            }
            assertEquals(lit[i].length, litRows);
            assertEquals(1f, page.findViewById(lit[i][0]).getAlpha(), 0.01);
        }

        View first = page(pager, 0);
        ImageView image = first.findViewById(R.id.imgWarningPage);
        // The page image must be loaded before its severity row is clicked.
        await(() -> image.getDrawable() != null);
        // Clicking the big-severity row opens an AlertDialog. Its description holds three
        // paragraphs separated by blank lines, under the title "Acumulados de chuva".
        first.findViewById(R.id.viewBigWarning).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String texts = text(dialog.getWindow().getDecorView(), R.id.txtForecastCeDescription);
        assertEquals(3, texts.split("\n\n").length);
        assertEquals("Acumulados de chuva", text(dialog.getWindow().getDecorView(), R.id.txtTitleDialog));
    }

    @Test
    public void warningsWhoseEndDateIsInAnUnknownFormatStillShow() {
        // The server now writes each end date with dots between day, month and year and an "h"
        // after the hour, a form the app does not parse.
        server.setWarningEndFormat("dd.MM.yyyy HH'h'");
        try {
            ViewPager pager = section(startMain(), R.string.forecast_warning_title).findViewById(R.id.pagerForecastWarnings);
            await(() -> pager.getAdapter() != null);
            // No end date can be read, so none counts as past.
            assertEquals(4, pager.getAdapter().getCount());
        } finally {
            server.setWarningEndFormat(null);
        }
    }

    @Test
    public void noWarningInForceShowsTheInfoView() {
        // With no warning issued, the server returns an empty list.
        server.setWarningsIssued(false);
        try {
            View section = section(startMain(), R.string.forecast_warning_title);
            // The info view is added only when the list is empty, so the test waits until it
            // exists.
            await(() -> section.findViewById(R.id.titleNoInfo) != null);
            // The bar is opened so that isShown can be true for the info title.
            section.findViewById(R.id.sectionBar).performClick();
            assertEquals("Não há avisos cadastrados no momento", text(section, R.id.titleNoInfo));
            assertTrue(section.findViewById(R.id.titleNoInfo).isShown());
        } finally {
            server.setWarningsIssued(true);
        }
    }

    @Test
    public void warningsIssuedAfterNoneShowWhenTheInfoViewIsRetried() {
        server.setWarningsIssued(false);
        try {
            View section = section(startMain(), R.string.forecast_warning_title);
            await(() -> section.findViewById(R.id.btnNoInfo) != null);
            // Warnings are issued again before the retry button is clicked, so the retry finds
            // them.
            server.setWarningsIssued(true);
            section.findViewById(R.id.btnNoInfo).performClick();
            ViewPager pager = section.findViewById(R.id.pagerForecastWarnings);
            // After the retry, the info view must be removed from the layout, not just hidden, and
            // the pager must get an adapter.
            await(() -> pager.getAdapter() != null && section.findViewById(R.id.titleNoInfo) == null);
            section.findViewById(R.id.sectionBar).performClick();
            assertTrue(pager.isShown());
        } finally {
            server.setWarningsIssued(true);
        }
    }

    @Test
    public void tidesShowACardPerDayAndOpenTheTidesAppStorePage() {
        MainActivity activity = startMain();
        View section = section(activity, R.string.tides_section_title);
        RecyclerView cards = section.findViewById(R.id.recyclerView);
        await(() -> cards.getAdapter() != null);
        // One card per day, three in all, for the harbour nearest the saved city.
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("Mucuripe", text(section, R.id.txtHarborName));
        // Child 0 is the first card laid out, which is today's.
        View card = cards.getChildAt(0);
        assertEquals(DateHelper.getDefaultTitleSmallFormat(day(0, "yyyy-MM-dd")), text(card, R.id.txtTideDayDate));
        // Each row holds the tide's time, its height and its high or low icon.
        int[][] rows = {{R.id.txtTideDayHora1, R.id.txtTideDayAltura1, R.id.imgTideDayMare1}, {R.id.txtTideDayHora2, R.id.txtTideDayAltura2, R.id.imgTideDayMare2},
                {R.id.txtTideDayHora3, R.id.txtTideDayAltura3, R.id.imgTideDayMare3}};
        for (int[] row : rows) {
            assertTrue(text(card, row[0]).matches("\\d\\d:\\d\\d"));
            TextView height = card.findViewById(row[1]);
            // Heights above 1.6 m count as high tide. For example, "2.5 m" parses to 2.5, which is
            // above 1.6, so the row expects the orange text 0xfffe884e and the high-tide icon. A
            // height of "0.4 m" expects white text and the low-tide icon.
            boolean high = Float.parseFloat(height.getText().toString().replace(" m", "")) > 1.6;
            assertEquals(high ? 0xfffe884e : 0xffffffff, height.getCurrentTextColor());
            assertEquals(high ? R.drawable.icon_mare_alta4 : R.drawable.icon_mare_baixa4, drawableRes(card.findViewById(row[2])));
        }

        section.findViewById(R.id.btnOptionsSection).performClick();
        // The popup item opens the store's market: link for the tides app package.
        clickPopupItem("Abrir app de marés");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=br.com.callerix.maresluas"), store.getData());

        // Without a store app the web page opens.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The checkActivities(true) call just before makes Robolectric refuse any intent that no
        // activity resolves, so the market link fails. Registering a ResolveInfo for this web
        // intent lets the app's fallback to the web page start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=br.com.callerix.maresluas"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        section.findViewById(R.id.btnOptionsSection).performClick();
        clickPopupItem("Abrir app de marés");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aTideCardReusedForADayWithoutTidesShowsNone() {
        // The server now lists tides for the first two days only, so the third day comes back with
        // an empty tide list.
        server.setTideDays(2);
        try {
            RecyclerView cards = section(startMain(), R.string.tides_section_title).findViewById(R.id.recyclerView);
            await(() -> cards.getAdapter() != null);
            // Scrolled on, the first day's card is bound to the third day, which has no tides.
            View card = cards.getChildAt(0);
            // Binds the first card again, this time to the third day, as the recycler does when a
            // card is reused while scrolling. The card must reset its rows to "-" instead of
            // keeping today's tides.
            cards.getAdapter().bindViewHolder(cards.getChildViewHolder(card), 2);
            assertEquals(DateHelper.getDefaultTitleSmallFormat(day(2, "yyyy-MM-dd")), text(card, R.id.txtTideDayDate));
            for (int id : new int[] {R.id.txtTideDayHora1, R.id.txtTideDayAltura1, R.id.txtTideDayHora3, R.id.txtTideDayAltura3}) {
                assertEquals("-", text(card, id));
            }
        } finally {
            // Integer.MAX_VALUE restores the default, where every requested day has tides.
            server.setTideDays(Integer.MAX_VALUE);
        }
    }

    @Test
    public void sunAndMoonShowACardPerDay() {
        View section = section(startMain(), R.string.sun_moon_section_title);
        RecyclerView cards = section.findViewById(R.id.recyclerView);
        await(() -> cards.getAdapter() != null);
        // The sun and moon section has seven day cards, starting today.
        assertEquals(7, cards.getAdapter().getItemCount());
        View card = cards.getChildAt(0);
        assertEquals(DateHelper.getDefaultTitleSmallFormat(day(0, "yyyy-MM-dd")), text(card, R.id.txtDate));
        // Sunrise at 04 or 05 hours and sunset at 17 or 18 hours, the hours that fit the default
        // city.
        assertTrue(text(card, R.id.txtSunrise).matches("0[45]:\\d\\d"));
        assertTrue(text(card, R.id.txtSunset).matches("1[78]:\\d\\d"));
        String phase = text(card, R.id.txtMoon);
        assertTrue(phase, phase.matches("nova|crescente|cheia|minguante"));
        // The moon icon's entry name is "lua_" followed by the phase text shown on the card.
        assertEquals("lua_" + phase, card.getResources().getResourceEntryName(drawableRes(card.findViewById(R.id.imgMoon))));
    }

    @Test
    public void answersArrivingAfterTheMainScreenClosedAreDropped() {
        // Uses the controller form so the test can take the activity through pause, stop and
        // destroy itself.
        ActivityController<MainActivity> main = startMainToClose();
        MainActivity activity = main.get();
        View weather = section(activity, R.string.weather_section_title);
        RecyclerView sun = section(activity, R.string.sun_moon_section_title).findViewById(R.id.recyclerView);
        ViewPager subseasonal = section(activity, R.string.sub_seasonal_forecast).findViewById(R.id.pagerSubseasonal);
        await(() -> text(weather, R.id.txtTemp).length() > 0 && sun.getAdapter() != null && subseasonal.getAdapter() != null);
        // Lets the first round of loads finish before new requests are sent.
        settle(1000);
        // Every section asks again, and the user leaves the screen before the answers arrive.
        ((SubseasonalForecastFragmentPage) subseasonal.getAdapter().instantiateItem(subseasonal, 0)).requestData();
        activity.contentFragment.refreshFragments(SharedPrefHelper.getCitySelected(activity));
        content(activity, WeatherFragment.class).requestWeather(102, true);
        // The activity is destroyed while the requests are in flight. The settle afterwards lets
        // their answers arrive, and the test fails only if handling one of them throws.
        main.pause().stop().destroy();
        settle(3000);
    }

    @Test
    public void shareSendsAnImageOfTheSection() throws Exception {
        MainActivity activity = startMain();
        View section = section(activity, R.string.weather_section_title);
        await(() -> text(section, R.id.txtTemp).length() > 0);
        // Sharing wraps an ACTION_SEND with a PNG content URI in a chooser intent.
        section.findViewById(R.id.btnShareSection).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The URI's last segment names the file the app wrote under its cache folder "shared".
        File file = new File(activity.getCacheDir(), "shared/" + image.getLastPathSegment());
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(signature);
        }
        // Bytes 1 to 3 of the PNG signature read "PNG", so the shared file is a real PNG image.
        assertEquals("PNG", new String(signature, 1, 3));
    }

    @Test
    public void pullToRefreshReloadsEverySectionForTheSavedCity() throws Exception {
        MainActivity activity = startMain();
        View weather = section(activity, R.string.weather_section_title);
        await(() -> text(weather, R.id.txtTemp).length() > 0);
        View warnings = section(activity, R.string.forecast_warning_title);
        ViewPager warningPager = warnings.findViewById(R.id.pagerForecastWarnings);
        await(() -> warningPager.getAdapter() != null);
        // Keeps the first adapter so the test can later wait for the reload to replace it.
        Object firstWarnings = warningPager.getAdapter();
        // Moves the pager to page 1, so the later check that the first dot is selected shows the
        // reload resets the position.
        page(warningPager, 1);
        // The new city is saved after the screen is up. Only the refresh below makes the screen
        // load it.
        selectCity("2312908", "Sobral-CE");
        // The refresh listener is held in SwipeRefreshLayout's private mListener field. It is read
        // by reflection and called directly, as a pull gesture would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.pullToRefresh))).onRefresh();
        assertEquals("Sobral-CE", activity.getToolbar().getTitle().toString());
        Spinner spinner = weather.findViewById(R.id.spinner);
        await(() -> spinner.getAdapter() != null && ((PCD) spinner.getSelectedItem()).getNome().startsWith("Sobral"));
        View sun = section(activity, R.string.sun_moon_section_title);
        await(() -> ((RecyclerView) sun.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 7);
        View tides = section(activity, R.string.tides_section_title);
        // Either harbour is accepted as the one nearest Sobral.
        await(() -> text(tides, R.id.txtHarborName).equals("Acaraú") || text(tides, R.id.txtHarborName).equals("Camocim"));
        // The page indicators hold one dot per page after the reload, not the earlier dots too.
        ViewGroup subseasonal = section(activity, R.string.sub_seasonal_forecast).findViewById(R.id.radioGroupViewSubseasonal);
        // The indicator group must hold one row of four dots after the reload, not the first
        // load's dots as well.
        assertEquals(1, subseasonal.getChildCount());
        assertEquals(4, ((ViewGroup) subseasonal.getChildAt(0)).getChildCount());
        await(() -> warningPager.getAdapter() != firstWarnings);
        assertEquals(3, warningPager.getAdapter().getCount());
        RadioGroup warningDots = warnings.findViewById(R.id.radioGroupWarnings);
        assertEquals(3, warningDots.getChildCount());
        // After the reload, the first of the three dots is the checked one.
        assertEquals(warningDots.getChildAt(0).getId(), warningDots.getCheckedRadioButtonId());
    }

    @Test
    public void sectionsOfTheStateHideForACityOutsideCeara() {
        selectCity("2408102", "Natal-RN");
        MainActivity activity = startMain();
        View weather = section(activity, R.string.weather_section_title);
        // Waits until the weather loads, then settles briefly so the state-only sections have time
        // to hide.
        await(() -> text(weather, R.id.txtTemp).length() > 0);
        settle(500);
        // The state forecast, warnings and subseasonal sections are hidden for a city in RN. Sun
        // and moon stays visible, and the toolbar shows the city's name.
        assertEquals(View.GONE, section(activity, R.string.forecast_state_section_title).getVisibility());
        assertEquals(View.GONE, section(activity, R.string.forecast_warning_title).getVisibility());
        assertEquals(View.GONE, section(activity, R.string.sub_seasonal_forecast).getVisibility());
        assertEquals(View.VISIBLE, section(activity, R.string.sun_moon_section_title).getVisibility());
        assertEquals("Natal-RN", activity.getToolbar().getTitle().toString());
    }
}
