/*
 * Gives typed access to the views of R.layout.item_suggestion: a flag icon, four text labels and
 * the root. Both inflate overloads inflate the layout without attaching it, add it to the parent
 * only on request, and hand the tree to bind. bind resolves five children in field order and stops
 * at the first missing one, reporting it by resource name. w3wSuggestionHolder is not found by id
 * but is the root cast to ConstraintLayout, so it is the same view that getRoot() returns.
 */
package com.elnevia.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevia.components.R;

public final class ItemSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView w3wAddressFlagIcon;

  @NonNull
  public final TextView w3wAddressLabel;

  @NonNull
  public final TextView w3wDistanceToFocus;

  @NonNull
  public final TextView w3wNearestPlaceLabel;

  @NonNull
  public final TextView w3wSlashesLabel;

  /**
   * Set from the root in bind rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout w3wSuggestionHolder;

  private ItemSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView w3wAddressFlagIcon, @NonNull TextView w3wAddressLabel,
      @NonNull TextView w3wDistanceToFocus, @NonNull TextView w3wNearestPlaceLabel,
      @NonNull TextView w3wSlashesLabel, @NonNull ConstraintLayout w3wSuggestionHolder) {
    this.rootView = rootView;
    this.w3wAddressFlagIcon = w3wAddressFlagIcon;
    this.w3wAddressLabel = w3wAddressLabel;
    this.w3wDistanceToFocus = w3wDistanceToFocus;
    this.w3wNearestPlaceLabel = w3wNearestPlaceLabel;
    this.w3wSlashesLabel = w3wSlashesLabel;
    this.w3wSuggestionHolder = w3wSuggestionHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout parameters from it, while passing false
    // keeps the returned view as the item's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.item_suggestion, parent, false);
    // Attaching is done by hand, which needs a non-null parent; a null parent with a true flag
    // throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id and reports it below.
    int id;
    // The checks run in a fixed order that decides which id is reported: if w3wDistanceToFocus and
    // w3wSlashesLabel are both absent, the exception names w3wDistanceToFocus.
    missingId: {
      id = R.id.w3wAddressFlagIcon;
      // The result is cast to the declared type at this call site, so a view under this id that is
      // not an ImageView throws ClassCastException instead of taking the missing path.
      ImageView w3wAddressFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (w3wAddressFlagIcon == null) {
        break missingId;
      }

      id = R.id.w3wAddressLabel;
      TextView w3wAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (w3wAddressLabel == null) {
        break missingId;
      }

      id = R.id.w3wDistanceToFocus;
      TextView w3wDistanceToFocus = ViewBindings.findChildViewById(rootView, id);
      if (w3wDistanceToFocus == null) {
        break missingId;
      }

      id = R.id.w3wNearestPlaceLabel;
      TextView w3wNearestPlaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (w3wNearestPlaceLabel == null) {
        break missingId;
      }

      id = R.id.w3wSlashesLabel;
      TextView w3wSlashesLabel = ViewBindings.findChildViewById(rootView, id);
      if (w3wSlashesLabel == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed, and throws ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout w3wSuggestionHolder = (ConstraintLayout) rootView;

      return new ItemSuggestionBinding((ConstraintLayout) rootView, w3wAddressFlagIcon,
          w3wAddressLabel, w3wDistanceToFocus, w3wNearestPlaceLabel, w3wSlashesLabel,
          w3wSuggestionHolder);
    }
    // The id kept at the break is turned into its resource name, so the message identifies the
    // layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
