package uk.co.quavovex.fragment.Defect;

import android.content.DialogInterface;
import android.location.LocationListener;
import android.os.Handler;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.json.SubmissionDefectResponse;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.map.AssetMapsFragment;

/**
 * Fragment that submits a dynamic form, sending it when a network is available and otherwise
 * adding it to the offline queue. Which upload path runs depends on formJSONFilename and on the
 * stored submission's JSON file name.
 */
public class LogADefectFragment extends Fragment implements LocationListener {
    private Handler handler;
    private int defectID;

    private Job job;

    private int submissionID;
    /**
     * For CFLogADefect.json with a defect_status of "H", the queue or remove step acts on this ID
     * rather than on submissionID.
     */
    private int previousSubmissionID;


    private EditText editingEditText;
    private AutoCompleteTextView editingAutoText;

    private ArrayList<FormItem> currentScreenItems;
    private ArrayList<TableItem> tableItems;
    private String formJSONFilename;

    /**
     * Index into form. The screen at this index supplies the upload URL for every submit call
     * below.
     */
    private int screenNo;
    private ArrayList<Screen> form;
    private int repeatCount;


    private DynamicFormAdapter adapter;

    String pnRefId;


    /**
     * Sends or queues the current submission. Validation failure returns before anything is read,
     * queued or sent. On every online path the network call runs on a new thread, and the UI work
     * is posted back through handler.
     */
    public void submitForm() {

        // Focus is cleared before validation and before answers are read from the database, so
        // anything tied to a field losing focus happens first.
        if (editingEditText != null) {
            editingEditText.clearFocus();

        }

        if (editingAutoText != null) {
            editingAutoText.clearFocus();

        }


        if (!validate()) {
            return;
        }



        // Loaded before the connectivity check because both the offline and the online paths
        // branch on its JSON file name.
        Submission assetSubmission = ((MainActivity) getActivity()).getDatabase().getSubmissionIdData(submissionID);

        // Offline path: each branch below only queues locally and shows a message. Nothing is
        // sent, and the method returns without showing the blocker.
        if (!((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()) {

            if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {

                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer("", submissionID, "defect_status", repeatCount);

                if (answer != null) {


                    // With status "H" the user stays on the form: previousSubmissionID is queued
                    // and the list is refreshed instead of clearing the back stack. Any other
                    // status queues submissionID and leaves the screen.
                    if (answer.getAnswer().equalsIgnoreCase("H")) {
                        removedDataAfterAssetTypeData(false);

                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                        ((MainActivity) getActivity()).getDatabase().markAsQueued(previousSubmissionID);
                        adapter.notifyDataSetChanged();

                    } else {
                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                        ((MainActivity) getActivity()).voidBackstack(null);

                    }


                } else {

                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                    ((MainActivity) getActivity()).voidBackstack(null);

                }


            } else if (((Submission) assetSubmission).getJsonFileName().equals("AssetMap")) {


                // AssetMap submissions keep their payload as one JSON object. Stored answers are
                // written into it under their upload IDs, so it can later be sent as a whole.
                String json = ((Submission) assetSubmission).getJsonData();

                Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                Map<String, Object> hashMap = new HashMap<>();

                for (int i = 0; i < mainAnswer.length; i++) {
                    hashMap.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());

                }

                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(json);

                    // Merge the stored answers into the saved asset JSON
                    for (int i = 0; i < mainAnswer.length; i++) {
                        // JSONObject.put replaces existing keys. A stored answer overwrites any
                        // value already under that upload ID, and if two answers share an upload
                        // ID the later one in the array wins.
                        jsonObject.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());
                    }

                    json = jsonObject.toString();
                    ((MainActivity) getActivity()).getDatabase().updateSubmissionJsonData(submissionID, json);

                } catch (JSONException e) {
                    // If the saved JSON cannot be parsed, the stored JSON is left unchanged and
                    // the submission is still queued below.
                    e.printStackTrace();
                }

                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                ((MainActivity) getActivity()).voidBackstack(null);


            } else if (((Submission) assetSubmission).getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")) {

                ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "");
                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                ((MainActivity) getActivity()).voidBackstack(null);


            } else {

                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                ((MainActivity) getActivity()).voidBackstack(null);
            }
            // Prevents the online paths from running after the submission has been queued.
            return;
        }


        ((MainActivity) getActivity()).showBlocker();

        new Gson();
        // From here a network is available. The blocker shown above stays up until a posted
        // callback hides it.
        if (((Submission) assetSubmission).getJsonFileName().equals("AssetMap")) {

            String json = ((Submission) assetSubmission).getJsonData();

            Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

            Map<String, Object> hashMap = new HashMap<>();

            for (int i = 0; i < mainAnswer.length; i++) {
                hashMap.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());

            }

            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(json);

                // Merge the stored answers into the saved asset JSON
                for (int i = 0; i < mainAnswer.length; i++) {
                    jsonObject.put(mainAnswer[i].getUploadID(), mainAnswer[i].getAnswer());
                }

                // The in-memory submission is updated as well as the database, because the worker
                // thread below reads the payload from assetSubmission, not from the database.
                json = jsonObject.toString();
                ((Submission) assetSubmission).setJsonData(json);
                ((MainActivity) getActivity()).getDatabase().updateSubmissionJsonData(submissionID, json);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The network call runs off the calling thread. Its result is handed back through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    SubmissionResponse saveMapAsset = ((MainActivity) getActivity()).getConnectionHelper().saveAssetMapDetails(((MainActivity) getActivity()).projectId, ((Submission) assetSubmission).getJsonData());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran, so every
                            // posted callback checks getActivity() before touching the activity.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();
                                if (saveMapAsset != null) {

                                    // On success the asset's answers and the submission are
                                    // removed. On failure or a null response the submission goes
                                    // to the map queue through markAsQueuedMap, not markAsQueued.
                                    if (saveMapAsset.isSuccess()) {
                                        ((MainActivity) getActivity()).getDatabase().removeAnswer(((MainActivity) getActivity()).assetId);
                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                    } else {

                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + saveMapAsset.getError());

                                        ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                                    }


                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueuedMap(submissionID);
                                }

                                ((MainActivity) getActivity()).hideBlocker();

                                // Navigation to the asset map happens whatever the outcome of the
                                // upload.
                                AssetMapsFragment fragment = new AssetMapsFragment();
                                ((MainActivity) getActivity()).navigate(fragment, "_assetMapsFragment");
                            }

                        }
                    });


                }
            }).

                    start();

        } else if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {

            // The token is read before starting the worker threads, which capture it.
            String authToken = ((MainActivity) getActivity()).getAppUser().getAuthToken();
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "defectID", repeatCount);

            // A non-empty defectID answer must be confirmed by the server before the form is sent.
            // With an empty answer the form is sent directly in the else branch.
            if ((answer.getAnswer() != null) && !answer.getAnswer().isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The returned Boolean is unboxed in the posted callback.
                        Boolean checkValidDefectId = ((MainActivity) getActivity()).getConnectionHelper().getCheckValidDefectId(authToken, answer.getAnswer());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // This callback runs on handler's thread, so the actual upload is
                                // moved to another new thread.
                                if (checkValidDefectId) {

                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                                    String submissionResponse = ((MainActivity) getActivity()).getConnectionHelper().submitTechnicalExceptionForm(authToken, submissionID, form.get(screenNo).getUrl(), mainAnswer);

                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getActivity() != null) {

                                                        if (submissionResponse != null) {

                                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                                        } else {
                                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);


                                                        }
                                                        ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();


                                                    }
                                                }
                                            });


                                        }
                                    }).start();

                                } else {

                                    // An invalid defect ID is neither queued nor removed. The
                                    // submission stays as it is, and the user stays on the form to
                                    // correct it.
                                    if (getActivity() != null) {
                                        ((MainActivity) getActivity()).hideBlocker();

                                        ((MainActivity) getActivity()).showErrorDialog("Message", "This defect ID does not exist. Please enter a Valid defect ID");
                                    }

                                }

                            }
                        });


                    }
                }).start();
            } else {

                // Same upload and result handling as the validated path, without the defect ID
                // check.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                        String submissionResponse = ((MainActivity) getActivity()).getConnectionHelper().submitTechnicalExceptionForm(authToken, submissionID, form.get(screenNo).getUrl(), mainAnswer);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {

                                    if (submissionResponse != null) {

                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);


                                    }
                                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();


                                }

                            }
                        });


                    }
                }).start();
            }


        } else if (defectID != 0) {

            // A non-zero defectID sends the form against that existing defect, passed as a string.
            String authToken = ((MainActivity) getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                    if (tableItems != null) {
                        for (FormItem item : currentScreenItems) {
                            if (item.getIntType() == 51) {
                                item.getUploadID();
                            }

                        }

                    }

                    String jobID = "";
                    if (job != null) {
                        jobID = job.getJobID();
                    }


                        // A null response means the upload failed, and the callback queues the
                        // submission.
                        String submissionResponse =((MainActivity) getActivity()).getConnectionHelper().submitDefectJobForm(authToken, submissionID, String.valueOf(defectID), form.get(screenNo).getUrl(), mainAnswer, tableItems);


                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();



                                if (submissionResponse != null) {

                                    ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                    ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                } else {
                                    ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                    ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                                }
                                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();

                            }

                        }
                    });


                }
            }).start();
        } else {

            String authToken = ((MainActivity) getActivity()).getAppUser().getAuthToken();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    Answer[] mainAnswer = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);

                    if (tableItems != null) {
                        for (FormItem item : currentScreenItems) {
                            if (item.getIntType() == 51) {
                                item.getUploadID();
                            }
                        }
                    }

                    // Without a job the job ID sent to submitDefectForm is "0".
                    String jobID = "0";
                    if (job != null) {
                        jobID = job.getJobID();
                    }

                    SubmissionDefectResponse submissionResponse = null;
                    // The three asset forms use their own endpoints and do not send the auth
                    // token. Every other form goes through submitDefectForm.
                    if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json")) {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitAssetFeedBackForm(submissionID, form.get(screenNo).getUrl(), mainAnswer);

                    } else if (formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitAddNewAssetForm(submissionID, form.get(screenNo).getUrl(), mainAnswer, pnRefId);

                    } else if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitAssetQualityChecks(submissionID, form.get(screenNo).getUrl(), mainAnswer);

                    } else {
                        submissionResponse =
                                ((MainActivity) getActivity()).getConnectionHelper().submitDefectForm(authToken, submissionID, jobID, form.get(screenNo).getUrl(), mainAnswer, tableItems);

                    }

                    // Copied into an effectively final local so the anonymous Runnable can capture
                    // it.
                    SubmissionDefectResponse finalSubmissionResponse = submissionResponse;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();

                                if (finalSubmissionResponse != null) {


                                    // For the three asset forms the response code decides the
                                    // outcome. For any other form, any non-null response counts as
                                    // success.
                                    if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") || formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json")
                                            || formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        // Only 200 removes the submission and clears the back
                                        // stack.
                                        if (finalSubmissionResponse.getResponseCode() == 200) {
                                            // The notifications thread is created but never started
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    ((MainActivity) getActivity()).getConnectionHelper().getAssetNotifications();

                                                }
                                            });

                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                            adapter.notifyDataSetChanged();
                                            ((MainActivity) getActivity()).voidBackstack(null);


                                        }
                                        else{
                                            // A 400 with a message shows the server's message and
                                            // leaves the submission untouched. A 404 only removes
                                            // the submission if the user confirms the delete
                                            // dialog. Neither case queues the submission or leaves
                                            // the screen.
                                            if(finalSubmissionResponse.getResponseCode() == 400 && finalSubmissionResponse.getMessage() !=null) {

                                                ((MainActivity) getActivity()).showErrorDialog("Error", finalSubmissionResponse.getMessage(),new MaterialAlertDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                    }
                                                });
                                            } else if(finalSubmissionResponse.getResponseCode() == 404) {
                                                ((MainActivity) getActivity()).showDeleteDialog("Already Submitted by Other User", "Do you want to delete from your queue?", null, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                        adapter.notifyDataSetChanged();

                                                    }
                                                });

                                            }
                                            else {
                                                // Any other code queues the submission.
                                                // AssetInfoLocationForm.json also records an empty
                                                // job reference, as it does on the offline path.
                                                if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

                                                    ((MainActivity) getActivity()).getDatabase().addJobRefQueued(submissionID, "");
                                                }

                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                                ((MainActivity) getActivity()).voidBackstack(null);

                                            }

                                        }

                                    }
                                    else if(formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                                        // Same defect_status lookup as on the offline path. It
                                        // decides whether the user stays on the form.
                                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer("", submissionID, "defect_status", repeatCount);

                                        if (answer != null) {


                                            // With status "H", previousSubmissionID is removed
                                            // rather than submissionID, the form data is cleared
                                            // with true, and the user stays on the form with a
                                            // refreshed list.
                                            if (answer.getAnswer().equalsIgnoreCase("H")) {
                                                removedDataAfterAssetTypeData(true);
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(previousSubmissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                                adapter.notifyDataSetChanged();

                                            } else {
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                            ((MainActivity) getActivity()).voidBackstack(null);
                                        }
                                    }}else {

                                        ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                        ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");

                                        ((MainActivity) getActivity()).voidBackstack(null);

                                    }


                                } else {

                                   // A null response follows the same rules as the offline path.
                                   // CFLogADefect.json with status "H" queues previousSubmissionID
                                   // and stays on the form. Everything else queues submissionID
                                   // and clears the back stack.
                                   if(formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer("", submissionID, "defect_status", repeatCount);

                                        if (answer != null) {


                                            // The form data is cleared with false here, matching
                                            // the offline path, whereas a successful upload clears
                                            // it with true.
                                            if (answer.getAnswer().equalsIgnoreCase("H")) {
                                                removedDataAfterAssetTypeData(false);
                                                ((MainActivity) getActivity()).getDatabase().markAsQueued(previousSubmissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");

                                                adapter.notifyDataSetChanged();

                                            } else {
                                                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                                                ((MainActivity) getActivity()).voidBackstack(null);
                                            }
                                        }
                                    }
                                    else {
                                       ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                       ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);

                                       ((MainActivity) getActivity()).voidBackstack(null);
                                   }
                                }

                            }

                        }
                    });


                }
            }).start();
        }

    }

}
