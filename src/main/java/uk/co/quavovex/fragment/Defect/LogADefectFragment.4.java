package uk.co.quavovex.fragment.Defect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.assetQualityModel.Options;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.Trigger;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.fragment.assetQualityCheck.AssetQualityAssignedDetailFragment;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;
import uk.co.quavovex.widget.AlertRequestDialog;

public class LogADefectFragment extends Fragment implements LocationListener {

    private MainActivity mainActivity;

    private Context mContext;
    private DynamicFormAdapter adapter;
    private ArrayList<FormItem> currentScreenItems;
    private Location location;
    /**
     * Static, so one list is shared by every instance of this fragment.
     */
    static ArrayList<Photo> photos;
    /**
     * Static and shared by every instance; validate() writes it into each "Job Photo" id when it
     * is not empty.
     */
    public static String selectedId = "";
    private boolean missingAnswerMode;
    private GPSTracker tracker;
    private AutoCompleteTextView editingAutoText;
    private EditText editingEditText;
    private QualityCheck qualityCheckData;
    private int repeatCount;
    ArrayList<String> surfaceValue;
    /**
     * Maps an item uploadID to its selected option id; deleteUnSelectedData reads it.
     */
    private HashMap<String, String> selectedOfficalQuestionMap;

    private Job job;
    private Rate[] rates;
    private ArrayList<Screen> form;
    private String formJSONFilename;
    private int screenNo;
    private int firstScreenNo;
    private int submissionID;
    private int previousSubmissionID;

  /**
   * The old id must be saved before submissionID is replaced by the new "Defect" submission.
   * insertAllData is called only when a record exists for the old id.
   */
  private void removedDataAfterAssetTypeData(boolean isCallfromInactiveBox) {
        previousSubmissionID = submissionID;
        submissionID = ((MainActivity) getActivity()).getDatabase().
                insertSubmission(new Submission("CFLogADefect.json",
                        "Defect", "", ""));

      if (((MainActivity) getActivity()).getDatabase()
              .getSubmissionIdData(previousSubmissionID) != null) {
          ((MainActivity) getActivity()).getDatabase()
                  .insertAllData(previousSubmissionID, submissionID);
      }
    }

    /**
     * Returns every latitude_longitude display answer that repeats another, using case-sensitive
     * equality. A value seen n times adds n(n-1)/2 entries. For ["a","b","a","a"] the result is
     * ["a","a","a"]. The list is empty when no value repeats.
     */
    private ArrayList<String> isValidLocationForTrench() {

        ArrayList<String> duplicate_id_for_trench = new ArrayList<>();

        Answer[] answers1 = ((MainActivity) getActivity()).getDatabase()
                .getAnswers(submissionID, "latitude_longitude");

        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i = 0; i < answers1.length; i++) {
            arrayList.add(answers1[i].getDisplayAnswer());
        }

        //check duplicates
        for (int i = 0; i < arrayList.size(); i++) {

            for (int j = i + 1; j < arrayList.size(); j++)
                if (arrayList.get(i).equals(arrayList.get(j))) {
                    duplicate_id_for_trench.add(arrayList.get(j));
                }
        }

