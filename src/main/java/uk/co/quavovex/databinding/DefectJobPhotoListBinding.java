/*
 * Binds the defect_job_photo_list layout: inflate builds the view tree and hands it to bind, which
 * looks up an ImageView and a ProgressBar below the root and takes the root itself, a
 * RelativeLayout, as llJobItem. bind either returns a binding whose fields are all non-null or
 * throws naming the first missing ID.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class DefectJobPhotoListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImage;

  /**
   * Same object as rootView, because bind casts the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout llJobItem;

  @NonNull
  public final ProgressBar progress;

  private DefectJobPhotoListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull RelativeLayout llJobItem, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.llJobItem = llJobItem;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefectJobPhotoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefectJobPhotoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done through parent.addView so bind
    // receives the inflated root, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.defect_job_photo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefectJobPhotoListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup so that a break leaves it naming the absent view; ivImage is
    // checked before progress, so with both missing only ivImage is reported.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Cast without a null check; a root of another class throws ClassCastException instead of
      // the missing-view error.
      RelativeLayout llJobItem = (RelativeLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new DefectJobPhotoListBinding((RelativeLayout) rootView, ivImage, llJobItem, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
