/*
 * Binds the yes/no list row: two image views, a title and an inner container are looked up under
 * the root, and the root itself is also exposed as llBGView. Callers use inflate, which ends in
 * bind, or call bind on a view they already have. bind walks the ids in field order and stops at
 * the first one absent, reporting its resource name, so a returned binding never has a null field.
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

public final class ListitemYesNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final ImageView ivYes;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final LinearLayout llHideShow;

  @NonNull
  public final TextView tvTitle;

  private ListitemYesNoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNo,
      @NonNull ImageView ivYes, @NonNull LinearLayout llBGView, @NonNull LinearLayout llHideShow,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivNo = ivNo;
    this.ivYes = ivYes;
    this.llBGView = llBGView;
    this.llHideShow = llHideShow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemYesNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemYesNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_yes_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemYesNoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivNo;
      ImageView ivNo = ViewBindings.findChildViewById(rootView, id);
      if (ivNo == null) {
        break missingId;
      }

      id = R.id.ivYes;
      ImageView ivYes = ViewBindings.findChildViewById(rootView, id);
      if (ivYes == null) {
        break missingId;
      }

      // llBGView is not looked up by id; it is the root cast to LinearLayout. It and getRoot()
      // therefore return the same object, and this step cannot reach the missing-view path.
      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.ll_hide_show;
      // If the view under this id is not a LinearLayout, the assignment throws ClassCastException
      // rather than the missing-view error.
      LinearLayout llHideShow = ViewBindings.findChildViewById(rootView, id);
      if (llHideShow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemYesNoBinding((LinearLayout) rootView, ivNo, ivYes, llBGView, llHideShow,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
