/*
 * Binds the six required child views of the fragment_job_cant_start layout, whose root is a
 * RelativeLayout, to typed fields. inflate inflates the layout and delegates to bind. bind checks
 * the IDs in declaration order and stops at the first one that is missing, so it either returns a
 * complete binding or throws.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentJobCantStartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCam;

  /**
   * A TextView, not a Button, so only TextView and View methods are available on it.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText etComments;

  @NonNull
  public final LinearLayout llTapTarget;

  @NonNull
  public final TextView tvNoPhotos;

  @NonNull
  public final TextView tvPhotoTitle;

  /**
   * Only bind calls this, and only once all six lookups have returned non-null views.
   */
  private FragmentJobCantStartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCam, @NonNull TextView btnSubmit, @NonNull EditText etComments,
      @NonNull LinearLayout llTapTarget, @NonNull TextView tvNoPhotos,
      @NonNull TextView tvPhotoTitle) {
    this.rootView = rootView;
    this.btnCam = btnCam;
    this.btnSubmit = btnSubmit;
    this.etComments = etComments;
    this.llTapTarget = llTapTarget;
    this.tvNoPhotos = tvNoPhotos;
    this.tvPhotoTitle = tvPhotoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobCantStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root's layout_ attributes have no container to be
    // resolved against, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobCantStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here so inflate returns the layout root; attaching, if requested,
    // is done separately just below.
    View root = inflater.inflate(R.layout.fragment_job_cant_start, parent, false);
    // A true attachToParent with a null parent would fail at addView, so callers pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobCantStartBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // The first null lookup breaks out of this block, leaving id set to that view's ID for the
    // message after it.
    missingId: {
      id = R.id.btnCam;
      // A view found under this ID but of another class raises ClassCastException at this
      // assignment instead of breaking out.
      ImageButton btnCam = ViewBindings.findChildViewById(rootView, id);
      if (btnCam == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etComments;
      EditText etComments = ViewBindings.findChildViewById(rootView, id);
      if (etComments == null) {
        break missingId;
      }

      id = R.id.llTapTarget;
      LinearLayout llTapTarget = ViewBindings.findChildViewById(rootView, id);
      if (llTapTarget == null) {
        break missingId;
      }

      id = R.id.tvNoPhotos;
      TextView tvNoPhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPhotos == null) {
        break missingId;
      }

      id = R.id.tvPhotoTitle;
      TextView tvPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTitle == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a RelativeLayout.
      return new FragmentJobCantStartBinding((RelativeLayout) rootView, btnCam, btnSubmit,
          etComments, llTapTarget, tvNoPhotos, tvPhotoTitle);
    }
    // The failed ID becomes its resource name, and the exception means no half-filled binding is
    // ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
