/*
 * Holds typed references to the views of the fragment_disclaimer_new layout, so callers need not
 * look them up by id again. A caller either uses one of the inflate overloads, which inflate the
 * layout and pass its root to bind, or calls bind on a root it already has. bind resolves each
 * required child in a fixed order. It then either builds the binding or throws, naming the first
 * id it could not find. All fields are final and set once in the private constructor.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;
import uk.co.quavovex.widget.DNTextView;

public final class FragmentDisclaimerNewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same RelativeLayout object here and in the public
   * rootView field.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final LinearLayout bnAccept;

  @NonNull
  public final LinearLayout bntDoNotAccept;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The same object as rootView_, made public; both come from casting the root passed to bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DNTextView tvDisclaimer;

  private FragmentDisclaimerNewBinding(@NonNull RelativeLayout rootView_,
      @NonNull LinearLayout bnAccept, @NonNull LinearLayout bntDoNotAccept,
      @NonNull ImageView ivLogo, @NonNull LinearLayout llLogin, @NonNull LinearLayout llTop,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rootView,
      @NonNull DNTextView tvDisclaimer) {
    this.rootView_ = rootView_;
    this.bnAccept = bnAccept;
    this.bntDoNotAccept = bntDoNotAccept;
    this.ivLogo = ivLogo;
    this.llLogin = llLogin;
    this.llTop = llTop;
    this.pbLoading = pbLoading;
    this.rootView = rootView;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentDisclaimerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisclaimerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToParent false, so the root gets layout
    // parameters suited to that parent without being added to it; the next lines add it only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_disclaimer_new, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisclaimerNewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so a break leaves id naming the missing
    // view; for example, if bnAccept and bntDoNotAccept resolve but ivLogo does not, id holds
    // R.id.ivLogo when the message is built.
    missingId: {
      id = R.id.bnAccept;
      LinearLayout bnAccept = ViewBindings.findChildViewById(rootView, id);
      if (bnAccept == null) {
        break missingId;
      }

      id = R.id.bntDoNotAccept;
      LinearLayout bntDoNotAccept = ViewBindings.findChildViewById(rootView, id);
      if (bntDoNotAccept == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      // The llTop field is bound to the layout id ll_top.
      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // This cast runs before the tvDisclaimer lookup, so a root that is not a RelativeLayout
      // fails with ClassCastException, even if tvDisclaimer is also missing.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tvDisclaimer;
      DNTextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      return new FragmentDisclaimerNewBinding((RelativeLayout) rootView, bnAccept, bntDoNotAccept,
          ivLogo, llLogin, llTop, pbLoading, rootView_, tvDisclaimer);
    }
    // Reached only through a break above; getResourceName turns the int id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
