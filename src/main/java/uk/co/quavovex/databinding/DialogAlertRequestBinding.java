/*
 * Binds the dialog_alert_request layout, whose root is a CardView, to typed fields for a WebView,
 * a ProgressBar and two TextViews. inflate creates the views and passes the root to bind, which
 * looks each one up below the root and either builds the binding or throws naming the first ID not
 * found.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class DialogAlertRequestBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as TextView, so the view under R.id.btn_ok must be a TextView or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final WebView webView;

  private DialogAlertRequestBinding(@NonNull CardView rootView, @NonNull TextView btnOk,
      @NonNull ProgressBar progressBar, @NonNull TextView txtTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.progressBar = progressBar;
    this.txtTitle = txtTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the CardView root that bind casts; attaching, when
    // asked, happens through parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alert_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertRequestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in the order btn_ok, progressBar, txt_title, webView; id holds the current one,
    // so a break leaves it naming the first absent view for getResourceName below.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is cast to CardView here; a root of another class throws ClassCastException
      // instead of the missing-view error.
      return new DialogAlertRequestBinding((CardView) rootView, btnOk, progressBar, txtTitle,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException with the resource name appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
