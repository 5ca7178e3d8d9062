package uk.co.quavovex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import uk.co.quavovex.databinding.DialogMaterialAlertDialogBinding;

/**
 * An alert with a title, a message and up to two buttons (negative, then positive), built with
 * {@link Builder} and shown with show(FragmentManager, tag). A button's listener gets the dialog
 * and dismisses it itself; a button without a listener just dismisses.
 */
public class MaterialAlertDialog extends DialogFragment {

    /**
     * Told once when the dialog goes away, by a button or by cancelling.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private OnDismissListener onDismissListener;
    private boolean viewVisibility = true;
    private boolean viewDestroyed = false;

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE_TEXT = "positive_text";
    private static final String KEY_NEGATIVE_TEXT = "negative_text";
    private static final String KEY_VIEW_VISIBILITY = "view_visibility";

    public MaterialAlertDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
            positiveText = savedInstanceState.getString(KEY_POSITIVE_TEXT);
            negativeText = savedInstanceState.getString(KEY_NEGATIVE_TEXT);
            viewVisibility = savedInstanceState.getBoolean(KEY_VIEW_VISIBILITY, true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
        outState.putString(KEY_POSITIVE_TEXT, positiveText);
        outState.putString(KEY_NEGATIVE_TEXT, negativeText);
        outState.putBoolean(KEY_VIEW_VISIBILITY, viewVisibility);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogMaterialAlertDialogBinding binding = DialogMaterialAlertDialogBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);
        binding.tvTitle.setVisibility(viewVisibility ? View.VISIBLE : View.GONE);
        binding.tvMessage.setVisibility(viewVisibility ? View.VISIBLE : View.GONE);
        if (negativeText != null) {
            addButton(binding.llButtons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        }
        if (positiveText != null) {
            addButton(binding.llButtons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        }
        return binding.getRoot();
    }

    private void addButton(LinearLayout llButtons, String text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(llButtons.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && getDialog() != null) {
                    listener.onClick(getDialog(), which);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        llButtons.addView(button);
    }

    /**
     * Shows (true) or hides (false) the title and the message; they are shown unless told
     * otherwise. Takes effect when the dialog's view is made.
     */
    public void setViewVisibility(boolean visible) {
        this.viewVisibility = visible;
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed here because the host goes away, not by the user.
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null && !viewDestroyed) {
            OnDismissListener listener = onDismissListener;
            onDismissListener = null;
            listener.onDismiss();
        }
    }

    public static class Builder {

        private final MaterialAlertDialog dialog = new MaterialAlertDialog();

        /**
         * The dialog inflates its view with its host's context when shown, so the context given
         * here (it may be the application's) is not kept.
         */
        public Builder(Context context) {
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public Builder setPositive(String text, DialogInterface.OnClickListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, DialogInterface.OnClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        /**
         * false: Back and a touch outside don't close the dialog, only its buttons do.
         */
        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public MaterialAlertDialog build() {
            return dialog;
        }
    }
}
