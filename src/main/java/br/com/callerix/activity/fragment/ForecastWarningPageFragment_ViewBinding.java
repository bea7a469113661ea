/*
 * Connects ForecastWarningPageFragment's bound fields to the views of its inflated layout and
 * later disconnects them. The constructor looks up each id in the source view and writes the typed
 * result straight into the fragment's package-private fields, which works because both classes
 * share this package. unbind drops the reference to the fragment and sets each of those fields to
 * null. The fragment's ButterKnife.bind call in onCreateView yields this object as its Unbinder,
 * and onDestroyView calls unbind.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForecastWarningPageFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the binding has already been released.
   */
  private ForecastWarningPageFragment target;

  public ForecastWarningPageFragment_ViewBinding(ForecastWarningPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is absent from
    // the layout or holds another view type, so a layout mismatch surfaces at bind time.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDateWarning, "field 'txtDate'", TextView.class);
    target.txtUpdate = Utils.findRequiredViewAsType(source, R.id.txtUpdateWarning, "field 'txtUpdate'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.imgWarningPage, "field 'img'", ImageView.class);
    target.viewWithoutWarning = Utils.findRequiredViewAsType(source, R.id.viewWithoutWarning, "field 'viewWithoutWarning'", LinearLayout.class);
    target.viewPotentialWarning = Utils.findRequiredViewAsType(source, R.id.viewPotentialWarning, "field 'viewPotentialWarning'", LinearLayout.class);
    target.viewMediumWarning = Utils.findRequiredViewAsType(source, R.id.viewMediumWarning, "field 'viewMediumWarning'", LinearLayout.class);
    target.viewBigWarning = Utils.findRequiredViewAsType(source, R.id.viewBigWarning, "field 'viewBigWarning'", LinearLayout.class);
    target.imgExpandWithoutWarning = Utils.findRequiredViewAsType(source, R.id.imgExpandWithoutWarning, "field 'imgExpandWithoutWarning'", ImageView.class);
    target.imgExpandPotencialWarning = Utils.findRequiredViewAsType(source, R.id.imgExpandPotencialWarning, "field 'imgExpandPotencialWarning'", ImageView.class);
    target.imgExpandMediumWarning = Utils.findRequiredViewAsType(source, R.id.imgExpandMediumWarning, "field 'imgExpandMediumWarning'", ImageView.class);
    target.imgExpandBigWarning = Utils.findRequiredViewAsType(source, R.id.imgExpandBigWarning, "field 'imgExpandBigWarning'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForecastWarningPageFragment target = this.target;
    // A cleared target means unbind has already run, so repeating it throws instead of acting a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtUpdate = null;
    target.img = null;
    target.viewWithoutWarning = null;
    target.viewPotentialWarning = null;
    target.viewMediumWarning = null;
    target.viewBigWarning = null;
    target.imgExpandWithoutWarning = null;
    target.imgExpandPotencialWarning = null;
    target.imgExpandMediumWarning = null;
    target.imgExpandBigWarning = null;
  }
}
