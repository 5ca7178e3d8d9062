/*
 * Binds the listitem_text row: an answer EditText, a title TextView, a plain View named
 * focusThief, and the root LinearLayout exposed as lnMain. inflate creates the tree and calls
 * bind. bind looks up etAnswer, focus_thief and tvTitle in that order and throws on the first one
 * missing.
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

public final class ListitemTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnswer;

  /**
   * Typed as View rather than a subclass, so any widget with the focus_thief id satisfies the
   * lookup.
   */
  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout lnMain;

  @NonNull
  public final TextView tvTitle;

  private ListitemTextBinding(@NonNull LinearLayout rootView, @NonNull EditText etAnswer,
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
  public static ListitemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.etAnswer;
      EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
      if (etAnswer == null) {
        break missingId;
      }

      // The resource id is focus_thief with an underscore while the field is focusThief; the
      // layout must keep that id.
      id = R.id.focus_thief;
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      // The cast sits between two lookups, so a root of another type throws ClassCastException
      // here, before tvTitle is checked.
      LinearLayout lnMain = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemTextBinding((LinearLayout) rootView, etAnswer, focusThief, lnMain, tvTitle);
    }
    // The ids come from R, so getResourceName resolves the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
