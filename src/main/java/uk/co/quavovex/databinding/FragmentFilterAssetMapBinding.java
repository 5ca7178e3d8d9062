/*
 * Gives typed access to the children of the fragment_filter_asset_map layout: an EditText, two
 * Buttons, a LinearLayout and a RecyclerView under a LinearLayout root. Both inflate overloads end
 * in bind. bind checks the five child ids in turn and builds the binding only if all are present;
 * otherwise it throws NullPointerException naming the first one missing.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentFilterAssetMapBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText autoSearch;

  @NonNull
  public final Button btnAddAsset;

  @NonNull
  public final Button btnCancelSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentFilterAssetMapBinding(@NonNull LinearLayout rootView,
      @NonNull EditText autoSearch, @NonNull Button btnAddAsset, @NonNull Button btnCancelSearch,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.autoSearch = autoSearch;
    this.btnAddAsset = btnAddAsset;
    this.btnCancelSearch = btnCancelSearch;
    this.llSearch = llSearch;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterAssetMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the root are not applied and the
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterAssetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's parameters be built for that
    // parent; attaching, if requested, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_filter_asset_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterAssetMapBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order and stop at the first null; id keeps the failing id
    // across the break.
    missingId: {
      id = R.id.autoSearch;
      EditText autoSearch = ViewBindings.findChildViewById(rootView, id);
      if (autoSearch == null) {
        break missingId;
      }

      id = R.id.btnAddAsset;
      Button btnAddAsset = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAsset == null) {
        break missingId;
      }

      id = R.id.btnCancelSearch;
      Button btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentFilterAssetMapBinding((LinearLayout) rootView, autoSearch, btnAddAsset,
          btnCancelSearch, llSearch, rvItems);
    }
    // Only reached after a break; the resource name lets the message identify the view rather than
    // print a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
