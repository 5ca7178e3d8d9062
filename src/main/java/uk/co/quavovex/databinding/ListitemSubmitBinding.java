/*
 * Wraps the listitem_submit row: inflate builds the view tree, bind finds the btnSubmit TextView
 * by id, and the binding keeps that view and the root in final fields. The root LinearLayout is
 * exposed both through getRoot and as llBGView, so those two are one object.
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

public final class ListitemSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final LinearLayout llBGView;

  private ListitemSubmitBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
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
  public static ListitemSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params for
    // the root without adding it to the parent; the add happens below only on request.
    View root = inflater.inflate(R.layout.listitem_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSubmitBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // llBGView is the root cast, not a lookup, so a root of any other type throws
      // ClassCastException here.
      LinearLayout llBGView = (LinearLayout) rootView;

      return new ListitemSubmitBinding((LinearLayout) rootView, btnSubmit, llBGView);
    }
    // Reached only from the break, when the btnSubmit lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
