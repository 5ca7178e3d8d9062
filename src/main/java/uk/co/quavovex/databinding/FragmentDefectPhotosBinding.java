/*
 * Binds the fragment_defect_photos layout, which has the same three required ids as the document
 * layout, to typed fields. inflate creates the view tree and attaches it if asked, then bind looks
 * up the close image, the RecyclerView and the text view in that order. The object is built only
 * when all three exist; otherwise an exception names the first one not found.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentDefectPhotosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvEngName;

  private FragmentDefectPhotosBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnClose, @NonNull RecyclerView rvItems, @NonNull TextView tvEngName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvItems = rvItems;
    this.tvEngName = tvEngName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefectPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: there is no parent, so the root has no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefectPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so both attachment paths pass through the same addView step
    // below.
    View root = inflater.inflate(R.layout.fragment_defect_photos, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    // Binding always goes through bind, so both inflate methods share its missing-view check.
    return bind(root);
  }

  @NonNull
  public static FragmentDefectPhotosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      // A null result here ends the block at once, leaving id set to R.id.btnClose for the
      // message.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvEngName;
      TextView tvEngName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentDefectPhotosBinding((RelativeLayout) rootView, btnClose, rvItems,
          tvEngName);
    }
    // getResourceName turns the numeric id left by the break into its readable resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
