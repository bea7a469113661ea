/*
 * Shows weather layers on a Google Map under three tabs: an animated radar loop from one of two
 * radar sources (S or X), an animated satellite loop, and static PCD station markers. For the
 * loops, a service returns timestamp keys mapped to image URLs; the keys are parsed and sorted by
 * time, and each image is fetched into frames under its chronological index. A Handler ticks every
 * second, and once all images of the current load are present it moves the slider, whose listener
 * draws that frame as a ground overlay and writes its time label. Each radar or satellite load
 * raises imagesBatch so that late answers from an older load are ignored. onMapReady has to run
 * before any load, because the loads draw on map.
 */
package br.com.callerix.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import br.com.callerix.activity.MapActivity;
import br.com.callerix.activity.R;
import br.com.callerix.activity.WeatherApplication;
import br.com.callerix.activity.adapter.PCDOptionsItemCustomAdapter;
import br.com.callerix.activity.helper.AlertHelper;
import br.com.callerix.activity.helper.ImageHelper;
import br.com.callerix.activity.helper.MapHelper;
import br.com.callerix.activity.helper.SharedPrefHelper;
import br.com.callerix.activity.models.pcd.PCD2;
import br.com.callerix.activity.service.PCDService;
import br.com.callerix.activity.service.RadarService;
import br.com.callerix.activity.service.SatelliteService;
import br.com.callerix.activity.util.MapVars;
import br.com.callerix.activity.util.PCDOptions;
import br.com.callerix.activity.util.RADAR;
import br.com.callerix.activity.util.SATELLITE;
import br.com.callerix.activity.util.STATES;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has to be hosted by a MapActivity: getActivity() is cast to it, and the slider, the step
 * buttons, the play button and the radar tab strip are looked up by id in the activity's layout,
 * not in this fragment's view.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Request code handed to ActivityCompat.requestPermissions by verificaPermissoes.
     */
    public static final int CODIGO_PERMISSOES_REQUERIDAS = 1;
    public GoogleMap map;
    private SupportMapFragment mapFragment;
    /**
     * The first camera placement of any tab jumps straight to its target; every later one is
     * animated. This flag is shared by radar, satellite and PCD, so only the first of these to
     * load jumps.
     */
    private boolean isFirstLoad = true;
    private Handler handler;
    private Runnable runnable;
    /**
     * Chronological frame index mapped to a one-entry map from that frame's label to its image.
     * The images arrive out of order, so frames are always read by index and never by iteration
     * order.
     */
    private LinkedHashMap<Integer, HashMap<String, BitmapDescriptor>> frames;
    private Button playButton;
    private SeekBar slider;
    private View buttonsContent;
    /**
     * Main tab strip: 0 is radar, 1 is satellite and 2 is PCD. onMapReady selects a tab by
     * identifier, so identifier has to stay within these three positions.
     */
    public TabLayout tab;
    private TabLayout tabRadar;
    /**
     * True while the frame loop is meant to be playing. setPlayConfigs sets it and setPauseConfigs
     * clears it, and the step buttons and the slider test it before pausing.
     */
    private boolean isRunning = false;
    /**
     * Chooses between the S and X bounds in setOverlay when no satellite loop is running.
     * loadRadar overwrites it with its parameter of the same name.
     */
    public boolean isRadarSRunning = true;
    /**
     * When true, setOverlay uses the satellite bounds and label format and showInfo shows the
     * satellite legend.
     */
    private boolean isSatelliteRunning = false;
    /**
     * Counts spinner selection events. onItemSelected acts only once three events have been
     * counted.
     */
    private int auxSpinnerCount = 0;

    /**
     * Index in frames of the frame on screen. The slider, the step buttons and the loop all write
     * it, and it always stays between 0 and frames.size() - 1.
     */
    private int currentImgKey;
    /**
     * Ground overlays added by setOverlay, each removed before the next frame is drawn so that
     * only one image shows at a time.
     */
    private ArrayList<GroundOverlay> overlayArray;
    @BindView(R.id.spinnerVariables)
    Spinner spinnerProducts;
    @BindView(R.id.spinnerStates)
    Spinner spinnerStates;
    @BindView(R.id.spinnerPeriods)
    Spinner spinnerIntervals;
    @BindView(R.id.txtDate)
    TextView txtInfo;
    @BindView(R.id.boxPcdControl)
    View boxPcdOption;
    @BindView(R.id.boxDate)
    View boxTxtInfo;
    @BindView(R.id.map_progress)
    ProgressBar progress;
    public int identifier; // Aba inicial do mapa; 0 indica abertura pelo menu principal.

    /**
     * Timestamp-to-URL maps from the last S and X answers. The availability check reads their
     * sizes and the loads pass them to requestImagesRadar.
     */
    private HashMap<String, String> cacheRadarS;
    private HashMap<String, String> cacheRadarX;
    private boolean radarSIsAvailable = false;
    private boolean radarXIsAvailable = false;
    /**
     * Last S and X selections. loadRadar stores whatever it is called with here, and the tab
     * listeners and onMapReady replay these values.
     */
    private String product_S_Selected = "pcappi";
    private String subproduct_S_Selected = "03000";
    private int time_S_Selected = 12;
    /**
     * Subproduct of the latest radar request. setOverlay picks the label format from it and
     * showInfo picks the legend from it.
     */
    private String current_subproduct ="03000";

    private String product_X_Selected = "pcappi";
    private String subproduct_X_Selected = "02000";
    private int time_X_Selected = 4;

    /**
     * Set when a radar service answer carries an alert, and reset before each radar request.
     */
    boolean alertON = false;


    /**
     * Allows only one image error dialog per batch. It is reset just before that batch's image
     * requests start.
     */
    boolean errorLoadImages = false;
    /**
     * Number of images expected in the current batch. The loop waits until frames reaches this
     * count.
     */
    int listSize = 0;
    /**
     * Counts the radar and satellite loads; answers and images of an earlier load are dropped.
     */
    int imagesBatch = 0;

    /**
     * Binds the views and sets up the controls and tabs. With identifier 0 the map is attached
     * only after the radar availability check answers; any other value attaches it at once, and
     * onMapReady then selects the tab that does the loading.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_fragment, container, false);
        ButterKnife.bind(this, view);
        if(identifier==0){ // Quando o mapa foi aberto através do menu principal e não pela navegação de rodapé.
            checkRadarAvailability();
        }else{
           setupMap();
        }
        overlayArray = new ArrayList<GroundOverlay>();
        buttonsContent = getActivity().findViewById(R.id.buttons_content);
        tabRadar = getActivity().findViewById(R.id.tab_layout_radar);
        // playButton has to be found before setupButtonsControl attaches its click listener to it.
        playButton = getActivity().findViewById(R.id.btn_play);
        setupButtonsControl();
        setupSpinners();
        // setupTabs assigns tab, which onMapReady reads when it selects the starting tab.
        setupTabs(view);
        progress.setMax(0);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The frame loop reposts itself, so it stops with the view it draws on.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Keeps the map and starts the first load. With identifier 0 it picks S when the check found S
     * data and X otherwise. If neither was found, no radar is loaded here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        if(identifier==0){ // Quando o mapa foi aberto através do menu principal e não pela navegação de rodapé.
            // With identifier 0, setupMap runs only from inside checkRadarAvailability's
            // callbacks, so by this point the availability flags hold the result of that check.
            if (radarSIsAvailable) {
                if(tabRadar!=null) {
                    tabRadar.getTabAt(0).select();
                }
                loadRadar(true, product_S_Selected, subproduct_S_Selected, time_S_Selected);
            } else if (radarXIsAvailable) { // Se for válido o radar S, o X não é buscado.
                if(tabRadar!=null) {
                    // Selecting tab 1 fires the radar tab listener, which already calls loadRadar
                    // for X. The call below raises imagesBatch again, so answers to the listener's
                    // request are dropped.
                    tabRadar.getTabAt(1).select();
                }
                loadRadar(false, product_X_Selected, subproduct_X_Selected, time_X_Selected);
            }
        }
        tab.bringToFront();
        // The first main tab added is already selected before the listener is attached, so for
        // identifier 0 this select counts as a reselect and loads nothing. That is why the radar
        // load for identifier 0 is done above.
        tab.getTabAt(identifier).select(); // Não passo o LoadMap dentro, pois ele já  chama o vai chamar a função desejada dentro do listener da tab.

    }

    /**
     * Returns true only when both location permissions are granted. Otherwise it asks for the
     * missing ones and returns false, and the callers then leave the my-location layer and the
     * custom marker alone.
     */
    public boolean verificaPermissoes(){
        List<String> permissoesNegadas = new ArrayList();
        for (String permissao : appPermissoes) {
            if (ContextCompat.checkSelfPermission(getContext(), permissao) != PackageManager.PERMISSION_GRANTED)
                permissoesNegadas.add(permissao);
        }
        if (!permissoesNegadas.isEmpty()) {
            // Casts the fragment's context to an Activity, so this only works while the fragment
            // is attached to an activity.
            ActivityCompat.requestPermissions((Activity)getContext(),
                    permissoesNegadas.toArray(new String[permissoesNegadas.size()]), CODIGO_PERMISSOES_REQUERIDAS);
            return false;
        }
        return true;
    }

    /**
     * Location permissions that verificaPermissoes checks before the my-location layer is turned
     * on.
     */
    String[] appPermissoes = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Asks the S radar first and falls back to X, then attaches the map through setupMap. It sets
     * at most one availability flag, because X is only asked when the S request fails.
     */
    private void checkRadarAvailability() {
        alertON = false;
        requestRadarS(new RadarCallback() { // Verifica se existe retorno com dados do radar S (API principal)
            @Override
            public void success() {
                // An S answer with entries marks S as available and attaches the map. An empty S
                // answer sets no flag and does not reach setupMap.
                if (cacheRadarS.size() > 0) {
                    radarSIsAvailable = true;
                    setupMap();
                }
            }
            @Override
            public void failure() {
               // On X, setupMap runs whether X succeeds or fails, and the flag is set only when
               // the X answer is non-empty.
               requestRadarX(new RadarCallback() { // Se não houver retorno do radar S principal, verificar se existe do radar X
                    @Override
                    public void success() {
                        if (cacheRadarX.size() > 0) {
                            radarXIsAvailable = true;
                        }
                        setupMap();
                    }

                    @Override
                    public void failure() {
                        setupMap();
                    }
                }, false);
            }
        }, true);
    }

    /**
     * Requests the S radar's timestamp-to-URL map for the current S selection, stores it in
     * cacheRadarS and then calls callback.success. Errors hide the progress bar and call
     * callback.failure; alerts are shown in a dialog.
     */
    private void requestRadarS(final RadarCallback callback, boolean firstLoadRadar) {
        // Set before the request goes out, so labels and legend follow the most recently requested
        // subproduct even while the answer is still pending.
        current_subproduct=subproduct_S_Selected;
        RadarService.getData((WeatherApplication) getActivity().getApplication(), "radars", product_S_Selected,
                subproduct_S_Selected, time_S_Selected, firstLoadRadar, new RadarService.Callback() {
            @Override
            public void onResponse(HashMap<String, String> radar) {
                // Answers that arrive after the view is destroyed are dropped before they touch
                // the cache, the callback or any view.
                if (getView() == null) return;
                cacheRadarS = radar;
                callback.success();
            }

            @Override
            public void onError(String error) {
                if (getView() == null) return;
                // A toast is shown only when the error text reports a host resolution failure.
                // Every other error goes to callback.failure without any message.
                if (error != null && error.contains("Unable to resolve host")) {
                    Toast.makeText(getContext(), "Problema de conexão entre esse dispositivo e o servidor!", Toast.LENGTH_LONG).show();
                }
                // failure runs before the progress bar is hidden. In checkRadarAvailability that
                // means the X request has already started when the bar disappears.
                callback.failure();
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onAlert(String alert) {
                if (getView() == null) return;
                // The dialog's button has no action. The alert only sets alertON and informs the
                // user, and the request's own success or failure still follows separately.
                alertON = true;
                AlertHelper.showErrorMessage(getActivity(),
                        "Alerta", alert, "Ok", "", "", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            }
        });
    }

    /**
     * Same flow as requestRadarS for the X source, using the "radarx" resource name and the X
     * selection, and storing the answer in cacheRadarX.
     */
    private void requestRadarX(final RadarCallback callback, boolean firstLoadRadar) {
        current_subproduct = subproduct_X_Selected;
        RadarService.getData((WeatherApplication) getActivity().getApplication(), "radarx", product_X_Selected,
                subproduct_X_Selected, time_X_Selected, firstLoadRadar, new RadarService.Callback() {
                    @Override
                    public void onResponse(HashMap<String, String> radarx) {
                        if (getView() == null) return;
                        cacheRadarX = radarx;
                        callback.success();
                    }

                    @Override
                    public void onError(String error) {
                        if (getView() == null) return;
                        if (error != null && error.contains("Unable to resolve host")) {
                            Toast.makeText(getContext(), "Problema de conexão entre esse dispositivo e o servidor!", Toast.LENGTH_LONG).show();
                        }
                        callback.failure();
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAlert(String alert) {
                        if (getView() == null) return;
                        alertON = true;
                        AlertHelper.showErrorMessage(getActivity(),
                                "Alerta", alert, "Ok", "", "", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                });
                    }
                },  new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });

    }

    /**
     * Needs the map child fragment to be present in map_fragment. getMapAsync later calls
     * onMapReady with the map.
     */
    private void setupMap() {
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Wires the slider and the four step buttons from the activity layout. Every control changes
     * currentImgKey and lets the slider listener draw the frame.
     */
    private void setupButtonsControl() {
        Button next = getActivity().findViewById(R.id.btn_next);
        Button previous = getActivity().findViewById(R.id.btn_previous);
        Button forward = getActivity().findViewById(R.id.btn_forward);
        Button rewind = getActivity().findViewById(R.id.btn_rewind);
        slider = getActivity().findViewById(R.id.slider);

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change of progress, whether from the user, updateSlider or a step button,
                // redraws through setOverlay. A label that cannot be parsed escapes as an
                // unchecked exception.
                currentImgKey = progress;
                try {
                    setOverlay();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Grabbing the slider stops the loop so that the next tick does not move the frame
                // away from the user.
                if (isRunning) {
                    setPauseConfigs();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "play" means the loop is playing and the button shows the pause icon.
                // Clicking it then pauses; any other tag resumes.
                if (playButton.getTag().equals("play")) {
                    setPauseConfigs();
                } else {
                    setPlayConfigs();
                    // Resuming after a pause keeps the loaded frames, since setPauseConfigs
                    // cleared handler and startAnimation clears frames only when an old handler
                    // still exists.
                    startAnimation();
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    setPauseConfigs();
                }
                // Steps forward and wraps around. With 5 frames, index 4 goes to 0 and index 2
                // goes to 3.
                if (currentImgKey == frames.size() - 1) {
                    currentImgKey = 0;
                    slider.setProgress(currentImgKey);
                } else {
                    currentImgKey++;
                    slider.setProgress(currentImgKey);
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    setPauseConfigs();
                }
                // Steps back and wraps around. With 5 frames, index 0 goes to 4 and index 3 goes
                // to 2.
                if (currentImgKey == 0) {
                    currentImgKey = frames.size() - 1;
                    slider.setProgress(currentImgKey);
                } else {
                    currentImgKey--;
                    slider.setProgress(currentImgKey);
                }
            }
        });

        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewind and forward do not pause. A running loop carries on from the first or the
                // last frame.
                currentImgKey = 0;
                slider.setProgress(currentImgKey);
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImgKey = frames.size() - 1;
                slider.setProgress(currentImgKey);
            }
        });
    }

    /**
     * Fills the three PCD spinners and restores the saved product, interval and state. The loops
     * do not break, so if an entry appears twice the last match wins; with no match the spinner
     * keeps its default item.
     */
    private void setupSpinners() {
        txtInfo.setVisibility(View.GONE);
        spinnerProducts.setAdapter(getSpinnerAdapter(PCDOptions.PRODUCTS.ALL));
        spinnerIntervals.setAdapter(getSpinnerAdapter(PCDOptions.INTERVAL.ALL));
        spinnerStates.setAdapter(getSpinnerAdapter(STATES.ALL_UF));

        spinnerProducts.setOnItemSelectedListener(spinnerSelectedListener);
        spinnerIntervals.setOnItemSelectedListener(spinnerSelectedListener);
        spinnerStates.setOnItemSelectedListener(spinnerSelectedListener);

        int i =0;
        // Products are matched against ALL_CODES, not the displayed ALL list, because the listener
        // saves ALL_CODES[position]. The two arrays have to stay in the same order.
        for(String v : PCDOptions.PRODUCTS.ALL_CODES){
            if(v.equals(SharedPrefHelper.getPCDProduct(getActivity()))){
                spinnerProducts.setSelection(i);
            }
            i++;
        };

        i = 0;
        // Intervals and states are saved as the displayed text, so they are matched against the
        // displayed lists.
        for(String v : PCDOptions.INTERVAL.ALL){
            if(v.equals(SharedPrefHelper.getPCDInterval(getActivity()))){
                spinnerIntervals.setSelection(i);
            }
            i++;
        }

        i=0;
        for(String v : STATES.ALL_UF){
            if(v.equals(SharedPrefHelper.getPCDUF(getActivity()))){
                spinnerStates.setSelection(i);
            }
            i++;
        }


    }

    /**
     * Builds a spinner adapter on the standard spinner item layout. It casts the host to
     * MapActivity.
     */
    private PCDOptionsItemCustomAdapter getSpinnerAdapter(String[] list) {
        return new PCDOptionsItemCustomAdapter((MapActivity) getActivity(), android.R.layout.simple_spinner_item, list);
    }

    /**
     * Adds the S and X radar sub-tabs (positions 0 and 1) to the activity's strip and the three
     * main tabs to this fragment's strip. Each tab selection starts the matching load.
     */
    private void setupTabs(View view) {
        tabRadar.addTab(tabRadar.newTab().setText(R.string.radar_s));
        tabRadar.addTab(tabRadar.newTab().setText(R.string.radar_x));
        tabRadar.setTabGravity(TabLayout.GRAVITY_FILL);
        tabRadar.setTabTextColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark), Color.BLACK);
        tabRadar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 reloads S and any other position reloads X, each with its stored
                // selection.
                if (tab.getPosition()==0) {
                    loadRadar(true, product_S_Selected, subproduct_S_Selected, time_S_Selected);
                } else {
                    loadRadar(false, product_X_Selected, subproduct_X_Selected, time_X_Selected);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab = view.findViewById(R.id.tab_map);
        tab.addTab(tab.newTab().setText(R.string.radar));
        tab.addTab(tab.newTab().setText(R.string.satellite));
        tab.addTab(tab.newTab().setText(R.string.pcd));
        tab.setTabTextColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark), Color.WHITE);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        buttonsContent.setVisibility(View.VISIBLE);
                        tabRadar.setVisibility(View.VISIBLE);

                        // If the loop is playing, it reloads whichever radar sub-tab is selected.
                        // Otherwise it returns to S.
                        if (isRunning) {
                            if (tabRadar.getSelectedTabPosition() == 0) {
                                loadRadar(true, product_S_Selected, subproduct_S_Selected, time_S_Selected);
                            } else {
                                loadRadar(false, product_X_Selected, subproduct_X_Selected, time_X_Selected);
                            }
                        } else {
                            // If S is not already selected, this select fires the radar listener,
                            // which loads S; the call below then replaces that load through
                            // imagesBatch.
                            tabRadar.getTabAt(0).select();
                            loadRadar(true, product_S_Selected, subproduct_S_Selected, time_S_Selected);
                        }

                        break;
                    case 1:
                        buttonsContent.setVisibility(View.VISIBLE);
                        tabRadar.setVisibility(View.GONE);
                        loadSatellite();
                        break;
                    // The PCD tab hides the playback controls because loadPCD stops the loop and
                    // shows no frames.
                    case 2:
                        loadPCD();
                        buttonsContent.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Marks the loop as playing and shows the pause icon. startAnimation calls it, and the play
     * click calls it just before startAnimation.
     */
    private void setPlayConfigs() {
        isRunning = true;
        playButton.setTag("play");
        // setBackground exists only from API 16 on. Older systems use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            playButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_pause_white_36dp, null));
        } else {
            playButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_pause_white_36dp));
        }
    }

    /**
     * Stops the loop and shows the play icon. It dereferences handler, and every caller checks
     * isRunning, the "play" tag or handler first, and each of these is only set while
     * startAnimation's handler exists.
     */
    private void setPauseConfigs() {
        isRunning = false;
        handler.removeCallbacks(runnable);
        // Clearing handler tells startAnimation that no old loop is left, so resuming does not
        // clear frames.
        handler = null;
        runnable = null;
        playButton.setTag("pause");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            playButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_play_arrow_white_36dp, null));
        } else {
            playButton.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_play_arrow_white_36dp));
        }
    }

    /**
     * Starts a radar load for S (true) or X (false) with the given selection. It restarts the
     * loop, stores the selection, moves the camera, and on the answer fetches the images and
     * refreshes the location layer and marker. Before onMapReady it does nothing.
     */
    public void loadRadar(boolean isRadarSRunning, String product_key, String subproduct_key,int time_key) {
        if (map == null) {
            return;
        }

        // The map stays dimmed to half opacity until requestImagesRadar restores full opacity when
        // the answer arrives.
        mapFragment.getView().setAlpha(0.5f);
        ((MapActivity) getActivity()).showMenuRadar(true);
        ((MapActivity) getActivity()).showMenuInfo(true);
        // Called before the request, so a loop that was already running is replaced and its frames
        // cleared before new images come in.
        startAnimation();

        if(isRadarSRunning){ // Guarda a seleção no radar correspondente.
            product_S_Selected = product_key;
            subproduct_S_Selected = subproduct_key;
            time_S_Selected = time_key;
        }else{
            product_X_Selected = product_key;
            subproduct_X_Selected = subproduct_key;
            time_X_Selected = time_key;
        }

        if (progress != null){
            progress.setVisibility(View.VISIBLE);
        }

        // Assigns the field from the parameter of the same name, which setOverlay later uses to
        // choose between the S and X bounds.
        this.isRadarSRunning = isRadarSRunning;
        isSatelliteRunning = false;
        currentImgKey = 0;
        // This load's batch number. Callbacks compare it with imagesBatch, so only the latest
        // radar or satellite load is allowed to draw.
        final int batch = ++imagesBatch;
        LatLng latLngRadarS = new LatLng(-5.071640025, -39.28050183);
        LatLng latLngRadarX = new LatLng(-3.800332295, -38.55974678);
        // The first placement jumps to S at zoom 5.87 or X at zoom 7.60. Later placements animate
        // to the same targets.
        if (isFirstLoad) {
            isFirstLoad = false;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(isRadarSRunning ? latLngRadarS : latLngRadarX, isRadarSRunning ? 5.87f : 7.60f));
        } else {
            CameraPosition radarPositionS = new CameraPosition.Builder()
                    .target(latLngRadarS)
                    .zoom(5.87f)
                    .build();
            CameraPosition radarPositionX = new CameraPosition.Builder()
                    .target(latLngRadarX)
                    .zoom(7.60f)
                    .build();

            if(isRadarSRunning) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(radarPositionS));
            }else {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(radarPositionX));
            }
        }

        if(isRadarSRunning) {

            alertON=false;

            requestRadarS(new RadarCallback() {
                @Override
                public void success() {
                    // A newer radar or satellite load has started, so this answer is ignored.
                    if (batch != imagesBatch) return;
                    requestImagesRadar(cacheRadarS);

                    // Removes the previous load's overlays and markers before the location marker
                    // is added again.
                    map.clear();
                     // setMyLocationEnabled needs location permission, so the layer and the custom
                     // marker are set only when both permissions are granted.
                     if (verificaPermissoes()) {
                         final UiSettings uiSettings = map.getUiSettings();
                         map.setMyLocationEnabled(MapVars.usingCurrentPosition);
                         uiSettings.setMyLocationButtonEnabled(MapVars.usingCurrentPosition);
                         LatLng latLng = new LatLng(MapVars.latValue,MapVars.lonValue);
                         if(MapVars.usingCustomPosition){
                             Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.custom_pos)).getBitmap();
                             int width = 20;
                             int height = 20;
                             // The custom position icon is scaled to 20 by 20 pixels without
                             // filtering before it is used as the marker icon.
                             Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, width, height, false);
                             map.addMarker(new MarkerOptions()
                                     .position(latLng).title("Posição escolhida").icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                         }
                     }
                }

                @Override
                public void failure() {

                }
            }, true);
        }else{
            alertON = false;
            requestRadarX(new RadarCallback() {
                @Override
                public void success() {
                    // Same stale-batch check as the S branch. The rest repeats the S steps with
                    // cacheRadarX.
                    if (batch != imagesBatch) return;
                    requestImagesRadar(cacheRadarX);
                    map.clear();
                    if (verificaPermissoes()) {
                        final UiSettings uiSettings = map.getUiSettings();
                        map.setMyLocationEnabled(MapVars.usingCurrentPosition);
                        uiSettings.setMyLocationButtonEnabled(MapVars.usingCurrentPosition);
                       if(MapVars.usingCustomPosition){
                           LatLng latLng = new LatLng(MapVars.latValue,MapVars.lonValue);
                           Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.custom_pos)).getBitmap();
                           int width = 20;
                           int height = 20;
                           Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, width, height, false);
                           map.addMarker(new MarkerOptions()
                                   .position(latLng).title("Posição escolhida").icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                       }
                     }
                }

                @Override
                public void failure() {

                }
            }, true);
        }
    }

    /**
     * Satellite counterpart of loadRadar: it hides the radar menu, restarts the loop, moves the
     * camera to the satellite view at zoom 4.60 and requests the satellite timestamp-to-URL map.
     * Unlike loadRadar, it does not check for a null map.
     */
    private void loadSatellite() {
        mapFragment.getView().setAlpha(0.5f);
        ((MapActivity) getActivity()).showMenuRadar(false);
        ((MapActivity) getActivity()).showMenuInfo(true);
        startAnimation();
        progress.setVisibility(View.VISIBLE);
        isSatelliteRunning = true;
        isRadarSRunning = false;
        currentImgKey = 0;
        // Raising the batch here also makes any pending radar answers or images stale.
        final int batch = ++imagesBatch;

        LatLng latLngSat = new LatLng(-10.59259, -42.913);
        if (isFirstLoad) {
            isFirstLoad = false;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngSat, 4.60f));
        } else {
            CameraPosition satellitePosition = new CameraPosition.Builder()
                    .target(latLngSat)
                    .zoom(4.60f)
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(satellitePosition));
        }

        SatelliteService.getData((WeatherApplication) getActivity().getApplication(),
                new SatelliteService.Callback() {
                    @Override
                    public void onResponse(HashMap<String, String> satellite) {
                        // Drops answers that arrive after the view is gone or after a newer load
                        // has started.
                        if (getView() == null || batch != imagesBatch) return;
                        requestImagesSatelite(satellite);
                        map.clear();
                        if (verificaPermissoes()) {
                            final UiSettings uiSettings = map.getUiSettings();
                            map.setMyLocationEnabled(MapVars.usingCurrentPosition);
                            uiSettings.setMyLocationButtonEnabled(MapVars.usingCurrentPosition);
                            if(MapVars.usingCustomPosition){
                                LatLng latLng = new LatLng(MapVars.latValue,MapVars.lonValue);
                                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.custom_pos)).getBitmap();
                                int width = 20;
                                int height = 20;
                                Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, width, height, false);
                                map.addMarker(new MarkerOptions()
                                        .position(latLng).title("Posição escolhida").icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (getView() == null) return;
                        progress.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Problema de conexão entre esse dispositivo e o servidor!", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Switches to the station view: it shows the PCD controls, stops the loop if one exists and
     * loads station markers for the saved product, state and interval.
     */
    private void loadPCD() {
        mapFragment.getView().setAlpha(0.5f);
        ((MapActivity) getActivity()).showMenuRadar(false);
        ((MapActivity) getActivity()).showMenuInfo(false);
        boxPcdOption.setVisibility(View.VISIBLE);
        txtInfo.setVisibility(View.VISIBLE);
        boxTxtInfo.setVisibility(View.VISIBLE);
        isRadarSRunning = false;
        // The loop only exists if handler is set, and setPauseConfigs needs handler, hence this
        // check.
        if (handler != null) {
            setPauseConfigs();
        }
        progress.setVisibility(View.VISIBLE);

        // requestPCDData clears the map synchronously at its start, so the custom marker added
        // below remains alongside the station markers that arrive later.
        requestPCDData();
        if (verificaPermissoes()) {
            final UiSettings uiSettings = map.getUiSettings();
            map.setMyLocationEnabled(MapVars.usingCurrentPosition);
            uiSettings.setMyLocationButtonEnabled(MapVars.usingCurrentPosition);
            if(MapVars.usingCustomPosition){
                LatLng latLng = new LatLng(MapVars.latValue,MapVars.lonValue);
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.custom_pos)).getBitmap();
                int width = 20;
                int height = 20;
                Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, width, height, false);
                map.addMarker(new MarkerOptions()
                        .position(latLng).title("Posição escolhida").icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
            }
        }
    }

    /**
     * Clears the map and requests stations for the saved product, state and interval. It adds a
     * marker for every station with a value and centres the camera on the saved state. The camera
     * moves right away, without waiting for the answer.
     */
    private void requestPCDData() {
        map.clear();
        progress.setVisibility(View.VISIBLE);
        PCDService.getData((WeatherApplication) getActivity().getApplication(),
                SharedPrefHelper.getPCDProduct(getActivity()),
                SharedPrefHelper.getPCDUF(getActivity()),
                SharedPrefHelper.getPCDInterval(getActivity()),
                new PCDService.Callback() {
                    @Override
                    public void onResponse(ArrayList<PCD2> pcds, String dateImage) {
                        if (getView() == null) return;
                        mapFragment.getView().setAlpha(1f);
                        // A null date leaves the previous label in place.
                        if (dateImage != null) {
                            txtInfo.setText(dateImage);
                        }
                        for (PCD2 pcd : pcds) {
                            try {
                                // Stations whose value is "S.I." are skipped. Any exception while
                                // building a marker skips only that station.
                                if (!pcd.getValor().equals("S.I.")) {
                                    // The coordinate list holds longitude first, so index 1 is
                                    // used as latitude and index 0 as longitude.
                                    map.addMarker(new MarkerOptions()
                                            .position(new LatLng(pcd.getGeom().getCoordinates().get(1), pcd.getGeom().getCoordinates().get(0)))
                                            .title(pcd.getNome())
                                            .snippet(pcd.getInstituicao())
                                            .icon(MapHelper.getIconMarkerToPCD(getContext(), pcd))
                                    );
                                }
                            } catch (Exception nfe) {
                                // trata new LatLng pois tem alguns campos nulos.
                            }
                        }
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String error) {
                        if (getView() == null) return;
                        mapFragment.getView().setAlpha(1f);
                        progress.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Problema de conexão entre esse dispositivo e o servidor!", Toast.LENGTH_LONG).show();
                    }
                });
        // The camera centre and zoom both come from STATES for the saved state.
        if (isFirstLoad) {
            isFirstLoad = false;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(STATES.getCenterByUF(SharedPrefHelper.getPCDUF(getActivity())),
                    STATES.getZoomByUF(SharedPrefHelper.getPCDUF(getActivity()))));
        } else {
            CameraPosition pcdPosition = new CameraPosition.Builder()
                    .target(STATES.getCenterByUF(SharedPrefHelper.getPCDUF(getActivity())))
                    .zoom(STATES.getZoomByUF(SharedPrefHelper.getPCDUF(getActivity())))
                    .build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(pcdPosition));
        }
    }

    /**
     * Saves the changed PCD choice and reloads the stations. The first three selection events, one
     * per spinner set up in setupSpinners, only raise the count.
     */
    private AdapterView.OnItemSelectedListener spinnerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (auxSpinnerCount >= 3) {
                if(parent.equals(spinnerProducts)) {
                    // Saves the product code at the chosen position, but the interval and the
                    // state as their displayed text.
                    SharedPrefHelper.savePCDProduct(getActivity(),PCDOptions.PRODUCTS.ALL_CODES[position]);
                }
                if(parent.equals(spinnerIntervals)) {
                    SharedPrefHelper.savePCDInterval(getActivity(),spinnerIntervals.getSelectedItem().toString());
                }
                if(parent.equals(spinnerStates)) {
                    SharedPrefHelper.savePCDUF(getActivity(),spinnerStates.getSelectedItem().toString());

                }
                requestPCDData();
            }
            auxSpinnerCount++;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Sorts the satellite timestamp keys and requests one 600 by 600 bitmap per key, storing each
     * under its chronological index. A null or empty map only clears frames and leaves listSize
     * unchanged.
     */
    private void requestImagesSatelite(HashMap<String, String> satellite) {
        frames.clear();
        // imagesBatch was already raised by loadSatellite, so this captures the load's own number.
        final int batch = imagesBatch;
        mapFragment.getView().setAlpha(1f);
            if(satellite==null){

            }else{
                if(satellite.size()==0){

                }else{
                    // The loop shows frames only once frames holds this many entries.
                    listSize = satellite.size();
                    Iterator<String> iteratorSatellite = satellite.keySet().iterator();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy");
                    ArrayList<Date> arrayDateList = new ArrayList<>(satellite.size());

                    while (iteratorSatellite.hasNext()) {
                        String key = iteratorSatellite.next().toString();
                        String horas = key.split(" ")[0];
                        // Keys default to "HH:mm dd-MM-yyyy". The first key whose time part has
                        // three colon-separated fields switches the pattern to "HH:mm:ss
                        // dd/MM/yyyy", and the pattern stays switched for all remaining keys and
                        // for the URL lookups.
                        if(horas.split(":").length > 2 ){
                            simpleDateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
                        }
                        try {
                            // A key that does not parse is logged and left out of the sorted list.
                            arrayDateList.add(simpleDateFormat.parse(key));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Ascending order, so index 0 is the oldest image and the last index is the
                    // newest.
                    Collections.sort(arrayDateList, new Comparator<Date>() {
                        @Override
                        public int compare(Date date1, Date date2) {

                            return date1.compareTo(date2);
                        }
                    });
                    int index = 0;
                    errorLoadImages = false;
                    for (Date date : arrayDateList) {
                        // Formats the date back with the same pattern to get the original key, and
                        // uses that key to look up the URL.
                        String url = satellite.get(simpleDateFormat.format(date));
                        // index is the frame's chronological position, and the callback stores the
                        // image under it whatever order the images arrive in.
                        ImageHelper.requestBitmap(getActivity(), index, simpleDateFormat.format(date), url, 600, 600, new ImageHelper.Callback() {
                            @Override
                            public void onResponse(Integer index, HashMap<String, Bitmap> cache) {
                                if (batch != imagesBatch) return;
                                String key = cache.keySet().iterator().next();
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(cache.get(key));
                                HashMap<String, BitmapDescriptor> frame = new HashMap<String, BitmapDescriptor>(2);
                                frame.put(key,bitmap);
                                frames.put(index,frame);
                            }
                            @Override
                            public void onError() {
                                if (batch != imagesBatch) return;
                                progress.setVisibility(View.GONE);
                                // The first image error of a batch shows the dialog. Later errors
                                // in the same batch only hide the progress bar.
                                if(!errorLoadImages) {
                                    AlertHelper.showErrorMessage(getActivity(), "Erro", "Erro ao carregar as imagens, por favor tente novamente.", "Ok", "", "", new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        }
                                    });
                                }
                                errorLoadImages=true;
                            }
                        });
                        index = index + 1;
                    }
                }
            }
    }

    /**
     * Radar counterpart of requestImagesSatelite. Keys are parsed as "yyyy-MM-dd HH:mm:ss", sorted
     * ascending and fetched at 600 by 600, and each frame's label key is moved three hours
     * earlier.
     */
    private void requestImagesRadar(HashMap<String, String> radar) {
        frames.clear();
        final int batch = imagesBatch;
        mapFragment.getView().setAlpha(1f);

        if(radar==null){

        }else{
            if(radar.size()==0){

            }else{

                // A null or empty map leaves listSize as it was and frames empty.
                listSize = radar.size();
                Iterator<String> iteratorRadar = radar.keySet().iterator();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ArrayList<Date> arrayDate = new ArrayList<>(radar.size());

                while (iteratorRadar.hasNext()) {
                    String key = iteratorRadar.next().toString();
                    try {
                        arrayDate.add(simpleDateFormat.parse(key));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Collections.sort(arrayDate, new Comparator<Date>() {
                    @Override
                    public int compare(Date date1, Date date2) {
                        return date1.compareTo(date2);
                    }
                });
                int index = 0;

                errorLoadImages = false;
                for (Date date : arrayDate) {
                    String url = radar.get(simpleDateFormat.format(date));
                    Calendar cal = Calendar.getInstance(); // Data ajustada, diminuindo 3 horas.
                    cal.setTime(date);
                    // Calendar.HOUR with -3 shifts by three hours, so a key at 15:00:00 is
                    // labelled 12:00:00 and one at 01:00:00 becomes 22:00:00 of the day before.
                    cal.add(Calendar.HOUR, -3);
                    Date date3H = cal.getTime();

                    // The shifted time is passed as the frame key, and setOverlay later parses it
                    // with the same pattern for the label.
                    ImageHelper.requestBitmap(getActivity(), index, simpleDateFormat.format(date3H), url, 600, 600, new ImageHelper.Callback() {
                        @Override
                        public void onResponse(Integer index, HashMap<String, Bitmap> cache) {
                            if (batch != imagesBatch) return;
                            String key = cache.keySet().iterator().next();
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(cache.get(key));
                            HashMap<String, BitmapDescriptor> frame = new HashMap<String, BitmapDescriptor>(2);
                            frame.put(key, bitmap);
                            frames.put(index, frame);


                        }
                        @Override
                        public void onError() {
                              if (batch != imagesBatch) return;
                              progress.setVisibility(View.GONE);
                              if(!errorLoadImages) {
                                  AlertHelper.showErrorMessage(getActivity(), "Erro", "Erro ao carregar as imagens, por favor tente novamente.", "Ok", "", "", new MaterialDialog.SingleButtonCallback() {
                                      @Override
                                      public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                      }
                                  });
                              }
                              errorLoadImages=true;
                        }
                    });
                    index = index + 1;
                }
            }
        }
    }

    /**
     * Shows the date box with "--", makes frames exist, marks the loop as playing and replaces any
     * old loop with a fresh one that first ticks after one second. When an old loop existed, its
     * frames are cleared as well.
     */
    private void startAnimation() {
        boxPcdOption.setVisibility(View.GONE);
        txtInfo.setVisibility(View.VISIBLE);
        boxTxtInfo.setVisibility(View.VISIBLE);
        txtInfo.setText("--");
        // Created here on first use. Every other method that reads frames runs only after a load
        // has passed through this method.
        if(frames==null){
            frames = new LinkedHashMap<>();
        }
        setPlayConfigs();
        // Removing the old callback stops the previous loop before the new one is posted, so two
        // loops never advance currentImgKey together.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
            frames.clear();
            runnable = null;
        }
        // The Handler is bound to the calling thread's looper, the main thread here, so every tick
        // touches views on that thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // A frame is shown only once frames holds as many entries as listSize, meaning
                // every image callback of the current batch has arrived. Until then, and before
                // the first answer sets listSize, each tick does nothing and the progress bar
                // stays visible.
                if ( frames!=null  && listSize > 0 && frames.size() == listSize ){
                    progress.setVisibility(View.GONE);
                    updateSlider();
                    currentImgKey++;
                    if (currentImgKey == frames.size()) {
                        currentImgKey = 0;
                    }
                }
                // The loop reposts itself every second until setPauseConfigs, the next
                // startAnimation or onDestroyView removes it.
                handler.postDelayed(this, 1000);
            }
        };
        // Ticks are posted 1000 ms apart. With listSize 3, frames 0, 1 and 2 show on successive
        // ticks and then wrap to 0.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Fits the slider's range to the loaded frames and moves it to currentImgKey, which redraws
     * through the slider listener. With 4 frames the range is 0 to 3.
     */
    private void updateSlider() {
        slider.setMax(frames.size() - 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The animated setProgress overload exists only from API 24 on.
            slider.setProgress(currentImgKey, true);
        } else {
            slider.setProgress(currentImgKey);
        }
    }

    /**
     * Draws frames[currentImgKey] as the only ground overlay and writes its time label. The bounds
     * come from the mode: satellite, else S or X. It returns early if that frame has not arrived
     * yet.
     */
    private void setOverlay() throws ParseException {
        LatLngBounds bounds = this.isSatelliteRunning ?
                SATELLITE.BOUNDS :
                isRadarSRunning ?
                        RADAR.BOUNDS_S :
                        RADAR.BOUNDS_X;

        // The slider or a step button can point at an index whose image has not arrived yet.
        // Nothing is drawn then, and the previous overlay stays.
        if(frames.get(currentImgKey)==null){
            return;
        }
        String date ="";
        if(frames.get(currentImgKey).keySet().iterator().hasNext()){
            // Daily subproduct: the label spans 7h of the day before the frame's day to 7h of the
            // frame's day, for example a frame on the 10th shows the 9th 7h to the 10th 7h.
            if(!(isSatelliteRunning) && current_subproduct=="DIA") {
                date = frames.get(currentImgKey).keySet().iterator().next();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date frameDate = simpleDateFormat.parse(date);
                Calendar cal = Calendar.getInstance(); // Aplica o ajuste, diminuindo 1 dia.
                cal.setTime(frameDate);
                cal.add(Calendar.DATE, -1);
                Date date3 = cal.getTime();
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");

                String date1 = dt.format(date3);
                String date2 = dt.format(frameDate);
                txtInfo.setText(date1 + " 7h - " + date2 + " 7h");
            }else if(!(isSatelliteRunning) && current_subproduct=="1H") {
                // Hourly subproduct: the label spans the frame's hour to the next hour, so a frame
                // at 14:00 shows "…14h - …15h".
                date = frames.get(currentImgKey).keySet().iterator().next();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date frameDate = simpleDateFormat.parse(date);
                Calendar cal = Calendar.getInstance(); // Aplica o ajuste, adicionando 1 hora.
                cal.setTime(frameDate);
                cal.add(Calendar.HOUR, +1);
                Date date3 = cal.getTime();
                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH");

                String date1 = dt.format(date3);
                String date2 = dt.format(frameDate);
                txtInfo.setText(date2 + "h" + " - " + date1 + "h");
            }else {
                // Any other radar subproduct shows the frame's full time. Satellite frames show
                // the time without seconds.
                if (!(isSatelliteRunning)) {
                    date = frames.get(currentImgKey).keySet().iterator().next();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date frameDate = simpleDateFormat.parse(date);
                    SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String finalDate = dt.format(frameDate);
                    txtInfo.setText(finalDate);
                } else {
                    date = frames.get(currentImgKey).keySet().iterator().next();
                    // The label is the key in the loader's pattern, the seconds-and-slashes one
                    // when its time part has three fields.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date.split(" ")[0].split(":").length > 2 ? "HH:mm:ss dd/MM/yyyy" : "HH:mm dd-MM-yyyy");
                    Date frameDate = simpleDateFormat.parse(date);
                    SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    String finalDate = dt.format(frameDate);
                    txtInfo.setText(finalDate);
                }
            }
        }


        // Old overlays are removed before the new one is added, so only one image covers the map.
        for (GroundOverlay overlay : overlayArray) {
            overlay.remove();
        }

        // currentImgKey is the frame's chronological position, the key its image callback stored
        // it under, so image and label come from the same frame whatever order they arrived in.
        HashMap<String,BitmapDescriptor> frame = frames.get(currentImgKey);
        String keyAux = frame.keySet().iterator().next();
        BitmapDescriptor bitmap = frame.get(keyAux);
        // positionFromBounds stretches the image over the fixed bounds of the active source.
        GroundOverlayOptions overlayOptions = new GroundOverlayOptions()
                .image(bitmap)
                .positionFromBounds(bounds);
        GroundOverlay overlay = map.addGroundOverlay(overlayOptions);
        overlayArray.add(overlay);
    }

    /**
     * Completion hook for the radar requests. success runs only after the answer has been stored
     * in the matching cache.
     */
    private interface RadarCallback {
        void success();

        void failure();
    }

    /**
     * Opens a legend dialog: the satellite legend in satellite mode, otherwise the legend for
     * current_subproduct. Subproducts with no legend leave the image empty. The background colour
     * also depends on the mode.
     */
    public void showInfo() {
        ImageView image = new ImageView(getContext());
        if (isSatelliteRunning) {
            image.setImageResource(R.drawable.legend_sat);
        } else {
            if(current_subproduct=="02000" || current_subproduct=="03000") {
                image.setImageResource(R.drawable.prsf_intensidades);
            }else if(current_subproduct=="1H") {
                image.setImageResource(R.drawable.acum_mm_horario);
            }else if (current_subproduct=="DIA"){
                image.setImageResource(R.drawable.acum_mm_diario);
            }
            image.setAdjustViewBounds(true);
        }

        new MaterialDialog.Builder(getActivity())
                .title("Legenda")
                .titleColor(Color.BLACK)
                .customView(image, true)
                .backgroundColorRes((isSatelliteRunning) ? R.color.legend_backgroung : R.color.legend_backgroung_white)
                .show();
    }

    /**
     * Selects the PCD tab (2) for the positive button and the satellite tab (1) for any other
     * button, so the tab listener runs the matching load.
     */
    private MaterialDialog.SingleButtonCallback dialogListener = new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            if (tab != null) {
                tab.getTabAt(which.name().equals("POSITIVE") ? 2 : 1).select();
            }
        }
    };


}
