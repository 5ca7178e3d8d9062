/*
 * Binds the views of the fragment_defect_detail layout, including a Google Maps MapView, to typed
 * fields on one immutable object. inflate creates the layout, attaches it to a parent if asked,
 * and then calls bind. bind finds the six required children in a fixed order and builds the
 * binding only if all of them are present. A missing view stops the lookups at that point and
 * raises an exception naming its id.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;

import uk.co.quavovex.R;

public final class FragmentDefectDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnDetails;

  @NonNull
  public final ImageButton btnDirections;

  /**
   * The binding never calls any MapView lifecycle method; it only holds the reference.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvJobTitle;

  private FragmentDefectDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnDetails, @NonNull ImageButton btnDirections, @NonNull MapView mapView,
      @NonNull RecyclerView rvItems, @NonNull TextView tvJobTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDetails = btnDetails;
    this.btnDirections = btnDirections;
    this.mapView = mapView;
    this.rvItems = rvItems;
    this.tvJobTitle = tvJobTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so the root is only ever attached by the
    // addView below; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_defect_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefectDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDetails;
      Button btnDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnDetails == null) {
        break missingId;
      }

      id = R.id.btnDirections;
      ImageButton btnDirections = ViewBindings.findChildViewById(rootView, id);
      if (btnDirections == null) {
        break missingId;
      }

      id = R.id.mapView;
      // The generic lookup is cast to MapView on assignment, so a view with this id but of another
      // type fails here with ClassCastException instead of breaking.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvJobTitle;
      TextView tvJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJobTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a RelativeLayout.
      return new FragmentDefectDetailBinding((RelativeLayout) rootView, btnClose, btnDetails,
          btnDirections, mapView, rvItems, tvJobTitle);
    }
    // id still holds the constant set just before the failed lookup, so if only tvJobTitle is
    // absent, the message names tvJobTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
