/*
 * Keeps typed references to the views of the fragment_asset_cf_reference layout under a
 * RelativeLayout root: a LinearLayout with the ID btnNext, a tooltip ImageView and two text views.
 * Both inflate methods end in bind, which resolves the four children in field order and returns an
 * instance only when every one is present; the first absent ID is reported in a
 * NullPointerException.
 */
package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

public final class FragmentAssetCfReferenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnNext;

  @NonNull
  public final ImageView imgToolTip;

  @NonNull
  public final TextView tvCFReference;

  @NonNull
  public final TextView tvTitle;

  private FragmentAssetCfReferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnNext, @NonNull ImageView imgToolTip,
      @NonNull TextView tvCFReference, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgToolTip = imgToolTip;
    this.tvCFReference = tvCFReference;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetCfReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetCfReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater apply the layout's own layout parameters, while
    // false stops it from returning the parent instead of the inflated root.
    View root = inflater.inflate(R.layout.fragment_asset_cf_reference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetCfReferenceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the exception code with id still
    // set to the failing ID.
    missingId: {
      id = R.id.btnNext;
      LinearLayout btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imgToolTip;
      ImageView imgToolTip = ViewBindings.findChildViewById(rootView, id);
      if (imgToolTip == null) {
        break missingId;
      }

      id = R.id.tvCFReference;
      TextView tvCFReference = ViewBindings.findChildViewById(rootView, id);
      if (tvCFReference == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentAssetCfReferenceBinding((RelativeLayout) rootView, btnNext, imgToolTip,
          tvCFReference, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, so a missing imgToolTip gives the
    // prefix followed by the full resource name of that ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
