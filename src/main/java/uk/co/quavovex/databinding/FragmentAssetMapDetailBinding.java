/*
 * Keeps typed references to the views of the fragment_asset_map_detail layout under a
 * RelativeLayout root: submit and tooltip rows with their text views, a RecyclerView and a plain
 * View with the ID view. inflate creates the tree unattached, optionally adds it to the parent,
 * and passes the root to bind; bind looks up the six children in field order and either builds the
 * instance or throws NullPointerException naming the first ID it could not find.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentAssetMapDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSubmit;

  @NonNull
  public final LinearLayout llToolTips;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvToolTip;

  /**
   * Typed only as View, so a widget of any class with the ID view satisfies this lookup.
   */
  @NonNull
  public final View view;

  private FragmentAssetMapDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSubmit, @NonNull LinearLayout llToolTips,
      @NonNull RecyclerView rvItems, @NonNull TextView tvSubmit, @NonNull TextView tvToolTip,
      @NonNull View view) {
    this.rootView = rootView;
    this.llSubmit = llSubmit;
    this.llToolTips = llToolTips;
    this.rvItems = rvItems;
    this.tvSubmit = tvSubmit;
    this.tvToolTip = tvToolTip;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetMapDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetMapDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_map_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetMapDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first null: with rvItems absent, id ends as R.id.rvItems, and tvSubmit,
    // tvToolTip and view are not searched.
    missingId: {
      id = R.id.llSubmit;
      LinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
        break missingId;
      }

      id = R.id.llToolTips;
      LinearLayout llToolTips = ViewBindings.findChildViewById(rootView, id);
      if (llToolTips == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvToolTip;
      TextView tvToolTip = ViewBindings.findChildViewById(rootView, id);
      if (tvToolTip == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout, or this cast throws ClassCastException
      // even though every child was found.
      return new FragmentAssetMapDetailBinding((RelativeLayout) rootView, llSubmit, llToolTips,
          rvItems, tvSubmit, tvToolTip, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
