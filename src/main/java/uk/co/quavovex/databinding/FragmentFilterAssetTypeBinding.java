/*
 * Binds the fragment_filter_asset_type layout: a RelativeLayout root holding a CheckBox, three
 * ImageButtons, a LinearLayout, a RecyclerView, two TextViews and one element typed as plain View.
 * inflate creates the view tree and passes it to bind, which looks up nine ids in order. It
 * returns a binding only when every one is found. A missing id stops the lookups at once and
 * becomes a NullPointerException carrying that id's resource name. A layout change that drops or
 * renames an id therefore fails when bound, and no field is left null.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentFilterAssetTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox allCheckbox;

  @NonNull
  public final ImageButton btnNotifications;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnback;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvEngName;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Typed as plain View, so the element with id view can be any widget type without breaking bind.
   */
  @NonNull
  public final View view;

  private FragmentFilterAssetTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox allCheckbox, @NonNull ImageButton btnNotifications,
      @NonNull ImageButton btnSettings, @NonNull ImageButton btnback,
      @NonNull LinearLayout llFilter, @NonNull RecyclerView rvItems, @NonNull TextView tvEngName,
      @NonNull TextView tvSubmit, @NonNull View view) {
    this.rootView = rootView;
    this.allCheckbox = allCheckbox;
    this.btnNotifications = btnNotifications;
    this.btnSettings = btnSettings;
    this.btnback = btnback;
    this.llFilter = llFilter;
    this.rvItems = rvItems;
    this.tvEngName = tvEngName;
    this.tvSubmit = tvSubmit;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterAssetTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false); the result is detached, and the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterAssetTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter_asset_type, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterAssetTypeBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error: if several ids are missing, the message names the first
    // one checked, starting from allCheckbox.
    missingId: {
      id = R.id.allCheckbox;
      CheckBox allCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (allCheckbox == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      ImageButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnback;
      ImageButton btnback = ViewBindings.findChildViewById(rootView, id);
      if (btnback == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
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

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The local is a plain View, so this lookup applies no narrower cast, and any view carrying
      // this id is accepted.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to RelativeLayout to match
      // the return type of getRoot.
      return new FragmentFilterAssetTypeBinding((RelativeLayout) rootView, allCheckbox,
          btnNotifications, btnSettings, btnback, llFilter, rvItems, tvEngName, tvSubmit, view);
    }
    // Converts the failing int id into a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
