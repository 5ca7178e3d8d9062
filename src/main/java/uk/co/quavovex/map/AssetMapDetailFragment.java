/*
 * Shows one asset's photo requirements as rows. Each row opens a photo form whose answers are
 * saved under the asset ID. Submit reads those answers back, builds one JSON body with the new
 * photos and the IDs of the photos the asset already has, and sends it. Loading and sending both
 * run on worker threads and post back through the handler, and submit does nothing until a load
 * has succeeded. The asset, project and name are also copied onto MainActivity for other screens
 * to read.
 */
package uk.co.quavovex.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetdetail.AssetPhotoContentDetail;
import uk.co.quavovex.data.assetdetail.AssetValue;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.assetmap.AssetPhotos;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.databinding.FragmentAssetMapDetailBinding;
import uk.co.quavovex.fragment.form.FormFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

/**
 * Completion photos of one asset, opened from a marker of AssetMapsFragment. Lists the asset's
 * photo requirements (GET asset/ContentTypeInfoByAsset/{id}); a row opens its photo form, whose
 * answers are kept under the asset ID. Submit sends the taken photos with the asset to
 * asset/save/{projectId}; a failed send stays in the queue as an "AssetMap" submission.
 */
public class AssetMapDetailFragment extends Fragment {

    /**
     * Bundle key for the job; the asset ID, name and project ID come under the plain keys
     * "assetId", "assetName" and "projectId".
     */
    public static final String ARG_JOB = "_arg_job";
    /**
     * Form file name that FormFragment treats as an asset map photo form.
     */
    public static final String K_WAS_BUILT = "ASSETMAP";

    /**
     * Created with the fragment; the worker threads post their results through it back to that
     * thread.
     */
    private Handler handler = new Handler();
    private Gson gson = new Gson();
    private FragmentAssetMapDetailBinding binding;
    private Job job;
    private int assetId;
    private String assetName, projectId;
    /**
     * Null until getAssetData succeeds; submitAssetMap uses that null as its "not loaded" guard.
     */
    private AssetMapList assetMapList;
    /**
     * Photos the asset already has. They are resent by ID only, so the server can tell kept photos
     * from new ones.
     */
    private ArrayList<AssetPhotos> assetPhotos = new ArrayList<>();
    private ArrayList<AssetPhotoContentDetail> photoContents = new ArrayList<>();
    private FormListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAssetMapDetailBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        if (getArguments() != null) {
            // A missing "assetId" gives 0, which is then used both as the fetch ID and as the
            // answer key.
            assetId = getArguments().getInt("assetId");
            assetName = getArguments().getString("assetName");
            projectId = getArguments().getString("projectId");
            job = (Job) getArguments().getSerializable(ARG_JOB);
        }

        // The asset map refetches this asset when it is shown again; the asset map save and the
        // pole form read the project and the name.
        ((MainActivity) getActivity()).assetId = assetId;
        ((MainActivity) getActivity()).projectId = projectId;
        ((MainActivity) getActivity()).assetName = assetName;

