/*
 * Wraps the listitem_notice_info layout so callers can reach its five TextViews through final
 * fields instead of repeated lookups. inflate builds the view tree and hands it to bind, and bind
 * resolves each child in a fixed order. The binding object is built only when every child is
 * found; the first absent ID aborts binding with a NullPointerException that names it.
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

public final class ListitemNoticeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvNoticeID;

  @NonNull
  public final TextView tvStart;

  private ListitemNoticeInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddress,
      @NonNull TextView tvComments, @NonNull TextView tvEnd, @NonNull TextView tvNoticeID,
      @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvComments = tvComments;
    this.tvEnd = tvEnd;
    this.tvNoticeID = tvNoticeID;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNoticeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container's layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNoticeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_notice_info, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNoticeInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, from tvAddress through tvStart; the first one that fails
    // breaks out with its ID still in id, so later IDs are never checked.
    missingId: {
      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvComments;
      TextView tvComments = ViewBindings.findChildViewById(rootView, id);
      if (tvComments == null) {
        break missingId;
      }

      id = R.id.tvEnd;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tvNoticeID;
      TextView tvNoticeID = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeID == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      return new ListitemNoticeInfoBinding((LinearLayout) rootView, tvAddress, tvComments, tvEnd,
          tvNoticeID, tvStart);
    }
    // getResourceName turns the int ID into the qualified resource name that the message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
