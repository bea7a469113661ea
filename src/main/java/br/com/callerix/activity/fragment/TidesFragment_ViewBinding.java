/*
 * Connects three view fields of TidesFragment to views found by id in a source view, and clears
 * them again on unbind.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TidesFragment_ViewBinding implements Unbinder {
  private TidesFragment target;

  public TidesFragment_ViewBinding(TidesFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type under that id; the quoted field name labels
    // the failure when it is absent.
    target.txtHarbor = Utils.findRequiredViewAsType(source, R.id.txtHarborName, "field 'txtHarbor'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tides_msg, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    TidesFragment target = this.target;
    // Unbinding works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHarbor = null;
    target.recyclerView = null;
    target.textView = null;
  }
}
