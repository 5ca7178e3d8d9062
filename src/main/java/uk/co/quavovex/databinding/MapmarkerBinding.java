/*
 * Binds the map marker layout, whose root is also exposed as layoutStoreMarker, with two image
 * views and a text view beneath it. inflate builds the layout and passes it to bind, and bind may
 * also be called on an existing view. bind casts the root first, then resolves three ids in order
 * and throws on the first one absent.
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

public final class MapmarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutStoreMarker;

  @NonNull
  public final ImageView markerBack;

  /**
   * markerImage is an ImageView here, while MapmarkerDefectBinding binds the same id as a
   * TextView. The declared type must match this layout, or the lookup throws ClassCastException.
   */
  @NonNull
  public final ImageView markerImage;

  @NonNull
  public final TextView markerText;

  private MapmarkerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutStoreMarker, @NonNull ImageView markerBack,
      @NonNull ImageView markerImage, @NonNull TextView markerText) {
    this.rootView = rootView;
    this.layoutStoreMarker = layoutStoreMarker;
    this.markerBack = markerBack;
    this.markerImage = markerImage;
    this.markerText = markerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapmarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapmarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mapmarker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapmarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast happens before any id is assigned, so a root that is not a LinearLayout fails
      // with ClassCastException and never reaches the missing-view message. layoutStoreMarker is
      // the same object that getRoot() returns.
      LinearLayout layoutStoreMarker = (LinearLayout) rootView;

      id = R.id.marker_back;
      ImageView markerBack = ViewBindings.findChildViewById(rootView, id);
      if (markerBack == null) {
        break missingId;
      }

      id = R.id.marker_image;
      ImageView markerImage = ViewBindings.findChildViewById(rootView, id);
      if (markerImage == null) {
        break missingId;
      }

      id = R.id.marker_text;
      TextView markerText = ViewBindings.findChildViewById(rootView, id);
      if (markerText == null) {
        break missingId;
      }

      return new MapmarkerBinding((LinearLayout) rootView, layoutStoreMarker, markerBack,
          markerImage, markerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
