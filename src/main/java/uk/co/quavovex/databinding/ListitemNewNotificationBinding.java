/*
 * Wraps the listitem_new_notification layout: an ivRead image view, the tvDate, tvJob and tvTitle
 * text views, and two child LinearLayouts, llBGView and view, under a LinearLayout root. Callers
 * either inflate through one of the inflate methods or bind an existing root; both paths end in
 * bind. bind looks up all six children by id and constructs the binding only after every one is
 * found, so no field of a returned binding is null.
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

public final class ListitemNewNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRead;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvJob;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the child LinearLayout with id view, a separate object from rootView.
   */
  @NonNull
  public final LinearLayout view;

  private ListitemNewNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRead,
      @NonNull LinearLayout llBGView, @NonNull TextView tvDate, @NonNull TextView tvJob,
      @NonNull TextView tvTitle, @NonNull LinearLayout view) {
    this.rootView = rootView;
    this.ivRead = ivRead;
    this.llBGView = llBGView;
    this.tvDate = tvDate;
    this.tvJob = tvJob;
    this.tvTitle = tvTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNewNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is this layout's root; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.listitem_new_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNewNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in order: ivRead, llBGView, tvDate, tvJob, tvTitle, then view. id is set
    // before each, so the exception names the first one missing. If ivRead and llBGView exist but
    // tvDate does not, the remaining three are never searched.
    missingId: {
      id = R.id.ivRead;
      ImageView ivRead = ViewBindings.findChildViewById(rootView, id);
      if (ivRead == null) {
        break missingId;
      }

      id = R.id.llBGView;
      LinearLayout llBGView = ViewBindings.findChildViewById(rootView, id);
      if (llBGView == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      id = R.id.view;
      LinearLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ListitemNewNotificationBinding((LinearLayout) rootView, ivRead, llBGView, tvDate,
          tvJob, tvTitle, view);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
