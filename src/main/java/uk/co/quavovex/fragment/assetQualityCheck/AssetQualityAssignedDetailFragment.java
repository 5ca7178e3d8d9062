/*
 * Loads the details of one asset for its quality check, builds the quality-check question screens
 * for that asset's type and opens them, and later uploads the answers stored for the asset.
 * onCreateView starts a chain: getAssetData fetches the asset's map details, then
 * getLogASBuiltData fetches the asset-type catalogue, converts the matching questions into form
 * screens and navigates to LogADefectFragment. Each network call runs on its own thread and posts
 * its result back through the fragment's Handler, so view and activity calls run on the thread
 * that created the fragment. submitAssetMap depends on state left by that chain: assetMapList must
 * be set and assetPhotos supplies the ids of existing photos. It then saves the submission
 * locally, uploads it, and either deletes the local record or marks it as queued.
 */
package uk.co.quavovex.fragment.assetQualityCheck;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.DynamicFormCreator;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksQuestions;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.assetmap.AssetPhotos;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetPhotoContent;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.fragment.Defect.LogADefectFragment;
import uk.co.quavovex.fragment.form.FormFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;

public class AssetQualityAssignedDetailFragment extends Fragment {

    public static final String BACKSTACK_TAG = "_assetQualityAssignedDetailFragment";
    public static final String ARG_JOB = "_arg_job";
    /**
     * Used as the JSON file name for title items built from an AssetPhotoContent, in place of a
     * real form file.
     */
    public static final String K_WAS_BUILT = "ASSETMAP";
    /**
     * Receives the results of the worker threads, so their UI work runs on the thread that created
     * this fragment rather than on the worker.
     */
    private Handler handler = new Handler();
    /**
     * Read from the arguments; it supplies the asset id, type id and name, and is passed on
     * unchanged to the quality-check form.
     */
    private QualityCheck qualityCheckData;


    private GridLayoutManager layoutManager;
    private RecyclerView rvItems;
    private Gson gson;
    private Job job;
    /**
     * Set only when getAssetData gets a non-null response; submitAssetMap refuses to submit while
     * it is null.
     */
    private AssetMapList assetMapList;

    private ArrayList<FormTitleItem> forms;

    private FormListAdapter adapter;
    private int submissionID;
    /**
     * assetId keys both the asset-details request and the answers stored in the database;
     * assetTypeId selects which type's questions are shown.
     */
    int assetId,assetTypeId;
    String assetName;
    /**
     * Filled by getAssetMapList and then handed to the activity's own list.
     */
    ArrayList<AssetMapList> assetMapLists;

    ArrayList<QualityChecksQuestions> qualityChecksQuestions;
    public LinearLayout llSubmit;
    TextView tvToolTip;
    private LinearLayout llToolTips;
    /**
     * Reset to an empty list at the start of getAssetData, then replaced by the photos in the
     * details response; their ids are resent with every submission.
     */
    ArrayList<AssetPhotos> assetPhotos;

