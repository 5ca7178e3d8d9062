/*
 * Exposes the views of the fragment_home layout as typed final fields: a Button, four
 * ImageButtons, four LinearLayouts, an EditText, a RecyclerView, a SwipeRefreshLayout and a
 * TextView, all under a RelativeLayout root. The inflate overloads inflate the layout and hand the
 * root to bind. bind resolves all thirteen child ids in field order before calling the private
 * constructor. If any id is absent, nothing is built and a NullPointerException names that id, so
 * a binding, once returned, never holds a null view.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is the view handed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancelSearch;

  /**
   * A LinearLayout despite the btn prefix, as is btnQueue; calls to Button-only methods on it will
   * not compile.
   */
  @NonNull
  public final LinearLayout btnKitBag;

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
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout lnHome;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final SwipeRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvEngName;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancelSearch,
      @NonNull LinearLayout btnKitBag, @NonNull ImageButton btnNotifications,
      @NonNull LinearLayout btnQueue, @NonNull ImageButton btnSearch,
      @NonNull ImageButton btnSettings, @NonNull ImageButton btnback, @NonNull EditText etSearch,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout lnHome,
      @NonNull RecyclerView rvItems, @NonNull SwipeRefreshLayout srlRefresh,
      @NonNull TextView tvEngName) {
    this.rootView = rootView;
    this.btnCancelSearch = btnCancelSearch;
    this.btnKitBag = btnKitBag;
    this.btnNotifications = btnNotifications;
    this.btnQueue = btnQueue;
    this.btnSearch = btnSearch;
    this.btnSettings = btnSettings;
    this.btnback = btnback;
    this.etSearch = etSearch;
    this.llSearch = llSearch;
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
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached; layout parameters on the root
    // element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching nothing yet lets the inflater build the root's layout
    // parameters for that container.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then throws NullPointerException if parent is
      // null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups in field order; the first null ends the block with id still set to that
    // view's id, so if btnSearch is the first one absent, the message names it even when later
    // views are missing too.
    missingId: {
      id = R.id.btnCancelSearch;
      Button btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.btnKitBag;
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

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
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

      // Reached only after all thirteen lookups returned views; the cast of rootView is the last
      // check and throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentHomeBinding((RelativeLayout) rootView, btnCancelSearch, btnKitBag,
          btnNotifications, btnQueue, btnSearch, btnSettings, btnback, etSearch, llSearch, lnHome,
          rvItems, srlRefresh, tvEngName);
    }
    // getResourceName gives the package, type and entry of the id, so the message shows a resource
    // name; it is computed only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
