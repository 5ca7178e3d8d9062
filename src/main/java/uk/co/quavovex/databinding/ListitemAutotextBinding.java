/*
 * Binds the autocomplete answer row layout: an AutoCompleteTextView, a plain View with the
 * focus_thief ID and a title text view, all inside a LinearLayout root. The inflate overloads
 * build the tree from the layout resource and delegate to bind. bind finds each required child by
 * ID and constructs the binding only when all are present. lnMain needs no lookup because it is
 * the root.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemAutotextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoAnswer;

  /**
   * Typed only as View, so callers get no subclass methods without a cast. bind still requires it
   * to exist, like the other children.
   */
  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout lnMain;

  @NonNull
  public final TextView tvTitle;

  private ListitemAutotextBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoAnswer, @NonNull View focusThief,
      @NonNull LinearLayout lnMain, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.autoAnswer = autoAnswer;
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
  public static ListitemAutotextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAutotextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_autotext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListitemAutotextBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If both autoAnswer and focus_thief are missing, the exception names autoAnswer because its
    // check runs first.
    missingId: {
      id = R.id.autoAnswer;
      AutoCompleteTextView autoAnswer = ViewBindings.findChildViewById(rootView, id);
      if (autoAnswer == null) {
        break missingId;
      }

      id = R.id.focus_thief;
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      // Aliases the root rather than searching for it, so lnMain and getRoot return the same view
      // and no ID is checked for it.
      LinearLayout lnMain = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemAutotextBinding((LinearLayout) rootView, autoAnswer, focusThief, lnMain,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
