/*
 * Wraps the listitem_label_question_new layout: its LinearLayout root, which is also exposed as
 * llBGView, plus the imgToolTip image view and the tvQuestionTitle text view. The inflate methods
 * feed the inflated root to bind. bind looks up the two children in order and constructs the
 * binding only after both are found. Any missing child ends in a single NullPointerException
 * naming the first absent id.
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

public final class ListitemLabelQuestionNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgToolTip;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvQuestionTitle;

  private ListitemLabelQuestionNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgToolTip, @NonNull LinearLayout llBGView,
      @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.imgToolTip = imgToolTip;
    this.llBGView = llBGView;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLabelQuestionNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLabelQuestionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout's root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.listitem_label_question_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLabelQuestionNewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so if imgToolTip is missing the error names it and
    // tvQuestionTitle is never searched for.
    missingId: {
      id = R.id.imgToolTip;
      ImageView imgToolTip = ViewBindings.findChildViewById(rootView, id);
      if (imgToolTip == null) {
        break missingId;
      }

      // The root serves as llBGView, so it needs no lookup and cannot be missing.
      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.tvQuestionTitle;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      return new ListitemLabelQuestionNewBinding((LinearLayout) rootView, imgToolTip, llBGView,
          tvQuestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
