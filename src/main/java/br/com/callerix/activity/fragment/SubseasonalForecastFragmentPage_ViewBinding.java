/*
 * Finds the page's image view and two text views by id in the inflated layout and assigns them to
 * its fields. unbind clears those fields and the stored target, and calling unbind a second time
 * throws IllegalStateException.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SubseasonalForecastFragmentPage_ViewBinding implements Unbinder {
  private SubseasonalForecastFragmentPage target;

  public SubseasonalForecastFragmentPage_ViewBinding(SubseasonalForecastFragmentPage target,
      View source) {
    this.target = target;

    // Throws if an id is absent or its view has another type; the quoted field name appears in
    // that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.susbseasonal_image_view, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.subseasonal_msg, "field 'textView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.subseasional_desc, "field 'descTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SubseasonalForecastFragmentPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.descTextView = null;
  }
}
