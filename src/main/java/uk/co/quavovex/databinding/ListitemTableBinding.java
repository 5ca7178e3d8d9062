/*
 * Binds the listitem_table layout, exposing a title TextView, a TableLayout that callers fill, and
 * the root LinearLayout under the name llColumnTitle. inflate creates the views and always routes
 * through bind. bind resolves tl_table and then tv_table_title, and throws if either is absent.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llColumnTitle;

  @NonNull
  public final TableLayout tlTable;

  @NonNull
  public final TextView tvTableTitle;

  private ListitemTableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llColumnTitle, @NonNull TableLayout tlTable,
      @NonNull TextView tvTableTitle) {
    this.rootView = rootView;
    this.llColumnTitle = llColumnTitle;
    this.tlTable = tlTable;
    this.tvTableTitle = tvTableTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTableBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Taken before any id lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when both children exist.
      LinearLayout llColumnTitle = (LinearLayout) rootView;

      // The ids use underscores (tl_table, tv_table_title) while the fields are camel case; the
      // layout must keep these exact ids or bind throws.
      id = R.id.tl_table;
      TableLayout tlTable = ViewBindings.findChildViewById(rootView, id);
      if (tlTable == null) {
        break missingId;
      }

      id = R.id.tv_table_title;
      TextView tvTableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTableTitle == null) {
        break missingId;
      }

      return new ListitemTableBinding((LinearLayout) rootView, llColumnTitle, tlTable,
          tvTableTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
