/*
 * Binds the listitem_task_header layout, whose only exposed view is the root LinearLayout,
 * published both through getRoot and as llBGView. There are no child lookups, so bind cannot fail
 * on a missing id; it only checks for null and casts.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.quavovex.R;

public final class ListitemTaskHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  private ListitemTaskHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBGView) {
    this.rootView = rootView;
    this.llBGView = llBGView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTaskHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_task_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTaskHeaderBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because this bind never touches rootView before the cast,
    // and casting null would succeed without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llBGView = (LinearLayout) rootView;

    return new ListitemTaskHeaderBinding((LinearLayout) rootView, llBGView);
  }
}
