/*
 * Holds typed references to the views of the fragment_asset_quality_checks layout. Its root is a
 * RelativeLayout with eight LinearLayout children and two TextView children, each found by id.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated root straight to bind. bind resolves every child once and
 * throws if any is absent. It then hands the results to the private constructor, so each public
 * field is non-null and fixed for the life of the object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

/**
 * Implements ViewBinding, so code written against any binding can still reach the root through
 * getRoot.
 */
public final class FragmentAssetQualityChecksBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot, which narrows the
   * ViewBinding return type from View to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnKitBag;

  @NonNull
  public final LinearLayout btnQueue;

  @NonNull
  public final LinearLayout llAssignedAssetChecks;

  @NonNull
  public final LinearLayout llNewAssetChecks;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout lnDaily;

  @NonNull
  public final LinearLayout lnDefect;

  @NonNull
  public final LinearLayout lnHome;

  @NonNull
  public final TextView tvAssignedAssetChecks;

  @NonNull
  public final TextView tvNewAssetQualityCheck;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there.
   */
  private FragmentAssetQualityChecksBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnKitBag, @NonNull LinearLayout btnQueue,
      @NonNull LinearLayout llAssignedAssetChecks, @NonNull LinearLayout llNewAssetChecks,
      @NonNull LinearLayout llTab, @NonNull LinearLayout lnDaily, @NonNull LinearLayout lnDefect,
      @NonNull LinearLayout lnHome, @NonNull TextView tvAssignedAssetChecks,
      @NonNull TextView tvNewAssetQualityCheck) {
    this.rootView = rootView;
    this.btnKitBag = btnKitBag;
    this.btnQueue = btnQueue;
    this.llAssignedAssetChecks = llAssignedAssetChecks;
    this.llNewAssetChecks = llNewAssetChecks;
    this.llTab = llTab;
    this.lnDaily = lnDaily;
    this.lnDefect = lnDefect;
    this.lnHome = lnHome;
    this.tvAssignedAssetChecks = tvAssignedAssetChecks;
    this.tvNewAssetQualityCheck = tvNewAssetQualityCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout
   * parameters and the view is returned detached.
   */
  @NonNull
  public static FragmentAssetQualityChecksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetQualityChecksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout parameters that suit it.
    // Attaching is never requested from the inflater here and is done by addView below instead.
    View root = inflater.inflate(R.layout.fragment_asset_quality_checks, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent, addView throws
    // NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from inflate or one inflated elsewhere. rootView must be a RelativeLayout, or
   * the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentAssetQualityChecksBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the missing view. For example,
    // if btnKitBag and btnQueue are found but llAssignedAssetChecks is not, the message reports
    // llAssignedAssetChecks and no later lookup runs.
    missingId: {
      id = R.id.btnKitBag;
      // The generic result is cast on assignment, so a view with this id but of another class
      // throws ClassCastException instead of being reported as missing.
      LinearLayout btnKitBag = ViewBindings.findChildViewById(rootView, id);
      if (btnKitBag == null) {
        break missingId;
      }

      id = R.id.btnQueue;
      LinearLayout btnQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnQueue == null) {
        break missingId;
      }

      id = R.id.llAssignedAssetChecks;
      LinearLayout llAssignedAssetChecks = ViewBindings.findChildViewById(rootView, id);
      if (llAssignedAssetChecks == null) {
        break missingId;
      }

      id = R.id.llNewAssetChecks;
      LinearLayout llNewAssetChecks = ViewBindings.findChildViewById(rootView, id);
      if (llNewAssetChecks == null) {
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

      id = R.id.tv_assigned_asset_checks;
      TextView tvAssignedAssetChecks = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignedAssetChecks == null) {
        break missingId;
      }

      id = R.id.tv_new_asset_quality_check;
      TextView tvNewAssetQualityCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvNewAssetQualityCheck == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a missing child is reported before
      // a wrong root type would be.
      return new FragmentAssetQualityChecksBinding((RelativeLayout) rootView, btnKitBag, btnQueue,
          llAssignedAssetChecks, llNewAssetChecks, llTab, lnDaily, lnDefect, lnHome,
          tvAssignedAssetChecks, tvNewAssetQualityCheck);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
