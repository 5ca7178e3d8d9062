/*
 * Binds fragment_asset_quality_gang_engineer, whose root is a LinearLayout, to three LinearLayout
 * fields and four TextView fields. Both inflate overloads funnel into bind. bind resolves the
 * children in declaration order and either returns a fully populated binding or throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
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

public final class FragmentAssetQualityGangEngineerBinding implements ViewBinding {
  /**
   * Unlike the RelativeLayout-rooted bindings above, the root here is a LinearLayout, and getRoot
   * returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDone;

  @NonNull
  public final LinearLayout linGangs;

  @NonNull
  public final LinearLayout linSupervisor;

  @NonNull
  public final TextView tvGangs;

  @NonNull
  public final TextView tvSupervisors;

  @NonNull
  public final TextView txtEngineer;

  @NonNull
  public final TextView txtGang;

  /**
   * Only bind calls this, after checking every view, so none of the fields is ever null.
   */
  private FragmentAssetQualityGangEngineerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDone, @NonNull LinearLayout linGangs,
      @NonNull LinearLayout linSupervisor, @NonNull TextView tvGangs,
      @NonNull TextView tvSupervisors, @NonNull TextView txtEngineer, @NonNull TextView txtGang) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.linGangs = linGangs;
    this.linSupervisor = linSupervisor;
    this.tvGangs = tvGangs;
    this.tvSupervisors = tvSupervisors;
    this.txtEngineer = txtEngineer;
    this.txtGang = txtGang;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetQualityGangEngineerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the result is detached and its root has no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetQualityGangEngineerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent is; attaching, when asked for,
    // happens through addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_asset_quality_gang_engineer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. A root of another type that has all seven children passes
   * every lookup and then fails at the cast with ClassCastException.
   */
  @NonNull
  public static FragmentAssetQualityGangEngineerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // Example: if btnDone through tvSupervisors exist but txtEngineer does not, id is
    // R.id.txtEngineer at the break, and txtGang is never searched.
    missingId: {
      id = R.id.btnDone;
      // A view with this id that is not a LinearLayout throws ClassCastException at this
      // assignment rather than counting as missing.
      LinearLayout btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.linGangs;
      LinearLayout linGangs = ViewBindings.findChildViewById(rootView, id);
      if (linGangs == null) {
        break missingId;
      }

      id = R.id.linSupervisor;
      LinearLayout linSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (linSupervisor == null) {
        break missingId;
      }

      id = R.id.tvGangs;
      TextView tvGangs = ViewBindings.findChildViewById(rootView, id);
      if (tvGangs == null) {
        break missingId;
      }

      id = R.id.tvSupervisors;
      TextView tvSupervisors = ViewBindings.findChildViewById(rootView, id);
      if (tvSupervisors == null) {
        break missingId;
      }

      id = R.id.txtEngineer;
      TextView txtEngineer = ViewBindings.findChildViewById(rootView, id);
      if (txtEngineer == null) {
        break missingId;
      }

      id = R.id.txtGang;
      TextView txtGang = ViewBindings.findChildViewById(rootView, id);
      if (txtGang == null) {
        break missingId;
      }

      // All seven lookups have succeeded here, so the binding is built with every field non-null.
      return new FragmentAssetQualityGangEngineerBinding((LinearLayout) rootView, btnDone, linGangs,
          linSupervisor, tvGangs, tvSupervisors, txtEngineer, txtGang);
    }
    // Converts the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
