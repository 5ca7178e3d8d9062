/*
 * Binds the fragment_defect_queue layout's two image buttons, a text view used as a submit
 * control, a list and a text view to typed fields. inflate creates the layout, attaches it to the
 * parent if asked, and passes the root to bind. bind resolves the five children in a fixed order
 * and builds the binding only when all of them exist. Otherwise it stops at the first absent id
 * and throws with that id's resource name.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentDefectQueueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnSettings;

  /**
   * Typed as TextView rather than Button, so bind accepts any TextView with this id, including a
   * Button, which is a TextView subclass.
   */
  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvEngName;

  private FragmentDefectQueueBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCancel, @NonNull ImageButton btnSettings, @NonNull TextView btnSubmit,
      @NonNull RecyclerView rvItems, @NonNull TextView tvEngName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSettings = btnSettings;
    this.btnSubmit = btnSubmit;
    this.rvItems = rvItems;
    this.tvEngName = tvEngName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefectQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefectQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches the root itself; only the addView below does.
    View root = inflater.inflate(R.layout.fragment_defect_queue, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefectQueueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // Checked first, so a layout missing several of these views always reports btnCancel if it
      // is among them.
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // The cast to TextView happens on assignment; a view with this id that is not a TextView
      // throws ClassCastException rather than breaking.
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.rvItems;
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.tvEngName;
      TextView tvEngName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngName == null) {
        break missingId;
      }

      // Every argument has passed its null check; the root cast requires a RelativeLayout.
      return new FragmentDefectQueueBinding((RelativeLayout) rootView, btnCancel, btnSettings,
          btnSubmit, rvItems, tvEngName);
    }
    // Example: if btnCancel and btnSettings exist but btnSubmit does not, the message names
    // btnSubmit and the rvItems and tvEngName lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
