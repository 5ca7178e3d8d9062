/*
 * Keeps typed references to the views of the fragment_action_required_asset_map layout under a
 * RelativeLayout root: a search EditText and cancel Button, a search row, a LinearLayout with the
 * ID btnNext, a LinearLayout with the ID lin_asset_status and a RecyclerView. inflate builds the
 * tree and passes its root to bind; bind resolves the six children in field order, builds the
 * instance only when all are found, and otherwise throws NullPointerException naming the first
 * missing ID.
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

public final class FragmentActionRequiredAssetMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText autoSearch;

  @NonNull
  public final Button btnCancelSearch;

  /**
   * Typed as LinearLayout, so a view with this ID of another class fails in bind with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final LinearLayout linAssetStatus;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView rvItems;

  private FragmentActionRequiredAssetMapBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText autoSearch, @NonNull Button btnCancelSearch, @NonNull LinearLayout btnNext,
      @NonNull LinearLayout linAssetStatus, @NonNull LinearLayout llSearch,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.autoSearch = autoSearch;
    this.btnCancelSearch = btnCancelSearch;
    this.btnNext = btnNext;
    this.linAssetStatus = linAssetStatus;
    this.llSearch = llSearch;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActionRequiredAssetMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionRequiredAssetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned root as this layout's RelativeLayout, which bind
    // casts; when attachToParent is true the root is then added to parent.
    View root = inflater.inflate(R.layout.fragment_action_required_asset_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionRequiredAssetMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if autoSearch and btnCancelSearch are found but btnNext is not, the break leaves id
    // at R.id.btnNext, and lin_asset_status, llSearch and rvItems are never looked up.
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

      id = R.id.btnNext;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.lin_asset_status;
      LinearLayout linAssetStatus = ViewBindings.findChildViewById(rootView, id);
      if (linAssetStatus == null) {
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

      // Reached only when all six lookups returned non-null views.
      return new FragmentActionRequiredAssetMapBinding((RelativeLayout) rootView, autoSearch,
          btnCancelSearch, btnNext, linAssetStatus, llSearch, rvItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
