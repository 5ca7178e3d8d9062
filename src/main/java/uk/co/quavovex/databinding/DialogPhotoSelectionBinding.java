/*
 * Keeps typed references to the two buttons in the dialog_photo_selection layout, whose root is a
 * LinearLayout. inflate creates the view tree and hands its root to bind, which looks up both
 * buttons by ID and throws if either is absent, so a returned instance always has both fields set.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class DialogPhotoSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGallery;

  @NonNull
  public final Button btnPhotoTake;

  private DialogPhotoSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button btnGallery,
      @NonNull Button btnPhotoTake) {
    this.rootView = rootView;
    this.btnGallery = btnGallery;
    this.btnPhotoTake = btnPhotoTake;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout parameters here; returning the inflated root rather
    // than the parent is what lets bind cast it to LinearLayout.
    View root = inflater.inflate(R.layout.dialog_photo_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in order, btnGallery first, and the first null breaks out with id still
    // naming that button.
    missingId: {
      id = R.id.btnGallery;
      Button btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnPhotoTake;
      Button btnPhotoTake = ViewBindings.findChildViewById(rootView, id);
      if (btnPhotoTake == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new DialogPhotoSelectionBinding((LinearLayout) rootView, btnGallery, btnPhotoTake);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
