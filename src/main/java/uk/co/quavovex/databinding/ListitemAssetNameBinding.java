/*
 * Binds the asset name row layout to seven typed views: two image views, two linear containers and
 * three text views. Both inflate overloads build the view tree from the layout resource and pass
 * the root to bind, which is the single place where the views are resolved. bind looks each view
 * up by ID and constructs the binding only when all seven are found. Callers then reach the views
 * through the public final fields, which do not change after construction.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemAssetNameBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind supplies it by casting the passed view to LinearLayout, so any
   * other root type raises ClassCastException before the binding exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgeTypeIcon;

  @NonNull
  public final LinearLayout linAssetStatus;

  @NonNull
  public final LinearLayout llAssetMapItem;

  @NonNull
  public final ImageView rejectedTypeIcon;

  @NonNull
  public final TextView tvAssetStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtFeedbackRequired;

  private ListitemAssetNameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgeTypeIcon, @NonNull LinearLayout linAssetStatus,
      @NonNull LinearLayout llAssetMapItem, @NonNull ImageView rejectedTypeIcon,
      @NonNull TextView tvAssetStatus, @NonNull TextView tvTitle,
      @NonNull TextView txtFeedbackRequired) {
    this.rootView = rootView;
    this.imgeTypeIcon = imgeTypeIcon;
    this.linAssetStatus = linAssetStatus;
    this.llAssetMapItem = llAssetMapItem;
    this.rejectedTypeIcon = rejectedTypeIcon;
    this.tvAssetStatus = tvAssetStatus;
    this.tvTitle = tvTitle;
    this.txtFeedbackRequired = txtFeedbackRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssetNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_asset_name, parent, false);
    // A caller that passes attachToParent as true must also pass a non-null parent, because the
    // root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListitemAssetNameBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups follow declaration order, so when several views are missing the first absent one in
    // this sequence is reported; for example, lin_asset_status is reported ahead of tvTitle.
    // Assigning id before each lookup keeps the reported ID in step with the check that failed.
    missingId: {
      id = R.id.imgeTypeIcon;
      ImageView imgeTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgeTypeIcon == null) {
        break missingId;
      }

      id = R.id.lin_asset_status;
      LinearLayout linAssetStatus = ViewBindings.findChildViewById(rootView, id);
      if (linAssetStatus == null) {
        break missingId;
      }

      id = R.id.llAssetMapItem;
      LinearLayout llAssetMapItem = ViewBindings.findChildViewById(rootView, id);
      if (llAssetMapItem == null) {
        break missingId;
      }

      id = R.id.rejectedTypeIcon;
      ImageView rejectedTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rejectedTypeIcon == null) {
        break missingId;
      }

      id = R.id.tvAssetStatus;
      TextView tvAssetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txt_feedbackRequired;
      TextView txtFeedbackRequired = ViewBindings.findChildViewById(rootView, id);
      if (txtFeedbackRequired == null) {
        break missingId;
      }

      return new ListitemAssetNameBinding((LinearLayout) rootView, imgeTypeIcon, linAssetStatus,
          llAssetMapItem, rejectedTypeIcon, tvAssetStatus, tvTitle, txtFeedbackRequired);
    }
    // Resolves the failing ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
