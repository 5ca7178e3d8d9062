/*
 * Wraps the listitem_label_header layout, exposing its LinearLayout root and the tvHeader text
 * view. The inflate methods inflate the layout and pass its root to bind. bind resolves tvHeader
 * and throws a NullPointerException naming the id if it is absent. llBGView is not looked up: it
 * is the root itself, so llBGView and getRoot() return the same object.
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

public final class ListitemLabelHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final TextView tvHeader;

  private ListitemLabelHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBGView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.llBGView = llBGView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLabelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLabelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_label_header, parent, false);
    // A true attachToParent needs a non-null parent, because the view is added to it here rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLabelHeaderBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout's root is not a LinearLayout.
    LinearLayout llBGView = (LinearLayout) rootView;

    TextView tvHeader = ViewBindings.findChildViewById(rootView, R.id.tvHeader);
    if (tvHeader == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvHeader);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListitemLabelHeaderBinding((LinearLayout) rootView, llBGView, tvHeader);
  }
}
