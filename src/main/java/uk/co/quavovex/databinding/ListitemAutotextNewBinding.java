/*
 * Binds the newer autocomplete row layout, which pairs an AutoCompleteTextView with a view
 * carrying the focus_thief ID and a tooltip image, all under a LinearLayout root. Inflation goes
 * through the layout resource and then bind. bind resolves the three children by ID in order and
 * wraps them with the root. Unlike ListitemAutotextBinding, it holds no title view.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemAutotextNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoAnswer;

  @NonNull
  public final View focusThief;

  @NonNull
  public final ImageView imgToolTip;

  /**
   * Same object as rootView, because bind hands the cast root to both constructor parameters.
   */
  @NonNull
  public final LinearLayout lnMain;

  private ListitemAutotextNewBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoAnswer, @NonNull View focusThief,
      @NonNull ImageView imgToolTip, @NonNull LinearLayout lnMain) {
    this.rootView = rootView;
    this.autoAnswer = autoAnswer;
    this.focusThief = focusThief;
    this.imgToolTip = imgToolTip;
    this.lnMain = lnMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAutotextNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAutotextNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_autotext_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListitemAutotextNewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id set to that view's ID, for example imgToolTip when
    // only the tooltip image is absent. The code after the block turns that ID into the exception
    // message.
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

      id = R.id.imgToolTip;
      ImageView imgToolTip = ViewBindings.findChildViewById(rootView, id);
      if (imgToolTip == null) {
        break missingId;
      }

      // Placed after the last lookup because the root needs no search. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      LinearLayout lnMain = (LinearLayout) rootView;

      return new ListitemAutotextNewBinding((LinearLayout) rootView, autoAnswer, focusThief,
          imgToolTip, lnMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
