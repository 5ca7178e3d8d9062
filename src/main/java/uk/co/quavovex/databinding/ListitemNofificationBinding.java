/*
 * Wraps the listitem_nofification layout: an ivPhone image view, four text views (tvDate,
 * tvDetail, tvJob, tvTitle) and the LinearLayout root, which is also exposed as llBGView. The
 * inflate methods inflate without attaching, add the root to the parent only on request, and pass
 * it to bind. bind resolves the five children in order and builds the binding only if all of them
 * are present.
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

public final class ListitemNofificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvTitle;

  private ListitemNofificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPhone,
      @NonNull LinearLayout llBGView, @NonNull TextView tvDate, @NonNull TextView tvDetail,
      @NonNull TextView tvJob, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPhone = ivPhone;
    this.llBGView = llBGView;
    this.tvDate = tvDate;
    this.tvDetail = tvDetail;
    this.tvJob = tvJob;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNofificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNofificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_nofification, parent, false);
    // Passing attachToParent true with a null parent fails here, since addView is called on the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNofificationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ivPhone, tvDate, tvDetail, tvJob, then tvTitle, setting id before each. A
    // missing tvDetail, for example, breaks out with id equal to R.id.tvDetail, and tvJob and
    // tvTitle are never searched.
    missingId: {
      id = R.id.ivPhone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      // llBGView is the root itself, so unlike the other fields it needs no lookup.
      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvJob;
      TextView tvJob = ViewBindings.findChildViewById(rootView, id);
      if (tvJob == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemNofificationBinding((LinearLayout) rootView, ivPhone, llBGView, tvDate,
          tvDetail, tvJob, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
