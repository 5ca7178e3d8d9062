/*
 * Binds the listitem_text_radio_hide_edittext row, which pairs a RadioGroup and two RadioButtons
 * with an EditText. It also exposes an inner LinearLayout named lnhideEditText, a label, a
 * focusThief view and the root LinearLayout as lnMain. inflate builds the tree and calls bind,
 * which checks seven child ids in a fixed order and reuses the root for lnMain before building the
 * binding. The fields are final, so a holder that keeps this binding always refers to the views of
 * one inflated row.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemTextRadioHideEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAnswer;

  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout lnMain;

  /**
   * Found by id under the root and distinct from lnMain; it is a second LinearLayout in the tree.
   */
  @NonNull
  public final LinearLayout lnhideEditText;

  @NonNull
  public final RadioButton radioButtonASN;

  @NonNull
  public final RadioButton radioButtonSN;

  /**
   * The two RadioButtons are looked up by their own ids from the root, not through this group, so
   * bind does not check that they sit inside it.
   */
  @NonNull
  public final RadioGroup radioSnAsn;

  @NonNull
  public final TextView textRadio;

  private ListitemTextRadioHideEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAnswer, @NonNull View focusThief, @NonNull LinearLayout lnMain,
      @NonNull LinearLayout lnhideEditText, @NonNull RadioButton radioButtonASN,
      @NonNull RadioButton radioButtonSN, @NonNull RadioGroup radioSnAsn,
      @NonNull TextView textRadio) {
    this.rootView = rootView;
    this.etAnswer = etAnswer;
    this.focusThief = focusThief;
    this.lnMain = lnMain;
    this.lnhideEditText = lnhideEditText;
    this.radioButtonASN = radioButtonASN;
    this.radioButtonSN = radioButtonSN;
    this.radioSnAsn = radioSnAsn;
    this.textRadio = textRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTextRadioHideEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTextRadioHideEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_text_radio_hide_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTextRadioHideEdittextBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // The seven checks run in the order etAnswer, focus_thief, lnhideEditText, radioButtonASN,
    // radioButtonSN, radioSnAsn, textRadio. If radioButtonSN and textRadio were both missing, id
    // would hold R.id.radioButtonSN at the break.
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

      // The root cast comes after two lookups, so a wrong root type shows up as ClassCastException
      // only when etAnswer and focus_thief both exist.
      LinearLayout lnMain = (LinearLayout) rootView;

      id = R.id.lnhideEditText;
      LinearLayout lnhideEditText = ViewBindings.findChildViewById(rootView, id);
      if (lnhideEditText == null) {
        break missingId;
      }

      id = R.id.radioButtonASN;
      RadioButton radioButtonASN = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonASN == null) {
        break missingId;
      }

      id = R.id.radioButtonSN;
      RadioButton radioButtonSN = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSN == null) {
        break missingId;
      }

      id = R.id.radioSnAsn;
      RadioGroup radioSnAsn = ViewBindings.findChildViewById(rootView, id);
      if (radioSnAsn == null) {
        break missingId;
      }

      id = R.id.textRadio;
      TextView textRadio = ViewBindings.findChildViewById(rootView, id);
      if (textRadio == null) {
        break missingId;
      }

      return new ListitemTextRadioHideEdittextBinding((LinearLayout) rootView, etAnswer, focusThief,
          lnMain, lnhideEditText, radioButtonASN, radioButtonSN, radioSnAsn, textRadio);
    }
    // No binding is returned on failure; the exception text carries the full resource name of the
    // first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
