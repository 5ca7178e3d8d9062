/*
 * Binds the eight required child views of the fragment_job_details layout, including a Google Maps
 * MapView and a RecyclerView, to typed fields under a RelativeLayout root. inflate inflates the
 * layout, optionally adds it to a parent, and passes the root to bind. bind resolves each ID in a
 * fixed order and either builds the binding from all eight views or throws a NullPointerException
 * naming the first missing ID.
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

public final class FragmentJobDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as an ImageView, so any click handling is set on a plain ImageView rather than a
   * button.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnDetails;

  @NonNull
  public final ImageButton btnDirections;

  @NonNull
  public final Button btnNotices;

  @NonNull
  public final Button btnWorkItems;

  /**
   * The binding only stores this reference and makes no MapView calls of its own.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvJobTitle;

  /**
   * Private; bind is the only caller, and it supplies a non-null view for every parameter.
   */
  private FragmentJobDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
      @NonNull Button btnDetails, @NonNull ImageButton btnDirections, @NonNull Button btnNotices,
      @NonNull Button btnWorkItems, @NonNull MapView mapView, @NonNull RecyclerView rvItems,
      @NonNull TextView tvJobTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDetails = btnDetails;
    this.btnDirections = btnDirections;
    this.btnNotices = btnNotices;
    this.btnWorkItems = btnWorkItems;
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
  public static FragmentJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout parameters for the root, while false keeps
    // the returned view as the layout root instead of parent.
    View root = inflater.inflate(R.layout.fragment_job_details, parent, false);
    // parent must be non-null whenever this is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // On the first missing view the code breaks out of this block, and id keeps that view's ID.
    // For example, if mapView is absent, btnClose through btnWorkItems are found first, then the
    // block exits and the error names mapView.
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

      id = R.id.btnNotices;
      Button btnNotices = ViewBindings.findChildViewById(rootView, id);
      if (btnNotices == null) {
        break missingId;
      }

      id = R.id.btnWorkItems;
      Button btnWorkItems = ViewBindings.findChildViewById(rootView, id);
      if (btnWorkItems == null) {
        break missingId;
      }

      id = R.id.mapView;
      // If the view with this ID is not a MapView, the assignment throws ClassCastException
      // instead of breaking out.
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

      // Only reached when all eight views were found; it requires the view passed to bind to be a
      // RelativeLayout.
      return new FragmentJobDetailsBinding((RelativeLayout) rootView, btnClose, btnDetails,
          btnDirections, btnNotices, btnWorkItems, mapView, rvItems, tvJobTitle);
    }
    // Converts the failed numeric ID into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
