/*
 * Finds the recycler view and the message view of SunMoonFragment by id and assigns them. unbind
 * nulls both fields and the target, and throws IllegalStateException if called again.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SunMoonFragment_ViewBinding implements Unbinder {
  private SunMoonFragment target;

  public SunMoonFragment_ViewBinding(SunMoonFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, and the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.sun_and_moon_msg, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SunMoonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textView = null;
  }
}
