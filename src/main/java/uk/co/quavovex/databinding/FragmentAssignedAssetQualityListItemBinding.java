/*
 * Binds one row of fragment_assigned_asset_quality_list_item, a LinearLayout root, to twenty-two
 * fields: ten LinearLayouts, eleven TextViews and one plain View. Twenty-one of them are children
 * looked up by id. llJobItem is the root itself, so rootView and llJobItem refer to the same
 * object. bind checks the children in a fixed order and throws NullPointerException with the
 * resource name of the first missing id. An instance therefore exists only when every field is
 * filled.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

/**
 * Each public field is final and set once in the constructor, so a row's references cannot be
 * swapped after binding.
 */
public final class FragmentAssignedAssetQualityListItemBinding implements ViewBinding {
  /**
   * Same object as the public llJobItem field, exposed here through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionRequiredCount;

  @NonNull
  public final TextView assignedCount;

  @NonNull
  public final LinearLayout llActionRequired;

  @NonNull
  public final LinearLayout llApproved;

  @NonNull
  public final LinearLayout llAssigned;

  @NonNull
  public final LinearLayout llDownloadData;

  @NonNull
  public final LinearLayout llJobBtnPanel;

  /**
   * Not a separate child: bind fills this by casting the root, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llJobItem;

  @NonNull
  public final LinearLayout llMadeSafe;

  @NonNull
  public final LinearLayout llPNDetail;

  @NonNull
  public final LinearLayout llReferences;

  @NonNull
  public final LinearLayout llViewJob;

  @NonNull
  public final TextView textDownload;

  @NonNull
  public final TextView tvActionRequired;

  @NonNull
  public final TextView tvApproved;

  @NonNull
  public final TextView tvAssetApproved;

  @NonNull
  public final TextView tvAssetSubmitted;

  @NonNull
  public final TextView tvAssetTotal;

  @NonNull
  public final TextView tvAssigned;

  @NonNull
  public final TextView tvReferences;

  @NonNull
  public final TextView tvTnqcStatus;

  /**
   * Declared as a plain View, so the lookup accepts a view of any class carrying this id without a
   * ClassCastException.
   */
  @NonNull
  public final View viewSiteSafe;

