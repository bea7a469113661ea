package br.com.callerix.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import br.com.callerix.activity.fragment.MapFragment;
import br.com.callerix.activity.helper.EffectHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;

import com.google.android.material.tabs.TabLayout;

/**
 * Map screen hosting MapFragment. The intent's int extra "key" picks the first mode: 0 radar,
 * 1 satellite, 2 PCD. Its layout holds the animation controls that MapFragment looks up.
 */
public class MapActivity extends AppCompatActivity {

    private MapFragment mapFragment;
    private View root;
    private boolean menuRadarVisible = false;
    private boolean menuInfoVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPrefHelper.loadPositionInfos(this);

        mapFragment = new MapFragment();
        mapFragment.identifier = getIntent().getIntExtra("key", 0);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();

        // The screen opens with a circular reveal once it has a size.
        root = findViewById(R.id.map_root);
        root.setVisibility(View.INVISIBLE);
        root.post(new Runnable() {
            @Override
            public void run() {
                EffectHelper.circularRevealActivity(root);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(R.id.group_radar, menuRadarVisible);
        menu.findItem(R.id.action_info).setVisible(menuInfoVisible);
        return true;
    }

    public void showMenuRadar(boolean show) {
        menuRadarVisible = show;
        invalidateOptionsMenu();
    }

    public void showMenuInfo(boolean show) {
        menuInfoVisible = show;
        invalidateOptionsMenu();
    }

    /**
     * The radar products reload the radar of the selected radar tab (0 is S, 1 is X) with the
     * combinations RadarService has URLs for.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean radarS = ((TabLayout) findViewById(R.id.tab_layout_radar)).getSelectedTabPosition() == 0;
        int time = radarS ? 12 : 4;
        int id = item.getItemId();
        if (id == R.id.action_info) {
            mapFragment.showInfo();
        } else if (id == R.id.action_radar_pcappi) {
            mapFragment.loadRadar(radarS, "pcappi", radarS ? "03000" : "02000", time);
        } else if (id == R.id.action_radar_1h) {
            mapFragment.loadRadar(radarS, "acumulados", "1H", time);
        } else if (id == R.id.action_radar_day) {
            mapFragment.loadRadar(radarS, "acumulados", "DIA", time);
        } else if (id == android.R.id.home) {
            onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The screen closes with the reverse reveal, which finishes the activity when it ends.
     */
    @Override
    public void onBackPressed() {
        EffectHelper.backRevealAnimation(this, root);
    }
}
