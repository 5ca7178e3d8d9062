/*
 * Binds the close image, list and text view of the fragment_defect_document layout to fields on
 * one object. inflate builds the view tree and passes its root to bind. bind checks the three
 * children in order and either builds the binding or throws, naming the first id it could not
 * find.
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

public final class FragmentDefectDocumentBinding implements ViewBinding {
  /**
   * The same object as the view given to bind, cast to RelativeLayout; getRoot hands it back.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvEngName;

  private FragmentDefectDocumentBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentDefectDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefectDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; if attachment is requested, it happens
    // through addView.
    View root = inflater.inflate(R.layout.fragment_defect_document, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefectDocumentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      // Returns null rather than throwing when no descendant has this id; that null is what
      // triggers the break.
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

      // Every argument is non-null at this point, because each null result broke out of the block
      // above.
      return new FragmentDefectDocumentBinding((RelativeLayout) rootView, btnClose, rvItems,
          tvEngName);
    }
    // Example: with btnClose present but rvItems absent, id equals R.id.rvItems and tvEngName is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
