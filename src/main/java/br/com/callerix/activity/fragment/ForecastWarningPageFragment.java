/*
 * Shows one forecast warning as a page: a date-range heading, the update time, an image loaded
 * fresh from the network, and four severity rows (none, potential, medium, big). The Warning
 * travels in the arguments bundle from newInstance, is read back in onCreate, and is used in
 * onCreateView. setConfigsWarningsViews highlights and enables only the rows that WarningHelper
 * reports for the warning's keys. Tapping an enabled row opens showTextBox, a dialog that lists
 * all of the warning's texts.
 */
package br.com.callerix.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.callerix.activity.R;
import br.com.callerix.activity.helper.DateHelper;
import br.com.callerix.activity.helper.WarningHelper;
import br.com.callerix.activity.models.Warning;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class ForecastWarningPageFragment extends Fragment {

  @BindView(R.id.txtDateWarning)
  TextView txtDate;
  @BindView(R.id.txtUpdateWarning)
  TextView txtUpdate;
  @BindView(R.id.imgWarningPage)
  ImageView img;

  @BindView(R.id.viewWithoutWarning)
  LinearLayout viewWithoutWarning;
  @BindView(R.id.viewPotentialWarning)
  LinearLayout viewPotentialWarning;
  @BindView(R.id.viewMediumWarning)
  LinearLayout viewMediumWarning;
  @BindView(R.id.viewBigWarning)
  LinearLayout viewBigWarning;

  @BindView(R.id.imgExpandWithoutWarning)
  ImageView imgExpandWithoutWarning;
  @BindView(R.id.imgExpandPotencialWarning)
  ImageView imgExpandPotencialWarning;
  @BindView(R.id.imgExpandMediumWarning)
  ImageView imgExpandMediumWarning;
  @BindView(R.id.imgExpandBigWarning)
  ImageView imgExpandBigWarning;


  /**
   * Read from the arguments in onCreate and dereferenced in onCreateView without a check, so the
   * fragment has to be built through newInstance for this to be non-null.
   */
  private Warning warning;
  /**
   * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; it is replaced
   * each time the view is created.
   */
  private Unbinder unbinder;

  public static ForecastWarningPageFragment newInstance(Warning warning) {

    ForecastWarningPageFragment fragment = new ForecastWarningPageFragment();
    Bundle args = new Bundle();
    // The key must match the one read in onCreate. The arguments bundle is kept when the system
    // re-creates the fragment, so the warning is passed here rather than through a constructor.
    args.putParcelable("warning", warning);
    fragment.setArguments(args);
    return fragment;
  }

  public ForecastWarningPageFragment() {
    // Required empty public constructor
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      warning = getArguments().getParcelable("warning");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_forecast_warnings_page, container, false);
    // Must run before the lines below, because they use the bound views; the Unbinder is kept for
    // onDestroyView.
    unbinder= ButterKnife.bind(this, view);

    // Both dates go through DateHelper.getDefaultTitleFormat, giving a heading of the form "Aviso
    // de <start> até <end>".
    txtDate.setText("Aviso de "+DateHelper.getDefaultTitleFormat(warning.getStartDate())+" até "+DateHelper.getDefaultTitleFormat(warning.getEndDate()));
    txtUpdate.setText(DateHelper.getDefaultUpdateFormat(warning.getUpdatedAt()));
    setConfigsWarningsViews();

    // Both cache policies are off, so each view creation downloads the image again instead of
    // reusing a stored copy; the bitmap is resized to 300 by 380 pixels before it is set on img.
    Picasso.get()
            .load(warning.getImage())
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .resize(300, 380)
            .into(img, new Callback() {
              @Override
              public void onSuccess() {

              }

              @Override
              public void onError(Exception e) {

              }
            });
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Sets every bound field to null through the binding's unbind; calling it a second time on the
    // same Unbinder throws IllegalStateException.
    unbinder.unbind();
  }

  /**
   * One listener is shared by all four rows. It ignores which row was tapped and always opens the
   * same dialog with every text of the warning.
   */
  private View.OnClickListener itemListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        showTextBox();
    }
  };

  private void setConfigsWarningsViews() {
    // Rows that apply are drawn at full opacity and the others are dimmed to 0.3. The no-warning
    // row applies only when getKeys returns an empty collection; each of the other three asks
    // WarningHelper about that same key collection.
    viewWithoutWarning.setAlpha((float) (WarningHelper.getKeys(warning).size()==0?1.0:0.3));
    viewPotentialWarning.setAlpha((float) (WarningHelper.hasPotentialWarning(WarningHelper.getKeys(warning))?1.0:0.3));
    viewMediumWarning.setAlpha((float) (WarningHelper.hasMediumWarning(WarningHelper.getKeys(warning))?1.0:0.3));
    viewBigWarning.setAlpha((float) (WarningHelper.hasBigWarning(WarningHelper.getKeys(warning))?1.0:0.3));


    // A null listener removes the click handler, so only the highlighted rows open the dialog.
    viewWithoutWarning.setOnClickListener(WarningHelper.getKeys(warning).size()==0?itemListener:null);
    viewPotentialWarning.setOnClickListener(WarningHelper.hasPotentialWarning(WarningHelper.getKeys(warning))?itemListener:null);
    viewMediumWarning.setOnClickListener(WarningHelper.hasMediumWarning(WarningHelper.getKeys(warning))?itemListener:null);
    viewBigWarning.setOnClickListener(WarningHelper.hasBigWarning(WarningHelper.getKeys(warning))?itemListener:null);

    // Alpha 0 hides the expand arrow of a row that does not apply but keeps its space in the
    // layout, so the rows stay aligned.
    imgExpandWithoutWarning.setAlpha((float) (WarningHelper.getKeys(warning).size()==0?1.0:0.0));
    imgExpandPotencialWarning.setAlpha((float) (WarningHelper.hasPotentialWarning(WarningHelper.getKeys(warning))?1.0:0.0));
    imgExpandMediumWarning.setAlpha((float) (WarningHelper.hasMediumWarning(WarningHelper.getKeys(warning))?1.0:0.0));
    imgExpandBigWarning.setAlpha((float) (WarningHelper.hasBigWarning(WarningHelper.getKeys(warning))?1.0:0.0));
  }

  /**
   * Needs the fragment to be attached, because getActivity() is dereferenced; it is reached only
   * through row clicks, which arrive while the view is shown.
   */
  private void showTextBox(){
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View viewDialog = inflater.inflate(R.layout.info_forecast_region, null);


    TextView descriptionTextView = viewDialog.findViewById(R.id.txtForecastCeDescription);
    // Texts are joined with a blank line between them and none before the first: ["A", "B"] gives
    // "A\n\nB", and an empty list leaves the description empty.
    String description="";
    for (String str: WarningHelper.getTexts(warning)){
      if (description.length()>0){
        description+="\n\n";
      }
      description+=str;
    }
    descriptionTextView.setText(description);

    View titleView=inflater.inflate(R.layout.dialog_navigation, null);
    TextView titleDialog=titleView.findViewById(R.id.txtTitleDialog);
    // Falls back to "Aviso" when the warning has no title.
    titleDialog.setText(warning.getTitle()!=null?warning.getTitle():"Aviso");


    builder.setView(viewDialog);
    AlertDialog alert = builder.create();
    // The custom title is set on the dialog after create and before show.
    alert.setCustomTitle(titleView);
    alert.show();
  }


}
