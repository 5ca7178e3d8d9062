/*
 * Binds the fragment_multi_list_selection layout to its RelativeLayout root and four required
 * children: a Button, a ProgressBar, a RecyclerView and a TextView. inflate builds the hierarchy
 * from the resource and hands it to bind. bind resolves the children in order and either
 * constructs the binding or throws, naming the first absent id. The root is held privately and
 * exposed only through getRoot.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentMultiListSelectionBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final Button btnDone;

  @androidx.annotation.NonNull
  public final ProgressBar pbProgress;

  @androidx.annotation.NonNull
  public final RecyclerView rvItems;

  @androidx.annotation.NonNull
  public final TextView tvTitle;

  private FragmentMultiListSelectionBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull Button btnDone, @androidx.annotation.NonNull ProgressBar pbProgress,
      @androidx.annotation.NonNull RecyclerView rvItems, @androidx.annotation.NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.pbProgress = pbProgress;
    this.rvItems = rvItems;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentMultiListSelectionBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root is detached and has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentMultiListSelectionBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true it must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_multi_list_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment precedes bind, so a missing child throws after root has been added to parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentMultiListSelectionBinding bind(@androidx.annotation.NonNull View rootView) {
    // Every child view is required; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all four children are found. A root that is not a
      // RelativeLayout therefore fails here with ClassCastException rather than a missing-view
      // message.
      return new FragmentMultiListSelectionBinding((RelativeLayout) rootView, btnDone, pbProgress,
          rvItems, tvTitle);
    }
    // For example, if btnDone and pbProgress are found but rvItems is not, id still holds
    // R.id.rvItems and tvTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
