/*
 * Binds the inflated fragment_main layout, whose root must be a RelativeLayout, to final typed
 * references for ten required descendant views and the root itself. inflate builds the view
 * hierarchy from the resource and passes it to bind. Callers that already hold an inflated view
 * call bind directly. bind resolves the children one at a time in a fixed order and builds the
 * instance only when all of them are found, so every public field is non-null once an instance
 * exists. The instance keeps no state beyond these references.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;
import uk.co.quavovex.widget.DNTextView;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * This is what getRoot returns. It is the same RelativeLayout object as the public rootView
   * field, because bind passes the one root view into both constructor slots.
   */
  @androidx.annotation.NonNull
  private final RelativeLayout rootView_;

  @androidx.annotation.NonNull
  public final LinearLayout bnDailyProductivity;

  @androidx.annotation.NonNull
  public final LinearLayout bnLogaDefect;

  @androidx.annotation.NonNull
  public final LinearLayout bnMyWork;

  @androidx.annotation.NonNull
  public final ImageButton btnQueue;

  @androidx.annotation.NonNull
  public final ImageButton btnSettings;

  @androidx.annotation.NonNull
  public final LinearLayout llLogin;

  @androidx.annotation.NonNull
  public final ProgressBar pbLoading;

  /**
   * This field is not looked up among the children. bind fills it with the root cast to
   * RelativeLayout, so it is identical to getRoot().
   */
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final DNTextView tvDisclaimer;

  @androidx.annotation.NonNull
  public final DNTextView tvInternetStatus;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  private FragmentMainBinding(@androidx.annotation.NonNull RelativeLayout rootView_,
      @androidx.annotation.NonNull LinearLayout bnDailyProductivity,
      @androidx.annotation.NonNull LinearLayout bnLogaDefect,
      @androidx.annotation.NonNull LinearLayout bnMyWork,
      @androidx.annotation.NonNull ImageButton btnQueue,
      @androidx.annotation.NonNull ImageButton btnSettings,
      @androidx.annotation.NonNull LinearLayout llLogin,
      @androidx.annotation.NonNull ProgressBar pbLoading,
      @androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull DNTextView tvDisclaimer,
      @androidx.annotation.NonNull DNTextView tvInternetStatus,
      @androidx.annotation.NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.bnDailyProductivity = bnDailyProductivity;
    this.bnLogaDefect = bnLogaDefect;
    this.bnMyWork = bnMyWork;
    this.btnQueue = btnQueue;
    this.btnSettings = btnSettings;
    this.llLogin = llLogin;
    this.pbLoading = pbLoading;
    this.rootView = rootView;
    this.tvDisclaimer = tvDisclaimer;
    this.tvInternetStatus = tvInternetStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @androidx.annotation.NonNull
  public static FragmentMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentMainBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root. Attachment is
    // deferred to the explicit addView below. If attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before the children are resolved. If a child is missing, the exception is
    // thrown with root already added to parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentMainBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Each break leaves id holding the resource id of the lookup that just failed, and the code
    // after the block reports that id. When every lookup succeeds, the return exits before that
    // code runs.
    missingId: {
      id = R.id.bnDailyProductivity;
      // findChildViewById returns null when no descendant carries the id. Its generic result is
      // cast at this assignment, so a view of another class under this id throws
      // ClassCastException here rather than being reported as missing.
      LinearLayout bnDailyProductivity = ViewBindings.findChildViewById(rootView, id);
      if (bnDailyProductivity == null) {
        break missingId;
      }

      id = R.id.bnLogaDefect;
      LinearLayout bnLogaDefect = ViewBindings.findChildViewById(rootView, id);
      if (bnLogaDefect == null) {
        break missingId;
      }

      id = R.id.bnMyWork;
      LinearLayout bnMyWork = ViewBindings.findChildViewById(rootView, id);
      if (bnMyWork == null) {
        break missingId;
      }

      id = R.id.btnQueue;
      ImageButton btnQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnQueue == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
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

      // The root cast comes only after seven successful lookups. A root that is not a
      // RelativeLayout throws ClassCastException here, but only if those seven children exist;
      // otherwise the missing child is reported first.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.tvDisclaimer;
      DNTextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvInternetStatus;
      DNTextView tvInternetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvInternetStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice. The cast in the first slot becomes the private value behind
      // getRoot, and the local rootView_ becomes the public rootView field.
      return new FragmentMainBinding((RelativeLayout) rootView, bnDailyProductivity, bnLogaDefect,
          bnMyWork, btnQueue, btnSettings, llLogin, pbLoading, rootView_, tvDisclaimer,
          tvInternetStatus, tvTitle);
    }
    // getResourceName returns the full "package:type/name" form. For example, a missing tvTitle is
    // reported as "uk.co.quavovex:id/tvTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
