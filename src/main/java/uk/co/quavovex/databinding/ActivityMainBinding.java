package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.quavovex.R;

/**
 * A view binding class for the layout file activity_main.xml.
 **/
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * Private; instances come only from bind.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityMainBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @return An instance of the ActivityMainBinding for the activity_main layout
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityMainBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @param parent Parent view group, may be null
   * @param attachToParent True to attach to parent, false otherwise
   * @return An instance of the ActivityMainBinding for the activity_main layout
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds given view to {@link ActivityMainBinding}.
   * @param rootView The view to bind
   * @return An instance of the ActivityMainBinding for the activity_main layout
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // With only one required view, no labelled block is needed. A missing flContent throws at
    // once, naming its resource.
    FrameLayout flContent = ViewBindings.findChildViewById(rootView, R.id.flContent);
    if (flContent == null) {
      String missingId = rootView.getResources().getResourceName(R.id.flContent);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must itself be a FrameLayout for this cast to succeed; flContent is a separate view
    // found under it.
    return new ActivityMainBinding((FrameLayout) rootView, flContent);
  }
}
