/*
 * Gives typed access to the views of R.layout.correction_layout: the three text labels and the
 * root. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * required child by id and throws on the first one that is absent; otherwise it builds the
 * immutable holder through the private constructor. holderHint is not looked up as a child: it is
 * the root cast to ConstraintLayout, so it and getRoot() return the same object.
 */
package com.elnevia.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevia.components.R;

public final class CorrectionLayoutBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot(), which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView correctionLabel;

  @NonNull
  public final ConstraintLayout holderHint;

  @NonNull
  public final TextView w3wAddressLabel;

  @NonNull
  public final TextView w3wSlashesLabel;

  private CorrectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView correctionLabel, @NonNull ConstraintLayout holderHint,
      @NonNull TextView w3wAddressLabel, @NonNull TextView w3wSlashesLabel) {
    this.rootView = rootView;
    this.correctionLabel = correctionLabel;
    this.holderHint = holderHint;
    this.w3wAddressLabel = w3wAddressLabel;
    this.w3wSlashesLabel = w3wSlashesLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorrectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater cannot supply layout parameters from one, so the root keeps
    // only what the layout itself defines.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CorrectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters, and the view is never
    // attached here. With attachment on, inflate would return the parent instead, and bind would
    // then search the wrong tree.
    View root = inflater.inflate(R.layout.correction_layout, parent, false);
    // Requires a non-null parent whenever the flag is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorrectionLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id and reports it below.
    int id;
    missingId: {
      id = R.id.correctionLabel;
      TextView correctionLabel = ViewBindings.findChildViewById(rootView, id);
      if (correctionLabel == null) {
        break missingId;
      }

      // The root itself is used here, so this cast throws ClassCastException, not the missing-view
      // error, when the root is another kind of view.
      ConstraintLayout holderHint = (ConstraintLayout) rootView;

      id = R.id.w3wAddressLabel;
      TextView w3wAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (w3wAddressLabel == null) {
        break missingId;
      }

      id = R.id.w3wSlashesLabel;
      TextView w3wSlashesLabel = ViewBindings.findChildViewById(rootView, id);
      if (w3wSlashesLabel == null) {
        break missingId;
      }

      return new CorrectionLayoutBinding((ConstraintLayout) rootView, correctionLabel, holderHint,
          w3wAddressLabel, w3wSlashesLabel);
    }
    // Turns the numeric id into its resource name, so the message names the entry, for example
    // correctionLabel, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
