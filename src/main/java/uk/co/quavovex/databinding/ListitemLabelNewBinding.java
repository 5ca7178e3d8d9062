/*
 * Wraps the listitem_label_new layout: its LinearLayout root, exposed both through getRoot and as
 * llBGView, and the tvQuestionTitle text view. The inflate methods inflate without attaching,
 * optionally add the result to the parent, then hand it to bind. bind checks that tvQuestionTitle
 * exists before building the binding.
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

public final class ListitemLabelNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvQuestionTitle;

  private ListitemLabelNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBGView,
      @NonNull TextView tvQuestionTitle) {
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
  public static ListitemLabelNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLabelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params here; adding the view to the
    // parent is left to the attachToParent check.
    View root = inflater.inflate(R.layout.listitem_label_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLabelNewBinding bind(@NonNull View rootView) {
    LinearLayout llBGView = (LinearLayout) rootView;

    TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, R.id.tvQuestionTitle);
    // A layout without tvQuestionTitle gives a NullPointerException whose message carries that
    // id's full resource name, as returned by getResourceName.
    if (tvQuestionTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvQuestionTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListitemLabelNewBinding((LinearLayout) rootView, llBGView, tvQuestionTitle);
  }
}
