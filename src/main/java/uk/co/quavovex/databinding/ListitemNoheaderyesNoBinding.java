/*
 * Binds the listitem_noheaderyes_no layout: inflate creates the view tree, and bind finds ivNo and
 * ivYes inside it and wraps them with the root in an object whose fields never change. llBGView is
 * not looked up; it is the root LinearLayout itself, so getRoot() and llBGView return the same
 * view. A missing ID stops binding with a NullPointerException naming that ID.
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

public final class ListitemNoheaderyesNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final ImageView ivYes;

  /**
   * This is the same object as rootView, assigned in bind, not a separate child view.
   */
  @NonNull
  public final LinearLayout llBGView;

  private ListitemNoheaderyesNoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNo,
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
  public static ListitemNoheaderyesNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNoheaderyesNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout parameters
    // without adding the view; the addView call below attaches it only when asked.
    View root = inflater.inflate(R.layout.listitem_noheaderyes_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNoheaderyesNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, if the lookup fails, the throw below
      // reports that exact ID; for example, if ivNo exists but ivYes does not, id is R.id.ivYes
      // when control reaches the throw.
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

      LinearLayout llBGView = (LinearLayout) rootView;

      return new ListitemNoheaderyesNoBinding((LinearLayout) rootView, ivNo, ivYes, llBGView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
