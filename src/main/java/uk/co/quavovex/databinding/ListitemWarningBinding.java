/*
 * Binds the listitem_warning layout, which has no required children; the binding holds only the
 * root LinearLayout, also exposed as llBGView. bind does a null check and a cast, so it throws
 * only for a null root or for a root that is not a LinearLayout.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.quavovex.R;

public final class ListitemWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  private ListitemWarningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBGView) {
    this.rootView = rootView;
    this.llBGView = llBGView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can use its layout params, but the view is added to it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWarningBinding bind(@NonNull View rootView) {
    // Needed because no lookup touches rootView before the cast, and casting null would not fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout llBGView = (LinearLayout) rootView;

    return new ListitemWarningBinding((LinearLayout) rootView, llBGView);
  }
}
