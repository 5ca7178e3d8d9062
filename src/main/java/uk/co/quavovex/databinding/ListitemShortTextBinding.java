/*
 * Binds the listitem_short_text layout: a LinearLayout root, also exposed as llColumnTitle, with
 * TextViews found under the IDs tv_title and tv_value. inflate creates the views and passes them
 * to bind, which returns a binding only when both lookups succeed.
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

public final class ListitemShortTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same view as getRoot().
   */
  @NonNull
  public final LinearLayout llColumnTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private ListitemShortTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llColumnTitle, @NonNull TextView tvTitle, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.llColumnTitle = llColumnTitle;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemShortTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemShortTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_short_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemShortTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than on the missing-ID path.
      LinearLayout llColumnTitle = (LinearLayout) rootView;

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only if tv_title was found; if tv_value is missing, id now holds R.id.tv_value for
      // the message.
      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ListitemShortTextBinding((LinearLayout) rootView, llColumnTitle, tvTitle, tvValue);
    }
    // The ID is turned into its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
