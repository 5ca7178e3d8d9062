package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

/**
 * A view binding class for the layout file activity_asset_quality_checks_notification.xml.
 **/
public final class ActivityAssetQualityChecksNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBlocker;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  /**
   * Private; instances come only from bind, which has already found every view.
   */
  private ActivityAssetQualityChecksNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBlocker, @NonNull RecyclerView rvItems,
      @NonNull SwipeRefreshLayout srlRefresh) {
    this.rootView = rootView;
    this.flBlocker = flBlocker;
    this.rvItems = rvItems;
    this.srlRefresh = srlRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityAssetQualityChecksNotificationBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @return An instance of the ActivityAssetQualityChecksNotificationBinding for the activity_asset_quality_checks_notification layout
   */
  @NonNull
  public static ActivityAssetQualityChecksNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityAssetQualityChecksNotificationBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @param parent Parent view group, may be null
   * @param attachToParent True to attach to parent, false otherwise
   * @return An instance of the ActivityAssetQualityChecksNotificationBinding for the activity_asset_quality_checks_notification layout
   */
  @NonNull
  public static ActivityAssetQualityChecksNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false defers attachment.
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_asset_quality_checks_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds given view to {@link ActivityAssetQualityChecksNotificationBinding}.
   * @param rootView The view to bind
   * @return An instance of the ActivityAssetQualityChecksNotificationBinding for the activity_asset_quality_checks_notification layout
   */
  @NonNull
  public static ActivityAssetQualityChecksNotificationBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the first required view that
    // was not found, and the exception names that view.
    int id;
    missingId: {
      id = R.id.flBlocker;
      FrameLayout flBlocker = ViewBindings.findChildViewById(rootView, id);
      if (flBlocker == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root view is not a LinearLayout.
      return new ActivityAssetQualityChecksNotificationBinding((LinearLayout) rootView, flBlocker,
          rvItems, srlRefresh);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
