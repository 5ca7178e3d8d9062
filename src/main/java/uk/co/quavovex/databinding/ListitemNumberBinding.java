/*
 * Gives typed access to the listitem_number layout: an EditText and three TextViews under a
 * LinearLayout root. The static inflate overloads create the views and pass the root to bind. bind
 * resolves each child by ID and either returns a binding holding them or throws a
 * NullPointerException naming the first missing ID. All fields are final and set once through the
 * private constructor.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class ListitemNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final TextView tvPre;

  @NonNull
  public final TextView tvQuestionTitle;

  @NonNull
  public final TextView tvSuf;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ListitemNumberBinding(@NonNull LinearLayout rootView, @NonNull EditText etNum,
      @NonNull TextView tvPre, @NonNull TextView tvQuestionTitle, @NonNull TextView tvSuf) {
    this.rootView = rootView;
    this.etNum = etNum;
    this.tvPre = tvPre;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvSuf = tvSuf;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, and attachment is decided by the attachToParent branch
    // below; this way bind always receives the inflated layout's root rather than the parent,
    // which the inflater would return if it attached the view itself.
    View root = inflater.inflate(R.layout.listitem_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etNum;
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.tvPre;
      TextView tvPre = ViewBindings.findChildViewById(rootView, id);
      if (tvPre == null) {
        break missingId;
      }

      id = R.id.tvQuestionTitle;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.tvSuf;
      TextView tvSuf = ViewBindings.findChildViewById(rootView, id);
      if (tvSuf == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a LinearLayout for this
      // cast.
      return new ListitemNumberBinding((LinearLayout) rootView, etNum, tvPre, tvQuestionTitle,
          tvSuf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
