package uk.co.quavovex.fragment.Defect;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.Trigger;
import uk.co.quavovex.data.defect.SlaDateInquiry;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Rate;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * A defect-logging form screen made of FormItem lists. Answers that fire triggers rebuild the
 * current screen and move to a new instance of this fragment.
 */
public class LogADefectFragment extends Fragment implements LocationListener {


    private String formJSONFilename;
    private ArrayList<Screen> form;
    private int submissionID;
    private int firstScreenNo;
    private int screenNo;
    private boolean isFirstLoadScreen;
    private int repeatCount;
    private Job job;
    private QualityCheck qualityCheckData;
    private MainActivity mainActivity;
    private Rate[] rates;

    private Handler handler;

    /**
     * Removes the photo grid, the "Photos Comment" label and the "Photos Comment" freetext from
     * the current screen. It also flags the clicked item's stored photo and comment answers as not
     * to upload. It iterates over a copy, so removals from the live list do not shift the indices
     * being read.
     */
    private void removePhotoViews(FormItem viewClickedItem) {
        for (int j = 0; j < form.get(screenNo).getItems().size(); j++) {
            ArrayList<FormItem> list = form.get(screenNo).getItems();
            ArrayList<FormItem> tempList = new ArrayList<>(list);
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getType().equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType + "")) {
                    list.remove(tempList.get(i));
                    setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_files");
                    setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_comment");
                }
                if (tempList.get(i).getType().equalsIgnoreCase("label") && tempList.get(i).getTitle().equalsIgnoreCase("Photos Comment")) {
                    list.remove(tempList.get(i));
                }
                if (tempList.get(i).getType().equalsIgnoreCase(PhotoUtils.FormViewType.Freetext.viewType + "") && tempList.get(i).getTitle().equalsIgnoreCase("Photos Comment")) {
                    list.remove(tempList.get(i));
                }

            }
        }
    }

    /**
     * Answers stay in the database and are only flagged. setTrueNotUploadedImage reverses this
     * when the photo block returns. An empty result changes nothing.
     */
    private void setFalseNotUploadedImage(String question) {
        Answer[] answerArray = mainActivity.getDatabase().getAnswers(submissionID, question);
        for (int i = 0; i < answerArray.length; i++) {
            Answer a = answerArray[i];
            a.setShouldUpload(false);
            mainActivity.getDatabase().replace(a);
        }
    }

    private void setTrueNotUploadedImage(String question) {
        Answer[] answerArray = mainActivity.getDatabase().getAnswers(submissionID, question);
        for (int i = 0; i < answerArray.length; i++) {
            Answer a = answerArray[i];
            a.setShouldUpload(true);
            mainActivity.getDatabase().replace(a);
        }
    }

    /**
     * Returns on the first Photos item found. An empty list gives false.
     */
    private boolean isPhotoViewExists(ArrayList<FormItem> items) {
        boolean isPhotoExist = false;
        for (int k = 0; k < items.size(); k++) {
            if (items.get(k).getType().equalsIgnoreCase(PhotoUtils.FormViewType.Photos.viewType + "")) {
                isPhotoExist = true;
                break;
            }
        }
        return isPhotoExist;
    }

    /**
     * Appends a photo block for trigger j, followed by Save, Back (not on screen 0) and Next or
     * Submit. The photo item gets the negation of that trigger's photo-mandatory flag.
     */
    private void addPhotoViews(FormItem viewClickedItem, int j) {
        ArrayList<FormItem> photosList = new ArrayList<>();
        FormItem photos = new FormItem(PhotoUtils.FormViewType.Photos.viewType + "", "", viewClickedItem.getUploadID() + "_info_files", "0", !((Trigger) (viewClickedItem.getTriggers().get(j))).isPhotoUploadMandatory(), "", PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto, null, null, false);
        ArrayList<Photo> imageList = new ArrayList<>();
        int i = 0;
        // Creates Thirty slots titled "Photo 1", "Photo 2" and so on. Slots past the One count get
        // "true" and the rest "false".
        while (i < PhotoUtils.MaxNumberOfPhoto.Thirty.maxNumberOfPhoto) {
            i++;
            Photo photo;
            if (i > PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto)
                photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "true");
            else
                photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "false");

            imageList.add(photo);

        }
        photos.setPhotos(imageList);
        photosList.add(photos);
        photosList.add(new FormItem("label", "Photos Comment", viewClickedItem.getUploadID(), "0", true, null, 0, null, null, false));
        photosList.add(new FormItem(PhotoUtils.FormViewType.Freetext.viewType + "", "Photos Comment", viewClickedItem.getUploadID() + "_info_comment", "0", true, "", 0, null, null, false));
        photosList.add(new FormItem("submit", "Save", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
        if (screenNo != 0) {
            photosList.add(new FormItem("submit", "Back", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
        }
        photosList.add(new FormItem("submit", ((j == (form.size() - 1)) ? "Submit" : "Next"), viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
        form.get(screenNo).getItems().addAll(photosList);
    }

    /**
     * Any item whose title is Next, Save, Back or Submit is removed, ignoring case and regardless
     * of its type. Removal works from a copy so the loop is not disturbed.
     */
    private void removeButtons(ArrayList<FormItem> items) {
        ArrayList<FormItem> list = new ArrayList<>(items);
        for (int i = 0; i < list.size(); i++) {
            FormItem item = list.get(i);
            if (item.getTitle().equalsIgnoreCase("Next") || item.getTitle().equalsIgnoreCase("Save")
                    || item.getTitle().equalsIgnoreCase("Back") || item.getTitle().equalsIgnoreCase("Submit")) {
                items.remove(item);
            }
        }

    }


    /**
     * Rebuilds the current screen after an answer on viewClickedItem. Items pulled in by a
     * matching trigger are appended, along with an optional photo block and a fresh set of
     * buttons. A new LogADefectFragment is then opened with the mutated form. Nothing is rebuilt
     * unless isFirstLoadScreen is still true, so each instance rebuilds at most once.
     */
    private void applyNextTrigger(FormItem viewClickedItem, String answer, boolean triggerValue, int position) {

        // An official item's answer replaces everything earlier triggers added. Every non-official
        // item is dropped from this screen before the new trigger items go in.
        if (viewClickedItem.isOfficial()) {
            ArrayList<FormItem> items = form.get(screenNo).getItems();
            ArrayList<FormItem> list = new ArrayList<>(items);
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isOfficial())
                    items.remove(list.get(i));
            }
        }
        ArrayList<FormItem> triggerFormList = new ArrayList<>();
        FormItem item;
        boolean extraPhotoViewAdded = false;
        if (viewClickedItem.getTriggers() != null) {


            for (int i = 0; i < viewClickedItem.getTriggers().size(); i++) {
                // Both sides go through String.valueOf, so a null answer matches a trigger whose
                // ifStr is also null, since both become "null". Matching ignores case.
                if (String.valueOf(answer).equalsIgnoreCase(String.valueOf(viewClickedItem.getTriggers().get(i).getIfStr()))) {
                    for (int j = 0; j < form.size(); j++) {
                        Screen screen = form.get(j);
                        for (int k = 0; k < screen.getItems().size(); k++) {
                            item = screen.getItems().get(k);
                            // The target is searched for across every screen, not just the current
                            // one. It is matched by uploadID, ignoring case.
                            if (viewClickedItem.getTriggers().get(i).getNextStr() != null && item.getUploadID().equalsIgnoreCase(viewClickedItem.getTriggers().get(i).getNextStr())) {
                                // Stops the same item being added twice when several matching
                                // triggers name it.
                                if (!triggerFormList.contains(item)) {
                                    // Every non-tickbox target gets a label copy ahead of it,
                                    // carrying its title, tooltip and triggers. Tickboxes are
                                    // added without one.
                                    if (!item.getType().equalsIgnoreCase(PhotoUtils.FormViewType.Tickbox.viewType + "")) {

                                        FormItem item1 = new FormItem("label", item.getTitle(), "", "0", true, item.getTooltip(), 0, null, item.getTriggers(), item.isOfficial());
                                        item1.setParentOfficialID(viewClickedItem.getUploadID());
                                        triggerFormList.add(item1);
                                    }
                                    // This sets the parent on the shared item inside form itself,
                                    // not on a copy. The change stays visible on whichever screen
                                    // the item came from.
                                    item.setParentOfficialID(viewClickedItem.getUploadID());
                                    triggerFormList.add(item);
                                }
                            }
                            // One matching trigger with photo upload mandatory is enough to add
                            // the photo block. This is set inside the item loop, so it needs at
                            // least one item in form.
                            if (viewClickedItem.getTriggers().get(i).isPhotoUploadMandatory()) {
                                extraPhotoViewAdded = true;
                            }

                        }
                    }
                }

            }
        }

        // Rebuild the current screen with the triggered items and reload it
        if (isFirstLoadScreen) {
            // Cleared before the screen is touched, so a second call on this instance changes
            // nothing and opens no fragment.
            isFirstLoadScreen = false;
            if (!triggerFormList.isEmpty()) {
                form.get(screenNo).getItems().addAll(triggerFormList);

            }
            // Old buttons are stripped before the new ones are appended. The screen then ends with
            // exactly one Save/Back/Next-or-Submit set.
            removeButtons(form.get(screenNo).getItems());

            ArrayList<FormItem> photosList = new ArrayList<>();
            if (extraPhotoViewAdded) {


                // extraPhotoViewAdded is always true in this branch, so this argument is always
                // false.
                FormItem photos = new FormItem(PhotoUtils.FormViewType.Photos.viewType + "", "", viewClickedItem.getUploadID() + "_info_files", "0", !extraPhotoViewAdded, "", PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto, null, null, false);
                ArrayList<Photo> imageList = new ArrayList<>();
                int i = 0;
                while (i < PhotoUtils.MaxNumberOfPhoto.Thirty.maxNumberOfPhoto) {
                    i++;
                    Photo photo;
                    if (i > PhotoUtils.MaxNumberOfPhoto.One.maxNumberOfPhoto)
                        photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "true");
                    else
                        photo = new Photo("Photo " + i, viewClickedItem.getUploadID() + "_info_files", "false");

                    imageList.add(photo);

                }
                photos.setPhotos(imageList);
                photos.setParentOfficialID(viewClickedItem.getUploadID());
                photosList.add(photos);

                FormItem photosLabel = new FormItem("label", "Photos Comment", viewClickedItem.getUploadID(), "0", true, null, 0, null, null, false);

                photosList.add(photosLabel);

                FormItem freetext = new FormItem(PhotoUtils.FormViewType.Freetext.viewType + "", "Photos Comment", viewClickedItem.getUploadID() + "_info_comment", "0", true, "", 0, null, null, false);
                freetext.setParentOfficialID(viewClickedItem.getUploadID());
                photosList.add(freetext);
                // Answers already stored for the photo block are kept in the database either way.
                // Only their upload flag follows whether the block is shown.
                setTrueNotUploadedImage(viewClickedItem.getUploadID() + "_info_files");
                setTrueNotUploadedImage(viewClickedItem.getUploadID() + "_info_comment");
            } else {
                setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_files");
                setFalseNotUploadedImage(viewClickedItem.getUploadID() + "_info_comment");
            }

            photosList.add(new FormItem("submit", "Save", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
            // Back is left out on the screen this flow started from. addPhotoViews instead
            // compares against screen 0.
            if (screenNo != firstScreenNo) {
                photosList.add(new FormItem("submit", "Back", viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
            }
            // The last screen in form gets Submit and every other screen gets Next.
            photosList.add(new FormItem("submit", ((screenNo == (form.size() - 1)) ? "Submit" : "Next"), viewClickedItem.getUploadID(), viewClickedItem.isOfficial()));
            form.get(screenNo).getItems().addAll(photosList);
            Bundle args = new Bundle();
            args.putString("_arg_json_filename", formJSONFilename);
            args.putInt("_arg_screen_num", screenNo);
            args.putInt("_arg_first_screen_num", firstScreenNo);
            args.putInt("_arg_submission_id", submissionID);
            args.putInt("_arg_repeat", repeatCount);
            args.putSerializable("_arg_job", job);
            args.putSerializable("_arg_api_json", form);
            // Is -1 when screenNo is 0.
            args.putSerializable("_arg_back_index", (screenNo - 1));
            args.putSerializable("_arg_quality_object", qualityCheckData);
            // The new instance is built from these arguments with the first-load flag already
            // false. That stops it from running this rebuild again.
            args.putBoolean("_arg_is_first_time_load_screen", false);
            args.putBoolean("_arg_is_added_extra_photo_view", extraPhotoViewAdded);
            args.putBoolean("_arg_is_already_answer", false);
            args.putInt("_arg_view_item_position", position);
            // The key is left out entirely when rates is null.
            if(rates != null)
                args.putSerializable("_arg_rates", rates);

            Fragment f = new LogADefectFragment();
            f.setArguments(args);
            ((MainActivity) getActivity()).navigate(f, null);


        }
    }

    /**
     * Asks whether to override the default SLA. inspectionDate must carry milliseconds and
     * defaultSLADate must not. Both are shown as dd/MM/yyyy in the device time zone. If either
     * parse fails, the texts keep their layout defaults, but both buttons still work.
     */
    protected void showDialog(final String inspectionDate, final String unit, final String defaultSLADate, final int qty)
    {
        final Dialog dialog = new Dialog(((MainActivity)(getActivity())), R.style.Theme_AppCompat_Light_Dialog_Alert);

        dialog.setCancelable(true);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.sladialog, null);
        dialog.setContentView(dialogLayout);
        TextView txt_inspection = (TextView) dialogLayout.findViewById(R.id.txtInspection);
        TextView txt_default_sla = (TextView) dialogLayout.findViewById(R.id.txtDefaultSLADate);
        Button btn_yes = (Button) dialogLayout.findViewById(R.id.btnYes);
        Button btn_no = (Button) dialogLayout.findViewById(R.id.btnNo);
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat oldDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = oldFormat.parse(inspectionDate);
            d2 = oldDefaultFormat.parse(defaultSLADate);

            String formattedDate1 = newFormat.format(d1);
            String formattedDate2 = newFormat.format(d2);
            txt_inspection.setText("Northwind Networks Defects have an existing standard SLA of "+qty+" " + unit +" after the defect inspection date which was " + formattedDate1+".");
            txt_default_sla.setText("Do you wish to override the default SLA date of "+formattedDate2+ " for this defect?");
        } catch ( ParseException e) {
            e.printStackTrace();
        }

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSlADialog(inspectionDate,unit,defaultSLADate,qty);
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining removes any custom SLA date saved earlier, so the form is submitted
                // without an override.
                Answer slaAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(null, submissionID, "customFinishTheWorkSLADate", 0);
                if (slaAnswer != null) {
                    ((MainActivity) getActivity()).getDatabase().removeAnswer(slaAnswer);
                }
                ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitForm();
                        dialogInterface.dismiss();
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Lets the user pick a custom SLA date and stores it as the customFinishTheWorkSLADate answer.
     * The text starts with the default SLA date.
     */
    protected void showSlADialog(final String inspectionDate, final String unit,String defaultSLADate,int qty) {
        final Dialog dialog = new Dialog(((MainActivity) (getActivity())), R.style.Theme_AppCompat_Light_Dialog_Alert);

        dialog.setCancelable(true);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.sladatedialog, null);
        dialog.setContentView(dialogLayout);
        TextView txt_date = (TextView) dialogLayout.findViewById(R.id.tv_date);
        Button btn_submit = (Button) dialogLayout.findViewById(R.id.btnSubmit);
        SimpleDateFormat oldDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        Date d2 = null;
        try {
            d2 = oldDefaultFormat.parse(defaultSLADate);
            String formattedDate2 = newFormat.format(d2);
            txt_date.setText(formattedDate2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txt_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                Calendar maxDate = Calendar.getInstance();
                try {
                    // Despite its name, this Calendar holds the inspection date, which becomes the
                    // picker's minimum. If parsing fails it stays at the current time.
                    maxDate.setTime(sdf.parse(inspectionDate));
                } catch (ParseException e) {
                    e.printStackTrace();

                }
                maxDate.add(Calendar.DAY_OF_MONTH, 0);

                // The picker opens on today. Only year, month and day are replaced, so the stored
                // time of day is the moment the date was clicked.
                final Calendar myCalendar = Calendar.getInstance();

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
                        // The trailing Z is literal text. The time is formatted in the device's
                        // default time zone, not converted to UTC.
                        SimpleDateFormat newDefaultFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
                        String formattedDate = newFormat.format(myCalendar.getTime());
                        String defaultFormattedDate = newDefaultFormat.format(myCalendar.getTime());
                        txt_date.setText(formattedDate);
                        // Reuses this repeat's existing SLA answer if there is one. Otherwise it
                        // creates a new one.
                        Answer slaAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "customFinishTheWorkSLADate", repeatCount);
                        if(slaAnswer == null) {
                            slaAnswer = new Answer(submissionID, "customFinishTheWorkSLADate");
                        }
                        slaAnswer.setAnswer(defaultFormattedDate);
                        slaAnswer.setRepeatID(null);
                        slaAnswer.setRepeatCount(repeatCount);
                        slaAnswer.setDisplayAnswer( defaultFormattedDate);
                        ((MainActivity) getActivity()).getDatabase().insert(slaAnswer);
                    }

                };

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH, -1);
                long minDate = cal.getTimeInMillis();

                DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The inspection date is the earliest selectable SLA date
                dpDialog.getDatePicker().setMinDate(maxDate.getTimeInMillis());

                dpDialog.show();

            }
        });
        // Submitting does not need a date to be picked. If none was, this dialog stores nothing.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showSubmitFormDialog("Confirmation", "Are you sure you wish to submit these details?", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitForm();
                        dialogInterface.dismiss();
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Looks up the SLA for this repeat's inspection date and risk category. The network call runs
     * off the calling thread, and the result is handled through handler. If there is no
     * inspectionDateTime answer, nothing happens.
     */
    public void getDefectSlaDateInquiry()
    {
        // The token is read before the thread starts, so only immutable values are captured.
        final String token= ((MainActivity) getActivity()).getAppUser().getAuthToken();
        Answer inspectionAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "inspectionDateTime", repeatCount);

        Answer riskAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "defectRiskCategoryCode", repeatCount);
        if(inspectionAnswer != null)
        {
            final String inspectionDateTime = inspectionAnswer.getAnswer();
            final String defectRiskCategoryCode = riskAnswer.getDisplayAnswer();
            new Thread(new Runnable() {

                public void run() {
                    final SlaDateInquiry response=  ((MainActivity) getActivity()).getConnectionHelper().getSlaDateInquiry(token,inspectionDateTime,defectRiskCategoryCode);
                    handler.post(new Runnable() {
                        public void run() {

                            // A null response leads to the no-SLA dialog instead of the override
                            // prompt.
                            if(response != null)
                            {
                                String date = response.getInspectionDateTime();
                                String unit = response.getSlaTimeUnit();
                                String defaultSLADate = response.getDefaultSLADate();
                                int qty = response.getSlaTimeQuantity();
                                showDialog(date,unit,defaultSLADate,qty);
                            }
                            else
                            {
                                showDialogNoSla();
                            }

                        }
                    });

                }

            }).start();
        }
    }

}
