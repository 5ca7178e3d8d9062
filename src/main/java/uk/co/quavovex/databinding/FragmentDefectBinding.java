/*
 * Binds the views of the fragment_defect layout to typed, non-null fields on one object, so
 * callers read views from fields instead of looking them up by id each time. Either inflate method
 * builds the layout and passes its root to bind, or a caller passes an already-inflated root
 * straight to bind. bind looks up the ten required children in a fixed order and builds the object
 * only when all of them are found; otherwise it throws, naming the first missing id. Each instance
 * holds only view references and keeps no other state.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentDefectBinding implements ViewBinding {
  /**
   * Root of the layout, taken from the view given to bind and cast there, so that view must be a
   * RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText autoSearch;

  @NonNull
  public final Button btnCancelSearch;

  @NonNull
  public final LinearLayout btnKitBag;

  @NonNull
  public final LinearLayout btnQueue;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout lnDaily;

  @NonNull
  public final LinearLayout lnDefect;

  @NonNull
  public final LinearLayout lnHome;

  @NonNull
  public final RecyclerView rvItems;

  /**
   * Private so that instances only come from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private FragmentDefectBinding(@NonNull RelativeLayout rootView, @NonNull EditText autoSearch,
      @NonNull Button btnCancelSearch, @NonNull LinearLayout btnKitBag,
      @NonNull LinearLayout btnQueue, @NonNull LinearLayout llSearch, @NonNull LinearLayout llTab,
      @NonNull LinearLayout lnDaily, @NonNull LinearLayout lnDefect, @NonNull LinearLayout lnHome,
      @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.autoSearch = autoSearch;
    this.btnCancelSearch = btnCancelSearch;
    this.btnKitBag = btnKitBag;
    this.btnQueue = btnQueue;
    this.llSearch = llSearch;
    this.llTab = llTab;
    this.lnDaily = lnDaily;
    this.lnDefect = lnDefect;
    this.lnHome = lnHome;
    this.rvItems = rvItems;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attachment, so the root gets no layout params from a
    // parent until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lets the inflater create matching layout params for the root;
    // false stops the inflater from attaching it, because attachment happens below.
    View root = inflater.inflate(R.layout.fragment_defect, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.autoSearch;
      // findChildViewById searches the root's descendants rather than the root itself, and returns
      // null when no view has the id, which triggers the break.
      EditText autoSearch = ViewBindings.findChildViewById(rootView, id);
      if (autoSearch == null) {
        break missingId;
      }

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

      id = R.id.btnQueue;
      LinearLayout btnQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnQueue == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llTab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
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

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentDefectBinding((RelativeLayout) rootView, autoSearch, btnCancelSearch,
          btnKitBag, btnQueue, llSearch, llTab, lnDaily, lnDefect, lnHome, rvItems);
    }
    // Example: if autoSearch and btnCancelSearch are found but btnKitBag is not, the break leaves
    // id set to R.id.btnKitBag, the later lookups never run, and the message names btnKitBag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
