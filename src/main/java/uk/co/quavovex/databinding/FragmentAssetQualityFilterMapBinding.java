/*
 * Binds the fragment_asset_quality_filter_map layout, a RelativeLayout holding an EditText, two
 * Buttons, two LinearLayouts and a RecyclerView, to final typed fields. inflate builds the view
 * tree and passes it to bind. bind finds each child by id in a fixed order and stops at the first
 * absent one with a NullPointerException naming it. Otherwise it builds the binding through the
 * private constructor.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentAssetQualityFilterMapBinding implements ViewBinding {
  /**
   * Root RelativeLayout, returned by getRoot; every other field is a descendant found under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText autoSearch;

  @NonNull
  public final Button btnAddAsset;

  @NonNull
  public final Button btnCancelSearch;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Only a reference to the list view; this class sets neither an adapter nor a layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvItems;

  /**
   * Reached only from bind, after all six children have been found non-null.
   */
  private FragmentAssetQualityFilterMapBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText autoSearch, @NonNull Button btnAddAsset, @NonNull Button btnCancelSearch,
      @NonNull LinearLayout btnNext, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.autoSearch = autoSearch;
    this.btnAddAsset = btnAddAsset;
    this.btnCancelSearch = btnCancelSearch;
    this.btnNext = btnNext;
    this.llSearch = llSearch;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetQualityFilterMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetQualityFilterMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added with addView below, which
    // throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_asset_quality_filter_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetQualityFilterMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // The order below decides which id is reported when several are absent. autoSearch is checked
    // first and rvItems last, so a layout missing both reports autoSearch.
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

      id = R.id.btnNext;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      // Reached only when all six lookups returned views. rootView must be a RelativeLayout for
      // this cast to succeed.
      return new FragmentAssetQualityFilterMapBinding((RelativeLayout) rootView, autoSearch,
          btnAddAsset, btnCancelSearch, btnNext, llSearch, rvItems);
    }
    // id is the id of the failed lookup, because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
