/*
 * Holds typed references to the views of the w3w_voice_only layout: a Lottie animation, three
 * circle images, a logo and the root ConstraintLayout. inflate creates the layout detached,
 * optionally adds it to a parent, and then hands it to bind. bind finds each child by id and
 * throws, naming the first one that is absent. voicePulseLayout is the root itself, the same
 * object getRoot returns.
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

import com.airbnb.lottie.LottieAnimationView;
import com.elnevia.components.R;

public final class W3wVoiceOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView innerCircleView;

  @NonNull
  public final ImageView midCircleView;

  @NonNull
  public final ImageView outerCircleView;

  /**
   * bind assigns the root view here instead of searching for a child, so this always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout voicePulseLayout;

  @NonNull
  public final ImageView w3wLogo;

  private W3wVoiceOnlyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull ImageView innerCircleView,
      @NonNull ImageView midCircleView, @NonNull ImageView outerCircleView,
      @NonNull ConstraintLayout voicePulseLayout, @NonNull ImageView w3wLogo) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.innerCircleView = innerCircleView;
    this.midCircleView = midCircleView;
    this.outerCircleView = outerCircleView;
    this.voicePulseLayout = voicePulseLayout;
    this.w3wLogo = w3wLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static W3wVoiceOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static W3wVoiceOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, not parent. Attaching is done
    // by hand below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.w3w_voice_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static W3wVoiceOnlyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view, for the error message.
    int id;
    missingId: {
      // Children are checked in this order: the animation, then the inner, mid and outer circles,
      // then the logo.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.innerCircleView;
      ImageView innerCircleView = ViewBindings.findChildViewById(rootView, id);
      if (innerCircleView == null) {
        break missingId;
      }

      id = R.id.midCircleView;
      ImageView midCircleView = ViewBindings.findChildViewById(rootView, id);
      if (midCircleView == null) {
        break missingId;
      }

      id = R.id.outerCircleView;
      ImageView outerCircleView = ViewBindings.findChildViewById(rootView, id);
      if (outerCircleView == null) {
        break missingId;
      }

      // Cast without a lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here instead of the missing-view error below.
      ConstraintLayout voicePulseLayout = (ConstraintLayout) rootView;

      id = R.id.w3wLogo;
      ImageView w3wLogo = ViewBindings.findChildViewById(rootView, id);
      if (w3wLogo == null) {
        break missingId;
      }

      // Reached only when all five child lookups returned non-null views.
      return new W3wVoiceOnlyBinding((ConstraintLayout) rootView, animationView, innerCircleView,
          midCircleView, outerCircleView, voicePulseLayout, w3wLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout with every child but w3wLogo passes four lookups and fails here with
    // w3wLogo's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
