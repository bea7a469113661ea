/*
 * Binds and clears the fragment's two bound views. The constructor looks up searchView and
 * listViewCities in the inflated view and assigns them to the fragment, failing if either is
 * missing or of another type. unbind nulls them.
 */
package br.com.callerix.activity.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import br.com.callerix.activity.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoriteCitiesFragment_ViewBinding implements Unbinder {
  private FavoriteCitiesFragment target;

  public FavoriteCitiesFragment_ViewBinding(FavoriteCitiesFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listViewCities, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    FavoriteCitiesFragment target = this.target;
    // A second unbind throws, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
  }
}
