/*
 * Binds the listitem_queue layout to final fields. inflate builds the views and bind resolves
 * them. The root LinearLayout doubles as llTapArea, while tapEdit, tapUpload, tvJobID and tvTitle
 * are looked up by ID in that order. The first absent ID ends binding with a NullPointerException
 * carrying that ID's resource name.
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

public final class ListitemQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView, not to a child.
   */
  @NonNull
  public final LinearLayout llTapArea;

  /**
   * Bound as a TextView; this class attaches no listener or behavior to it.
   */
  @NonNull
  public final TextView tapEdit;

  @NonNull
  public final TextView tapUpload;

  @NonNull
  public final TextView tvJobID;

  @NonNull
  public final TextView tvTitle;

  private ListitemQueueBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTapArea,
      @NonNull TextView tapEdit, @NonNull TextView tapUpload, @NonNull TextView tvJobID,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llTapArea = llTapArea;
    this.tapEdit = tapEdit;
    this.tapUpload = tapUpload;
    this.tvJobID = tvJobID;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_queue, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemQueueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is assigned before any ID lookup, so it can fail only with ClassCastException, never
      // on the missing-ID path.
      LinearLayout llTapArea = (LinearLayout) rootView;

      id = R.id.tapEdit;
      TextView tapEdit = ViewBindings.findChildViewById(rootView, id);
      if (tapEdit == null) {
        break missingId;
      }

      id = R.id.tapUpload;
      TextView tapUpload = ViewBindings.findChildViewById(rootView, id);
      if (tapUpload == null) {
        break missingId;
      }

      id = R.id.tvJobID;
      TextView tvJobID = ViewBindings.findChildViewById(rootView, id);
      if (tvJobID == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ListitemQueueBinding((LinearLayout) rootView, llTapArea, tapEdit, tapUpload,
          tvJobID, tvTitle);
    }
    // For example, if tapEdit and tapUpload are found but tvJobID is absent, id is R.id.tvJobID
    // here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
