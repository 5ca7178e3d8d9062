/*
 * Binds the listitem_row_productivity layout to final fields. The root LinearLayout is exposed
 * both as getRoot() and as llColumnTitle, and bind looks up three TextViews by ID. The inflate
 * overloads only create the view tree and defer to bind, which throws a NullPointerException
 * naming the first ID it can't find.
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

public final class ListitemRowProductivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points to rootView itself, not to a nested layout.
   */
  @NonNull
  public final LinearLayout llColumnTitle;

  @NonNull
  public final TextView tvTableTitle2;

  @NonNull
  public final TextView tvTableTitle3;

  @NonNull
  public final TextView tvTitle;

  private ListitemRowProductivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llColumnTitle, @NonNull TextView tvTableTitle2,
      @NonNull TextView tvTableTitle3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llColumnTitle = llColumnTitle;
    this.tvTableTitle2 = tvTableTitle2;
    this.tvTableTitle3 = tvTableTitle3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRowProductivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to generate layout params for the root
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRowProductivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_row_productivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemRowProductivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout llColumnTitle = (LinearLayout) rootView;

      // The IDs use underscores (tv_table_title2, tv_table_title3, tv_title) while the fields are
      // camelCase, and the exception reports the underscore form.
      id = R.id.tv_table_title2;
      TextView tvTableTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTableTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_table_title3;
      TextView tvTableTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTableTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All three TextViews have been found by this point, and the shared root is passed twice,
      // once as rootView and once as llColumnTitle.
      return new ListitemRowProductivityBinding((LinearLayout) rootView, llColumnTitle,
          tvTableTitle2, tvTableTitle3, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
