package uk.co.quavovex.fragment.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.RiskAssessment;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.TableItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.data.json.SubmissionResponse;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.job.WorkLogFragment;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Screen of a multi-screen form backed by the local answer database. Each instance shows screen
 * screenNo of the same submissionID and repeatCount. Moving to another screen creates a new
 * instance rather than reusing this one.
 */
public class FormFragment extends Fragment {

    /**
     * This is static, so one value is shared by every instance. In validate() it overrides the
     * photo ID of any photo titled "Job Photo" whenever it is non-empty.
     */
    public static String selectedId = "";
    public ArrayList<String> categoryList;
    public String categoryType;
    private int repeatCount;
    private Job job;
    private int submissionID;
    private String formJSONFilename;
    private ArrayList<Screen> form;
    private int screenNo;
    private int amendItemPos;
    private ArrayList<FormItem> currentScreenItems;
    private DynamicFormAdapter adapter;
    private ArrayList<Task> selectableTasks;
    private boolean missingAnswerMode;
    private int selectedTasksCount;
    private ArrayList<TableItem> tableItems;
    private EditText editingEditText;
    private Handler handler;
    private String lastPhotoPath;
    private String savedPhotoPath;
    private Rate[] rates;

    private SimpleTarget target;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK are handled. Cancelled picks leave lastPhotoPath unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request 87 takes its file from savedPhotoPath, which is set before the request.
            // Request 43 takes its file from the returned intent.
            if (requestCode == 87) {
                if (savedPhotoPath != null) {
                    lastPhotoPath = savedPhotoPath;
                    // The image is decoded to fit within 600x600 while keeping its aspect ratio,
                    // then delivered to target.
                    Glide.with(getActivity()).load(new File(savedPhotoPath)).asBitmap().override(600,600).fitCenter().into(target);
                    // The path is cleared so that a later result with code 87 and no new path does
                    // nothing.
                    savedPhotoPath = null;
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 43) {
                String filePath = PhotoUtils.getPhotoFilePathFromChooseIntent(getActivity(), data);
                if (filePath != null) {
                    lastPhotoPath = filePath;
                    Glide.with(getActivity()).load(new File(filePath)).asBitmap().override(600,600).fitCenter().into(target);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void saveTaskAnswers() {
        // Reset on every call. If selectableTasks is null, the count stays 0, and that forces the
        // "not exactly one" path below.
        selectedTasksCount = 0;
        if (selectableTasks != null) {
            ((MainActivity) getActivity()).getDatabase().deleteMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            for (int i = 0; i < selectableTasks.size(); i++) {
                Task task = selectableTasks.get(i);
                if (task.isSelected()) {
                    selectedTasksCount++;
                    Answer answer = new Answer(submissionID, "CompletedTaskIDs");
                    answer.setAnswer(task.getTaskID());
                    answer.setIsMulti(1);
                    answer.setRepeatID(null);
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            }
        }

        // A negative amendItemPos means no item is being amended. If exactly one task is selected,
        // the row is only refreshed. With 0 or 2 or more selected, a stored "1" is turned back to
        // "0" and the items are rebuilt.
        if (amendItemPos >= 0) {
            FormItem item = currentScreenItems.get(amendItemPos);
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (selectedTasksCount != 1) {
                if (answer != null) {
                    if (answer.getAnswer().equalsIgnoreCase("1")) {
                        answer.setAnswer("0");
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        recreateCurrentItems();
                    } else {
                        adapter.notifyItemChanged(amendItemPos);
                    }
                } else {
                    adapter.notifyItemChanged(amendItemPos);
                }
            } else {
                adapter.notifyItemChanged(amendItemPos);
            }
        }
    }

    public void loadTaskAnswers() {
        if (selectableTasks != null) {
            Answer[] taskAnswers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            // With no completed tasks stored, the NoticeIDs answer is set to the placeholder "NO
            // NOTICES HERE". validate() counts that placeholder as missing for a mandatory
            // NoticeIDs item.
            if (taskAnswers.length == 0) {
                Answer answer = new Answer(submissionID, "NoticeIDs");
                answer.setAnswer("NO NOTICES HERE");
                answer.setIsMulti(1);
                answer.setRepeatID(null);
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }
            // Tasks are only ever marked selected here, never cleared. Matching on task ID ignores
            // case.
            for (int i = 0; i < selectableTasks.size(); i++) {
                Task task = selectableTasks.get(i);
                for (int j = 0; j < taskAnswers.length; j++) {
                    if (taskAnswers[j].getAnswer().equalsIgnoreCase(task.getTaskID())) {
                        task.setSelected(true);
                    }
                }
            }

        }
    }

    private void actUponSelection(FormItem item, int pos) {
    }

    public void submitForm() {
        // Focus is taken off the field being edited before validate() reads the stored answers.
        if (editingEditText != null) {
            editingEditText.clearFocus();
        }
        // validate() shows its own error dialog, so nothing more is needed here on failure.
        if (!validate()) {
            return;
        }

        if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable() != true) {
            // Offline, ASSETMAP forms only leave the screen. Unlike the other forms, they are not
            // queued.
            if (formJSONFilename.equalsIgnoreCase("ASSETMAP")) {
                Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                MainActivity activity = ((MainActivity) getActivity());
                activity.getSupportFragmentManager().popBackStack();
            } else if (formJSONFilename.equalsIgnoreCase("RiskAssessment.json")) {

                // The review date is today in yyyy-MM-dd form. It is stored alongside the queued
                // risk assessment record.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String reviewDate = dateFormat.format(new Date());

                RiskAssessment riskAssessment = new RiskAssessment(job.getJobID(), "" + submissionID, reviewDate, "");
                ((MainActivity) getActivity()).getDatabase().insertRA(riskAssessment);

                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                ((MainActivity) getActivity()).voidBackstack(null);
            } else {
                ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission added to the offline queue.\nPlease resubmit from the offline queue when signal is available.");
                ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                ((MainActivity) getActivity()).voidBackstack(null);
            }
            // The return keeps the offline path from also attempting a network submission.
            return;
        }
        if (formJSONFilename.equalsIgnoreCase("ASSETMAP")) {
            Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
            MainActivity activity = ((MainActivity) getActivity());
            activity.getSupportFragmentManager().popBackStack();

        } else {
            ((MainActivity) getActivity()).showBlocker();

            // The token is read on the main thread, before the worker thread starts.
            final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();

            if (formJSONFilename.equalsIgnoreCase("assetTypes.json")) {
                String url = form.get(screenNo).getUrl();
                // For assetTypes.json, the answers are read before the thread starts. The other
                // branch reads them on the worker thread.
                final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                Thread login = new Thread(new Runnable() {
                    public void run() {
                        String jobID = "0";
                        // "0" is sent as the job ID when the form has no job.
                        if (job != null) {
                            jobID = job.getJobID();
                        }
                        final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitLogAsBuiltForm(token, submissionID, jobID, form.get(screenNo).getUrl(), answers);
                        // The response is handled back on the handler's thread. The UI and
                        // database updates below run there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached by the time the request returns. In
                                // that case nothing is done, and the blocker is not hidden.
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).hideBlocker();

                                    // Both a null response and an unsuccessful one keep the
                                    // submission, marking it as queued. Only success removes it.
                                    if (response != null) {
                                        if (response.isSuccess()) {
                                            ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                            ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + response.getError());
                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                        }
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    }
                                    ((MainActivity) getActivity()).voidBackstack(null);
                                }
                            }
                        });
                    }
                });
                login.start();
            } else {
                Thread login = new Thread(new Runnable() {
                    public void run() {
                        final Answer[] answers = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID);
                        if (tableItems != null) {
                            for (FormItem item : currentScreenItems) {
                                if (item.getIntType() == 51) {
                                    item.getUploadID();
                                }
                            }
                        }
                        String jobID = "0";
                        if (job != null) {
                            jobID = job.getJobID();
                        }
                        String url = form.get(screenNo).getUrl();
                        final SubmissionResponse response = ((MainActivity) getActivity()).getConnectionHelper().submitForm(token, submissionID, jobID, form.get(screenNo).getUrl(), answers,
                                tableItems);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    ((MainActivity) getActivity()).hideBlocker();

                                    if (response != null) {
                                        if (response.isSuccess()) {

                                            // After a successful risk assessment, the work log for
                                            // the same job opens once the success dialog is
                                            // dismissed.
                                            if (formJSONFilename.equalsIgnoreCase("RiskAssessment.json")) {
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                final MainActivity activity = ((MainActivity) getActivity());
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful", new MaterialAlertDialog.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("_arg_job", job);
                                                        Fragment fragt = new WorkLogFragment();
                                                        fragt.setArguments(bundle);
                                                        activity.navigate(fragt, null);
                                                    }
                                                });
                                            } else if(formJSONFilename.equalsIgnoreCase("CFCostRecoveryEvidence.json")){
                                                ((MainActivity) getActivity()).getDatabase().removeAnswer(submissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            }else {
                                                ((MainActivity) getActivity()).getDatabase().removeSubmission(submissionID);
                                                ((MainActivity) getActivity()).showErrorDialog("Success", "Submission was successful");
                                            }

                                        } else {
                                            ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue: " + response.getError());
                                            ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                        }
                                    } else {
                                        ((MainActivity) getActivity()).showErrorDialog("Submission Error", "Submission Error, your submission has been added to the queue");
                                        ((MainActivity) getActivity()).getDatabase().markAsQueued(submissionID);
                                    }

                                    ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
                    }
                });
                login.start();
            }
        }
    }

    public boolean validate() {
        missingAnswerMode = false;
        int missingAnswerCount = 0;
        boolean found = false;
        boolean isMeasureLagerThanQuantity = false;
        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem item = currentScreenItems.get(i);

            // This check is not chained to the ones below. A type 4 item therefore also reaches
            // the isMandatory() answer check further down.
            if (item.getIntType() == 4) {
                ArrayList<Photo> photos = item.getPhotos();
                for (int j = 0, n = photos.size(); j < n; j++) {
                    Photo photo = photos.get(j);
                    Answer answer;
                    if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                        if (!TextUtils.isEmpty(selectedId)) {
                            photo.setPhotoID(selectedId);
                        }
                        // Both branches run the same lookup. The only difference is that a "Job
                        // Photo" may first take its ID from selectedId.
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount,photo.getTitle());
                    } else {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                    }
                    // A photo counts as missing only when it is mandatory and has no stored
                    // answer.
                    if (photo.isMandatory()) {
                        if (answer == null) {
                            missingAnswerCount++;
                        }
                    }
                }
            }
            if (item.getIntType() == 87) {
                ArrayList<Photo> photos = item.getPhotos();
                for (int j = 0, n = photos.size(); j < n; j++) {
                    // If the database is not available, that photo is skipped, so it can never
                    // count as missing.
                    if (((MainActivity) getActivity()).getDatabase() != null) {
                        Photo photo = photos.get(j);
                        Answer answer;
                        if (photo.getTitle().equalsIgnoreCase("Job Photo")) {
                            if (!TextUtils.isEmpty(selectedId)) {
                                photo.setPhotoID(selectedId);
                            }
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                        } else {
                            answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                        }
                        if (photo.isMandatory()) {
                            if (answer == null) {
                                missingAnswerCount++;
                            }
                        }
                    }
                }
            } else if (item.getIntType() == 51) { //asset control
                if (tableItems != null) {
                    for (TableItem tableItem : tableItems) {
                        System.out.println("test robin tableItems validate " + tableItem.getQuantity());
                        // Each table row with a quantity of zero or less counts as one missing
                        // answer.
                        if (tableItem.getQuantity() <= 0) {
                            missingAnswerCount++;
                        }

                        if (!TextUtils.isEmpty(formJSONFilename)) {
                            if (formJSONFilename.equalsIgnoreCase("CFLogMeasure.json")) {
                                // For CFLogMeasure.json, a row whose quantity exceeds its estimate
                                // also counts as missing, and it switches the error message. For
                                // example, quantity 5 against an estimate of 3 fails, while 3
                                // against 3 passes.
                                if (tableItem.getQuantity() > tableItem.getEstimatedQuantity()) {
                                    missingAnswerCount++;
                                    isMeasureLagerThanQuantity = true;
                                }
                            }
                        }
                    }
                }
            } else if (item.getIntType() == 65) {
                Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (a != null) {
                    // found becomes true if any type 65 item on this screen has a non-empty
                    // answer.
                    if (!TextUtils.isEmpty(a.getAnswer())) {
                       found = true;
                    }
                }
            } else if (item.isMandatory()) {
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer == null) {
                    System.out.println("test robin tableItems validate " + item.getUploadID());
                    missingAnswerCount++;
                } else {
                    // A mandatory answer that is stored but empty counts the same as no answer at
                    // all.
                    if (answer.getAnswer().equalsIgnoreCase("")) {
                        System.out.println("test robin tableItems validate " + item.getUploadID());
                        missingAnswerCount++;
                    } else if(item.getUploadID().equalsIgnoreCase("NoticeIDs")){
                        // The placeholder written by loadTaskAnswers() does not satisfy a
                        // mandatory NoticeIDs item.
                        if(answer.getAnswer().equalsIgnoreCase("NO NOTICES HERE")){
                            missingAnswerCount++;
                        }
                    }
                }
            }
        }

        // CFDailyProductivity.json needs at least one type 65 item on the screen to be answered.
        if (formJSONFilename.equalsIgnoreCase("CFDailyProductivity.json") && !found) {
            missingAnswerCount++;
        }

        if (missingAnswerCount > 0) {
            // The measure-over-estimate message takes precedence over the generic one when both
            // kinds of problem are present.
            if (isMeasureLagerThanQuantity) {
                ((MainActivity) getActivity()).showErrorDialog("Error", "measured logged is greater than the remaining quantity - Cost Variation required");
            } else {
                ((MainActivity) getActivity()).showErrorDialog("Incomplete Input Fields", "Some necessary fields have been left unedited");
            }
            // Set before the refresh so the adapter can rebind rows in missing-answer mode. It is
            // cleared again at the start of each validate() call.
            missingAnswerMode = true;
            adapter.notifyDataSetChanged();
            return false;
        }

        return true;
    }

    public void goToScreen(int screenNo, int repeatCount) {
        if (editingEditText != null) {
            editingEditText.clearFocus();
        }

        if (!validate()) {
            return;
        }

        // The new screen shares this fragment's submission, form file, job and category data. The
        // screenNo and repeatCount parameters shadow the fields of the same name, so the target
        // screen's values are what goes into the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("_arg_category_type", categoryType);
        bundle.putStringArrayList("_arg_category", categoryList);
        bundle.putString("_arg_json_filename", formJSONFilename);
        bundle.putInt("_arg_screen_num", screenNo);
        bundle.putInt("_arg_submission_id", submissionID);
        bundle.putInt("_arg_repeat", repeatCount);
        bundle.putSerializable("_arg_job", job);
        // The rates argument is only present when rates is non-null, so the receiving fragment has
        // to handle its absence.
        if (rates != null) {
            bundle.putSerializable("_arg_rates", rates);
        }

        FormFragment fragment = new FormFragment();
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).navigate(fragment, "_worklogFragment");
    }

    private class DynamicFormAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        /**
         * This Handler is created on the thread that constructs the adapter.
         */
        private Handler handler = new Handler();

        public DynamicFormAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }
    }
}
