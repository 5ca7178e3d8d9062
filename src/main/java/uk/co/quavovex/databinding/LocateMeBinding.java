/*
 * Binds the locate-me layout and gives callers ten child views by field: add and remove controls
 * with their containers, an address area, a main container, a title, an answer text field and a
 * view named focusThief. Layouts come in through inflate, which passes its result to bind, or go
 * straight to bind. bind resolves the ten ids one after another in a fixed order and throws at the
 * first one absent, so a returned binding holds every view. The root must be a LinearLayout for
 * the final cast.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class LocateMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  /**
   * Declared as an ImageView, not a Button, so its lookup throws ClassCastException if the layout
   * puts another type under R.id.btnRemove.
   */
  @NonNull
  public final ImageView btnRemove;

  /**
   * Typed as plain View, so the lookup accepts any view type under R.id.focus_thief.
   */
  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout linAdd;

  @NonNull
  public final LinearLayout linFetchAddress;

  @NonNull
  public final LinearLayout linRemove;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout lnMain;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText txtAnswer;

  private LocateMeBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
      @NonNull ImageView btnRemove, @NonNull View focusThief, @NonNull LinearLayout linAdd,
      @NonNull LinearLayout linFetchAddress, @NonNull LinearLayout linRemove,
      @NonNull LinearLayout llAddress, @NonNull LinearLayout lnMain, @NonNull TextView tvTitle,
      @NonNull EditText txtAnswer) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnRemove = btnRemove;
    this.focusThief = focusThief;
    this.linAdd = linAdd;
    this.linFetchAddress = linFetchAddress;
    this.linRemove = linRemove;
    this.llAddress = llAddress;
    this.lnMain = lnMain;
    this.tvTitle = tvTitle;
    this.txtAnswer = txtAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocateMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocateMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; the root is attached by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.locate_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocateMeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.focus_thief;
      // Because it is typed as View, this is the one lookup here that cannot fail by type, only by
      // absence.
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      id = R.id.linAdd;
      LinearLayout linAdd = ViewBindings.findChildViewById(rootView, id);
      if (linAdd == null) {
        break missingId;
      }

      id = R.id.linFetchAddress;
      LinearLayout linFetchAddress = ViewBindings.findChildViewById(rootView, id);
      if (linFetchAddress == null) {
        break missingId;
      }

      id = R.id.linRemove;
      LinearLayout linRemove = ViewBindings.findChildViewById(rootView, id);
      if (linRemove == null) {
        break missingId;
      }

      id = R.id.llAddress;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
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

      id = R.id.txtAnswer;
      EditText txtAnswer = ViewBindings.findChildViewById(rootView, id);
      if (txtAnswer == null) {
        break missingId;
      }

      // All ten lookups have passed at this point. The root is cast only here, so a
      // non-LinearLayout root is detected after the child checks and raises ClassCastException
      // instead of the missing-view error.
      return new LocateMeBinding((LinearLayout) rootView, btnAdd, btnRemove, focusThief, linAdd,
          linFetchAddress, linRemove, llAddress, lnMain, tvTitle, txtAnswer);
    }
    // Example: with btnAdd through linRemove found but llAddress absent, id is R.id.llAddress when
    // the break runs, and getResourceName turns it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
