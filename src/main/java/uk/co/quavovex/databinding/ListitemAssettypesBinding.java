/*
 * Binds the asset type row layout, which has a checkbox, a type icon and a title. inflate builds
 * the view tree from the layout resource and hands its root to bind. bind looks the checkbox, icon
 * and title up by ID and constructs the binding once all three are present. llWorkLogItem is not
 * looked up; it is the root itself.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemAssettypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgeTypeIcon;

  /**
   * Refers to the same LinearLayout object as rootView, because bind passes the cast root for
   * both. Changes made through either field affect the one view.
   */
  @NonNull
  public final LinearLayout llWorkLogItem;

  @NonNull
  public final TextView tvTitle;

  private ListitemAssettypesBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView imgeTypeIcon, @NonNull LinearLayout llWorkLogItem,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgeTypeIcon = imgeTypeIcon;
    this.llWorkLogItem = llWorkLogItem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAssettypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAssettypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_assettypes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListitemAssettypesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.imgeTypeIcon;
      ImageView imgeTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgeTypeIcon == null) {
        break missingId;
      }

      // No lookup or ID update is needed because this view is the root, so it can never be the
      // view reported as missing.
      LinearLayout llWorkLogItem = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again here. If it is not a LinearLayout, the alias cast above has already
      // thrown ClassCastException.
      return new ListitemAssettypesBinding((LinearLayout) rootView, checkbox, imgeTypeIcon,
          llWorkLogItem, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
