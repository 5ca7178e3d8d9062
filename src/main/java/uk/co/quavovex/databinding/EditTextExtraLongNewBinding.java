/*
 * Keeps typed references to the views of the edit_text_extra_long_new layout, which has the same
 * four required children and field types as edit_text_extra_long. bind resolves etAnswer,
 * focus_thief, lnMain and tvTitle in that order and stops at the first that is absent, so the
 * exception names only that one even if later ones are missing too.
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

public final class EditTextExtraLongNewBinding implements ViewBinding {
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

  private EditTextExtraLongNewBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnswer,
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
  public static EditTextExtraLongNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from the XML are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextExtraLongNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_text_extra_long_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextExtraLongNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves id set to the missing child's ID for the message below.
    missingId: {
      id = R.id.etAnswer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      id = R.id.focus_thief;
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      id = R.id.lnMain;
      LinearLayout lnMain = ViewBindings.findChildViewById(rootView, id);
      if (lnMain == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The top view of the layout must be a LinearLayout, or this cast throws ClassCastException.
      return new EditTextExtraLongNewBinding((LinearLayout) rootView, etAnswer, focusThief, lnMain,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
