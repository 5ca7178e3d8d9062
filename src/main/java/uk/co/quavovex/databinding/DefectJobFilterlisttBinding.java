/*
 * Binds the job filter list layout, giving callers its close ImageView and a ListView under a
 * LinearLayout root. inflate creates the view tree, and bind finds both children by id. bind
 * throws a NullPointerException that names the first id it cannot find.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class DefectJobFilterlisttBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ListView jobList;

  private DefectJobFilterlisttBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull ListView jobList) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.jobList = jobList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefectJobFilterlisttBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefectJobFilterlisttBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens separately through addView, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.defect_job_filterlistt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefectJobFilterlisttBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so if btnClose is missing the exception names it and job_list
    // is never looked up.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.job_list;
      ListView jobList = ViewBindings.findChildViewById(rootView, id);
      if (jobList == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the bound root to be a
      // LinearLayout.
      return new DefectJobFilterlisttBinding((LinearLayout) rootView, btnClose, jobList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
