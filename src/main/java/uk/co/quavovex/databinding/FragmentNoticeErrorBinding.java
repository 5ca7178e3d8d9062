/*
 * Binds the fragment_notice_error layout to its LinearLayout root and two required TextView
 * children. inflate creates the hierarchy and passes it to bind. bind resolves btnSubmit and then
 * tvMsg, and builds the binding only when both are present.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentNoticeErrorBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as TextView, so only TextView and View members are reachable through it.
   */
  @androidx.annotation.NonNull
  public final TextView btnSubmit;

  @androidx.annotation.NonNull
  public final TextView tvMsg;

  private FragmentNoticeErrorBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView btnSubmit, @androidx.annotation.NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.tvMsg = tvMsg;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentNoticeErrorBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentNoticeErrorBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, shapes layout params only. A null parent with attachToParent true
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_notice_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens first, so a missing child throws with root already inside parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentNoticeErrorBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentNoticeErrorBinding((LinearLayout) rootView, btnSubmit, tvMsg);
    }
    // If btnSubmit is absent, tvMsg is never looked up and id is still R.id.btnSubmit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
