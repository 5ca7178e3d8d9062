/*
 * Binds the views of the fragment_home_new layout to typed final fields so callers can reach them
 * without their own lookups. A caller either hands an already inflated view to bind, or calls
 * inflate, which inflates the layout and then passes its root to bind. bind looks up seventeen
 * child IDs in a fixed order and throws a NullPointerException naming the first one it cannot
 * find. Only when every lookup succeeds does it build the binding, and the instance then holds
 * nothing but these references.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentHomeNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that was passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelSearch;

  /**
   * Typed as a LinearLayout, not a Button, so code using it gets LinearLayout and View methods
   * only.
   */
  @NonNull
  public final LinearLayout btnKitBag;

  @NonNull
  public final ImageButton btnMap;

  @NonNull
  public final ImageButton btnNotifications;

  @NonNull
  public final LinearLayout btnQueue;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ImageButton btnSettings;

  @NonNull
  public final ImageButton btnback;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDefect;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout lnDaily;

  @NonNull
  public final LinearLayout lnDefect;

  @NonNull
  public final LinearLayout lnHome;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvEngName;

  /**
   * Private, so instances come only from bind, which calls this after every lookup has returned a
   * non-null view.
   */
  private FragmentHomeNewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancelSearch,
      @NonNull LinearLayout btnKitBag, @NonNull ImageButton btnMap,
      @NonNull ImageButton btnNotifications, @NonNull LinearLayout btnQueue,
      @NonNull ImageButton btnSearch, @NonNull ImageButton btnSettings, @NonNull ImageButton btnback,
      @NonNull EditText etSearch, @NonNull ImageView ivDefect, @NonNull LinearLayout llSearch,
      @NonNull LinearLayout lnDaily, @NonNull LinearLayout lnDefect, @NonNull LinearLayout lnHome,
      @NonNull RecyclerView rvItems, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull TextView tvEngName) {
    this.rootView = rootView;
    this.btnCancelSearch = btnCancelSearch;
    this.btnKitBag = btnKitBag;
    this.btnMap = btnMap;
    this.btnNotifications = btnNotifications;
    this.btnQueue = btnQueue;
    this.btnSearch = btnSearch;
    this.btnSettings = btnSettings;
    this.btnback = btnback;
    this.etSearch = etSearch;
    this.ivDefect = ivDefect;
    this.llSearch = llSearch;
    this.lnDaily = lnDaily;
    this.lnDefect = lnDefect;
    this.lnHome = lnHome;
    this.rvItems = rvItems;
    this.srlRefresh = srlRefresh;
    this.tvEngName = tvEngName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout_ attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters from parent
    // while leaving attachment to the check below; passing true would make inflate return parent
    // instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that failed,
    // so the constructor is skipped. For example, if both etSearch and rvItems are absent,
    // etSearch is checked first, so the error names etSearch.
    missingId: {
      id = R.id.btnCancelSearch;
      // findChildViewById returns the type the variable declares, so a view with this ID but
      // another class fails here with ClassCastException rather than yielding null.
      Button btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.btnKitBag;
      LinearLayout btnKitBag = ViewBindings.findChildViewById(rootView, id);
      if (btnKitBag == null) {
        break missingId;
      }

      id = R.id.btnMap;
      ImageButton btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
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

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      // The resource ID is iv_defect even though the field is named ivDefect.
      id = R.id.iv_defect;
      ImageView ivDefect = ViewBindings.findChildViewById(rootView, id);
      if (ivDefect == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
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

      id = R.id.srlRefresh;
      SwipeRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tvEngName;
      TextView tvEngName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngName == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast requires the view passed to
      // bind to be a RelativeLayout.
      return new FragmentHomeNewBinding((RelativeLayout) rootView, btnCancelSearch, btnKitBag,
          btnMap, btnNotifications, btnQueue, btnSearch, btnSettings, btnback, etSearch, ivDefect,
          llSearch, lnDaily, lnDefect, lnHome, rvItems, srlRefresh, tvEngName);
    }
    // Turns the numeric ID left by the failed lookup into its full resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