        TextView tvEngName = view.findViewById(R.id.tvEngName);
        tvEngName.setText(assetName);
        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });

        // Hidden until a load returns a non-empty tooltip.
        binding.llToolTips.setVisibility(View.GONE);

        adapter = new FormListAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        binding.rvItems.setLayoutManager(layoutManager);
        binding.rvItems.setAdapter(adapter);
        binding.rvItems.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        binding.llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAssetMap();
            }
        });

        getAssetData();

        return view;
    }

    /**
     * Loads the asset (its saved photos and tooltip), then its photo requirements.
     */
    public void getAssetData() {
        ((MainActivity) getActivity()).showBlocker();
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both requests run one after the other on the same worker; the screen is filled
                // only if both return and the detail carries a requirement list.
                final AssetMapList asset = ((MainActivity) getActivity()).getConnectionHelper().getAssetMapDetails(token, String.valueOf(assetId));
                final AssetValue assetValue = ((MainActivity) getActivity()).getConnectionHelper().getAssetDetail(token, assetId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                        if (asset == null || assetValue == null || assetValue.getValue() == null
                                || assetValue.getValue().getAssetPhotoContentTypes() == null) {
                            ((MainActivity) getActivity()).showErrorDialog("Error", "Asset details not available");
                            return;
                        }
                        // Set only on full success, so after any failed load the submit button
                        // stays a no-op.
                        assetMapList = asset;
                        if (asset.getPhotos() != null) {
                            // Without photos the list stays as it was, so a reload with no photos
                            // keeps the earlier ones.
                            assetPhotos = asset.getPhotos();
                        }
                        if (!TextUtils.isEmpty(asset.getAssetTypeTooltip())) {
                            binding.tvToolTip.setText(asset.getAssetTypeTooltip());
                            binding.llToolTips.setVisibility(View.VISIBLE);
                        }
                        photoContents = assetValue.getValue().getAssetPhotoContentTypes();
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the photo form of one requirement. Its answers are stored under the asset ID, where
     * submitAssetMap reads them.
     */
    public void startForm(AssetPhotoContentDetail photoContent) {
        Bundle args = new Bundle();
        args.putString("_arg_json_filename", K_WAS_BUILT);
        // The asset ID is passed as the form's submission ID, so the form's answers land where
        // getAnswers(assetId) in submitAssetMap finds them.
        args.putInt("_arg_submission_id", assetId);
        // The form is built from the requirement together with the loaded asset, so startForm
        // needs a successful load first.
        args.putSerializable("_arg_api_json", photoContent.convertToForm(assetMapList));
        args.putSerializable("_arg_job", job);
        FormFragment form = new FormFragment();
        form.setArguments(args);
        ((MainActivity) getActivity()).navigate(form, "_worklogFragment");
    }

    /**
     * Sends the asset with its new photos (base64, each with the comment of its requirement) and
     * the IDs of the photos it already has. The submission is saved first, so a failed send is
     * queued for the offline queue.
     */
    public void submitAssetMap() {
        // Both early returns come before showBlocker, so neither leaves the blocker on screen.
        if (assetMapList == null) {
            return;
        }
        if (!((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {
            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "No Internet Connection");
            return;
        }
        ((MainActivity) getActivity()).showBlocker();

        Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(assetId);
        ArrayList<Answer> imageAnswers = new ArrayList<>();
        ArrayList<Answer> textAnswers = new ArrayList<>();
        for (Answer answer : answers) {
            // Answers marked as not for upload are left out of both lists, so they count neither
            // as photos nor as comments.
            if (!answer.shouldUpload()) continue;
            if (answer.isPhoto()) {
                imageAnswers.add(answer);
            } else {
                textAnswers.add(answer);
            }
        }

        JsonArray photosArray = new JsonArray();
        for (Answer answer : imageAnswers) {
            // A photo's comment is the text answer "commentId_<photo content id>".
            String comment = "";
            for (Answer commentAnswer : textAnswers) {
                // For a photo with upload ID "42", the comment is the text answer with upload ID
                // "commentId_42". If several match, the last one wins; if none match, the comment
                // is empty.
                if (("commentId_" + answer.getUploadID()).equals(commentAnswer.getUploadID())) {
                    comment = commentAnswer.getAnswer();
                }
            }
            // The photo answer holds a file path. A file that cannot be decoded is skipped, and
            // its comment goes with it.
            Bitmap bitmap = BitmapFactory.decodeFile(answer.getAnswer());
            if (bitmap == null) {
                continue;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            // Re-encoded as JPEG at quality 70 whatever the source format, which is why EXTENSION
            // is always "JPEG". Base64.DEFAULT adds line breaks inside the string.
            String imageBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

            JsonObject photoObject = new JsonObject();
            // Photo upload IDs must be integer strings, because parseInt throws on anything else.
            photoObject.addProperty("ASSETPHOTOCONTENTID", Integer.parseInt(answer.getUploadID()));
            photoObject.addProperty("EXTENSION", "JPEG");
            photoObject.addProperty("COMMENT", comment);
            photoObject.addProperty("BASE64", imageBase64);
            photoObject.addProperty("latitude", answer.getLatitude());
            photoObject.addProperty("longitude", answer.getLongitude());
            photosArray.add(photoObject);
        }
        // Photos the asset already has are kept by their IDs.
        for (AssetPhotos assetPhoto : assetPhotos) {
            JsonObject photoObject = new JsonObject();
            photoObject.addProperty("AssetPhotoId", assetPhoto.getAssetPhotoId());
            photosArray.add(photoObject);
        }

        JsonObject mainObject = new JsonObject();
        mainObject.addProperty("name", assetMapList.getName());
        mainObject.addProperty("AssetId", assetMapList.getAssetId());
        mainObject.addProperty("AssetTypeId", assetMapList.getAssetTypeId());
        // A node type of 0 means none, so the property is given a JSON null instead of the number.
        if (assetMapList.getNodeTypeId() == 0) {
            mainObject.addProperty("NodeTypeId", (Number) null);
        } else {
            mainObject.addProperty("NodeTypeId", assetMapList.getNodeTypeId());
        }
        mainObject.addProperty("latitude", assetMapList.getLatitude());
        mainObject.addProperty("longitude", assetMapList.getLongitude());
        mainObject.addProperty("comment", assetMapList.getComment());
        mainObject.add("photos", photosArray);
        final String jsonSubmission = gson.toJson(mainObject);

        // The job reference is empty when no job was passed in.
        Submission submission = new Submission("AssetMap", "asset Map", projectId, job != null ? job.getJobReference() : "");
        submission.setJsonData(jsonSubmission);
        // Stored before the send, so the JSON survives a failed request or the app closing while
        // it runs.
        final int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker sends the exact string that was saved, so a queued retry carries the
                // same body.
                final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().saveAssetMapDetails(projectId, jsonSubmission);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                        // A null response counts as a failure, so a lost reply also queues the
                        // submission.
                        if (response != null && response.isSuccess()) {
                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                        } else {
                            ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                        }
                        // The photos now travel in the saved submission.
                        ((MainActivity) getActivity()).getDatabase().removeAnswer(assetId);
                        ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                    }
                });
            }
        }).start();
    }

    private class FormListAdapter extends RecyclerView.Adapter<FormListAdapter.FormViewHolder> {

        @NonNull
        @Override
        public FormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.listitem_form_assetmap, parent, false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FormViewHolder holder, int position) {
            // One row per photo requirement, in the order the detail lists them.
            final AssetPhotoContentDetail photoContent = photoContents.get(position);
            holder.tvTitle.setText(photoContent.getShortDescription());
            holder.llTapArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startForm(photoContent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoContents.size();
        }

        class FormViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            LinearLayout llTapArea;

            FormViewHolder(View v) {
                super(v);
                tvTitle = v.findViewById(R.id.tvTitle);
                // The tap area is the layout's llWorkLogItem view, which takes the row click
                // instead of the whole row.
                llTapArea = v.findViewById(R.id.llWorkLogItem);
            }
        }
    }
}
