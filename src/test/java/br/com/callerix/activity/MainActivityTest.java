package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithTheSelectedCityAndEightSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.contentFragment != null && activity.contentFragment.getView() != null);
        TableLayout table = activity.findViewById(R.id.table);
        await(() -> table.getChildCount() == 8);
        settle(3000);
        System.out.println(texts(activity.getWindow().getDecorView()));
        assertEquals("Fortaleza-CE", activity.getToolbar().getTitle().toString());
        assertEquals(8, table.getChildCount());
    }
}