        return duplicate_id_for_trench;
    }

    /**
     * Resets missingAnswerMode, then counts every missing required answer rather than stopping at
     * the first. Returns false and shows one error dialog if the count is above zero.
     */
    public boolean validate() {

        missingAnswerMode = false;
        int errors = 0;

        Answer answer = (((MainActivity) getActivity()).getDatabase()
                .getAnswer(submissionID, "assetTypeDefectGroupID", repeatCount));

        if (answer != null) {
            // The match on "Other" is exact and case-sensitive; only then is defectDescription
            // required.
            if (answer.getDisplayAnswer().equals("Other")) {
                Answer answer1 = (((MainActivity) getActivity()).getDatabase()
                        .getAnswer(submissionID, "defectDescription", repeatCount));
                if (answer1 == null) {
                    errors++;
                } else {
                    String name = answer1.getDisplayAnswer();
                }
            }
        }

        // A non-empty surfaceValue makes surfaceTypeID required.
        if (surfaceValue.size() >= 1) {

            Answer answer1 = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(submissionID, "surfaceTypeID", repeatCount));

            if (answer1 != null) {
                String name = answer1.getDisplayAnswer();
            } else {
                errors++;
            }

        }

        // This runs regardless of surfaceValue: any stored surfaceTypeID makes surfaceTypeComments
        // required.
        Answer answerinactivebox2 = (((MainActivity) getActivity()).getDatabase()
                .getAnswer(submissionID, "surfaceTypeID", repeatCount));
        if (answerinactivebox2 != null) {

            String name = answerinactivebox2.getDisplayAnswer();

            Answer answer2 = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(submissionID, "surfaceTypeComments", repeatCount));
            if (answer2 == null) {
                errors++;
            } else {
                String name3 = answer2.getDisplayAnswer();
            }

        }

        if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {
            Answer answerDefectID = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(null, submissionID, "defectID", repeatCount));

            Answer answerProjectID = (((MainActivity) getActivity()).getDatabase()
                    .getAnswer(null, submissionID, "projectID", repeatCount));

            // either a defect or a project has to be given
            if ("".equals(answerDefectID.getAnswer()) && "".equals(answerProjectID.getAnswer())) {
                errors++;
            }
        }

        for (int i = 0; i < currentScreenItems.size(); i++) {

            FormItem viewItem = currentScreenItems.get(i);

            if (viewItem.getIntType() == 4) {

                boolean isMandatory;
                ArrayList<Photo> photos = viewItem.getPhotos();
                for (int j = 0; j < photos.size(); j++) {

                    Photo p = photos.get(j);

                    // A "Job Photo" takes the shared selectedId as its photo id before its answer
                    // is looked up.
                    if (p.getTitle().equalsIgnoreCase("Job Photo")) {
                        isMandatory = p.isMandatory();
                        if (selectedId != null && !TextUtils.isEmpty(selectedId)) {
                            p.setPhotoID(selectedId);
                        }
                    } else {
                        if (!formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            isMandatory = p.isMandatory();
                        } else {
                            isMandatory = p.isMandatory();
                        }
                    }

                    if (p.getTitle().equalsIgnoreCase("Job Photo")) {
                        String uploadId = p.getPhotoID();
                        Answer answer2 = ((MainActivity) getActivity()).getDatabase()
                                .getAnswer(submissionID, uploadId, repeatCount, p.getTitle());
                        if (isMandatory && answer2 == null) {
                            errors++;
                        }
                    } else {
                        Answer answer2;
                        if (!formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            String uploadId = p.getPhotoID();

                            answer2 = ((MainActivity) getActivity()).getDatabase()
                                    .getAnswer(submissionID, uploadId, repeatCount, p.getTitle());
                        } else {
                            // On AssetInfoLocationForm.json, other photos are looked up by their
                            // uploaded id, not their photo id.
                            String uploadId = p.getPhotoUploadedId();
                            answer2 = ((MainActivity) getActivity()).getDatabase()
                                    .getAnswer(submissionID, uploadId, repeatCount, p.getTitle());
                        }

                        if (isMandatory && answer2 == null) {
                            errors++;
                        }
                    }

                }
            } else {
                boolean isMandatory = viewItem.isMandatory();
                if (isMandatory) {
                    Answer answer2;

                    // Multi-select answers are looked up without repeat id or repeat count.
                    if (viewItem.getType().equalsIgnoreCase(PhotoUtils.FormViewType.MultiSelectDropdown.viewType + "")) {
                        answer2 = ((MainActivity) getActivity()).getDatabase()
                                .getAnswer(submissionID, viewItem.getUploadID());
                    } else {
                        answer2 = ((MainActivity) getActivity()).getDatabase()
                                .getAnswer(viewItem.getRepeatID(), submissionID, viewItem.getUploadID(), repeatCount);
                    }

                    // An answer stored as an empty string counts the same as no answer.
                    if (answer2 == null || answer2.getAnswer().equalsIgnoreCase("")) {
                        System.out.println("test morgan tableItems validate " + viewItem.getUploadID());
                        Log.e("casey", viewItem.getUploadID() + "");
                        errors++;
                    }
                }
            }
        }

        if (errors > 0) {
            ((MainActivity) getActivity()).showErrorDialog("Incomplete Input Fields",
                    "Some necessary fields have been left unedited");
            // The flag is set before the adapter is refreshed, so the rebind happens after it
            // changes.
            missingAnswerMode = true;
            Log.e("casey", errors + "");
            adapter.notifyDataSetChanged();
            return false;
        }
        return true;
    }

    /**
     * The parameter screenNo is the target screen, while this.screenNo is the current one. The
     * current one is what goes into "_arg_back_index". If the form is AssetInfoLocationForm.json
     * and the current screen holds an "assetId" item, the form is not advanced and the asset
     * detail screen opens instead.
     */
    public void goToScreen(int screenNo, int repeat, FormItem item, boolean isprepareofficialquestion) {

        boolean isAssetIdExistInFile = false;
        if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

            isAssetIdExistInFile = isAssetIdExistInFile();
        }

        if (isAssetIdExistInFile) {

            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                // Leaving for the asset detail screen requires a stored "location" answer; without
                // it only a toast is shown.
                Answer answer2 = (((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "location"));
                if (answer2 != null) {

                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_location", answer2.getAnswer());

                    answer2 = (((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "buildassuranceengineer"));
                    if (answer2 != null) {
                        ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer", answer2.getAnswer());
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("_arg_submission_id", submissionID);
                    bundle.putSerializable("_arg_quality_object", qualityCheckData);

                    AssetQualityAssignedDetailFragment assetQualityAssignedDetailFragment = new AssetQualityAssignedDetailFragment();
                    assetQualityAssignedDetailFragment.setArguments(bundle);

                    ((MainActivity) getActivity()).navigate(assetQualityAssignedDetailFragment, "_assetQualityAssignedDetailFragment");

                } else {
                    Toast.makeText(((MainActivity) getActivity()), "Please Fetch current location",
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {

            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

                // Unselected trigger branches are pruned before validation, so the answers they
                // held are not counted.
                if (isprepareofficialquestion == false) {
                    deleteUnSelectedData();
                }
                if (editingEditText != null)
                    editingEditText.clearFocus();

                if (editingAutoText != null)
                    editingAutoText.clearFocus();

                // Save and Back never run validation; every other button must pass validate()
                // before navigating. item must not be null here.
                if (!item.getTitle().equalsIgnoreCase("Save") && !item.getTitle().equalsIgnoreCase("Back"))
                    if (!validate()) return;
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", formJSONFilename);
                bundle.putInt("_arg_screen_num", screenNo);
                bundle.putInt("_arg_submission_id", submissionID);
                bundle.putInt("_arg_repeat", repeat);
                bundle.putSerializable("_arg_job", job);
                bundle.putSerializable("_arg_api_json", form);
                bundle.putSerializable("_arg_back_index", this.screenNo);
                bundle.putSerializable("_arg_first_screen_num", firstScreenNo);
                bundle.putSerializable("_arg_quality_object", qualityCheckData);
                // Only this branch marks the next screen as already answered.
                bundle.putSerializable("_arg_is_already_answer", true);
                if (rates != null)
                    bundle.putSerializable("_arg_rates", rates);

                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(logADefectFragment, null);
            } else {

                if (editingEditText != null)
                    editingEditText.clearFocus();
                if (editingAutoText != null)
                    editingAutoText.clearFocus();

                if (!item.getTitle().equalsIgnoreCase("Save") && !item.getTitle().equalsIgnoreCase("Back"))
                    if (!validate()) return;
                Bundle bundle = new Bundle();
                bundle.putString("_arg_json_filename", formJSONFilename);
                bundle.putInt("_arg_screen_num", screenNo);
                bundle.putInt("_arg_submission_id", submissionID);
                bundle.putInt("_arg_repeat", repeat);
                bundle.putSerializable("_arg_job", job);
                bundle.putSerializable("_arg_api_json", form);
                bundle.putSerializable("_arg_back_index", this.screenNo);
                bundle.putSerializable("_arg_first_screen_num", firstScreenNo);
                bundle.putSerializable("_arg_quality_object", qualityCheckData);
                if (rates != null)
                    bundle.putSerializable("_arg_rates", rates);

                LogADefectFragment logADefectFragment = new LogADefectFragment();
                logADefectFragment.setArguments(bundle);
                ((MainActivity) getActivity()).navigate(logADefectFragment, null);
            }
        }

    }

    /**
     * Clears answers left behind by trigger branches that are no longer selected. Each map entry
     * is read as uploadID to selected option id, and is only acted on when a SingleSelectDropdown
     * or Tickbox item on the current screen has that uploadID. Only answers stored under that key
     * are deleted.
     */
    private void deleteUnSelectedData() {

        for (int i = 0; i < selectedOfficalQuestionMap.size(); i++) {

            // Key and value are paired by index through two separate arrays. This relies on a
            // HashMap's keySet and values iterating in the same order, which holds only while the
            // map is not modified during the loop.
            Object key = selectedOfficalQuestionMap.keySet().toArray()[i];
            Object value = selectedOfficalQuestionMap.values().toArray()[i];

            for (int view = 0; view < form.get(screenNo).getItems().size(); view++) {

                FormItem viewItem = form.get(screenNo).getItems().get(view);

                if (viewItem.getType()
                        .equalsIgnoreCase(PhotoUtils.FormViewType.SingleSelectDropdown.viewType + "")
                        || viewItem.getType()
                        .equalsIgnoreCase(PhotoUtils.FormViewType.Tickbox.viewType + "")) {

                    if (String.valueOf(key).equalsIgnoreCase(viewItem.getUploadID())) {

                        ArrayList<Options> options = viewItem.getDropdownOptions();
                        for (int j = 0; j < options.size(); j++) {

                            if (options.get(j).getId().equalsIgnoreCase(String.valueOf(value))) {

                                ArrayList<Trigger> triggers = viewItem.getTriggers();

                                String selectedNextId = null;
                                // If several triggers share the selected option as ifStr, the last
                                // one wins as selectedNextId.
                                for (int k = 0; k < triggers.size(); k++) {

                                    String triggerID = options.get(j).getId();

                                    if(triggerID.equalsIgnoreCase(triggers.get(k).getIfStr())){
                                        selectedNextId = triggers.get(k).getNextStr();
                                    }
                                }


                                for (int k = 0; k < triggers.size(); k++) {

                                    String triggerID = options.get(j).getId();
                                    if (triggers.get(k).getNextStr() != null
                                            && !triggerID.equalsIgnoreCase(triggers.get(k).getIfStr())){

                                        // A follow-up question's answer survives if the selected
                                        // branch leads to it, or if a trigger with another ifStr
                                        // also leads to it.
                                        if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(), selectedNextId)){

                                            mainActivity.getDatabase()
                                                    .deleteAnswer(submissionID, triggers.get(k).getNextStr(),
                                                            String.valueOf(key));
                                        }

                                    }

                                    String answer = String.valueOf(value);
                                    if (triggers.get(k).isPhotoUploadMandatory()) {

                                        if(!answer.equalsIgnoreCase(triggers.get(k).getIfStr())) {

                                            if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(), selectedNextId)){
                                                // Photo info answers are keyed on the item's own
                                                // uploadID plus a suffix. For uploadID "q1" the keys
                                                // are "q1_info_files" and "q1_info_comment".
                                                mainActivity.getDatabase()
                                                        .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                                "_info_files", String.valueOf(key)
                                                        );

                                                mainActivity.getDatabase()
                                                        .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                                "_info_comment", String.valueOf(key)
                                                        );
                                            }

                                        }

                                    }
                                }
                            }
                        }

                        // Items without dropdown options compare the stored value itself against
                        // each trigger's ifStr, and have no selected branch to protect.
                        if(options.isEmpty()){

                            ArrayList<Trigger> triggers = viewItem.getTriggers();
                            for (int k = 0; k < triggers.size(); k++) {

                                String answer = String.valueOf(value);
                                if (triggers.get(k).getNextStr() != null
                                        && !answer.equalsIgnoreCase(triggers.get(k).getIfStr())) {
                                    if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(), null)){
                                        mainActivity.getDatabase()
                                                .deleteAnswer(submissionID, triggers.get(k).getNextStr(),
                                                        String.valueOf(key));
                                    }

                                }


                                if (triggers.get(k).isPhotoUploadMandatory()) {

                                    if(!answer.equalsIgnoreCase(triggers.get(k).getIfStr())){
                                        if(!isExistsAlreadyInSelectedTriggerQuestion(triggers, triggers.get(k).getNextStr(), triggers.get(k).getIfStr(),
                                                null)){
                                            mainActivity.getDatabase()
                                                    .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                            "_info_files", String.valueOf(key));

                                            mainActivity.getDatabase()
                                                    .deleteAnswer(submissionID, viewItem.getUploadID() +
                                                            "_info_comment", String.valueOf(key));

                                        }

                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * Returns true when any trigger leads to selectedNextId, if one is given, or when a trigger
     * with a different ifStr leads to nextId. With triggers YES->q2 and NO->q2, a check for nextId
     * q2 under ifStr YES finds NO->q2 and returns true, so the q2 answer is kept. With a null
     * selectedNextId only the second rule applies.
     */
    private boolean isExistsAlreadyInSelectedTriggerQuestion(ArrayList<Trigger> triggers, String nextId, String ifStr,

                                                             String selectedNextId) {

        for (int m = 0; m < triggers.size(); m++) {


            if(selectedNextId != null){
                if(triggers.get(m).getNextStr().equalsIgnoreCase(selectedNextId)){
                    return true;
                }
            }

            if(!triggers.get(m).getIfStr().equalsIgnoreCase(ifStr)){
                if(triggers.get(m).getNextStr() != null && triggers.get(m).getNextStr().equalsIgnoreCase(nextId)){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any item on the current screen has the uploadID "assetId", ignoring case.
     */
    private boolean isAssetIdExistInFile() {

        for (int i = 0; i < currentScreenItems.size(); i++) {
            FormItem viewItem = currentScreenItems.get(i);
            if (viewItem.getUploadID().equalsIgnoreCase("assetId")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        System.out.println("test morgan getLocation " + location);
        // A null update falls back to the tracker's last location.
        if (location != null) {
            System.out.println("test morgan getLocation lat " + location.getLatitude());
            System.out.println("test morgan getLocation long " + location.getLongitude());
        } else
            this.location = tracker.getLocation();
    }

    /**
     * Any case of "true" maps to YES and anything else to NO. A matching trigger with a message
     * opens the fail dialog. Each non-matching trigger strips the buttons and reopens the screen
     * with the default buttons.
     */
    private void applyFailTrigger(ArrayList<Trigger> triggers, Answer answer, FormItem viewItem, int adapterPosition, MainActivity activity) {

        for (int i = 0; i < triggers.size(); i++) {
            String selectedYnN = "";
            if ((answer.getAnswer().equalsIgnoreCase("true"))) {
                selectedYnN = "YES";
            } else {
                selectedYnN = "NO";
            }

            if (selectedYnN.equalsIgnoreCase(triggers.get(i).getIfStr())) {

                if (triggers.get(i).getTriggerMessage() != null) {

                    openTriggerFailDialog(triggers.get(i), viewItem, adapterPosition, activity);

                }
            } else {

                removeButtons(form.get(LogADefectFragment.this.screenNo).getItems());
                addButtonsAsPerTriggerTypeId(null, viewItem, adapterPosition, activity);
            }
        }
    }

    /**
     * Rebuilds the action row: Save always, and Back unless this is the first screen. With no
     * trigger, or trigger type 1, Next is added, or Submit on the last screen. For a form of 3
     * screens, screen 2 gets Submit and screen 1 gets Next. Type 2 adds Submit only on the last
     * screen. Any other type adds no forward button.
     */
    private void addButtonsAsPerTriggerTypeId(Trigger trigger, FormItem viewItem, int adapterPosition, MainActivity activity) {
        ArrayList<FormItem> buttons = new ArrayList<>();
        buttons.add(new FormItem("submit", "Save", viewItem.getUploadID(), viewItem.isOfficial()));

        if (screenNo != firstScreenNo) {
            buttons.add(new FormItem("submit", "Back", viewItem.getUploadID(), viewItem.isOfficial()));
        }

        if (trigger == null) {
            buttons.add(new FormItem("submit", screenNo != form.size() - 1 ? "Next" : "Submit", viewItem.getUploadID(), viewItem.isOfficial()));
        } else {

            if (trigger.getTriggerFailTypeId() == 1) {
                buttons.add(new FormItem("submit", screenNo != form.size() - 1 ? "Next" : "Submit", viewItem.getUploadID(), viewItem.isOfficial()));

            } else if (trigger.getTriggerFailTypeId() == 2) {
                if (screenNo == form.size() - 1) {
                    buttons.add(new FormItem("submit", screenNo != form.size() - 1 ? "Next" : "Submit", viewItem.getUploadID(), viewItem.isOfficial()));
                }
            }
        }

        // The buttons are appended to the shared form list itself, which is then passed on, so the
        // reopened screen shows them.
        form.get(LogADefectFragment.this.screenNo).getItems().addAll(buttons);

        Bundle bundle = new Bundle();
        bundle.putString("_arg_json_filename", formJSONFilename);
        bundle.putInt("_arg_screen_num", screenNo);
        bundle.putInt("_arg_first_screen_num", firstScreenNo);
        bundle.putInt("_arg_submission_id", submissionID);
        bundle.putInt("_arg_repeat", repeatCount);
        bundle.putSerializable("_arg_job", job);
        bundle.putSerializable("_arg_api_json", form);
        bundle.putSerializable("_arg_back_index", screenNo - 1);
        bundle.putSerializable("_arg_quality_object", qualityCheckData);

        // Reopens the same screen as a fresh, not-yet-answered load, with a back index of one
        // before the current screen.
        bundle.putBoolean("_arg_is_first_time_load_screen", true);
        bundle.putBoolean("_arg_is_added_extra_photo_view", false);
        bundle.putBoolean("_arg_is_already_answer", false);
        bundle.putInt("_arg_view_item_position", adapterPosition);
        if (rates != null)
            bundle.putSerializable("_arg_rates", rates);

        LogADefectFragment logADefectFragment = new LogADefectFragment();
        logADefectFragment.setArguments(bundle);
        activity.navigate(logADefectFragment, null);

    }

    /**
     * Each latitude_longitude answer with repeat count n > 0 inserts a "Locate me n" item at index
     * n. currentScreenItems must hold at least n items at that point, or the insert throws
     * IndexOutOfBoundsException. Earlier inserts shift later items.
     */
    private void addExtraLocateViewIfTrench() {
        Answer[] answers = ((MainActivity) getActivity())
                .getDatabase().getAnswers(submissionID, "latitude_longitude");

        for (int j = 0; j < answers.length; j++) {
            if (answers[j].getRepeatCount() != 0) {
                FormItem item = new FormItem("locate-me", "Locate me " + (answers[j].getRepeatCount()), answers[j].getUploadID(), false);
                item.setMultipleSameViewCount(answers[j].getRepeatCount());
                currentScreenItems.add(answers[j].getRepeatCount(), item);
            }
        }
    }

    private void openToolTipDialog(String toolTip) {
        AlertRequestDialog alertRequestDialog = new AlertRequestDialog(getActivity(), toolTip);
        alertRequestDialog.show();
    }

    private void openTriggerFailDialog(Trigger trigger, FormItem viewItem, int adapterPosition, MainActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog cannot be dismissed without OK, so the button row is always replaced once it
        // has been shown.
        builder.setCancelable(false);

        builder.setMessage(trigger.getTriggerMessage()).setTitle("");

        //Setting message manually and performing action on button click
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

                //replace the action buttons according to the trigger
                removeButtons(form.get(LogADefectFragment.this.screenNo).getItems());

                addButtonsAsPerTriggerTypeId(trigger, viewItem, adapterPosition, activity);

            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * These overrides only delegate to the LocationListener defaults.
     */
    @Override
    public void onLocationChanged(List<Location> locations) {
        LocationListener.super.onLocationChanged(locations);
    }

    @Override
    public void onFlushComplete(int requestCode) {
        LocationListener.super.onFlushComplete(requestCode);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        LocationListener.super.onStatusChanged(provider, status, extras);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LocationListener.super.onProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LocationListener.super.onProviderDisabled(provider);
    }

}
