/*
 * Binds the fragment_disclaimer layout's two choice layouts, a login layout, a progress bar and a
 * DNTextView to fields on one object. inflate creates the layout and passes its root to bind,
 * which finds the required children in a fixed order and throws on the first one missing. The root
 * is stored twice: in the private root field that getRoot returns, and in the public rootView
 * field. Both hold the same RelativeLayout.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;
import uk.co.quavovex.widget.DNTextView;

public final class FragmentDisclaimerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as the public rootView field below.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout bnAccept;

  @NonNull
  public final LinearLayout bntDoNotAccept;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * Not looked up by id: bind fills it with the root itself, so it can never be reported as
   * missing.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DNTextView tvDisclaimer;

  private FragmentDisclaimerBinding(@NonNull RelativeLayout root, @NonNull LinearLayout bnAccept,
      @NonNull LinearLayout bntDoNotAccept, @NonNull LinearLayout llLogin,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rootView,
      @NonNull DNTextView tvDisclaimer) {
    this.root = root;
    this.bnAccept = bnAccept;
    this.bntDoNotAccept = bntDoNotAccept;
    this.llLogin = llLogin;
    this.pbLoading = pbLoading;
    this.rootView = rootView;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachment happens through addView
    // below.
    View root = inflater.inflate(R.layout.fragment_disclaimer, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisclaimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bnAccept;
      // Returns null when no descendant of the root has this id, and the break then keeps
      // R.id.bnAccept for the message.
      LinearLayout bnAccept = ViewBindings.findChildViewById(rootView, id);
      if (bnAccept == null) {
        break missingId;
      }

      id = R.id.bntDoNotAccept;
      LinearLayout bntDoNotAccept = ViewBindings.findChildViewById(rootView, id);
      if (bntDoNotAccept == null) {
        break missingId;
      }

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // This cast runs before the tvDisclaimer lookup, so a root that is not a RelativeLayout
      // throws ClassCastException even if tvDisclaimer is also missing.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tvDisclaimer;
      // The result is cast to DNTextView on assignment, so a view with this id but of another type
      // throws ClassCastException instead of breaking.
      DNTextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      // rootView and rootLayout are the same object, so the root and rootView fields end up
      // identical.
      return new FragmentDisclaimerBinding((RelativeLayout) rootView, bnAccept, bntDoNotAccept,
          llLogin, pbLoading, rootLayout, tvDisclaimer);
    }
    // id holds the constant of the lookup that failed; for example, it is R.id.llLogin when
    // bnAccept and bntDoNotAccept exist but llLogin does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
