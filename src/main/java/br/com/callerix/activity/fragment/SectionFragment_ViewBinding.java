/*
 * Looks up eleven views by id in the root view given to the constructor and stores each one in the
 * matching field of a SectionFragment. The fragment and the sibling fragments that reach into it,
 * such as those using its buttons and progress bars, then use those fields directly. The
 * constructor must run after the layout is inflated. unbind later clears the same fields and the
 * stored target, and a second unbind call throws.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class SectionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private SectionFragment target;

  public SectionFragment_ViewBinding(SectionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayoutSection, "field 'tabLayout'", TabLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iconSection, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titleSection, "field 'tvTitle'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShareSection, "field 'btnShare'", Button.class);
    target.btnOptions = Utils.findRequiredViewAsType(source, R.id.btnOptionsSection, "field 'btnOptions'", Button.class);
    target.imgWarning = Utils.findRequiredViewAsType(source, R.id.imgWarning, "field 'imgWarning'", ImageView.class);
    target.imgExpand = Utils.findRequiredViewAsType(source, R.id.imgExpand, "field 'imgExpand'", ImageView.class);
    target.progressLine = Utils.findRequiredViewAsType(source, R.id.progressLineSection, "field 'progressLine'", ProgressBar.class);
    target.progressRound = Utils.findRequiredViewAsType(source, R.id.progressRoundSection, "field 'progressRound'", ProgressBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.contentFrameSection, "field 'content'", FrameLayout.class);
    target.sectionBar = Utils.findRequiredViewAsType(source, R.id.sectionBar, "field 'sectionBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the guard above rejects any later
    // call even if clearing is interrupted.
    this.target = null;

    target.tabLayout = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.btnShare = null;
    target.btnOptions = null;
    target.imgWarning = null;
    target.imgExpand = null;
    target.progressLine = null;
    target.progressRound = null;
    target.content = null;
    target.sectionBar = null;
  }
}
