/*
 * Checks how MainActivity starts and that its sections survive being rebuilt: the selected city's
 * name in the toolbar, eight titled sections in a fixed order, and the sections coming back after
 * a recreation or a restore from saved state. Sections live as children of the `table` view, and
 * each child has a titleSection label and a contentFrameSection frame.
 */
package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.callerix.activity.fragment.ContentFragment;
import br.com.callerix.activity.fragment.FavoriteCitiesFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithTheSelectedCityInTheToolbarAndEightSections() {
        MainActivity activity = startMain();
        assertEquals("Fortaleza-CE", activity.getToolbar().getTitle().toString());
        ViewGroup table = activity.findViewById(R.id.table);
        // Child i of the table must carry titles[i], so reordering the sections breaks this test.
        int[] titles = {R.string.weather_section_title, R.string.maps_section_title, R.string.forecast_section_title,
                R.string.forecast_state_section_title, R.string.sub_seasonal_forecast, R.string.forecast_warning_title,
                R.string.tides_section_title, R.string.sun_moon_section_title};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), text(table.getChildAt(i), R.id.titleSection));
        }
    }

    @Test
    public void rotatedMainScreenLoadsItsSectionsAgain() {
        ActivityController<MainActivity> controller = startMainToClose();
        settle(2000);
        // recreate() destroys the activity and builds a new one, as a rotation does. awaitSections
        // then waits on the new instance, not the old one.
        MainActivity activity = controller.recreate().get();
        awaitSections(activity);
        settle(2000);
        assertEquals("Fortaleza-CE", activity.getToolbar().getTitle().toString());
    }

    @Test
    public void contentRestoredFromItsSavedStateHoldsEightSectionsEachWithItsContent() {
        MainActivity activity = startMain();
        // Lets the sections load and their pagers build pages.
        settle(3000);
        // As on a rotation, a new ContentFragment takes the place of the old one with its saved state.
        FragmentManager fm = activity.getSupportFragmentManager();
        ContentFragment restored = new ContentFragment();
        // The live fragment's state is saved and handed to a fresh instance before the replace.
        // commitNow applies the change at once, so the settle below runs against the new fragment.
        restored.setInitialSavedState(fm.saveFragmentInstanceState(activity.contentFragment));
        fm.beginTransaction().replace(R.id.content_frame, restored).commitNow();
        settle(2000);
        ViewGroup table = activity.findViewById(R.id.table);
        assertEquals(8, table.getChildCount());
        for (int i = 0; i < 8; i++) {
            // Each section frame holds exactly one child, so restoring adds no duplicate content
            // and leaves no frame empty.
            assertEquals(1, ((ViewGroup) table.getChildAt(i).findViewById(R.id.contentFrameSection)).getChildCount());
        }
        // The pagers' pages went with the old content: none is left in the activity.
        for (Fragment fragment : fm.getFragments()) {
            // Passing fragment.toString() as the message names any leftover fragment when this
            // fails.
            assertTrue(fragment.toString(), fragment == restored || fragment instanceof FavoriteCitiesFragment);
        }
    }
}
