/*
 * Holds the two child views of a drop-down layout, an ImageView and a TextView, under a
 * LinearLayout root. inflate builds the view tree and passes it to bind. bind looks up each child
 * by id and fails with an exception naming the first id it cannot find.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class CommonDropDownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgForwardSelect;

  @NonNull
  public final TextView tvTitleDropDown;

  private CommonDropDownBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgForwardSelect, @NonNull TextView tvTitleDropDown) {
    this.rootView = rootView;
    this.imgForwardSelect = imgForwardSelect;
    this.tvTitleDropDown = tvTitleDropDown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens separately so that the
    // binding wraps the inflated root. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDropDownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break reports the missing view. If imgForwardSelect is
    // absent, tv_title_drop_down is never checked.
    missingId: {
      id = R.id.imgForwardSelect;
      ImageView imgForwardSelect = ViewBindings.findChildViewById(rootView, id);
      if (imgForwardSelect == null) {
        break missingId;
      }

      id = R.id.tv_title_drop_down;
      TextView tvTitleDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDropDown == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new CommonDropDownBinding((LinearLayout) rootView, imgForwardSelect, tvTitleDropDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
