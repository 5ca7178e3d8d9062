/*
 * Wraps the fragment_form_daily layout, a RelativeLayout root containing six LinearLayouts and a
 * RecyclerView, in typed final fields. Callers get an instance through inflate, which inflates and
 * then binds, or through bind on a root they already have. bind resolves the seven ids one after
 * another. It either builds the binding or throws a NullPointerException with the name of the
 * first id that is absent.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentFormDailyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout, not a Button; bind returns it typed as LinearLayout, as it does btnQueue.
   */
  @NonNull
  public final LinearLayout btnKitBag;

  @NonNull
  public final LinearLayout btnQueue;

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

  private FragmentFormDailyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnKitBag, @NonNull LinearLayout btnQueue,
      @NonNull LinearLayout llTab, @NonNull LinearLayout lnDaily, @NonNull LinearLayout lnDefect,
      @NonNull LinearLayout lnHome, @NonNull RecyclerView rvItems) {
    this.rootView = rootView;
    this.btnKitBag = btnKitBag;
    this.btnQueue = btnQueue;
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
  public static FragmentFormDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout parameters; the next step attaches the root when
    // requested.
    View root = inflater.inflate(R.layout.fragment_form_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormDailyBinding bind(@NonNull View rootView) {
    int id;
    // Seven required lookups; id is overwritten before each one, so after a break it names the
    // failing view, e.g. R.id.lnDefect when the first four succeed and that one returns null.
    missingId: {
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

      // All seven views were found; the root is cast to RelativeLayout to match getRoot.
      return new FragmentFormDailyBinding((RelativeLayout) rootView, btnKitBag, btnQueue, llTab,
          lnDaily, lnDefect, lnHome, rvItems);
    }
    // The resolved name of the missing id, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
