/*
 * Binds the defect variant of the yes/no row and exposes the same set of views, under the same
 * ids, as the other yes/no bindings. The two inflate overloads differ only in whether a parent is
 * given; both finish in bind, the single place where views are resolved and checked, so every
 * instance holds non-null references. The fields are final and resolved once, so later changes to
 * the hierarchy are not reflected in them.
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

public final class ListitemYesNoDefectBinding implements ViewBinding {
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

  private ListitemYesNoDefectBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNo,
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
  public static ListitemYesNoDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemYesNoDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params. Attaching is left to addView, so the binding is
    // built from the same root either way.
    View root = inflater.inflate(R.layout.listitem_yes_no_defect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemYesNoDefectBinding bind(@NonNull View rootView) {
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

      // There is no lookup for llBGView: the root itself is used. This step never reports a
      // missing id, and a root that is not a LinearLayout fails here with ClassCastException.
      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.ll_hide_show;
      LinearLayout llHideShow = ViewBindings.findChildViewById(rootView, id);
      if (llHideShow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemYesNoDefectBinding((LinearLayout) rootView, ivNo, ivYes, llBGView,
          llHideShow, tvTitle);
    }
    // Only the first missing view in lookup order is reported. With several absent, an earlier one
    // such as ivNo is named before a later one such as tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