    private int itemSubmitSize = 0, itemSize = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asset_map_detail, container, false);
        gson = new Gson();
        itemSubmitSize = 0;
        // The arguments are expected to carry the submission id, the QualityCheck object and the
        // Job; the asset fields are read from the QualityCheck.
        if (getArguments() != null) {
            submissionID = getArguments().getInt("_arg_submission_id");
            qualityCheckData = (QualityCheck) getArguments().getSerializable("_arg_quality_object");
            assetId = qualityCheckData.getAsset().getAssetId();
            assetTypeId = qualityCheckData.getAsset().getAssetTypeId();
            assetName = qualityCheckData.getAsset().getName();
            job = (Job) getArguments().getSerializable(ARG_JOB);

        }

        forms = new ArrayList<>();

        tvToolTip = view.findViewById(R.id.tvToolTip);
        llToolTips = view.findViewById(R.id.llToolTips);
        // The tooltip container starts hidden; getAssetData fills in its text later.
        llToolTips.setVisibility(View.GONE);
        rvItems = view.findViewById(R.id.rvItems);
        TextView tvEngName = view.findViewById(R.id.tvEngName);
        tvEngName.setText(assetName);

        ImageButton btnback = view.findViewById(R.id.btnback);
        ImageButton btnNotifications = view.findViewById(R.id.btnNotifications);
        ImageButton btnSettings = view.findViewById(R.id.btnSettings);
        ((MainActivity) getActivity()).assetId = assetId;
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new NotificationReleaseFragment(), "_notifsReleaseFragment");
            }
        });

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).navigate(new SettingsFragment(), "_settingsFrag");
            }
        });
        llSubmit = view.findViewById(R.id.llSubmit);
        llSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting only succeeds after getAssetData has stored the asset details; before
                // that it shows an error dialog.
                submitAssetMap();
            }
        });

        // Starts the load chain; the blocker it shows stays up until getLogASBuiltData hides it.
        getAssetData();
        return view;
    }


    /**
     * Fetches the asset-type catalogue off the main thread, picks the entry whose id equals
     * assetTypeId, turns its questions into form screens and opens them in LogADefectFragment. If
     * the response is null it only hides the blocker.
     */
    public void getLogASBuiltData() {
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        final MainActivity activity = (MainActivity) getActivity();

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final Asset response = activity.getConnectionHelper().getLogAsBuiltData(token);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // When the fragment is detached, getActivity returns null, so the activity
                        // captured before the thread started is used to hide the blocker.
                        if (getActivity() == null) { activity.hideBlocker(); return; }
                        if (response != null) {
                            ((MainActivity) getActivity()).hideBlocker();

                            ArrayList<AssetType> x = response.getAssetTypes();
                            // Falls back to index 0 when no type matches. For example, with type
                            // ids [4, 7, 9], assetTypeId 7 selects index 1, while assetTypeId 12
                            // leaves index 0 and shows the first type's questions.
                            int assetTypeIndex =0;
                            for(int i=0; i< x.size();i++){
                                if(x.get(i).getAssetTypeId() == assetTypeId){
                                    assetTypeIndex = i;
                                    break;
                                }
                            }
                            qualityChecksQuestions = response.getAssetTypes().get(assetTypeIndex).getQualityChecksQuestions();

                            DynamicFormCreator dynamicFormCreator = new DynamicFormCreator();
                            ArrayList<Screen> screens = dynamicFormCreator.convertToForm("Asset Quality Checks", "", qualityChecksQuestions);
                            // A first screen with two or fewer items is treated as having no
                            // questions: a toast is shown and the user is sent back.
                            if ((screens.isEmpty()) || (screens.get(0).getItems().size() <= 2)) {
                                Toast.makeText(((MainActivity) getActivity()), "No Quality Checked question for " + assetName, Toast.LENGTH_LONG).show();
                                ((MainActivity) getActivity()).onBackPressed();
                                return;
                            }

                            // The start screen is the first one whose first item is marked
                            // official; if none is, screen 0 is used.
                            int screenNumber=0;
                            for (int i = 0; i < screens.size(); i++) {
                                if (screens.get(i).getItems().get(0).isOfficial()) {
                                    screenNumber= i;
                                    break;
                                }
                            }

                            // get rid of back
                            ArrayList<FormItem> items = screens.get(screenNumber).getItems();
                            // Removes only the first item titled "Back", ignoring case. The break
                            // also stops the loop right after the removal, so the shifted indices
                            // are never read.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getTitle().equalsIgnoreCase("Back")) {
                                    items.remove(items.get(i));
                                    break;
                                }
                            }
                            // The last screen is retitled with the asset name and given the
                            // endpoint path that its answers are sent to.
                            Screen lastScreen = screens.get(screens.size()-1);
                            lastScreen.setTitle(assetName);
                            lastScreen.setUrl("asset/progressive-assurance");


                            // The chosen screen number is passed both as the current screen and as
                            // the first screen, so the form starts and is anchored at the same
                            // screen.
                            Bundle args = new Bundle();
                            args.putString("_arg_json_filename", "AssetInfoLocationForm.json");
                            args.putInt("_arg_submission_id", submissionID);
                            args.putSerializable("_arg_quality_object", qualityCheckData);
                            args.putSerializable("_arg_api_json", screens);
                            args.putSerializable("_arg_screen_num",screenNumber);
                            args.putSerializable("_arg_first_screen_num",screenNumber);
                            LogADefectFragment qualityCheckFragment = new LogADefectFragment();
                            qualityCheckFragment.setArguments(args);
                            ((MainActivity) getActivity()).navigate(qualityCheckFragment, null);

                        } else {
                            ((MainActivity) getActivity()).hideBlocker();
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Shows the blocker and fetches the map details for assetId on a worker thread. Whether or not
     * the response is null, it continues to getLogASBuiltData, so the question screens still open
     * when the details are unavailable.
     */
    public void getAssetData() {
        ((MainActivity) getActivity()).showBlocker();
        assetPhotos = new ArrayList<>();
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        final MainActivity activity = (MainActivity) getActivity();

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final AssetMapList response = activity.getConnectionHelper().getAssetMapDetails(token, String.valueOf(assetId));

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) { activity.hideBlocker(); return; }
                        if (response != null) {
                            tvToolTip.setText(response.getAssetTypeTooltip());
                            assetMapList = response;
                            assetPhotos = response.getPhotos();
                            Log.e("AssetMapSize",""+assetPhotos.size());
                            getLogASBuiltData();
                        } else {
                            // On failure assetMapList stays null, so a later submit shows the
                            // "Asset details are not available" dialog.
                            getLogASBuiltData();
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Adapter that always reports a single row, inflated from the asset-map list item layout.
     */
    private class FormListAdapter extends RecyclerView.Adapter {

        ArrayList<AssetPhotoContent> aphotoContents;


        public FormListAdapter(ArrayList<AssetPhotoContent> photoContents) {
            this.aphotoContents = photoContents;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_assetmap, parent, false);
            return new FormViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            FormViewHolder viewHolder = (FormViewHolder)holder;
            viewHolder.llTapArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Opens a FormFragment built from the item's AssetPhotoContent and passes assetId as the
         * submission id. It needs an item created with the AssetPhotoContent constructor, because
         * the other constructors leave the audit null.
         */
        public void startForm(FormTitleItem item, int position) {
            Bundle args = new Bundle();
            args.putString("_arg_json_filename", item.getJsonFilename());
            args.putInt("_arg_submission_id", assetId);
            args.putSerializable("_arg_api_json", item.getAudit().convertToForm());
            FormFragment form = new FormFragment();
            form.setArguments(args);
            ((MainActivity) getActivity()).navigate(form, "_worklogFragment");
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        /**
         * Caches the title, tap area, icon and arrow views of one row.
         */
        public class FormViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public LinearLayout llTitle, llTapArea;
            public ImageView ivIcon, ivNext;


            public FormViewHolder(View v) {
                super(v);

                tvTitle = v.findViewById(R.id.tvTitle);

                llTapArea = v.findViewById(R.id.llWorkLogItem);

                ivIcon = v.findViewById(R.id.ivIcon);
                ivNext = v.findViewById(R.id.ivNext);
                llTitle = v.findViewById(R.id.llTitle);
            }

        }


    }

    /**
     * Title row that can come from a plain form file or from an AssetPhotoContent. Its title, file
     * name and type id are transient, so after serialization only iconID and the audit object
     * survive.
     */
    public static class FormTitleItem implements Serializable {

        public static final int VIEW_TYPE_FORM = 1;

        private transient String title, jsonFilename;
        private transient int assetTypeId;
        private int iconID;

        private AssetPhotoContent audit;

        public FormTitleItem(String title, String jsonFilename) {
            this.title = title;
            this.jsonFilename = jsonFilename;
            this.iconID = 0;
        }

        /**
         * Takes its title from the content's short description and uses K_WAS_BUILT as the file
         * name; the icon defaults to 0.
         */
        public FormTitleItem(AssetPhotoContent audit) {
            title = audit.getShortDescription();
            jsonFilename = K_WAS_BUILT;
            this.audit = audit;
            iconID = 0;
        }

        public FormTitleItem(String title, String jsonFilename, int iconID) {
            this.title = title;
            this.jsonFilename = jsonFilename;
            this.iconID = iconID;
        }


        public AssetPhotoContent getAudit() {
            return audit;
        }

        public String getTitle() {
            return title;
        }

        public int getIconID() {
            return iconID;
        }

        public String getJsonFilename() {
            return jsonFilename;
        }


        /**
         * Every item reports the same single view type.
         */
        public int getViewType() {
            return VIEW_TYPE_FORM;
        }
    }


    /**
     * Uploads the answers stored for this asset. It splits them into photo and text answers, pairs
     * each photo with its comment, encodes the photo as base64 JPEG and appends the ids of the
     * asset's existing photos. It then wraps everything in the asset's details, saves the
     * submission locally and uploads it on a worker thread.
     */
    public void submitAssetMap() {

        if (assetMapList == null) {
            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Asset details are not available");
            return;
        }
        if ((((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable() == false)) {
            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "No Internaet Connection");
        } else {
            ((MainActivity) getActivity()).showBlocker();

            // Answers are stored under assetId, the same key that removeAnswer clears after the
            // upload.
            Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(assetId);

            ArrayList<Answer> imageAnwers = new ArrayList<Answer>();
            ArrayList<Answer> textAnwers = new ArrayList<Answer>();

            for (int i = 0; i < answers.length; i++) {
                Answer answer = answers[i];


                //if answer is not valid, skip
                if (!answer.shouldUpload()) continue;
                // Answers that are not photos are kept only as candidate comments for the photos.
                if (!answer.isPhoto()) {
                    textAnwers.add(answer);
                } else {
                    imageAnwers.add(answer);
                }
            }

            JsonArray AssetPhotoContentArray = new JsonArray();

            for (int i = 0; i < imageAnwers.size(); i++) {

                Answer answer = imageAnwers.get(i);
                String uploadIDOfImage = answer.getUploadID();
                // A photo's comment is the text answer whose upload id is "commentId_" plus the
                // photo's id; photo id "15" pairs with "commentId_15". If several match, the last
                // one wins, and with no match the comment is empty.
                String uploadIDInString = "commentId_" + uploadIDOfImage;

                String correspondingCommentString = "";
                for (int x = 0; x < textAnwers.size(); x++) {
                    Answer commentAnswer = textAnwers.get(x);
                    if (uploadIDInString.equals(commentAnswer.getUploadID())) {
                        correspondingCommentString = commentAnswer.getAnswer();
                    }
                }

                String imageUploadID = answer.getUploadID();

                // Always "JPEG", matching the compression format used below.
                String extension = "JPEG";

                Bitmap bitmap = BitmapFactory.decodeFile(answer.getAnswer());
                // A photo file that cannot be decoded is left out of the upload, but its stored
                // answer is still removed after the upload.
                if (bitmap == null) continue;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // Re-encodes every photo as JPEG at quality 70, whatever its original format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();

                String imageBase64;
                // Base64.DEFAULT breaks the output into lines; these line breaks are part of the
                // string sent.
                imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                JsonObject assetphotoContentObject = new JsonObject();
                // The upload id must be numeric text, because Integer.parseInt throws
                // NumberFormatException on anything else.
                assetphotoContentObject.addProperty("ASSETPHOTOCONTENTID", Integer.parseInt(imageUploadID));
                assetphotoContentObject.addProperty("EXTENSION", extension);
                assetphotoContentObject.addProperty("COMMENT", correspondingCommentString);
                assetphotoContentObject.addProperty("BASE64", imageBase64);
                assetphotoContentObject.addProperty("latitude", answer.getLatitude());
                assetphotoContentObject.addProperty("longitude", answer.getLongitude());

                AssetPhotoContentArray.add(assetphotoContentObject);


            }
            // Existing photos go into the same "photos" array as new ones, each as an object
            // holding only AssetPhotoId.
            if (assetPhotos.size() > 0) {
                for (int assetPhoto = 0; assetPhoto < assetPhotos.size(); assetPhoto++) {
                    JsonObject assetphotoObject = new JsonObject();
                    assetphotoObject.addProperty("AssetPhotoId",assetPhotos.get(assetPhoto).getAssetPhotoId());
                    AssetPhotoContentArray.add(assetphotoObject);
                }
            }





            JsonObject mainObjects = new JsonObject();
            mainObjects.addProperty("name", assetMapList.getName());

            int assetIdForAPI;
            assetIdForAPI = assetMapList.getAssetId();
            mainObjects.addProperty("AssetId", assetIdForAPI);
            mainObjects.addProperty("AssetTypeId", assetMapList.getAssetTypeId());

            // A node type id of 0 is sent as JSON null instead of 0.
            if (assetMapList.getNodeTypeId() == 0) {
                mainObjects.addProperty("NodeTypeId", (Number) null);
            } else {
                mainObjects.addProperty("NodeTypeId", assetMapList.getNodeTypeId());
            }

            mainObjects.addProperty("latitude", assetMapList.getLatitude());
            mainObjects.addProperty("longitude", assetMapList.getLongitude());

            mainObjects.addProperty("comment", assetMapList.getComment());

            mainObjects.add("photos", AssetPhotoContentArray);

            String jsonSubmission = gson.toJson(mainObjects);

            // The submission is saved in the database before uploading, so a failed upload can be
            // marked as queued instead of lost.
            Submission submission = new Submission("AssetMap", "asset Map", String.valueOf(job.getProjectId()), job.getJobReference());
            submission.setJsonData(jsonSubmission);
            // This local id shadows the submissionID field; the upload callback uses this one to
            // remove or queue the record.
            final int submissionID = ((MainActivity) getActivity()).getDatabase().insertSubmission(submission);

            Thread uploadThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Runs the upload on a worker thread; the result is handled through the
                    // handler.
                    final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().saveAssetMapDetails(String.valueOf(job.getProjectId()), jsonSubmission);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // When the fragment is detached, none of the steps below run, so the
                            // record stays as inserted and the stored answers are kept.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();
                                // The submit button is hidden after any outcome, success or
                                // failure.
                                llSubmit.setVisibility(View.INVISIBLE);
                                if (response != null) {
                                    // Success deletes the local record. An error response or a
                                    // null response marks it as queued instead; in every case the
                                    // stored answers for the asset are then removed and the screen
                                    // is popped.
                                    if (response.isSuccess() == true) {
                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + response.getError());
                                        ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                                    }
                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                                }
                                ((MainActivity) getActivity()).getDatabase().removeAnswer(assetId);
                                ((MainActivity) getActivity()).hideBlocker();
                                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
                }
            });
            uploadThread.start();
        }
    }

    /**
     * Fetches every asset map of the job's project on a worker thread and replaces the activity's
     * list with the result. The blocker is hidden whatever the outcome.
     */
    public void getAssetMapList(){
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                final AssetMapList[] response = ((MainActivity) getActivity()).getConnectionHelper().getAssetMap(token, String.valueOf(job.getProjectId()));

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty response leaves the activity's current list untouched.
                        if (response != null && response.length >= 1) {
                            assetMapLists = new ArrayList<>(Arrays.asList(response));
                            ((MainActivity) getContext()).assetMapLists.clear();
                            ((MainActivity) getContext()).getAllAssetMap(assetMapLists);
                        }

                        ((MainActivity) getActivity()).hideBlocker();
                    }
                });
            }
        });

        thread.start();
    }
}
