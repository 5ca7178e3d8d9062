/*
 * Binds the asset dropdown row, whose root is a RelativeLayout, to five typed child views: two
 * linear containers and three text views. The inflate overloads create the view tree from the
 * layout resource and delegate to bind. bind looks each child up by ID in declaration order and
 * constructs the binding only once every lookup succeeds. A failed lookup stops the sequence at
 * that point and becomes a NullPointerException naming the resource.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemAssetDropdownBinding implements ViewBinding {
  /**
   * Held as RelativeLayout because bind casts the inflated root to that type, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBGView;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSelection;

  @NonNull
  public final TextView tvTitle;

  private ListitemAssetDropdownBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBGView, @NonNull LinearLayout llNext, @NonNull TextView tvNext,
      @NonNull TextView tvSelection, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llBGView = llBGView;
    this.llNext = llNext;
    this.tvNext = tvNext;
    this.tvSelection = tvSelection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssetDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment, so the root gets no parent layout params from
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssetDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from parent's layout params
    // without adding it. The explicit addView below attaches the root only when asked, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_asset_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListitemAssetDropdownBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llBGView;
      LinearLayout llBGView = ViewBindings.findChildViewById(rootView, id);
      if (llBGView == null) {
        break missingId;
      }

      id = R.id.llNext;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvSelection;
      TextView tvSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSelection == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemAssetDropdownBinding((RelativeLayout) rootView, llBGView, llNext, tvNext,
          tvSelection, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
