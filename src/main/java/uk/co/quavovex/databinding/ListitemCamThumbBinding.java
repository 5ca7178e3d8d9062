/*
 * Binds the camera thumbnail row layout: an image view for the photo, a FrameLayout with the
 * tapTarget ID and a title text view, all under a LinearLayout root. inflate creates the view tree
 * from the layout resource and passes the root to bind. bind finds the three children by ID in
 * that order and builds the binding once all of them exist. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemCamThumbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhotoThumb;

  /**
   * Typed as FrameLayout, so bind's lookup assigns to this type. A view of another class under
   * that ID would fail the assignment with ClassCastException.
   */
  @NonNull
  public final FrameLayout tapTarget;

  @NonNull
  public final TextView tvTitle;

  private ListitemCamThumbBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPhotoThumb, @NonNull FrameLayout tapTarget,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPhotoThumb = ivPhotoThumb;
    this.tapTarget = tapTarget;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCamThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCamThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for its layout params but does not attach there. Attachment happens
    // below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_cam_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListitemCamThumbBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivPhotoThumb;
      ImageView ivPhotoThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoThumb == null) {
        break missingId;
      }

      id = R.id.tapTarget;
      FrameLayout tapTarget = ViewBindings.findChildViewById(rootView, id);
      if (tapTarget == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemCamThumbBinding((LinearLayout) rootView, ivPhotoThumb, tapTarget, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
