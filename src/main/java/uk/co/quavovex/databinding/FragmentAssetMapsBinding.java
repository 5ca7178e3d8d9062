/*
 * Keeps typed references to the views of the fragment_asset_maps layout under a LinearLayout root:
 * a TextView with the ID autoSearch, an EditText with the ID etautoSearch, a cancel Button, a
 * Button with the ID currentLoc, two search rows, a RelativeLayout with the ID map_layout, a
 * RecyclerView and a filter name text view. inflate builds the tree and hands its root to bind,
 * which resolves the nine children in field order and returns an instance only if all are present.
 * The first missing ID ends the lookups and is named in a NullPointerException.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentAssetMapsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here autoSearch is a TextView while the editable search field is etautoSearch; a layout that
   * gives autoSearch to an EditText still binds, since EditText extends TextView.
   */
  @NonNull
  public final TextView autoSearch;

  @NonNull
  public final Button btnCancelSearch;

  @NonNull
  public final Button currentLoc;

  @NonNull
  public final EditText etautoSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearchAssetType;

  /**
   * Bound from the ID map_layout; declared as RelativeLayout, so a view of another class under
   * this ID fails in bind with ClassCastException.
   */
  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvFilterName;

  private FragmentAssetMapsBinding(@NonNull LinearLayout rootView, @NonNull TextView autoSearch,
      @NonNull Button btnCancelSearch, @NonNull Button currentLoc, @NonNull EditText etautoSearch,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llSearchAssetType,
      @NonNull RelativeLayout mapLayout, @NonNull RecyclerView rvItems,
      @NonNull TextView tvFilterName) {
    this.rootView = rootView;
    this.autoSearch = autoSearch;
    this.btnCancelSearch = btnCancelSearch;
    this.currentLoc = currentLoc;
    this.etautoSearch = etautoSearch;
    this.llSearch = llSearch;
    this.llSearchAssetType = llSearchAssetType;
    this.mapLayout = mapLayout;
    this.rvItems = rvItems;
    this.tvFilterName = tvFilterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the layout's own LinearLayout, which bind casts; addView
    // then attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asset_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetMapsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a break leaves it naming the failed view; if only
    // tvFilterName is missing, all eight earlier lookups run first and the message names
    // tvFilterName.
    missingId: {
      id = R.id.autoSearch;
      TextView autoSearch = ViewBindings.findChildViewById(rootView, id);
      if (autoSearch == null) {
        break missingId;
      }

      id = R.id.btnCancelSearch;
      Button btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.currentLoc;
      Button currentLoc = ViewBindings.findChildViewById(rootView, id);
      if (currentLoc == null) {
        break missingId;
      }

      id = R.id.etautoSearch;
      EditText etautoSearch = ViewBindings.findChildViewById(rootView, id);
      if (etautoSearch == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llSearchAssetType;
      LinearLayout llSearchAssetType = ViewBindings.findChildViewById(rootView, id);
      if (llSearchAssetType == null) {
        break missingId;
      }

      id = R.id.map_layout;
      RelativeLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvFilterName;
      TextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterName == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new FragmentAssetMapsBinding((LinearLayout) rootView, autoSearch, btnCancelSearch,
          currentLoc, etautoSearch, llSearch, llSearchAssetType, mapLayout, rvItems, tvFilterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
