package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithTheSelectedCityInTheToolbarAndEightSections() {
        MainActivity activity = startMain();
        assertEquals("Fortaleza-CE", activity.getToolbar().getTitle().toString());
        ViewGroup table = activity.findViewById(R.id.table);
        int[] titles = {R.string.weather_section_title, R.string.maps_section_title, R.string.forecast_section_title,
                R.string.forecast_state_section_title, R.string.sub_seasonal_forecast, R.string.forecast_warning_title,
                R.string.tides_section_title, R.string.sun_moon_section_title};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), text(table.getChildAt(i), R.id.titleSection));
        }
    }
}
