/*
 * Gives typed access to the views of R.layout.inline_voice_pulse_layout, including a
 * W3WAutoSuggestVoice child. Both inflate overloads inflate the layout unattached, add it to the
 * parent only when asked, and pass the result to bind. bind checks three child ids in order and
 * throws a NullPointerException that names the first one missing. voicePulseLayout is the root
 * cast to ConstraintLayout, so it and getRoot() refer to one view.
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
import com.elnevia.components.voice.W3WAutoSuggestVoice;

public final class InlineVoicePulseLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final W3WAutoSuggestVoice autosuggestVoice;

  @NonNull
  public final View fakeClick;

  @NonNull
  public final ImageView icMic;

  @NonNull
  public final ConstraintLayout voicePulseLayout;

  private InlineVoicePulseLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull W3WAutoSuggestVoice autosuggestVoice, @NonNull View fakeClick,
      @NonNull ImageView icMic, @NonNull ConstraintLayout voicePulseLayout) {
    this.rootView = rootView;
    this.autosuggestVoice = autosuggestVoice;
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
  public static InlineVoicePulseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits the parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InlineVoicePulseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached here, so the inflater returns the layout's root rather
    // than the parent.
    View root = inflater.inflate(R.layout.inline_voice_pulse_layout, parent, false);
    // With the flag set, the parent must be non-null, or this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InlineVoicePulseLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id and reports it below.
    int id;
    missingId: {
      id = R.id.autosuggestVoice;
      // The custom view type must match the widget declared under this id; a different class fails
      // with ClassCastException at this assignment.
      W3WAutoSuggestVoice autosuggestVoice = ViewBindings.findChildViewById(rootView, id);
      if (autosuggestVoice == null) {
        break missingId;
      }

      id = R.id.fakeClick;
      View fakeClick = ViewBindings.findChildViewById(rootView, id);
      if (fakeClick == null) {
        break missingId;
      }

      // Checked last among the lookups, so it is reported only when autosuggestVoice and fakeClick
      // were both found.
      id = R.id.icMic;
      ImageView icMic = ViewBindings.findChildViewById(rootView, id);
      if (icMic == null) {
        break missingId;
      }

      // Same object as the root, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout voicePulseLayout = (ConstraintLayout) rootView;

      return new InlineVoicePulseLayoutBinding((ConstraintLayout) rootView, autosuggestVoice,
          fakeClick, icMic, voicePulseLayout);
    }
    // The name comes from the id held at the break, which is always the first one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
