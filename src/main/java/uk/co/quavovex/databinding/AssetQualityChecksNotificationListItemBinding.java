package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

/**
 * A view binding class for the layout file asset_quality_checks_notification_list_item.xml.
 **/
public final class AssetQualityChecksNotificationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aqcNotificationRead;

  @NonNull
  public final TextView txtAssetDate;

  @NonNull
  public final TextView txtAssetDescription;

  @NonNull
  public final TextView txtPNRef;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private AssetQualityChecksNotificationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aqcNotificationRead, @NonNull TextView txtAssetDate,
      @NonNull TextView txtAssetDescription, @NonNull TextView txtPNRef) {
    this.rootView = rootView;
    this.aqcNotificationRead = aqcNotificationRead;
    this.txtAssetDate = txtAssetDate;
    this.txtAssetDescription = txtAssetDescription;
    this.txtPNRef = txtPNRef;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link AssetQualityChecksNotificationListItemBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @return An instance of the AssetQualityChecksNotificationListItemBinding for the asset_quality_checks_notification_list_item layout
   */
  @NonNull
  public static AssetQualityChecksNotificationListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply layout params declared on the layout root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link AssetQualityChecksNotificationListItemBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @param parent Parent view group, may be null
   * @param attachToParent True to attach to parent, false otherwise
   * @return An instance of the AssetQualityChecksNotificationListItemBinding for the asset_quality_checks_notification_list_item layout
   */
  @NonNull
  public static AssetQualityChecksNotificationListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params while attachment waits until after binding. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.asset_quality_checks_notification_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds given view to {@link AssetQualityChecksNotificationListItemBinding}.
   * @param rootView The view to bind
   * @return An instance of the AssetQualityChecksNotificationListItemBinding for the asset_quality_checks_notification_list_item layout
   */
  @NonNull
  public static AssetQualityChecksNotificationListItemBinding bind(@NonNull View rootView) {
    // After a break, id holds the first of the four required views that was not found.
    int id;
    missingId: {
      id = R.id.aqcNotificationRead;
      TextView aqcNotificationRead = ViewBindings.findChildViewById(rootView, id);
      if (aqcNotificationRead == null) {
        break missingId;
      }

      id = R.id.txtAssetDate;
      TextView txtAssetDate = ViewBindings.findChildViewById(rootView, id);
      if (txtAssetDate == null) {
        break missingId;
      }

      id = R.id.txtAssetDescription;
      TextView txtAssetDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtAssetDescription == null) {
        break missingId;
      }

      id = R.id.txtPNRef;
      TextView txtPNRef = ViewBindings.findChildViewById(rootView, id);
      if (txtPNRef == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AssetQualityChecksNotificationListItemBinding((LinearLayout) rootView,
          aqcNotificationRead, txtAssetDate, txtAssetDescription, txtPNRef);
    }
    // The message carries the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
