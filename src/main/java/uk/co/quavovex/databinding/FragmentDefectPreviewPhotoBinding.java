/*
 * Binds the fragment_defect_preview_photo layout to one object: a close image, an image view, a
 * progress bar and a text view. inflate builds the layout and passes the root to bind, which finds
 * the four children in a fixed order before building the binding. The object holds only these view
 * references, and bind throws as soon as a required child is missing.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentDefectPreviewPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * Found under its own id, separately from btnClose, so the two ImageView fields always refer to
   * different views.
   */
  @NonNull
  public final ImageView ivImage;

  /**
   * The binding never changes this bar's visibility or progress; it only holds the reference.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvEngName;

  private FragmentDefectPreviewPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView ivImage, @NonNull ProgressBar progress,
      @NonNull TextView tvEngName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivImage = ivImage;
    this.progress = progress;
    this.tvEngName = tvEngName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefectPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefectPreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this point; attachment waits for the
    // check below.
    View root = inflater.inflate(R.layout.fragment_defect_preview_photo, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefectPreviewPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivImage;
      // Checked after btnClose, so a layout missing both views reports btnClose.
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tvEngName;
      TextView tvEngName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngName == null) {
        break missingId;
      }

      // Every lookup has succeeded by now; the cast requires a RelativeLayout root.
      return new FragmentDefectPreviewPhotoBinding((RelativeLayout) rootView, btnClose, ivImage,
          progress, tvEngName);
    }
    // The message names the id where the lookups stopped; for a missing progress bar, that is
    // R.id.progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
