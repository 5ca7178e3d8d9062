/*
 * Gives typed access to the views of R.layout.icon_holder_layout: two image views, a plain View, a
 * nested ConstraintLayout and the root. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to the parent, and then delegate to bind. bind resolves four
 * children by id in a fixed order and stops at the first one missing. voicePulseLayout is not a
 * child lookup but the root itself, so it is the same object that getRoot() returns.
 */
package com.elnevia.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevia.components.R;

public final class IconHolderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout autosuggestVoiceHolder;

  @NonNull
  public final ImageView btnClear;

  /**
   * Typed only as View, so bind accepts any widget under this id.
   */
  @NonNull
  public final View fakeClick;

  @NonNull
  public final ImageView icMic;

  @NonNull
  public final ConstraintLayout voicePulseLayout;

  private IconHolderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout autosuggestVoiceHolder, @NonNull ImageView btnClear,
      @NonNull View fakeClick, @NonNull ImageView icMic,
      @NonNull ConstraintLayout voicePulseLayout) {
    this.rootView = rootView;
    this.autosuggestVoiceHolder = autosuggestVoiceHolder;
    this.btnClear = btnClear;
    this.fakeClick = fakeClick;
    this.icMic = icMic;
    this.voicePulseLayout = voicePulseLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconHolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconHolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching separately keeps the returned
    // view as the layout's own root, which is the tree that bind searches.
    View root = inflater.inflate(R.layout.icon_holder_layout, parent, false);
    // A true flag with a null parent fails on this call, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconHolderLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id and reports it below.
    int id;
    // The order of the checks decides which id gets reported: if btnClear and icMic are both
    // absent, the message names btnClear, because it is checked first.
    missingId: {
      id = R.id.autosuggestVoiceHolder;
      // The generic lookup casts to the declared type at the call site, so a view with this id of
      // a different class throws ClassCastException rather than being reported as missing.
      ConstraintLayout autosuggestVoiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (autosuggestVoiceHolder == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.fakeClick;
      View fakeClick = ViewBindings.findChildViewById(rootView, id);
      if (fakeClick == null) {
        break missingId;
      }

      id = R.id.icMic;
      ImageView icMic = ViewBindings.findChildViewById(rootView, id);
      if (icMic == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so this field is valid exactly when the root is
      // a ConstraintLayout; any other root type throws here.
      ConstraintLayout voicePulseLayout = (ConstraintLayout) rootView;

      return new IconHolderLayoutBinding((ConstraintLayout) rootView, autosuggestVoiceHolder,
          btnClear, fakeClick, icMic, voicePulseLayout);
    }
    // Resolves the id captured before the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
