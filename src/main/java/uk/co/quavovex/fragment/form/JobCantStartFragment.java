/*
 * Collects a comment and up to five photos explaining why a job cannot start, and submits them to
 * the job's cannot-start log endpoint. The comment is stored in the local database as an answer
 * keyed by the submission id and the "Comments" id whenever the text box loses focus, and it is
 * reloaded when the view is built. Photos are taken on a separate camera screen that receives the
 * photo slot list; on each resume the fragment counts the slots that have a stored answer.
 * Submitting checks the photo count and the comment, then sends all stored answers for the
 * submission on a background thread and reports the outcome through the handler.
 */
package uk.co.quavovex.fragment.form;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.json.SubmissionResponse;

public class JobCantStartFragment extends Fragment {

    public static final String ARG_FORM_JSON_FILENAME = "_arg_json_filename";
    public static final String ARG_JOB = "_arg_job";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    public static final String BACKSTACK_TAG = "_jobcantstartFragment";
    public static final String UPLOAD_ID = "Comments";

    private String formJSONFilename;
    private ArrayList<Screen> form;
    private Job job;
    private EditText etComment;
    private Handler handler;
    private int submissionID;
    private TextView tvCamLabel;
    private ArrayList<Photo> photos;
    /**
     * Number of leading photo slots marked as required; submit is refused while fewer photos than
     * this are counted.
     */
    final int mandatoryPhotos = 1;
    /**
     * Recounted on every resume from stored answers, so it reflects photos saved by the camera
     * screen.
     */
    int photosTaken = 0;
    public JobCantStartFragment() {
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_job_cant_start, container, false);
        TextView btnSubmit = view.findViewById(R.id.btnSubmit);
        etComment = view.findViewById(R.id.etComments);
        if (getArguments() != null) {
            // Without arguments the fields keep their defaults, including a submission id of 0;
            // with arguments but no id, 1 is used.
            formJSONFilename = getArguments().getString(ARG_FORM_JSON_FILENAME, "NPGStartJobLW.json");
            job = (Job) getArguments().getSerializable(ARG_JOB);
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
        }
        // Restores a comment saved earlier for this submission, for example when the view is
        // rebuilt after returning from the camera.
        Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(null, submissionID, UPLOAD_ID, 0);
        if (answer != null) {
            etComment.setText(answer.getAnswer());
        }
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saves only when focus leaves the box. It reuses the stored answer if one exists,
                // so replace overwrites that answer.
                if (!hasFocus) {
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, UPLOAD_ID, 0);
                    if (answer == null) {
                        answer = new Answer(submissionID, UPLOAD_ID);
                    }
                    answer.setAnswer(((EditText) v).getText().toString());
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTapped();
            }
        });



        // photos lives on the fragment instance, so it is built once and survives re-creation of
        // the view. Rebuilding it would hand the camera screen a new list.
        if (photos == null) {
            photos = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                String type = "true";
                // Only slot 1 gets "false" as its third argument, while slots 2 to 5 get "true",
                // matching mandatoryPhotos of 1.
                if (i < mandatoryPhotos) {
                    type = "false";
                }
                int temp = i + 1;
                photos.add(new Photo("Photo " + (temp), 68, type));
            }
        }


        tvCamLabel = view.findViewById(R.id.tvNoPhotos);
        View cameraView = view.findViewById(R.id.btnCam);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The camera screen receives this slot list plus the submission id, so the photos
                // it saves are stored under this submission, where onResume looks for them.
                b.putSerializable("_arg_photos_", photos);
                b.putInt(ARG_SUBMISSION_ID, submissionID);
                b.putString("_arg_repeat", "0");
                CameraFragment cameraFragment = new CameraFragment();
                cameraFragment.setArguments(b);
                ((MainActivity)getActivity()).navigate(cameraFragment, CameraFragment.BACKSTACK_TAG);
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before counting so returning to the screen does not add to the previous total. A
        // slot counts only when it has a stored answer with a non-null value; for example, answers
        // for slots 1 and 3 give "2/5 Photos Taken".
        photosTaken = 0;
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = photos.get(i);
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), 0, photo.getTitle());
                if (answer != null) {
                    if (answer.getAnswer() != null) {
                        photosTaken = photosTaken + 1;
                    }
                }
            }
        }

        tvCamLabel.setText(photosTaken + "/" + photos.size() + " Photos Taken");
    }

    private void submitTapped() {

        // Both checks run before deciding, so a user missing both photos and a comment sees both
        // error dialogs.
        boolean valid = true;

        if (photosTaken < mandatoryPhotos) {
            ((MainActivity) getActivity()).showErrorDialog("Missing Photos", "Please provide at least " + mandatoryPhotos + " photos.");
            valid = false;
        }


        if (etComment.getText().length() == 0) {
            ((MainActivity)getActivity()).showErrorDialog("Missing Comments", "You must enter some comments about why the job cannot be started.");
            valid = false;
        }
        if (valid) {
            submitForm();
        }
    }

    public void submitForm() {
        // Clearing focus fires the focus listener, which saves the current comment text before the
        // answers are read for upload.
        etComment.clearFocus();
        ((MainActivity) getActivity()).showBlocker();

        // The activity is captured once, so the background thread and the posted callback use this
        // reference instead of calling getActivity.
        final MainActivity activity = (MainActivity) getActivity();
        String token = activity.getAppUser().getAuthToken();
        String endPoint = "jobs/" + job.getJobID() + "/logs/cannot-start";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read and the network submission run off the UI thread; the result
                // is handed back through the handler.
                Answer[] answers = activity.getDatabase().getAnswers(submissionID);
                SubmissionResponse response = activity.getConnectionHelper().submitForm(token, submissionID, job.getJobID(), endPoint, answers, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all UI work if the activity was destroyed while the request ran.
                        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            return;
                        }
                        activity.hideBlocker();
                        // A null response is reported as a connection problem, and a response that
                        // reports failure shows its own error text. On success the back stack is
                        // cleared with voidBackstack(null).
                        if (response != null) {
                            if (response.isSuccess()) {
                                activity.showErrorDialog("Success", "Submission was successful");
                                activity.voidBackstack(null);
                            } else {
                                activity.showErrorDialog("Submission Error", response.getError());
                            }
                        } else {
                            activity.showErrorDialog("Submission Error", "Error submitting data, please check your connection and try again");
                        }
                    }
                });
            }
        }).start();

    }
}
