/*
 * Binds the refresh and table fields of a ContentFragment to views found by id inside the given
 * view, and nulls them again on unbind. The constructor fails if either view is missing or has the
 * wrong type.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.TableLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContentFragment_ViewBinding implements Unbinder {

    private ContentFragment target;

    public ContentFragment_ViewBinding(ContentFragment target, View source)
    {
        this.target = target;

        target.refresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", TableLayout.class);
    }

    @Override
    public void unbind()
    {
        ContentFragment target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail fast.
        this.target = null;

        target.refresh = null;
        target.table = null;
    }
}
