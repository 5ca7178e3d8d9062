/*
 * Binds the listitem_warn_submit row, which exposes two ImageViews, ivNo and ivYes, and the root
 * LinearLayout again as llBGView. inflate builds the row and delegates to bind. bind finds ivNo
 * and then ivYes by id, casts the root, and either returns the binding or throws naming the first
 * missing id.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemWarnSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final ImageView ivYes;

  @NonNull
  public final LinearLayout llBGView;

  private ListitemWarnSubmitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNo,
      @NonNull ImageView ivYes, @NonNull LinearLayout llBGView) {
    this.rootView = rootView;
    this.ivNo = ivNo;
    this.ivYes = ivYes;
    this.llBGView = llBGView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWarnSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, the one combination where the
    // null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWarnSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_warn_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWarnSubmitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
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

      // The cast comes after both lookups, so missing images are reported before a wrong root
      // type.
      LinearLayout llBGView = (LinearLayout) rootView;

      return new ListitemWarnSubmitBinding((LinearLayout) rootView, ivNo, ivYes, llBGView);
    }
    // With ivYes absent, for example, id is R.id.ivYes here and the message ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
