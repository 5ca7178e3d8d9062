/*
 * Binds the defect detail layout: a close ImageView and ten TextViews under a LinearLayout root.
 * Callers either inflate the layout through inflate or wrap an existing view with bind. bind finds
 * all eleven children by id in a fixed order and only then builds the holder, so no partly bound
 * instance is ever created. Any missing id ends binding with a NullPointerException that names it.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class DefectInfoDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvAddressValue;

  @NonNull
  public final TextView tvAssetType;

  @NonNull
  public final TextView tvAssetTypeValue;

  @NonNull
  public final TextView tvClassification;

  @NonNull
  public final TextView tvClassificationValue;

  @NonNull
  public final TextView tvDefectIdValue;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDescriptionValue;

  @NonNull
  public final TextView tvTDefectId;

  /**
   * Private; every reference comes from a successful lookup in bind, which is why the fields can
   * be final and marked non-null.
   */
  private DefectInfoDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView tvAddress, @NonNull TextView tvAddressValue, @NonNull TextView tvAssetType,
      @NonNull TextView tvAssetTypeValue, @NonNull TextView tvClassification,
      @NonNull TextView tvClassificationValue, @NonNull TextView tvDefectIdValue,
      @NonNull TextView tvDescription, @NonNull TextView tvDescriptionValue,
      @NonNull TextView tvTDefectId) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvAddress = tvAddress;
    this.tvAddressValue = tvAddressValue;
    this.tvAssetType = tvAssetType;
    this.tvAssetTypeValue = tvAssetTypeValue;
    this.tvClassification = tvClassification;
    this.tvClassificationValue = tvClassificationValue;
    this.tvDefectIdValue = tvDefectIdValue;
    this.tvDescription = tvDescription;
    this.tvDescriptionValue = tvDescriptionValue;
    this.tvTDefectId = tvTDefectId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefectInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attach, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefectInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is false gives the root the parent's layout params, and
    // inflate returns the root itself instead of the parent. addView then attaches it if asked;
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.defect_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefectInfoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom and id is overwritten before each one. With both tvAddress and
    // tvDescription absent, the break happens at tvAddress and the message names only that one.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvAddressValue;
      TextView tvAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressValue == null) {
        break missingId;
      }

      id = R.id.tvAssetType;
      TextView tvAssetType = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetType == null) {
        break missingId;
      }

      id = R.id.tvAssetTypeValue;
      TextView tvAssetTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetTypeValue == null) {
        break missingId;
      }

      id = R.id.tvClassification;
      TextView tvClassification = ViewBindings.findChildViewById(rootView, id);
      if (tvClassification == null) {
        break missingId;
      }

      id = R.id.tvClassificationValue;
      TextView tvClassificationValue = ViewBindings.findChildViewById(rootView, id);
      if (tvClassificationValue == null) {
        break missingId;
      }

      id = R.id.tvDefectIdValue;
      TextView tvDefectIdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDefectIdValue == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionValue;
      TextView tvDescriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionValue == null) {
        break missingId;
      }

      // Final check; tvTDefectId has its own id, separate from tvDefectIdValue, so the layout must
      // contain both.
      id = R.id.tvTDefectId;
      TextView tvTDefectId = ViewBindings.findChildViewById(rootView, id);
      if (tvTDefectId == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list: ten arguments share the
      // TextView type, so a swap would still compile but bind the wrong fields.
      return new DefectInfoDetailBinding((LinearLayout) rootView, btnClose, tvAddress,
          tvAddressValue, tvAssetType, tvAssetTypeValue, tvClassification, tvClassificationValue,
          tvDefectIdValue, tvDescription, tvDescriptionValue, tvTDefectId);
    }
    // The message carries the full resource name of the first missing id, with package, type and
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
