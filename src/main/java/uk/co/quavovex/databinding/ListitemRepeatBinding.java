/*
 * Wraps the listitem_repeat layout: a LinearLayout root exposed both as getRoot() and as llBGView,
 * plus btnSubmit found by ID. inflate creates the views and bind finishes the binding, throwing a
 * NullPointerException that names btnSubmit's ID if that view is absent.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemRepeatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared and looked up as a TextView, whatever its name suggests.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout llBGView;

  private ListitemRepeatBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull LinearLayout llBGView) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.llBGView = llBGView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.listitem_repeat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemRepeatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // No lookup here: the root itself is llBGView, so both fields point to one view.
      LinearLayout llBGView = (LinearLayout) rootView;

      return new ListitemRepeatBinding((LinearLayout) rootView, btnSubmit, llBGView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
