/*
 * Binds the listitem_photo layout, whose LinearLayout root contains an ImageView, a nested
 * LinearLayout, a RecyclerView and two TextViews. inflate creates the view tree and bind fills the
 * fields. llBGView is not searched for; it is the root itself, so it always equals getRoot().
 * Lookups stop at the first missing ID and throw a NullPointerException naming it, so a partly
 * bound object is never returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemPhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCam;

  /**
   * Refers to rootView itself, so changing its background or visibility changes the whole item.
   */
  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final LinearLayout llTapTarget;

  /**
   * Stored exactly as found; this class configures nothing on it.
   */
  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvNoPhotos;

  @NonNull
  public final TextView tvPhotoTitle;

  private ListitemPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCam,
      @NonNull LinearLayout llBGView, @NonNull LinearLayout llTapTarget,
      @NonNull RecyclerView rvItems, @NonNull TextView tvNoPhotos, @NonNull TextView tvPhotoTitle) {
    this.rootView = rootView;
    this.btnCam = btnCam;
    this.llBGView = llBGView;
    this.llTapTarget = llTapTarget;
    this.rvItems = rvItems;
    this.tvNoPhotos = tvNoPhotos;
    this.tvPhotoTitle = tvPhotoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the branch below decides whether to attach.
    View root = inflater.inflate(R.layout.listitem_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCam;
      ImageView btnCam = ViewBindings.findChildViewById(rootView, id);
      if (btnCam == null) {
        break missingId;
      }

      // The root becomes llBGView without a lookup, so this step needs no ID check and can't take
      // the missing-ID path; the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.llTapTarget;
      LinearLayout llTapTarget = ViewBindings.findChildViewById(rootView, id);
      if (llTapTarget == null) {
        break missingId;
      }

      // findChildViewById returns its result with an unchecked generic type, so a view under this
      // ID that is not a RecyclerView fails with ClassCastException at this assignment.
      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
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

      return new ListitemPhotoBinding((LinearLayout) rootView, btnCam, llBGView, llTapTarget,
          rvItems, tvNoPhotos, tvPhotoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
