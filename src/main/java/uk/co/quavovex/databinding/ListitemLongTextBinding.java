/*
 * Wraps the listitem_long_text layout: an etAnswer edit text, a tvTitle text view, a plain view
 * called focusThief, and the LinearLayout root, which is also exposed as lnMain. Inflation always
 * goes through bind. bind resolves the three children in order and builds the binding only when
 * each is present, so every public field of a returned instance is non-null.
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

public final class ListitemLongTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout lnMain;

  @NonNull
  public final TextView tvTitle;

  private ListitemLongTextBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnswer,
      @NonNull View focusThief, @NonNull LinearLayout lnMain, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etAnswer = etAnswer;
    this.focusThief = focusThief;
    this.lnMain = lnMain;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLongTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLongTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; if it did, it would return the parent instead of the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.listitem_long_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLongTextBinding bind(@NonNull View rootView) {
    int id;
    // The checks run etAnswer, focus_thief, then tvTitle, and id is set before each, so a break
    // reports the first one missing. For example, it reports focus_thief when etAnswer exists but
    // focus_thief does not.
    missingId: {
      id = R.id.etAnswer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      // The resource id is focus_thief while the field is focusThief.
      id = R.id.focus_thief;
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      LinearLayout lnMain = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemLongTextBinding((LinearLayout) rootView, etAnswer, focusThief, lnMain,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
