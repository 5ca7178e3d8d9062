/*
 * Binds the app_toolbar layout. inflate inflates it, optionally adds it to a parent, then passes
 * the root to bind, which looks up ten child views by ID in a fixed order and keeps them in final
 * fields. A missing view stops bind with a NullPointerException naming that view's resource, so a
 * created binding always holds every view. The layout root must be a LinearLayout because bind
 * casts it.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

/**
 * A view binding class for the layout file app_toolbar.xml.
 **/
public final class AppToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; the typed field lets callers use it as a LinearLayout without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aqcNotificationCount;

  @NonNull
  public final ImageButton btnMap;

  @NonNull
  public final ImageButton btnMobileNotification;

  @NonNull
  public final ImageButton btnNotifications;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnback;

  @NonNull
  public final FrameLayout frmMobileNotification;

  @NonNull
  public final TextView tvEngName;

  @NonNull
  public final TextView txtView;

  /**
   * Private, so only bind creates instances, after each argument has been found non-null.
   */
  private AppToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aqcNotificationCount, @NonNull ImageButton btnMap,
      @NonNull ImageButton btnMobileNotification, @NonNull ImageButton btnNotifications,
      @NonNull ImageButton btnSearch, @NonNull ImageButton btnSettings,
      @NonNull ImageButton btnback, @NonNull FrameLayout frmMobileNotification,
      @NonNull TextView tvEngName, @NonNull TextView txtView) {
    this.rootView = rootView;
    this.aqcNotificationCount = aqcNotificationCount;
    this.btnMap = btnMap;
    this.btnMobileNotification = btnMobileNotification;
    this.btnNotifications = btnNotifications;
    this.btnSearch = btnSearch;
    this.btnSettings = btnSettings;
    this.btnback = btnback;
    this.frmMobileNotification = frmMobileNotification;
    this.tvEngName = tvEngName;
    this.txtView = txtView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link AppToolbarBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @return An instance of the AppToolbarBinding for the app_toolbar layout
   */
  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false attach give a detached root with no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link AppToolbarBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @param parent Parent view group, may be null
   * @param attachToParent True to attach to parent, false otherwise
   * @return An instance of the AppToolbarBinding for the app_toolbar layout
   */
  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the call return the layout root itself while the parent
    // still supplies layout parameters; inflating with attach true would return the parent, which
    // bind could not use.
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds given view to {@link AppToolbarBinding}.
   * @param rootView The view to bind
   * @return An instance of the AppToolbarBinding for the app_toolbar layout
   */
  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID of the first view not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path.
    missingId: {
      id = R.id.aqcNotificationCount;
      // findChildViewById searches rootView's children and their descendants and returns null when
      // nothing matches. The checks run in field order, so if several views are missing, only the
      // first is reported.
      TextView aqcNotificationCount = ViewBindings.findChildViewById(rootView, id);
      if (aqcNotificationCount == null) {
        break missingId;
      }

      id = R.id.btnMap;
      ImageButton btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btnMobileNotification;
      ImageButton btnMobileNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnMobileNotification == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      ImageButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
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

      id = R.id.frmMobileNotification;
      FrameLayout frmMobileNotification = ViewBindings.findChildViewById(rootView, id);
      if (frmMobileNotification == null) {
        break missingId;
      }

      id = R.id.tvEngName;
      TextView tvEngName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngName == null) {
        break missingId;
      }

      id = R.id.txtView;
      TextView txtView = ViewBindings.findChildViewById(rootView, id);
      if (txtView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new AppToolbarBinding((LinearLayout) rootView, aqcNotificationCount, btnMap,
          btnMobileNotification, btnNotifications, btnSearch, btnSettings, btnback,
          frmMobileNotification, tvEngName, txtView);
    }
    // getResourceName returns the package:type/entry form, so a missing btnMap gives a message
    // ending in id/btnMap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
