/*
 * Binds the listitem_number_wsuffix layout to final fields for an EditText, a plain View and a
 * TextView under a LinearLayout root. inflate produces the view tree, and bind looks up etAnswer,
 * focusThief and tvTitle in that order. A binding is returned only if all three views exist.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemNumberWsuffixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnswer;

  /**
   * Typed only as View, so callers can't use subclass methods on it without a cast.
   */
  @NonNull
  public final View focusThief;

  @NonNull
  public final TextView tvTitle;

  private ListitemNumberWsuffixBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnswer,
      @NonNull View focusThief, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etAnswer = etAnswer;
    this.focusThief = focusThief;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNumberWsuffixBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNumberWsuffixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_number_wsuffix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNumberWsuffixBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etAnswer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      // The resource ID is focus_thief while the field is focusThief, so if this view is missing
      // the exception names focus_thief.
      id = R.id.focus_thief;
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemNumberWsuffixBinding((LinearLayout) rootView, etAnswer, focusThief,
          tvTitle);
    }
    // id holds the ID of the lookup that failed, because the break happens right after that
    // assignment; for example, with etAnswer and focus_thief present and tvTitle absent, the
    // message names tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
