/*
 * Loads each defect photo from its storage path into a row image with Glide, and opens a preview
 * dialog when that image is tapped. onCreateViewHolder inflates the row, the ViewHolder keeps its
 * image and progress views, and onBindViewHolder starts the load and attaches the tap handler for
 * the photo at that position. The row count and each row's data come straight from the list passed
 * in, so changes to that list show only after the adapter is notified.
 */
package uk.co.quavovex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.defect.DefectPhotoList;
import uk.co.quavovex.fragment.Defect.DefectPreviewPhoto;

public class DefectJobPhotoAdapter extends RecyclerView.Adapter<DefectJobPhotoAdapter.ViewHolder> {

    /**
     * The caller's list, held by reference: rows are read from it by position and counted from it.
     */
    ArrayList<DefectPhotoList> allList;
    /**
     * Fragment manager that the preview dialog is shown on when a photo is tapped.
     */
    FragmentManager childFragmentManager;
    Context context;
    DefectJob[] defectJobData;
    MainActivity activity;


    public DefectJobPhotoAdapter(MainActivity activity, ArrayList<DefectPhotoList> allList, Context context, FragmentManager childFragmentManager) {
        this.activity = activity;
        this.allList = allList;
        this.childFragmentManager = childFragmentManager;
        this.context=context;
    }

    @NonNull
    @Override
    public DefectJobPhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.defect_job_photo_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DefectJobPhotoAdapter.ViewHolder holder, int position) {
        final DefectPhotoList defectJobDeatil = allList.get(position);
        String storageurl = defectJobDeatil.getStoragePath();

        try {
            // DiskCacheStrategy.ALL keeps both the fetched source and the resized result, so
            // scrolling back to a row can reuse the cached image.
            Glide.with(context)
                    .load(storageurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // The spinner is hidden on failure as well as on success, so a bad
                            // path does not leave it running; returning false lets Glide carry on
                            // with its normal error handling.
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide put the drawable into ivImage itself.
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.ivImage);

        } catch (Exception e) {

        }
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind, so it always uses the item bound last to
                // this holder.
                String imagePath = defectJobDeatil.getStoragePath();
                Bundle bundle = new Bundle();
                bundle.putString("defecImagePath",imagePath);
                DefectPreviewPhoto defectPreviewPhoto = new DefectPreviewPhoto();
                defectPreviewPhoto.setArguments(bundle);
                // Shown on the fragment manager given to the constructor, with the tapped photo's
                // path in the arguments bundle.
                defectPreviewPhoto.show(childFragmentManager, "My  Fragment");
            }
        });


    }

    @Override
    public int getItemCount() {
        return allList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ProgressBar progress;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both views must exist in defect_job_photo_list; otherwise findViewById returns null
            // and binding fails.
            ivImage = itemView.findViewById(R.id.ivImage);
            progress = itemView.findViewById(R.id.progress);
        }
    }
}
