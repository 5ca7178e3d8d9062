/*
 * Wraps the listitem_label_question layout, giving typed access to its LinearLayout root and the
 * tvQuestionTitle text view. bind is the single place that builds an instance. Both inflate
 * methods inflate the layout detached, optionally attach it, and then delegate to bind.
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

public final class ListitemLabelQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvQuestionTitle;

  private ListitemLabelQuestionBinding(@NonNull LinearLayout rootView,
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
  public static ListitemLabelQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToParent false, so the caller must add the
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLabelQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_label_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLabelQuestionBinding bind(@NonNull View rootView) {
    // llBGView is the root cast to LinearLayout, not a separate child, so changes made through it
    // apply to the whole item.
    LinearLayout llBGView = (LinearLayout) rootView;

    // Only tvQuestionTitle is searched for; a null result means the layout lacks it, and binding
    // stops with the exception below.
    TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, R.id.tvQuestionTitle);
    if (tvQuestionTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvQuestionTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListitemLabelQuestionBinding((LinearLayout) rootView, llBGView, tvQuestionTitle);
  }
}
