/*
 * Shows one image, given by the "defecImagePath" argument, in a dialog stretched to the full
 * screen width. Glide loads the path into the image view while a progress bar stays visible, and
 * the listener hides that bar whether the load succeeds or fails. The close button dismisses the
 * dialog.
 */
package uk.co.quavovex.fragment.Defect;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import uk.co.quavovex.R;

public class DefectPreviewPhoto extends DialogFragment {

    String defecImagePath;
    /**
     * Both parameters are ignored; callers put the image path into the arguments under
     * "defecImagePath".
     */
    public static DefectPreviewPhoto newInstance(String param1, String param2) {
        DefectPreviewPhoto fragment = new DefectPreviewPhoto();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_defect_preview_photo, container, false);

        // getDialog is null when the fragment is shown embedded rather than as a dialog, so the
        // window is resized only in dialog mode.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (getArguments() != null) {
            defecImagePath = getArguments().getString("defecImagePath");
        }

        String imagePath = defecImagePath;
        final ProgressBar progress = view.findViewById(R.id.progress);

        ImageView btnClose = view.findViewById(R.id.btnClose);
        ImageView ivImage = view.findViewById(R.id.ivImage);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both callbacks return false, so Glide still completes its own handling of the target,
        // such as placing the image on success; the listener only hides the spinner.
        Glide.with(getContext()).load(imagePath)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(ivImage);

        return view;
    }
}
