/*
 * Binds the dropdown row layout that holds an icon and a title. inflate creates the view tree from
 * the layout resource and passes its root to bind. bind resolves both child views by ID and builds
 * the binding only when both exist. The fields are final and assigned once in the private
 * constructor, so one instance keeps referring to the same views.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListItemNoheaderCityDropdownNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDropdown;

  @NonNull
  public final TextView tvTitle;

  private ListItemNoheaderCityDropdownNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDropdown, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgDropdown = imgDropdown;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNoheaderCityDropdownNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNoheaderCityDropdownNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_noheader_city_dropdown_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @MainThread
  @NonNull
  public static ListItemNoheaderCityDropdownNewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run in field order, so if both views are absent the exception names imgDropdown, the
    // first ID tried. The id variable carries the failing ID out of the labeled block.
    missingId: {
      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListItemNoheaderCityDropdownNewBinding((LinearLayout) rootView, imgDropdown,
          tvTitle);
    }
    // Turns the numeric ID into its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
