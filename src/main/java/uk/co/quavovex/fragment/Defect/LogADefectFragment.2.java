package uk.co.quavovex.fragment.Defect;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Handler;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.assetQualityModel.AssetQuality;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Form screen for logging a defect. Screens come from the parsed form, and answers are stored per
 * submission and repeat count through the activity's database.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    private Handler handler;

    private ArrayList<Screen> form;

    private int screenNo;

    private int submissionID;

    private DynamicFormAdapter adapter;

    private ArrayList<FormItem> currentScreenItems;

    private Job job;

    private int repeatCount;

    private String formJSONFilename;

    private Rate[] rates;

    private String savedPhotoPath;

    private ArrayList<Task> selectableTasks;

    /**
     * This is recounted by saveTaskAnswers and read by recreateCurrentItems to decide whether type
     * 21 items show their enabled children.
     */
    private int selectedTasksCount;

    /**
     * A negative value means no item is waiting on the task selection. Otherwise it is the index
     * in currentScreenItems whose answer depends on how many tasks are selected.
     */
    private int amendItemPos;

    private SimpleTarget target;

    private String lastPhotoPath;

    private QualityCheck qualityCheckData;

    String pnRefId;

    // Replaces each list item (type 25) with a title row and one display row per repeated answer
    private void addAnyLists() {
        for (int r=0;r<currentScreenItems.size();r++) {
            FormItem item = currentScreenItems.get(r);
            if (item.getIntType() == 25) {
                ArrayList<String> listFields = item.getFields();
                if (listFields != null && listFields.size() > 0) {
                    // Only the first field drives the rows. The other fields are looked up per
                    // answer using that answer's own repeat ID and repeat count.
                    Answer[] coveredJobs = ((MainActivity)getActivity()).getDatabase().getRepeatedAnswers(submissionID, listFields.get(0), repeatCount, item.getRepeatID());
                    if (coveredJobs.length > 0) {
                        FormItem i = new FormItem("displaylistitem", item.getTitle(), "", "", true);
                        currentScreenItems.add(r + 1, i);
                    }
                    for (int q = 0; q < coveredJobs.length; q++) {
                        // For example, with fields [Pole, Height], the second answer gives "2
                        // Pole: <answer>, Height: <answer>". Any field with no stored answer is
                        // left out of that row.
                        String val = (q + 1) + " " + listFields.get(0) + ": " + coveredJobs[q].getDisplayAnswer();
                        if (listFields.size() > 1) {
                            for (int ii = 1; ii < listFields.size(); ii++) {
                                Answer fillin = ((MainActivity)getActivity()).getDatabase().getAnswer(coveredJobs[q].getRepeatID(), submissionID, listFields.get(ii), coveredJobs[q].getRepeatCount());
                                if (fillin != null)
                                    val += ", " + listFields.get(ii) + ": " + fillin.getDisplayAnswer();
                            }
                        }
                        FormItem i = new FormItem("displaylistitem", val, "", "", true);
                        currentScreenItems.add(r + 2 + q, i);
                    }
                }
                // The type 25 item is removed even when it has no fields or no answers. Removing
                // it after the inserts shifts the title row into its slot.
                currentScreenItems.remove(r);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the item at pos with a header row followed by one row per task. Tasks already
     * loaded are reused; otherwise they are fetched off the calling thread and applied through the
     * handler.
     */
    private void addTasksAt(final FormItem item, final int pos) {
        // The token is read here, before the background thread starts.
        final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        if (selectableTasks != null && selectableTasks.size() > 0) {
            for (int q = 0; q < selectableTasks.size(); q++) {
                if (q == 0) {
                    currentScreenItems.remove(pos);
                    FormItem i = new FormItem("tasklistheader");
                    currentScreenItems.add(pos, i);
                }
                FormItem taskItem = new FormItem("tasklisttask", selectableTasks.get(q), true);
                currentScreenItems.add(pos + 1 + q, taskItem);
            }
            adapter.notifyDataSetChanged();
        }
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Task[] response = ((MainActivity) getActivity()).getConnectionHelper().getTasks(token, job.getJobID(), item.getOptionsURL());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)getActivity()).hideBlocker();
                            // Reset before the null check, so a failed fetch leaves an empty list
                            // and the next call fetches again.
                            selectableTasks = new ArrayList<Task>();
                            if (response != null) {
                                // The placeholder item at pos stays when nothing is returned,
                                // because the loop below never runs.
                                if (response.length == 0) {
                                    ((MainActivity)getActivity()).showErrorDialog("No Tasks", "No tasks of this type were found!", new MaterialAlertDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            if (item.getAbortOnDataError())
                                                ((MainActivity)getActivity()).onBackPressOverride();
                                        }
                                    });

                                }
                                for (int q = 0; q < response.length; q++) {
                                    selectableTasks.add(response[q]);
                                    if (q == 0) {
                                        currentScreenItems.remove(pos);
                                        FormItem i = new FormItem("tasklistheader");
                                        currentScreenItems.add(pos, i);
                                    }
                                    FormItem taskItem = new FormItem("tasklisttask", response[q], true);
                                    currentScreenItems.add(pos + 1 + q, taskItem);
                                }
                                // Must run after selectableTasks is filled so saved selections can
                                // be applied to these tasks.
                                loadTaskAnswers();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }).start();

        }
    }

    private void recreateCurrentItems() {
        currentScreenItems = new ArrayList<FormItem>();
        for (int i=0;i<form.get(screenNo).getItems().size();i++) {
            FormItem item = (FormItem) form.get(screenNo).getItems().get(i);
            currentScreenItems.add(item);
            // Enabled items are appended right after their controlling item because the list is
            // built in screen order.
            if ((item.getIntType() == 5 || item.getIntType() == 21) && item.getEnabelsItems() != null) {
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer != null &&
                        answer.getAnswer() != null &&
                        (answer.getAnswer().equalsIgnoreCase("1") ||
                        answer.getAnswer().equalsIgnoreCase("true"))) {
                    // type 21 only shows its enabled items when exactly one task is selected
                    if (item.getIntType() == 21) {
                        if (this.selectedTasksCount == 1) {
                            currentScreenItems.addAll(item.getEnabelsItems());
                        }
                    }
                    else {
                        currentScreenItems.addAll(item.getEnabelsItems());
                    }
                }
            }
            else if (item.getIntType() == 5 && item.getFalseEnabelsItems() != null) {
                Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if (answer != null &&
                        answer.getAnswer() != null &&
                        (answer.getAnswer().equalsIgnoreCase("0") ||
                                answer.getAnswer().equalsIgnoreCase("false"))) {
                    currentScreenItems.addAll(item.getFalseEnabelsItems());
                }

            }

        }
        // These passes run on the rebuilt base list, in this order, because each one changes the
        // positions the next one sees.
        addAnyTasks();
        addAnyLists();
        hideAnyFields();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes qualityCheckData from the cached quality response, matching by ID
        // case-insensitively. The first match wins.
        if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && isAssetIdExistInFile()) {
            String  API_URL = "https://mapi.fieldapp.example/asset/progressive-assurance/current-user/byprojectid/"+pnRefId;
            String response = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(API_URL);
            AssetQuality aq = new Gson().fromJson(response, AssetQuality.class);
            List<QualityCheck> quality = aq.getAssignedQualityChecks();
            for (int i=0;i < quality.size();i++){
                if (qualityCheckData.getId().equalsIgnoreCase(quality.get(i).getId())){
                    qualityCheckData = quality.get(i);
                    break;
                }
            }
        }
        // Rebuilt on every resume so answers saved while the fragment was away are reflected.
        recreateCurrentItems();
    }

    /**
     * The keyword filters return Rate objects, not distinct keywords, so the same keyword can
     * appear more than once.
     */
    private ArrayList<Rate> getK4Rates() {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];

            // The literal string "NULL", in any case, counts as no keyword.
            if (rate.getKeyWord4() != null && !rate.getKeyWord4().equalsIgnoreCase("NULL")) {
                options.add(rate);
            }
        }
        return options;
    }

    private ArrayList<Rate> getK3Rates(String k4) {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];
            if (k4 == null) {
                if (rate.getKeyWord3() != null && !rate.getKeyWord3().equalsIgnoreCase("NULL")) {
                    options.add(rate);
                }
            }
            else {
                if (rate.getKeyWord3() != null && !rate.getKeyWord3().equalsIgnoreCase("NULL") && rate.getKeyWord4() != null && rate.getKeyWord4().equalsIgnoreCase(k4)) {
                    options.add(rate);
                }
            }
        }
        return options;
    }

    private ArrayList<Rate> getK2Rates(String k3, String k4) {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];
            // The filter is applied only when both keys are given. If either is null, every rate
            // with a keyword 2 is returned.
            if (k3 == null || k4==null) {
                if (rate.getKeyWord2() != null && !rate.getKeyWord2().equalsIgnoreCase("NULL")) {
                    options.add(rate);
                }
            }
            else {
                if (rate.getKeyWord2() != null && !rate.getKeyWord2().equalsIgnoreCase("NULL") && rate.getKeyWord3() != null && rate.getKeyWord3().equalsIgnoreCase(k3) && rate.getKeyWord4() != null && rate.getKeyWord4().equalsIgnoreCase(k4)) {
                    options.add(rate);
                }
            }
        }
        return options;
    }

    private ArrayList<Rate> getK1Rates(String k2, String k3, String k4) {
        ArrayList<Rate> options = new ArrayList<Rate>();
        for (int i=0;i<rates.length;i++) {
            Rate rate = rates[i];
            // All three keys must be non-null to filter. Otherwise every rate with a keyword 1 is
            // returned.
            if (k2 == null || k3==null || k4 == null) {
                if (rate.getKeyWord1() != null && !rate.getKeyWord1().equalsIgnoreCase("NULL")) {
                    options.add(rate);
                }
            }
            else {
                if (rate.getKeyWord1() != null && !rate.getKeyWord1().equalsIgnoreCase("NULL") && rate.getKeyWord2() != null && rate.getKeyWord2().equalsIgnoreCase(k2) && rate.getKeyWord3() != null && rate.getKeyWord3().equalsIgnoreCase(k3) && rate.getKeyWord4() != null && rate.getKeyWord4().equalsIgnoreCase(k4)) {
                    options.add(rate);
                }
            }
        }
        return options;
    }

    // Request 87 returns a camera photo, request 43 a photo chosen from the gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 87) {
                if (savedPhotoPath != null) {
                    lastPhotoPath = savedPhotoPath;
                    // Scaled to fit within 600x600 before it is delivered to target.
                    Glide.with(getActivity()).load(new File(savedPhotoPath)).asBitmap().override(600, 600).fitCenter().into(target);
                    // Cleared so a later result with no new capture does not reload the same file.
                    savedPhotoPath = null;
                    adapter.notifyDataSetChanged();
                }
            }
            else if (requestCode == 43) {
                String path = PhotoUtils.getPhotoFilePathFromChooseIntent(getActivity(), data);
                if (path != null) {
                    lastPhotoPath = path;
                    Glide.with(getActivity()).load(new File(path)).asBitmap().override(600, 600).fitCenter().into(target);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void saveTaskAnswers() {
        selectedTasksCount = 0;
        if (selectableTasks != null) {
            ((MainActivity)getActivity()).getDatabase().deleteMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            for (int i=0;i<selectableTasks.size();i++) {
                Task task = selectableTasks.get(i);
                if (task.isSelected()) {
                    selectedTasksCount++;
                    Answer a = new Answer(submissionID, "CompletedTaskIDs");
                    a.setAnswer(task.getTaskID());
                    a.setIsMulti(1);
                    a.setRepeatID(null);
                    a.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(a);
                }
            }
        }
        if (amendItemPos >= 0) {
            FormItem item = currentScreenItems.get(amendItemPos);
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // The item's "1" answer is kept only when exactly one task is selected. Otherwise it
            // is reset to "0" and the screen is rebuilt, which drops the type 21 enabled items.
            if (selectedTasksCount == 1 || answer == null || !answer.getAnswer().equalsIgnoreCase("1")) {
                adapter.notifyItemChanged(amendItemPos);
            }
            else {
                answer.setAnswer("0");
                ((MainActivity)getActivity()).getDatabase().replace(answer);
                recreateCurrentItems();
            }
        }
    }

    public void loadTaskAnswers() {
        if (selectableTasks != null) {
            Answer[] ans = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "CompletedTaskIDs", repeatCount);
            // With no saved task selections, a placeholder NoticeIDs answer is stored for this
            // repeat.
            if (ans.length == 0) {
                Answer a = new Answer(submissionID, "NoticeIDs");
                a.setAnswer("NO NOTICES HERE");
                a.setIsMulti(1);
                a.setRepeatID(null);
                a.setRepeatCount(repeatCount);
                ((MainActivity)getActivity()).getDatabase().replace(a);
            }
            // This only sets tasks as selected. A task already marked selected is never cleared
            // here.
            for (int i=0;i<selectableTasks.size();i++) {
                Task task = selectableTasks.get(i);
                for (int q=0;q<ans.length;q++) {
                    if (ans[q].getAnswer().equalsIgnoreCase(task.getTaskID())) {
                        task.setSelected(true);
                    }
                }
            }
        }
    }

}