  /**
   * Private; bind passes the root twice, once as rootView and once as llJobItem.
   */
  private FragmentAssignedAssetQualityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionRequiredCount, @NonNull TextView assignedCount,
      @NonNull LinearLayout llActionRequired, @NonNull LinearLayout llApproved,
      @NonNull LinearLayout llAssigned, @NonNull LinearLayout llDownloadData,
      @NonNull LinearLayout llJobBtnPanel, @NonNull LinearLayout llJobItem,
      @NonNull LinearLayout llMadeSafe, @NonNull LinearLayout llPNDetail,
      @NonNull LinearLayout llReferences, @NonNull LinearLayout llViewJob,
      @NonNull TextView textDownload, @NonNull TextView tvActionRequired,
      @NonNull TextView tvApproved, @NonNull TextView tvAssetApproved,
      @NonNull TextView tvAssetSubmitted, @NonNull TextView tvAssetTotal,
      @NonNull TextView tvAssigned, @NonNull TextView tvReferences,
      @NonNull TextView tvTnqcStatus, @NonNull View viewSiteSafe) {
    this.rootView = rootView;
    this.actionRequiredCount = actionRequiredCount;
    this.assignedCount = assignedCount;
    this.llActionRequired = llActionRequired;
    this.llApproved = llApproved;
    this.llAssigned = llAssigned;
    this.llDownloadData = llDownloadData;
    this.llJobBtnPanel = llJobBtnPanel;
    this.llJobItem = llJobItem;
    this.llMadeSafe = llMadeSafe;
    this.llPNDetail = llPNDetail;
    this.llReferences = llReferences;
    this.llViewJob = llViewJob;
    this.textDownload = textDownload;
    this.tvActionRequired = tvActionRequired;
    this.tvApproved = tvApproved;
    this.tvAssetApproved = tvAssetApproved;
    this.tvAssetSubmitted = tvAssetSubmitted;
    this.tvAssetTotal = tvAssetTotal;
    this.tvAssigned = tvAssigned;
    this.tvReferences = tvReferences;
    this.tvTnqcStatus = tvTnqcStatus;
    this.viewSiteSafe = viewSiteSafe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object as llJobItem.
    return rootView;
  }

  @NonNull
  public static FragmentAssignedAssetQualityListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssignedAssetQualityListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, addView does it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_assigned_asset_quality_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast both for llJobItem and for the
   * constructor's root argument.
   */
  @NonNull
  public static FragmentAssignedAssetQualityListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Example: if the first seven lookups succeed but llMadeSafe is missing, the block breaks with
    // id equal to R.id.llMadeSafe, and the message names it.
    missingId: {
      id = R.id.actionRequiredCount;
      // The generic lookup result is cast on assignment, so a view with this id that is not a
      // TextView throws ClassCastException instead of being reported as missing.
      TextView actionRequiredCount = ViewBindings.findChildViewById(rootView, id);
      if (actionRequiredCount == null) {
        break missingId;
      }

      id = R.id.assignedCount;
      TextView assignedCount = ViewBindings.findChildViewById(rootView, id);
      if (assignedCount == null) {
        break missingId;
      }

      id = R.id.llActionRequired;
      LinearLayout llActionRequired = ViewBindings.findChildViewById(rootView, id);
      if (llActionRequired == null) {
        break missingId;
      }

      id = R.id.llApproved;
      LinearLayout llApproved = ViewBindings.findChildViewById(rootView, id);
      if (llApproved == null) {
        break missingId;
      }

      id = R.id.llAssigned;
      LinearLayout llAssigned = ViewBindings.findChildViewById(rootView, id);
      if (llAssigned == null) {
        break missingId;
      }

      id = R.id.llDownloadData;
      LinearLayout llDownloadData = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadData == null) {
        break missingId;
      }

      id = R.id.llJobBtnPanel;
      LinearLayout llJobBtnPanel = ViewBindings.findChildViewById(rootView, id);
      if (llJobBtnPanel == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, never the root itself, so llJobItem is
      // taken by casting rootView and id is left untouched. This cast runs before the later
      // lookups, so a root of another type throws ClassCastException even if llMadeSafe or a later
      // view is also missing.
      LinearLayout llJobItem = (LinearLayout) rootView;

      id = R.id.llMadeSafe;
      LinearLayout llMadeSafe = ViewBindings.findChildViewById(rootView, id);
      if (llMadeSafe == null) {
        break missingId;
      }

      id = R.id.llPNDetail;
      LinearLayout llPNDetail = ViewBindings.findChildViewById(rootView, id);
      if (llPNDetail == null) {
        break missingId;
      }

      id = R.id.llReferences;
      LinearLayout llReferences = ViewBindings.findChildViewById(rootView, id);
      if (llReferences == null) {
        break missingId;
      }

      id = R.id.llViewJob;
      LinearLayout llViewJob = ViewBindings.findChildViewById(rootView, id);
      if (llViewJob == null) {
        break missingId;
      }

      id = R.id.textDownload;
      TextView textDownload = ViewBindings.findChildViewById(rootView, id);
      if (textDownload == null) {
        break missingId;
      }

      id = R.id.tvActionRequired;
      TextView tvActionRequired = ViewBindings.findChildViewById(rootView, id);
      if (tvActionRequired == null) {
        break missingId;
      }

      id = R.id.tvApproved;
      TextView tvApproved = ViewBindings.findChildViewById(rootView, id);
      if (tvApproved == null) {
        break missingId;
      }

      id = R.id.tvAssetApproved;
      TextView tvAssetApproved = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetApproved == null) {
        break missingId;
      }

      id = R.id.tvAssetSubmitted;
      TextView tvAssetSubmitted = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetSubmitted == null) {
        break missingId;
      }

      id = R.id.tvAssetTotal;
      TextView tvAssetTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetTotal == null) {
        break missingId;
      }

      id = R.id.tvAssigned;
      TextView tvAssigned = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigned == null) {
        break missingId;
      }

      id = R.id.tvReferences;
      TextView tvReferences = ViewBindings.findChildViewById(rootView, id);
      if (tvReferences == null) {
        break missingId;
      }

      id = R.id.tvTnqcStatus;
      TextView tvTnqcStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTnqcStatus == null) {
        break missingId;
      }

      id = R.id.viewSiteSafe;
      // Any view class matches here, so this lookup can fail only when no descendant has the id.
      View viewSiteSafe = ViewBindings.findChildViewById(rootView, id);
      if (viewSiteSafe == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; llJobItem and the cast rootView passed
      // here are the same object.
      return new FragmentAssignedAssetQualityListItemBinding((LinearLayout) rootView,
          actionRequiredCount, assignedCount, llActionRequired, llApproved, llAssigned,
          llDownloadData, llJobBtnPanel, llJobItem, llMadeSafe, llPNDetail, llReferences, llViewJob,
          textDownload, tvActionRequired, tvApproved, tvAssetApproved, tvAssetSubmitted,
          tvAssetTotal, tvAssigned, tvReferences, tvTnqcStatus, viewSiteSafe);
    }
    // id still holds the failed lookup's id, because the llJobItem step did not change it.
    // getResourceName turns that id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
