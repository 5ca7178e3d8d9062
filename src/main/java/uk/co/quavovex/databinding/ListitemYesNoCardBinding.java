/*
 * Binds the card form of the yes/no row, with the same five views as the plain row: the no and yes
 * images, a title, an inner container, and the root seen again as llBGView. Instances come only
 * from bind, reached directly or through either inflate overload. bind throws on the first
 * required id it cannot find, so fields are never null.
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

public final class ListitemYesNoCardBinding implements ViewBinding {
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

  private ListitemYesNoCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNo,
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
  public static ListitemYesNoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemYesNoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created against parent for its layout params but left detached. With
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.listitem_yes_no_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemYesNoCardBinding bind(@NonNull View rootView) {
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

      // Taken from the root by cast instead of by id, so llBGView and getRoot() are the same
      // LinearLayout.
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

      return new ListitemYesNoCardBinding((LinearLayout) rootView, ivNo, ivYes, llBGView,
          llHideShow, tvTitle);
    }
    // id still holds whichever lookup failed. For example, if both images are found but
    // ll_hide_show is not, the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
