/*
 * Wraps the listitem_label_list layout, whose LinearLayout root doubles as llBGView, together with
 * the tvQuestionTitle text view. Callers inflate through either inflate method or pass an existing
 * root to bind. Every path ends in bind, which is the only caller of the private constructor.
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

public final class ListitemLabelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvQuestionTitle;

  private ListitemLabelListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBGView, @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.llBGView = llBGView;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLabelListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLabelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent, and that
    // root is what bind expects.
    View root = inflater.inflate(R.layout.listitem_label_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLabelListBinding bind(@NonNull View rootView) {
    // The root is reused as llBGView, so both fields point at the same LinearLayout.
    LinearLayout llBGView = (LinearLayout) rootView;

    TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, R.id.tvQuestionTitle);
    if (tvQuestionTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvQuestionTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListitemLabelListBinding((LinearLayout) rootView, llBGView, tvQuestionTitle);
  }
}
