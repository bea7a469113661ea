/*
 * Binds InfoFragment's button, title and subtitle fields to layout views by id; unbind clears
 * those three fields and the stored fragment, and a second unbind throws IllegalStateException.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks one of these ids or the view there has a different
    // type.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btnNoInfo, "field 'btn'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titleNoInfo, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitleNoInfo, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
  }
}
