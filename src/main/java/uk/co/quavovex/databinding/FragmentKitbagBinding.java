/*
 * Binds the eleven required child views of the fragment_kitbag layout, under a RelativeLayout
 * root, to typed fields. Callers reach it through inflate, which inflates the layout and passes
 * its root to bind, or by calling bind directly on a view they already have. bind looks up each ID
 * in a fixed order and stops at the first one that is missing, throwing a NullPointerException
 * with that ID's resource name. The binding therefore either has all eleven fields set or is never
 * created.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentKitbagBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting the view it was given, so that view must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout, like btnQueue, so these containers are used through LinearLayout and View
   * methods rather than Button ones.
   */
  @NonNull
  public final LinearLayout btnKitBag;

  @NonNull
  public final ImageButton btnNotifications;

  @NonNull
  public final LinearLayout btnQueue;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnback;

  @NonNull
  public final ImageView defectIcon;

  @NonNull
  public final LinearLayout lnDaily;

  @NonNull
  public final LinearLayout lnDefect;

  @NonNull
  public final LinearLayout lnHome;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvEngName;

  /**
   * Private; bind calls this only once every lookup has returned a non-null view.
   */
  private FragmentKitbagBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btnKitBag,
      @NonNull ImageButton btnNotifications, @NonNull LinearLayout btnQueue,
      @NonNull ImageButton btnSettings, @NonNull ImageButton btnback,
      @NonNull ImageView defectIcon, @NonNull LinearLayout lnDaily, @NonNull LinearLayout lnDefect,
      @NonNull LinearLayout lnHome, @NonNull RecyclerView rvItems, @NonNull TextView tvEngName) {
    this.rootView = rootView;
    this.btnKitBag = btnKitBag;
    this.btnNotifications = btnNotifications;
    this.btnQueue = btnQueue;
    this.btnSettings = btnSettings;
    this.btnback = btnback;
    this.defectIcon = defectIcon;
    this.lnDaily = lnDaily;
    this.lnDefect = lnDefect;
    this.lnHome = lnHome;
    this.rvItems = rvItems;
    this.tvEngName = tvEngName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKitbagBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root's layout_ attributes are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKitbagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be built for the root; false keeps the
    // layout root as the returned view.
    View root = inflater.inflate(R.layout.fragment_kitbag, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKitbagBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Breaking out of this labeled block skips the constructor, and id still holds the ID that
    // failed. For example, if lnDaily and tvEngName are both absent, lnDaily is checked earlier,
    // so the error names lnDaily.
    missingId: {
      id = R.id.btnKitBag;
      // The view found under this ID is assigned as a LinearLayout, so a view of another class
      // throws ClassCastException here rather than breaking out.
      LinearLayout btnKitBag = ViewBindings.findChildViewById(rootView, id);
      if (btnKitBag == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      ImageButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnQueue;
      LinearLayout btnQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnQueue == null) {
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

      // Unlike ivDefect in the home binding, this layout's defect image uses the ID defectIcon.
      id = R.id.defectIcon;
      ImageView defectIcon = ViewBindings.findChildViewById(rootView, id);
      if (defectIcon == null) {
        break missingId;
      }

      id = R.id.lnDaily;
      LinearLayout lnDaily = ViewBindings.findChildViewById(rootView, id);
      if (lnDaily == null) {
        break missingId;
      }

      id = R.id.lnDefect;
      LinearLayout lnDefect = ViewBindings.findChildViewById(rootView, id);
      if (lnDefect == null) {
        break missingId;
      }

      id = R.id.lnHome;
      LinearLayout lnHome = ViewBindings.findChildViewById(rootView, id);
      if (lnHome == null) {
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

      // Reached only after all eleven lookups succeed; it casts the view given to bind to
      // RelativeLayout.
      return new FragmentKitbagBinding((RelativeLayout) rootView, btnKitBag, btnNotifications,
          btnQueue, btnSettings, btnback, defectIcon, lnDaily, lnDefect, lnHome, rvItems,
          tvEngName);
    }
    // Looks up the resource name of the failed ID so the message shows a name instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
