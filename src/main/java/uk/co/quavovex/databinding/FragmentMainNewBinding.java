/*
 * Binds the fragment_main_new layout, whose root must be a RelativeLayout, to final typed
 * references for nineteen required descendant views and the root. inflate creates the hierarchy
 * from the resource and forwards it to bind; callers holding an already inflated view call bind
 * directly. bind resolves the children strictly in sequence and constructs the binding only when
 * every one is found; otherwise it throws, naming the first absent id. Instances carry no mutable
 * state, only references that stay fixed after construction.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;
import uk.co.quavovex.widget.DNTextView;

public final class FragmentMainNewBinding implements ViewBinding {
  /**
   * This is what getRoot returns. It refers to the same view as the public rootView field, since
   * bind supplies the one root for both.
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
  public final LinearLayout bnTechnicalException;

  @androidx.annotation.NonNull
  public final ImageButton btnQueue;

  @androidx.annotation.NonNull
  public final ImageButton btnSettings;

  @androidx.annotation.NonNull
  public final ImageView ivLogo;

  @androidx.annotation.NonNull
  public final LinearLayout llLogin;

  /**
   * This field is resolved through R.id.ll_top, not a camel-case id, so searching the layout by
   * the field name will not find it. txtAssetCount and txtTaskCount likewise come from
   * txt_asset_count and txt_task_count.
   */
  @androidx.annotation.NonNull
  public final LinearLayout llTop;

  @androidx.annotation.NonNull
  public final LinearLayout lnAssetQuality;

  @androidx.annotation.NonNull
  public final LinearLayout lnDefect;

  @androidx.annotation.NonNull
  public final ProgressBar pbLoading;

  /**
   * This field is filled from the root cast to RelativeLayout, not from a child lookup, so it
   * equals getRoot().
   */
  @androidx.annotation.NonNull
  public final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final DNTextView tvDisclaimer;

  @androidx.annotation.NonNull
  public final DNTextView tvInternetStatus;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  @androidx.annotation.NonNull
  public final TextView txtAssetCount;

  @androidx.annotation.NonNull
  public final TextView txtAssetQuality;

  @androidx.annotation.NonNull
  public final TextView txtDefect;

  @androidx.annotation.NonNull
  public final TextView txtTaskCount;

  /**
   * The constructor is private, so instances come only from bind, which inflate delegates to. bind
   * always passes non-null views for all twenty-one parameters.
   */
  private FragmentMainNewBinding(@androidx.annotation.NonNull RelativeLayout rootView_,
      @androidx.annotation.NonNull LinearLayout bnDailyProductivity,
      @androidx.annotation.NonNull LinearLayout bnLogaDefect,
      @androidx.annotation.NonNull LinearLayout bnMyWork,
      @androidx.annotation.NonNull LinearLayout bnTechnicalException,
      @androidx.annotation.NonNull ImageButton btnQueue,
      @androidx.annotation.NonNull ImageButton btnSettings,
      @androidx.annotation.NonNull ImageView ivLogo, @androidx.annotation.NonNull LinearLayout llLogin,
      @androidx.annotation.NonNull LinearLayout llTop,
      @androidx.annotation.NonNull LinearLayout lnAssetQuality,
      @androidx.annotation.NonNull LinearLayout lnDefect,
      @androidx.annotation.NonNull ProgressBar pbLoading,
      @androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull DNTextView tvDisclaimer,
      @androidx.annotation.NonNull DNTextView tvInternetStatus,
      @androidx.annotation.NonNull TextView tvTitle, @androidx.annotation.NonNull TextView txtAssetCount,
      @androidx.annotation.NonNull TextView txtAssetQuality, @androidx.annotation.NonNull TextView txtDefect,
      @androidx.annotation.NonNull TextView txtTaskCount) {
    this.rootView_ = rootView_;
    this.bnDailyProductivity = bnDailyProductivity;
    this.bnLogaDefect = bnLogaDefect;
    this.bnMyWork = bnMyWork;
    this.bnTechnicalException = bnTechnicalException;
    this.btnQueue = btnQueue;
    this.btnSettings = btnSettings;
    this.ivLogo = ivLogo;
    this.llLogin = llLogin;
    this.llTop = llTop;
    this.lnAssetQuality = lnAssetQuality;
    this.lnDefect = lnDefect;
    this.pbLoading = pbLoading;
    this.rootView = rootView;
    this.tvDisclaimer = tvDisclaimer;
    this.tvInternetStatus = tvInternetStatus;
    this.tvTitle = tvTitle;
    this.txtAssetCount = txtAssetCount;
    this.txtAssetQuality = txtAssetQuality;
    this.txtDefect = txtDefect;
    this.txtTaskCount = txtTaskCount;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @androidx.annotation.NonNull
  public static FragmentMainNewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // This behaves like passing no parent and false: the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentMainNewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching is left to addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main_new, parent, false);
    if (attachToParent) {
      // addView runs before bind. If a child is absent, the NullPointerException from bind
      // surfaces while root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentMainNewBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the sequence below, so only the first absent child is named. For example, if
    // both bnMyWork and tvTitle are missing, the search stops at bnMyWork and the message names
    // its id; tvTitle is never looked up.
    missingId: {
      id = R.id.bnDailyProductivity;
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

      id = R.id.bnTechnicalException;
      LinearLayout bnTechnicalException = ViewBindings.findChildViewById(rootView, id);
      if (bnTechnicalException == null) {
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

      id = R.id.ivLogo;
      // The generic result of findChildViewById is cast at this assignment. If the view under this
      // id is not an ImageView, a ClassCastException is thrown instead of a missing-view report.
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.lnAssetQuality;
      LinearLayout lnAssetQuality = ViewBindings.findChildViewById(rootView, id);
      if (lnAssetQuality == null) {
        break missingId;
      }

      id = R.id.lnDefect;
      LinearLayout lnDefect = ViewBindings.findChildViewById(rootView, id);
      if (lnDefect == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // The root is cast only after twelve successful lookups. A root of another class throws
      // ClassCastException here when those twelve children exist; otherwise the first missing
      // child is reported instead.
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

      id = R.id.txt_asset_count;
      TextView txtAssetCount = ViewBindings.findChildViewById(rootView, id);
      if (txtAssetCount == null) {
        break missingId;
      }

      id = R.id.txtAssetQuality;
      TextView txtAssetQuality = ViewBindings.findChildViewById(rootView, id);
      if (txtAssetQuality == null) {
        break missingId;
      }

      id = R.id.txtDefect;
      TextView txtDefect = ViewBindings.findChildViewById(rootView, id);
      if (txtDefect == null) {
        break missingId;
      }

      id = R.id.txt_task_count;
      TextView txtTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (txtTaskCount == null) {
        break missingId;
      }

      // Both root arguments are the same view. The cast in the first slot backs getRoot, and the
      // local rootView_ becomes the public rootView field.
      return new FragmentMainNewBinding((RelativeLayout) rootView, bnDailyProductivity,
          bnLogaDefect, bnMyWork, bnTechnicalException, btnQueue, btnSettings, ivLogo, llLogin,
          llTop, lnAssetQuality, lnDefect, pbLoading, rootView_, tvDisclaimer, tvInternetStatus,
          tvTitle, txtAssetCount, txtAssetQuality, txtDefect, txtTaskCount);
    }
    // Reached only through a break, so id is never left unassigned. The message carries the full
    // resource name, e.g. "uk.co.quavovex:id/ll_top".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
