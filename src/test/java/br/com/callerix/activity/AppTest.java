package br.com.callerix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiServer;
import br.com.callerix.activity.helper.NetworkHelper;
import br.com.callerix.activity.service.RequestQueueSingleton;
import br.com.callerix.activity.util.KEY;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric against the API stand-in, started once and pointed at by the
 * weather.api.base setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("weather.api.base", server.base());
        }
        // The app keeps these for the whole process; each test is a new process here.
        clearStatic(RequestQueueSingleton.class, "mInstance");
        clearStatic(NetworkHelper.class, "mInstance");
        clearStatic(Picasso.class, "singleton");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the main screen and waits until its eight sections are created. */
    public static MainActivity startMain() {
        return startMainToClose().get();
    }

    /** As startMain, keeping the controller that can close the screen. */
    public static ActivityController<MainActivity> startMainToClose() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitSections(controller.get());
        return controller;
    }

    /** Waits until the main screen's eight sections are created. */
    public static void awaitSections(MainActivity activity) {
        await(() -> activity.contentFragment != null && activity.contentFragment.getView() != null
                && ((ViewGroup) activity.findViewById(R.id.table)).getChildCount() == 8);
    }

    /** The card of the section with this title. */
    public static View section(MainActivity activity, int title) {
        ViewGroup table = activity.findViewById(R.id.table);
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView tvTitle = table.getChildAt(i).findViewById(R.id.titleSection);
            if (tvTitle.getText().toString().equals(activity.getString(title))) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no section " + activity.getString(title));
    }

    /** The text of the TextView with this id under parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps Radar (key 0), Satélite (1) or PCDs (2) on the main screen and opens the map screen it asks for. */
    public static MapActivity openMap(MainActivity main, int key) {
        return openMapToClose(main, key).get();
    }

    /** As openMap, keeping the controller that can close the map screen. */
    public static ActivityController<MapActivity> openMapToClose(MainActivity main, int key) {
        int[] buttons = {R.id.btnRadar, R.id.btnSatellite, R.id.btnPCD};
        section(main, R.string.maps_section_title).findViewById(buttons[key]).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(key, intent.getIntExtra("key", -1));
        return Robolectric.buildActivity(MapActivity.class, intent).setup();
    }

    /** Saves the selected city as the app does, before the main screen starts. */
    public static void selectCity(String code, String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
                .putString(KEY.CITY_SELECTED_CODE, code).putString(KEY.CITY_SELECTED_NAME, name).commit();
    }

    /** Shows the page at position and returns its view. */
    public static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        settle(100);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Taps the item with this title in the open popup menu. */
    public static void clickPopupItem(String title) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ListView list = find(windows.getRootView(name), ListView.class);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(title)) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    settle(100);
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the main looper and the network run until done holds, for at most 20 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() >= end);
    }

    /** The Volley network threads alive now; each request queue starts its own. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The texts of the TextViews (buttons included) shown under view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
