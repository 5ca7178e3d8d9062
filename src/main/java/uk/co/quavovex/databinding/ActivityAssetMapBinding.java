package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.quavovex.R;

/**
 * A view binding class for the layout file activity_asset_map.xml.
 **/
public final class ActivityAssetMapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ActivityAssetMapBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityAssetMapBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @return An instance of the ActivityAssetMapBinding for the activity_asset_map layout
   */
  @NonNull
  public static ActivityAssetMapBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityAssetMapBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @param parent Parent view group, may be null
   * @param attachToParent True to attach to parent, false otherwise
   * @return An instance of the ActivityAssetMapBinding for the activity_asset_map layout
   */
  @NonNull
  public static ActivityAssetMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_asset_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds given view to {@link ActivityAssetMapBinding}.
   * @param rootView The view to bind
   * @return An instance of the ActivityAssetMapBinding for the activity_asset_map layout
   */
  @NonNull
  public static ActivityAssetMapBinding bind(@NonNull View rootView) {
    // The layout has no bound child views, so this null check is the only validation. The
    // annotation alone does not stop a Java caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityAssetMapBinding(rootView);
  }

}
