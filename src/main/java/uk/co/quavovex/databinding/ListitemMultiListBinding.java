/*
 * Wraps the listitem_multi_list layout: its LinearLayout root plus a child LinearLayout llBGView
 * and two text views, tvSelection and tvTitle. Unlike the label bindings, llBGView here is looked
 * up by id under the root rather than taken from the root itself. Both inflate methods inflate
 * detached, attach on request, and call bind. bind builds the binding only once all three lookups
 * succeed.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemMultiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvSelection;

  @NonNull
  public final TextView tvTitle;

  private ListitemMultiListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBGView,
      @NonNull TextView tvSelection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llBGView = llBGView;
    this.tvSelection = tvSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMultiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMultiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_multi_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMultiListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run llBGView, tvSelection, then tvTitle, each after setting id, so the break leaves
    // id on the first missing view. For example, id is tvSelection when llBGView is found but
    // tvSelection is not.
    missingId: {
      id = R.id.llBGView;
      LinearLayout llBGView = ViewBindings.findChildViewById(rootView, id);
      if (llBGView == null) {
        break missingId;
      }

      id = R.id.tvSelection;
      TextView tvSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSelection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ListitemMultiListBinding((LinearLayout) rootView, llBGView, tvSelection, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
