/*
 * Keeps typed references to the views of the edit_text_extra_long layout: an answer field, a
 * title, an inner LinearLayout and a plain View with the ID focus_thief, all under a LinearLayout
 * root. inflate builds the tree and passes its root to bind, which resolves the four children in
 * field order and throws NullPointerException naming the first one it cannot find.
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

public final class EditTextExtraLongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnswer;

  /**
   * Typed only as View, so a view of any class in the layout with this ID satisfies the lookup.
   */
  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout lnMain;

  @NonNull
  public final TextView tvTitle;

  private EditTextExtraLongBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnswer,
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
  public static EditTextExtraLongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextExtraLongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the layout is still inflated unattached and then added by addView,
    // so the returned binding's root is the layout's top view either way.
    View root = inflater.inflate(R.layout.edit_text_extra_long, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextExtraLongBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      return new EditTextExtraLongBinding((LinearLayout) rootView, etAnswer, focusThief, lnMain,
          tvTitle);
    }
    // getResourceName turns the failed ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
