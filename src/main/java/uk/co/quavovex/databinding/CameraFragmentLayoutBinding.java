/*
 * Wraps the camera fragment layout and holds direct references to its ten child views, so callers
 * skip repeated id lookups. Both inflate overloads inflate the layout resource and pass its root
 * to bind. bind can also wrap a view inflated elsewhere. It finds every child by id and only then
 * builds the immutable holder. A missing child ends binding with an exception naming that id, so
 * the layout must contain each id with a matching view type.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class CameraFragmentLayoutBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind casts the root it receives to LinearLayout, so the layout's
   * outer element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout btnGallery;

  @NonNull
  public final LinearLayout btnPanel;

  @NonNull
  public final LinearLayout btnTakePic;

  @NonNull
  public final FrameLayout cameraPreview;

  @NonNull
  public final ProgressBar cameraProgressBar;

  @NonNull
  public final ZoomControls cameraZoom;

  @NonNull
  public final ImageButton imgCancel;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvPhotoName;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private CameraFragmentLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull LinearLayout btnGallery, @NonNull LinearLayout btnPanel,
      @NonNull LinearLayout btnTakePic, @NonNull FrameLayout cameraPreview,
      @NonNull ProgressBar cameraProgressBar, @NonNull ZoomControls cameraZoom,
      @NonNull ImageButton imgCancel, @NonNull RecyclerView rvItems, @NonNull TextView tvPhotoName) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnGallery = btnGallery;
    this.btnPanel = btnPanel;
    this.btnTakePic = btnTakePic;
    this.cameraPreview = cameraPreview;
    this.cameraProgressBar = cameraProgressBar;
    this.cameraZoom = cameraZoom;
    this.imgCancel = imgCancel;
    this.rvItems = rvItems;
    this.tvPhotoName = tvPhotoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the parent supply the root's layout
    // params while returning the root itself, not the parent. The explicit addView below does the
    // attaching. If attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.camera_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view in
    // this order. For example, if btnDone exists but btnGallery does not, the exception names
    // btnGallery and the later views are never checked.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      LinearLayout btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_panel;
      LinearLayout btnPanel = ViewBindings.findChildViewById(rootView, id);
      if (btnPanel == null) {
        break missingId;
      }

      id = R.id.btnTakePic;
      LinearLayout btnTakePic = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePic == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_progress_bar;
      ProgressBar cameraProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraProgressBar == null) {
        break missingId;
      }

      id = R.id.cameraZoom;
      ZoomControls cameraZoom = ViewBindings.findChildViewById(rootView, id);
      if (cameraZoom == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageButton imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvPhotoName;
      TextView tvPhotoName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new CameraFragmentLayoutBinding((LinearLayout) rootView, btnDone, btnGallery, btnPanel,
          btnTakePic, cameraPreview, cameraProgressBar, cameraZoom, imgCancel, rvItems,
          tvPhotoName);
    }
    // The full resource name of the failing id, with package, type and entry, makes the message
    // point at the exact layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
