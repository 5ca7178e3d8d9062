package uk.co.quavovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevia.components.text.W3WAutoSuggestEditText;

import uk.co.quavovex.R;

/**
 * A view binding class for the layout file activity_getthreewords.xml.
 **/
public final class ActivityGetthreewordsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final W3WAutoSuggestEditText autosuggest;

  @NonNull
  public final AppCompatTextView back;

  @NonNull
  public final AppCompatTextView save;

  /**
   * Private; only bind creates instances, after all three views are found.
   */
  private ActivityGetthreewordsBinding(@NonNull RelativeLayout rootView,
      @NonNull W3WAutoSuggestEditText autosuggest, @NonNull AppCompatTextView back,
      @NonNull AppCompatTextView save) {
    this.rootView = rootView;
    this.autosuggest = autosuggest;
    this.back = back;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link ActivityGetthreewordsBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @return An instance of the ActivityGetthreewordsBinding for the activity_getthreewords layout
   */
  @NonNull
  public static ActivityGetthreewordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates {@link ActivityGetthreewordsBinding} from the down-stream layout file.
   * @param inflater LayoutInflater
   * @param parent Parent view group, may be null
   * @param attachToParent True to attach to parent, false otherwise
   * @return An instance of the ActivityGetthreewordsBinding for the activity_getthreewords layout
   */
  @NonNull
  public static ActivityGetthreewordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so it is bound before being added. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_getthreewords, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds given view to {@link ActivityGetthreewordsBinding}.
   * @param rootView The view to bind
   * @return An instance of the ActivityGetthreewordsBinding for the activity_getthreewords layout
   */
  @NonNull
  public static ActivityGetthreewordsBinding bind(@NonNull View rootView) {
    // Lookups run in order autosuggest, back, save. The first one missing leaves its id here and
    // skips the rest.
    int id;
    missingId: {
      id = R.id.autosuggest;
      W3WAutoSuggestEditText autosuggest = ViewBindings.findChildViewById(rootView, id);
      if (autosuggest == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatTextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.save;
      AppCompatTextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new ActivityGetthreewordsBinding((RelativeLayout) rootView, autosuggest, back, save);
    }
    // The message names the missing view's resource, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
