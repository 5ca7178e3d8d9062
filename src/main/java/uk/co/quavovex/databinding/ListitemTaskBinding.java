/*
 * Binds the listitem_task row: a selection CheckBox and five TextViews (tvD, tvL, tvMaterial,
 * tvSurface, tvW) inside a root LinearLayout that is also exposed as llBGView. inflate builds the
 * row, adds it to a parent when asked, then calls bind. bind looks up each child by id in a fixed
 * order and builds the binding only once all six are found. The fields are final and public, so a
 * holder can keep the binding and write to the views directly.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvD;

  @NonNull
  public final TextView tvL;

  @NonNull
  public final TextView tvMaterial;

  @NonNull
  public final TextView tvSurface;

  @NonNull
  public final TextView tvW;

  /**
   * Private, so instances come only from bind, which passes only views it has found.
   */
  private ListitemTaskBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelected,
      @NonNull LinearLayout llBGView, @NonNull TextView tvD, @NonNull TextView tvL,
      @NonNull TextView tvMaterial, @NonNull TextView tvSurface, @NonNull TextView tvW) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.llBGView = llBGView;
    this.tvD = tvD;
    this.tvL = tvL;
    this.tvMaterial = tvMaterial;
    this.tvSurface = tvSurface;
    this.tvW = tvW;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The first id whose lookup returns null decides the message. With tvL and tvW both missing,
    // id is R.id.tvL at the break, and the later checks never run.
    missingId: {
      id = R.id.cbSelected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      // llBGView is the root itself, cast rather than searched for.
      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.tvD;
      TextView tvD = ViewBindings.findChildViewById(rootView, id);
      if (tvD == null) {
        break missingId;
      }

      id = R.id.tvL;
      TextView tvL = ViewBindings.findChildViewById(rootView, id);
      if (tvL == null) {
        break missingId;
      }

      id = R.id.tvMaterial;
      TextView tvMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterial == null) {
        break missingId;
      }

      id = R.id.tvSurface;
      TextView tvSurface = ViewBindings.findChildViewById(rootView, id);
      if (tvSurface == null) {
        break missingId;
      }

      id = R.id.tvW;
      TextView tvW = ViewBindings.findChildViewById(rootView, id);
      if (tvW == null) {
        break missingId;
      }

      return new ListitemTaskBinding((LinearLayout) rootView, cbSelected, llBGView, tvD, tvL,
          tvMaterial, tvSurface, tvW);
    }
    // A failure is reported as a NullPointerException carrying the resource name, not as a null
    // field, so no partly built binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
