package uk.co.quavovex.fragment.Defect;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksFiles;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.jobs.Task;
import uk.co.quavovex.fragment.form.CameraFragment;

/**
 * Screen for logging a defect as a dynamic form. Answers are read from and written to the main
 * activity's database, keyed by submission ID and repeat count.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    public static final String BACKSTACK_TAG = "_worklogFragment";
    /**
     * Static, so it holds the photos of whichever photo item was bound or tapped last, across all
     * instances of this fragment.
     */
    static ArrayList<Photo> photos;
    /**
     * When not empty, this ID replaces the photo ID of every photo titled "Job Photo" each time a
     * photo item is bound.
     */
    public static String selectedId = "";
    private MainActivity mainActivity;
    private RecyclerView rvItems;
    private DynamicFormAdapter adapter;
    private String formJSONFilename;
    private int submissionID;
    private int repeatCount;
    private QualityCheck qualityCheckData;
    private boolean isFirstLoadScreen;
    private boolean isExtraAddedPhotoView;
    /**
     * Overwritten on every photo item bind, so it holds the answered count of the last photo item
     * bound, not a total.
     */
    int photosTakenn;
    private int viewItemPositionAfterTrigger;
    private boolean missingAnswerMode;
    private TextView tvTitle;
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        public class PhotoViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout bgView;
            public TextView tvTitle, tvNoPhotos;
            public View tapTarget;
            RecyclerView rvItems;
            public PhotoViewHolder(View itemView) {
                super(itemView);
                this.tvTitle = itemView.findViewById(R.id.tvPhotoTitle);
                this.tvNoPhotos = itemView.findViewById(R.id.tvNoPhotos);
                tapTarget = itemView.findViewById(R.id.btnCam);
                bgView = itemView.findViewById(R.id.llBGView);
                rvItems = (RecyclerView)itemView.findViewById(R.id.rvItems);
            }
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {

            public TextView tvSurface;
            public TextView tvMaterial;
            public TextView tvL, tvW, tvD;
            public CheckBox cbSelected;

            public TaskViewHolder(View itemView) {
                super(itemView);
                this.tvSurface = itemView.findViewById(R.id.tvSurface);
                this.tvMaterial = itemView.findViewById(R.id.tvMaterial);
                this.tvL = itemView.findViewById(R.id.tvL);
                this.tvW = itemView.findViewById(R.id.tvW);
                this.tvD = itemView.findViewById(R.id.tvD);
                this.cbSelected = itemView.findViewById(R.id.cbSelected);
            }
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public EditText answer;
            public View clickTarget;

            public DateViewHolder(View itemView) {
                super(itemView);
                this.clickTarget = itemView;
                this.title = itemView.findViewById(R.id.tvTitle);
                this.answer = itemView.findViewById(R.id.etAnswer);
            }
        }

        public class DailyDateViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;

            public DailyDateViewHolder(View itemView) {
                super(itemView);
                this.tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * Items without a task are left untouched, so a recycled holder keeps the previous row's
         * text.
         */
        private void bindTaskItem(TaskViewHolder holder, FormItem item) {

            if (item.getTask() != null) {
                final Task task = item.getTask();
                holder.tvSurface.setText(task.getSurface());
                holder.tvMaterial.setText(task.getMaterial());
                holder.tvL.setText(task.getLength());
                holder.tvW.setText(task.getWidth());
                holder.tvD.setText(task.getDepth());
                if (task.isSelectable()) {
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    holder.cbSelected.setChecked(task.isSelected());
                    holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.getTask().setSelected(isChecked);
                            // Each toggle saves the task answers straight away, with no separate
                            // save step.
                            saveTaskAnswers();
                        }
                    });
                }
            }
        }

        private void bindPhotoItem(final PhotoViewHolder holder, final FormItem item)
        {
            if (item.getTitle() != null) {
                holder.tvTitle.setText(item.getTitle());
            }
            ArrayList<QualityChecksFiles> filesList=new ArrayList<>();
            // Server files are fetched only when online and only for the asset location form.
            // Otherwise only locally stored answers are counted.
            if(((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable() && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {

                if (qualityCheckData!=null && qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen) {
                    filesList = getQuestionAnswerFiles(item.getUploadID(), item.getParentOfficialID());
                    if (filesList != null && !filesList.isEmpty()) {
                    }
                    ArrayList<Answer> answers =
                            item.isOfficial() ? mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), null) :
                                    mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), item.getParentOfficialID());

                    if (filesList != null && !filesList.isEmpty()) {
                        for (int j = 0; j < filesList.size(); j++) {
                            final String answerName = filesList.get(j).getFileLocation();
                            // A server file counts as present when its location matches a stored
                            // answer's JSON name, ignoring case. Only unmatched files with a
                            // non-empty file name are downloaded.
                            List<Answer> results = answers.stream().filter(answer -> answerName.equalsIgnoreCase(answer.getJsonName())).collect(Collectors.toList());
                            if (results.size() == 0 && filesList.get(j).getFileName() != null && !filesList.get(j).getFileName().isEmpty()) {

                                // download files that have no stored answer yet
                                new ProcessDownloadImage((MainActivity) getActivity(), null, item.getPhotos(), holder.rvItems, item, null, null, filesList.size()).
                                        execute(filesList.get(j).getFileName(), item.getUploadID(), (j + 1) + "", filesList.get(j).getFileLocation());
                            }
                        }
                    }
                }
                else if(qualityCheckData!=null && qualityCheckData.getAnswers().size() > 0 && isFirstLoadScreen && isExtraAddedPhotoView) {
                    // The flag is cleared before downloading, so later binds on the first load do
                    // not start the same downloads again.
                    isExtraAddedPhotoView=false;
                    filesList = getQuestionAnswerFiles(item.getUploadID(), item.getParentOfficialID());
                    if (filesList != null && !filesList.isEmpty()) {
                    }
                    ArrayList<Answer> answers =
                            item.isOfficial() ? mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), null) :
                                    mainActivity.getDatabase().getPhotoAnswerList(submissionID, item.getUploadID(), item.getParentOfficialID());

                    if (filesList != null && !filesList.isEmpty()) {
                        for (int j = 0; j < filesList.size(); j++) {
                            final String answerName = filesList.get(j).getFileLocation();
                            List<Answer> results = answers.stream().filter(answer -> answerName.equalsIgnoreCase(answer.getJsonName())).collect(Collectors.toList());
                            if (results.size() == 0 && filesList.get(j).getFileName() != null && !filesList.get(j).getFileName().isEmpty()) {

                                // download files that have no stored answer yet
                                new ProcessDownloadImage((MainActivity) getActivity(), null, item.getPhotos(), holder.rvItems, item, null, null, filesList.size()).
                                        execute(filesList.get(j).getFileName(), item.getUploadID(), (j + 1) + "", filesList.get(j).getFileLocation());
                            }
                        }
                    }
                }
            }
            photos = item.getPhotos();
            int answeredPhotos =  0;
            for (int i = 0; i < photos.size(); i++) {
                Photo photo = photos.get(i);
                if(photo.getTitle().equalsIgnoreCase("Job Photo") && !TextUtils.isEmpty(selectedId)) {
                    photo.setPhotoID(selectedId);
                }
                Answer answer ;
                // The asset location form keys photo answers by uploaded ID, and scopes
                // non-official items by their parent official ID. Other forms key by photo ID.
                if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    if(!item.isOfficial()) {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle(),item.getParentOfficialID());
                    }
                    else{
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle());
                    }
                }
                else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                }
                if (answer != null) {
                    answeredPhotos++;
                }
                else if(missingAnswerMode && photo.isMandatory()) {
                    GradientDrawable bgShape = new GradientDrawable();
                    bgShape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(bgShape);
                }
            }

            photosTakenn = answeredPhotos;
            holder.tvNoPhotos.setTextColor(getActivity().getResources().getColor(R.color.black));
            // 0 and 1 use the singular, giving "0 Photo" and "1 Photo". From 2 on the plural is
            // used, as in "2 Photos".
            if(answeredPhotos < 2) {
                holder.tvNoPhotos.setText(answeredPhotos + " Photo");
            } else {
                holder.tvNoPhotos.setText(answeredPhotos + " Photos");
            }
            // Relies on qualityCheckData being set and the item having at least one photo whenever
            // the feedback form is shown.
            if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && qualityCheckData.isRejectionTriggerMandatory()) {
                item.getPhotos().get(0).setOptional("true");
            }

            // The thumbnail strip is shown only when at least one photo answer exists.
            if(answeredPhotos > 0) {
                holder.rvItems.setVisibility(View.VISIBLE);
                PhotoAdapter adapter=new PhotoAdapter(getActivity(), item.getPhotos(),item.getParentOfficialID());
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                holder.rvItems.setAdapter(adapter);
                holder.rvItems.setLayoutManager(manager);
            }
            else{
                holder.rvItems.setVisibility(View.GONE);
            }
            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is kept in the fragment arguments so the list can come
                    // back to this item after the camera screen closes.
                    viewItemPositionAfterTrigger=holder.getAdapterPosition();
                    if(getArguments() != null)
                        getArguments().putInt("_arg_view_item_position",viewItemPositionAfterTrigger);
                    photos = item.getPhotos();
                    Bundle args = new Bundle();
                    args.putSerializable("_arg_photos_", photos);
                    args.putInt("_arg_submission_id", submissionID);
                    args.putInt("_arg_repeat", repeatCount);
                    args.putSerializable("_arg_form_item", item);
                    CameraFragment cameraFragment = new CameraFragment();
                    cameraFragment.setArguments(args);
                    ((MainActivity) getActivity()).navigate(cameraFragment, CameraFragment.BACKSTACK_TAG);
                }
            });
        }

        /**
         * Binds a date-and-time field. The first bind with no stored answer saves the current time
         * as its answer.
         */
        private void bindDailyDateItem(final DailyDateViewHolder dailyHolder, final FormItem item) {
            dailyHolder.tvTitle.setText(item.getTitle());
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy", Locale.UK);
            // The 'Z' is a literal character. The time is formatted in the device's default time
            // zone, not converted to UTC.
            SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
            Date today = new Date();
            String requiredFormatString = requiredFormat.format(today);

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer == null) {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(requiredFormatString);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                answer.setDisplayAnswer(outputFormat.format(new Date()));
                ((MainActivity) getActivity()).getDatabase().insert(answer);
                dailyHolder.tvTitle.setText(requiredFormatString);
            }
            if (answer != null) {
                dailyHolder.tvTitle.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(Color.parseColor("#e24444"));
            }
            if (formJSONFilename.equalsIgnoreCase("CFLogADefect.json")) {
                // A disabled view does not deliver clicks, so the picker set up below never opens
                // for the inspection time on this form.
                if (item.getUploadID().equalsIgnoreCase("inspectionDateTime")) {
                    dailyHolder.tvTitle.setEnabled(false);
                    dailyHolder.tvTitle.setFocusable(false);
                }
            }
            // Only the date fields are changed when a date is picked. The time of day stays at the
            // moment of binding.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }
                    answer.setAnswer(requiredFormat.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(outputFormat.format(myCalendar.getTime()));
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                    dailyHolder.tvTitle.setText(outputFormat.format(myCalendar.getTime()));
                }
            };
            dailyHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picks are limited to the range from one month ago up to one second before
                    // now.
                    Calendar monthCalendar = Calendar.getInstance();
                    monthCalendar.add(Calendar.MONTH, -1);
                    long monthEarlier = monthCalendar.getTimeInMillis();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.getDatePicker().setMinDate(monthEarlier);
                    datePickerDialog.show();
                }
            });
        }

        /**
         * Binds a date-only field. The text is cleared first because recycled holders keep the
         * previous row's value.
         */
        private void bindDateItem(final DateViewHolder dateHolder, final FormItem item) {
            dateHolder.answer.setText("");
            dateHolder.title.setText(item.getTitle());
            // Answers are looked up by repeat ID, submission, upload ID and repeat count, the same
            // key used when saving a picked date.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                dateHolder.answer.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(Color.parseColor("#e24444"));
                dateHolder.clickTarget.setBackground(bgShape);
            }
            // The picker opens on today's date, not on the stored answer's date.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, the same as Calendar.MONTH, so the values
                    // are set without adjusting.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }
                    answer.setAnswer(outputFormat.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(requiredFormat.format(myCalendar.getTime()));
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                    dateHolder.answer.setText( outputFormat.format(myCalendar.getTime()));
                }
            };
            dateHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
    }
}
