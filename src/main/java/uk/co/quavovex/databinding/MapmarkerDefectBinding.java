/*
 * Binds the defect marker layout with the same ids as the plain marker binding, but marker_image
 * is bound as a TextView instead of an ImageView. Either inflate overload ends in bind, which
 * casts the root to LinearLayout, exposes it again as layoutStoreMarker, then resolves the
 * background image and the two text views in order. Any absent id stops bind with an exception
 * naming that id.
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

public final class MapmarkerDefectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutStoreMarker;

  @NonNull
  public final ImageView markerBack;

  /**
   * Typed as TextView, so code that handles MapmarkerBinding cannot treat markerImage the same way
   * in both. The lookup below throws ClassCastException if the layout holds another type under
   * this id.
   */
  @NonNull
  public final TextView markerImage;

  @NonNull
  public final TextView markerText;

  private MapmarkerDefectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutStoreMarker, @NonNull ImageView markerBack,
      @NonNull TextView markerImage, @NonNull TextView markerText) {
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
  public static MapmarkerDefectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapmarkerDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mapmarker_defect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapmarkerDefectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No id is set yet, so a failed cast here surfaces as ClassCastException. The root becomes
      // both layoutStoreMarker and the root field.
      LinearLayout layoutStoreMarker = (LinearLayout) rootView;

      id = R.id.marker_back;
      ImageView markerBack = ViewBindings.findChildViewById(rootView, id);
      if (markerBack == null) {
        break missingId;
      }

      id = R.id.marker_image;
      TextView markerImage = ViewBindings.findChildViewById(rootView, id);
      if (markerImage == null) {
        break missingId;
      }

      id = R.id.marker_text;
      TextView markerText = ViewBindings.findChildViewById(rootView, id);
      if (markerText == null) {
        break missingId;
      }

      return new MapmarkerDefectBinding((LinearLayout) rootView, layoutStoreMarker, markerBack,
          markerImage, markerText);
    }
    // For example, if marker_back and marker_image are found but marker_text is not, the message
    // names marker_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
