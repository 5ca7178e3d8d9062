/*
 * Holds typed references to the views of the listitem_switch row, so callers can set the title,
 * the switch and the tooltip image without repeated lookups. inflate creates the row and hands it
 * to bind. bind resolves imgToolTip, swSwitch and tvTitle by id, reuses the root LinearLayout as
 * llBGView, and builds the binding from them.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgToolTip;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final SwitchCompat swSwitch;

  @NonNull
  public final TextView tvTitle;

  private ListitemSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgToolTip,
      @NonNull LinearLayout llBGView, @NonNull SwitchCompat swSwitch, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgToolTip = imgToolTip;
    this.llBGView = llBGView;
    this.swSwitch = swSwitch;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSwitchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Checks run in field order and stop at the first miss. If swSwitch and tvTitle are both
    // absent, id still holds R.id.swSwitch when the block is left, so the error names swSwitch.
    missingId: {
      id = R.id.imgToolTip;
      ImageView imgToolTip = ViewBindings.findChildViewById(rootView, id);
      if (imgToolTip == null) {
        break missingId;
      }

      LinearLayout llBGView = (LinearLayout) rootView;

      id = R.id.swSwitch;
      SwitchCompat swSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSwitch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemSwitchBinding((LinearLayout) rootView, imgToolTip, llBGView, swSwitch,
          tvTitle);
    }
    // getResourceName turns the int id into its package:type/name form, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
