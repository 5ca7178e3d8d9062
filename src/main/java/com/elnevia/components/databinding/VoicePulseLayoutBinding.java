/*
 * Gives typed access to the views of R.layout.voice_pulse_layout: a W3WAutoSuggestVoice, a close
 * button, a logo, two text views, a nested holder and the root. Both inflate overloads inflate the
 * layout unattached, add it to the parent when asked, and delegate to bind. bind resolves six
 * children by id in order, throwing for the first one absent. voiceHolderFullscreen is the root
 * cast to ConstraintLayout, while voiceHolder is a separate child looked up by id, so the two are
 * different views.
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

public final class VoicePulseLayoutBinding implements ViewBinding {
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

  /**
   * A child found by id, distinct from the root and from voiceHolderFullscreen.
   */
  @NonNull
  public final ConstraintLayout voiceHolder;

  /**
   * Taken from the root in bind; it is the same object that getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout voiceHolderFullscreen;

  @NonNull
  public final TextView voicePlaceholder;

  private VoicePulseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull W3WAutoSuggestVoice autosuggestVoice, @NonNull ImageButton icClose,
      @NonNull ImageView icLogo, @NonNull TextView voiceErrorMessage,
      @NonNull ConstraintLayout voiceHolder,
      @NonNull ConstraintLayout voiceHolderFullscreen, @NonNull TextView voicePlaceholder) {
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
    return rootView;
  }

  @NonNull
  public static VoicePulseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root takes no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicePulseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters and is not attached, so the returned view is
    // the layout's own root, which bind searches.
    View root = inflater.inflate(R.layout.voice_pulse_layout, parent, false);
    // When the flag is true the parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicePulseLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id and reports it below.
    int id;
    // The order of the lookups decides which id is named: if icLogo and voicePlaceholder are both
    // missing, the exception names icLogo.
    missingId: {
      id = R.id.autosuggestVoice;
      // The generic lookup casts to W3WAutoSuggestVoice at this call site, so a view of another
      // class under this id throws ClassCastException rather than being reported missing.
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

      // This cast comes before the voicePlaceholder lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException here, even when voicePlaceholder is also
      // missing.
      ConstraintLayout voiceHolderFullscreen = (ConstraintLayout) rootView;

      // The only lookup after the root cast. It is reached only when all five earlier children
      // exist.
      id = R.id.voicePlaceholder;
      TextView voicePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (voicePlaceholder == null) {
        break missingId;
      }

      return new VoicePulseLayoutBinding((ConstraintLayout) rootView, autosuggestVoice, icClose,
          icLogo, voiceErrorMessage, voiceHolder, voiceHolderFullscreen, voicePlaceholder);
    }
    // Converts the id held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
