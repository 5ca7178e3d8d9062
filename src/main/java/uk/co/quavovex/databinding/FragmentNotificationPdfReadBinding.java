/*
 * Binds the fragment_notification__pdf__read layout, whose root must be a RelativeLayout, to final
 * typed references for ten required descendant views of mixed widget types, including a WebView
 * and a CheckBox. inflate builds the hierarchy from the resource and passes it to bind. Callers
 * with an already inflated view call bind directly. bind looks up each child in a fixed sequence
 * and constructs the binding only when all are present; otherwise it stops at the first missing
 * one and throws. No state is kept beyond these references.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentNotificationPdfReadBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  /**
   * This field is typed as ImageView, so only ImageView and View members are available through it.
   */
  @androidx.annotation.NonNull
  public final ImageView btnCancel;

  @androidx.annotation.NonNull
  public final Button btnSubmit;

  @androidx.annotation.NonNull
  public final CheckBox checkRead;

  @androidx.annotation.NonNull
  public final LinearLayout llfooter;

  @androidx.annotation.NonNull
  public final LinearLayout llheader;

  @androidx.annotation.NonNull
  public final Button nextPageButton;

  @androidx.annotation.NonNull
  public final ImageView pdfImageView;

  @androidx.annotation.NonNull
  public final Button prevPageButton;

  @androidx.annotation.NonNull
  public final TextView tvEngName;

  /**
   * This field is resolved through R.id.web_view, not a camel-case id, so searching the layout for
   * the field name will not match it.
   */
  @androidx.annotation.NonNull
  public final WebView webView;

  /**
   * The constructor is private, so instances come only from bind, which passes a non-null view for
   * each of the eleven parameters.
   */
  private FragmentNotificationPdfReadBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ImageView btnCancel, @androidx.annotation.NonNull Button btnSubmit,
      @androidx.annotation.NonNull CheckBox checkRead, @androidx.annotation.NonNull LinearLayout llfooter,
      @androidx.annotation.NonNull LinearLayout llheader, @androidx.annotation.NonNull Button nextPageButton,
      @androidx.annotation.NonNull ImageView pdfImageView, @androidx.annotation.NonNull Button prevPageButton,
      @androidx.annotation.NonNull TextView tvEngName, @androidx.annotation.NonNull WebView webView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.checkRead = checkRead;
    this.llfooter = llfooter;
    this.llheader = llheader;
    this.nextPageButton = nextPageButton;
    this.pdfImageView = pdfImageView;
    this.prevPageButton = prevPageButton;
    this.tvEngName = tvEngName;
    this.webView = webView;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentNotificationPdfReadBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentNotificationPdfReadBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The resource name contains doubled underscores. The parent is used only for layout params,
    // and attachment is done separately by addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notification__pdf__read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run, so if a child is missing the exception is thrown while root stays
    // inside parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentNotificationPdfReadBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    // Because lookups stop at the first failure, the message names only one absent view. For
    // example, if checkRead and webView are both missing, id is left at R.id.checkRead.
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById returns null when no descendant carries the id. Its generic result is
      // cast at this assignment, so a view of another class under this id throws
      // ClassCastException instead of a missing-view report.
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.checkRead;
      CheckBox checkRead = ViewBindings.findChildViewById(rootView, id);
      if (checkRead == null) {
        break missingId;
      }

      id = R.id.llfooter;
      LinearLayout llfooter = ViewBindings.findChildViewById(rootView, id);
      if (llfooter == null) {
        break missingId;
      }

      id = R.id.llheader;
      LinearLayout llheader = ViewBindings.findChildViewById(rootView, id);
      if (llheader == null) {
        break missingId;
      }

      id = R.id.nextPageButton;
      Button nextPageButton = ViewBindings.findChildViewById(rootView, id);
      if (nextPageButton == null) {
        break missingId;
      }

      id = R.id.pdfImageView;
      ImageView pdfImageView = ViewBindings.findChildViewById(rootView, id);
      if (pdfImageView == null) {
        break missingId;
      }

      id = R.id.prevPageButton;
      Button prevPageButton = ViewBindings.findChildViewById(rootView, id);
      if (prevPageButton == null) {
        break missingId;
      }

      id = R.id.tvEngName;
      TextView tvEngName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngName == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed. A root that is not a RelativeLayout
      // therefore fails here with ClassCastException, not with the missing-view message.
      return new FragmentNotificationPdfReadBinding((RelativeLayout) rootView, btnCancel, btnSubmit,
          checkRead, llfooter, llheader, nextPageButton, pdfImageView, prevPageButton, tvEngName,
          webView);
    }
    // getResourceName yields the full form, e.g. "uk.co.quavovex:id/web_view" when the
    // WebView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
