/*
 * Holds typed references to the views of the voice_pulse_layout_full_screen layout, so callers can
 * reach each child without their own lookups. Both inflate overloads funnel into bind. bind finds
 * each required child by id and builds the binding only when every one is present; otherwise it
 * throws, naming the first missing id. The root view also serves as voiceHolderFullscreen, so that
 * field and getRoot refer to the same object.
 */
package com.elnevia.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevia.components.R;
import com.elnevia.components.voice.W3WAutoSuggestVoice;

public final class VoicePulseLayoutFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final W3WAutoSuggestVoice autosuggestVoice;

  @NonNull
  public final ImageButton icClose;

  @NonNull
  public final ImageView icLogo;

  @NonNull
  public final TextView voiceErrorMessage;

  @NonNull
  public final ConstraintLayout voiceHolder;

  /**
   * Not a separate child: bind assigns the root view itself here, so this is always the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout voiceHolderFullscreen;

  @NonNull
  public final TextView voicePlaceholder;

  private VoicePulseLayoutFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull W3WAutoSuggestVoice autosuggestVoice, @NonNull ImageButton icClose,
      @NonNull ImageView icLogo, @NonNull TextView voiceErrorMessage,
      @NonNull ConstraintLayout voiceHolder, @NonNull ConstraintLayout voiceHolderFullscreen,
      @NonNull TextView voicePlaceholder) {
    this.rootView = rootView;
    this.autosuggestVoice = autosuggestVoice;
    this.icClose = icClose;
    this.icLogo = icLogo;
    this.voiceErrorMessage = voiceErrorMessage;
    this.voiceHolder = voiceHolder;
    this.voiceHolderFullscreen = voiceHolderFullscreen;
    this.voicePlaceholder = voicePlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind was given, which is the top element of the inflated
    // layout.
    return rootView;
  }

  @NonNull
  public static VoicePulseLayoutFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root element's layout params have nothing to resolve against, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicePulseLayoutFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, so inflate returns the layout's own root rather than the
    // parent, and bind searches the right view. When asked, the view is attached by hand
    // afterwards.
    View root = inflater.inflate(R.layout.voice_pulse_layout_full_screen, parent, false);
    if (attachToParent) {
      // A non-null parent is needed whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicePulseLayoutFullScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view, for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and id is updated before each one. If several children are
      // absent, only the earliest appears in the error.
      id = R.id.autosuggestVoice;
      W3WAutoSuggestVoice autosuggestVoice = ViewBindings.findChildViewById(rootView, id);
      if (autosuggestVoice == null) {
        break missingId;
      }

      id = R.id.icClose;
      ImageButton icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.icLogo;
      ImageView icLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLogo == null) {
        break missingId;
      }

      id = R.id.voiceErrorMessage;
      TextView voiceErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (voiceErrorMessage == null) {
        break missingId;
      }

      id = R.id.voiceHolder;
      ConstraintLayout voiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (voiceHolder == null) {
        break missingId;
      }

      // There is no lookup for this view, since it is the root itself and cannot be missing. The
      // cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout voiceHolderFullscreen = (ConstraintLayout) rootView;

      id = R.id.voicePlaceholder;
      TextView voicePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (voicePlaceholder == null) {
        break missingId;
      }

      // Reached only when all six child lookups returned non-null views.
      return new VoicePulseLayoutFullScreenBinding((ConstraintLayout) rootView, autosuggestVoice,
          icClose, icLogo, voiceErrorMessage, voiceHolder, voiceHolderFullscreen, voicePlaceholder);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
