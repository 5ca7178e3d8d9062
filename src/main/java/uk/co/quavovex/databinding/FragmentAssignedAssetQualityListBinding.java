/*
 * Binds fragment_assigned_asset_quality_list, a LinearLayout root holding an EditText, a Button, a
 * LinearLayout and a RecyclerView. Inflation goes through bind, which checks the four children in
 * order and throws NullPointerException naming the first one absent. Otherwise every public field
 * is set once and is never null.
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

public final class FragmentAssignedAssetQualityListBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, so getRoot and the final cast in bind both use that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText autoSearch;

  @NonNull
  public final Button btnCancelSearch;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Private, so instances come only from bind with all four views already checked.
   */
  private FragmentAssignedAssetQualityListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText autoSearch, @NonNull Button btnCancelSearch,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.autoSearch = autoSearch;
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
  public static FragmentAssignedAssetQualityListBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching; the caller is responsible for adding the returned root to a
    // view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignedAssetQualityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does when attachToParent is true, and that path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_assigned_asset_quality_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssignedAssetQualityListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Example: a root holding autoSearch and btnCancelSearch but no llSearch breaks with id set to
    // R.id.llSearch, and rvItems is not searched.
    missingId: {
      id = R.id.autoSearch;
      EditText autoSearch = ViewBindings.findChildViewById(rootView, id);
      if (autoSearch == null) {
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

      // The cast runs only after all four lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new FragmentAssignedAssetQualityListBinding((LinearLayout) rootView, autoSearch,
          btnCancelSearch, llSearch, rvItems);
    }
    // id still holds the lookup that failed, since no later assignment ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
