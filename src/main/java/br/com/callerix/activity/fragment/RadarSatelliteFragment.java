/*
 * Offers three buttons that each open MapActivity with a different int under the extra "key": 0
 * for radar, 1 for satellite and 2 for PCD. If a SectionFragment has been placed in the public
 * section field, building the view also hides that section's options button, share button and
 * round progress bar.
 */
package br.com.callerix.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import br.com.callerix.activity.MapActivity;
import br.com.callerix.activity.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class RadarSatelliteFragment extends Fragment {

  /**
   * Must be assigned before onCreateView for setupMenu to act; if it stays null, the section
   * header is left unchanged.
   */
  public SectionFragment section;
  @BindView(R.id.btnRadar)
  Button btnRadar;
  @BindView(R.id.btnSatellite)
  Button btnSatellite;
  @BindView(R.id.btnPCD)
  Button btnPCD;
  private Unbinder unbinder;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_radar_satellite, container, false);

    unbinder= ButterKnife.bind(this, view);
    setupMenu();
    setupButtons();


    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }



  private void setupButtons(){
    btnRadar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openMapActivity(0);
      }
    });
    btnSatellite.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          openMapActivity(1);
      }
    });
    btnPCD.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          openMapActivity(2);
      }
    });
  }

  private void openMapActivity(int key){
    Intent intent=new Intent(getActivity(), MapActivity.class);
    intent.putExtra("key",key);
    // Every button uses request code 0; only the extra tells the map type apart.
    startActivityForResult(intent,0);
  }

  private void setupMenu(){
    if (section!=null){
      // Each view is checked separately because the section's bound fields are null whenever its
      // own view is not bound.
      if (section.btnOptions!=null){
        section.btnOptions.setVisibility(View.GONE);
      }
      if (section.btnShare!=null){
        section.btnShare.setVisibility(View.GONE);
      }
      if (section.progressRound!=null){
        section.progressRound.setVisibility(View.GONE);
      }
    }
  }

}
