package uk.co.quavovex.fragment.Defect;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.fragment.form.ListSelectionFragment;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * This fragment shows form items in a list, saving each answer per submission, upload ID and
 * repeat count.
 */
public class LogADefectFragment extends Fragment implements LocationListener {
    public static String selectedId = "";
    private MainActivity mainActivity;
    private int submissionID;
    private Job job;
    private DynamicFormAdapter adapter;
    private GPSTracker tracker;
    private Location location;
    private int repeatCount;
    private QualityCheck qualityCheckData;
    private String formJSONFilename;
    private HashMap<String, String> selectedOfficalQuestionMap;
    private EditText editingEditText;
    private int assetTypeId;
    private int viewItemPositionAfterTrigger;
    /**
     * Once true, the quality check prefill in bindCommonDropDownItem no longer runs.
     */
    private boolean isFirstLoadScreen;
    private boolean isAlreadyAnswer;
    /**
     * When set, unanswered mandatory items are handled for highlighting.
     */
    private boolean missingAnswerMode;

    private class DynamicFormAdapter extends RecyclerView.Adapter {

        private void bindCommonDropDownItem(final CommonDropDownViewHolder holder, final FormItem item) {
            holder.tv_title_drop_down.setText(item.getTitle());
            // The cast assumes the fragment is hosted by MainActivity. Prefilling from quality
            // check data happens only online and only on the asset info location form.
            boolean networkAvailable = ((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable();
            if (networkAvailable && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                location = tracker.getLocation();
                boolean isQuestionDone = false;
                String answer1 = "";
                // Prefilling stops for the rest of the screen's life once isFirstLoadScreen is
                // set. Any trigger sets it, so answers picked later are never overwritten by the
                // quality check data.
                if (qualityCheckData != null && qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen) {
                    if (item.isMultipleSelected()) {
                        boolean dataAvailable = mainActivity.getDatabase().isDataAvailable(submissionID, item.getUploadID(), item.getParentOfficialID());
                        // For multi-select items, quality check answers are fetched only when
                        // nothing is stored yet. Otherwise answer1 stays empty and the item is not
                        // marked done.
                        answer1 = !dataAvailable ? getMultipleQuestionAnswer(item) : "";
                        isQuestionDone = !answer1.isEmpty();
                    } else {
                        answer1 = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                        String answerKey = getDropDownKeyValue(item.getDropdownOptions(), answer1);
                        // An item counts as done only for a non-null, non-empty display answer.
                        isQuestionDone = (answer1 != null && !answer1.isEmpty());
                        Answer answer;
                        // Official items are keyed by submission and upload ID only. Other items
                        // are also keyed by their parent official ID.
                        if (item.isOfficial())
                            answer = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID());
                        else
                            answer = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                        // The prefill only inserts when no answer exists, so an answer the user
                        // already saved is never replaced by quality check data.
                        if (answer == null) {
                            // Stores the answer if none is saved yet.
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer(answerKey);
                            answer.setDisplayAnswer(answer1);
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            if (!item.isOfficial()) {
                                if (item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                                    answer.setParentOfficialID(item.getParentOfficialID());
                            }
                            // Coordinates from the quality check take priority. The device's
                            // current fix is used only when none are stored. With neither, the
                            // answer keeps no coordinates.
                            ArrayList<String> latLongData = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                            if (!latLongData.isEmpty()) {
                                // Index 0 is read as latitude and index 1 as longitude. A
                                // non-numeric entry makes parseDouble throw NumberFormatException.
                                answer.setLatitude(Double.parseDouble(latLongData.get(0)));
                                answer.setLongitude(Double.parseDouble(latLongData.get(1)));
                            } else if (location != null) {
                                answer.setLatitude(location.getLatitude());
                                answer.setLongitude(location.getLongitude());
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }

                // This text can still be replaced below, by a saved answer or by the joined
                // multi-select values.
                if (isQuestionDone)
                    holder.tv_title_drop_down.setText(answer1);
            }
            // Tries to get a saved answer.
            Answer answerSaved = null;
            // The parent-scoped lookup is used under the same conditions as the save above.
            // Answers written with a parent ID are then read back with it.
            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID());
            else
               answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answerSaved != null) {
                holder.tv_title_drop_down.setText(answerSaved.getDisplayAnswer());
                if (item.getUploadID().equalsIgnoreCase("photoType")) {
                    Answer answer = null;
                    // The photo answer is looked up under the previous selectedId before it is
                    // overwritten below, so it can then be re-keyed from the old photo type to the
                    // current one. Swapping these two steps would look up the photo under the new
                    // key instead.
                    if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo", item.getParentOfficialID());
                    else
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    // selectedId is static, so this value is shared by every instance of this
                    // fragment and persists after this one is gone.
                    selectedId = answerSaved.getAnswer();
                    if (answer != null) {
                        answer.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answer);
                        Answer answerone = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jsmith " + answerone);
                    }


                }
                // This records the chosen key per upload ID. String.valueOf turns a null answer
                // into the text "null".
                selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(answerSaved.getAnswer()));
                if (isAlreadyAnswer && item.isOfficial()) {
                    // This is set before applyNextTrigger so the prefill block above is skipped on
                    // every later bind.
                    isFirstLoadScreen = true;
                    applyNextTrigger(item, answerSaved.getAnswer(), true, holder.getAdapterPosition());
                }

            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }


            if (item.isMultipleSelected()) {
                Answer[] answerSaveds;
                if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json"))
                    answerSaveds = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID, item.getUploadID(), item.getParentOfficialID());
                else
                    answerSaveds = ((MainActivity) getActivity()).getDatabase().getAnswers(submissionID, item.getUploadID());
                // Display answers are joined with a trailing comma, so "A" and "B" show as "A,B,".
                // With no saved answers the text becomes empty, replacing anything set earlier.
                StringBuilder selectedMulipleValue = new StringBuilder();
                if (answerSaveds.length > 0) {
                    for (int i = 0; i < answerSaveds.length; i++) {
                        selectedMulipleValue.append(answerSaveds[i].getDisplayAnswer()).append(",");
                    }
                } else {
                    if (missingAnswerMode && item.isMandatory()) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#e24444"));
                    }
                }
                holder.tv_title_drop_down.setText(selectedMulipleValue);

            }
            // cityID and originalContractorID get no click listener and their forward arrow is
            // hidden, so they cannot be changed here.
            if (!item.getUploadID().equalsIgnoreCase("cityID") && !item.getUploadID().equalsIgnoreCase("originalContractorID")) {
                holder.tv_title_drop_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked position is kept in the fragment's arguments as well as the
                        // field. The arguments Bundle is retained if the fragment is recreated.
                        viewItemPositionAfterTrigger = holder.getAdapterPosition();
                        if(getArguments() != null){
                            getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                        }
                        Bundle args = new Bundle();
                        args.putSerializable("_arg_job", job);
                        args.putSerializable("_arg_form_item", item);
                        args.putInt("_arg_subid", submissionID);
                        args.putSerializable("_arg_options", item.getDropdownOptions());
                        args.putInt("_arg_repeat", repeatCount);
                        args.putBoolean("_is_multiple", item.isMultipleSelected());
                        // Coordinates are passed only when a fix exists, so the selection screen
                        // must cope with their absence.
                        if (location != null) {
                            args.putDouble("_arg_latitude", location.getLatitude());
                            args.putDouble("_arg_longitude", location.getLongitude());
                        }
                        // Loads the new list selection.
                        ListSelectionFragment fragment = new ListSelectionFragment();
                        fragment.setArguments(args);
                        fragment.setListener(new ListSelectionFragment.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(Map<String, String> selected) {
                                // Only the first key in the map's iteration order is used from the
                                // selection.
                                if (selected.keySet().toArray().length > 0) {
                                    Object key = selected.keySet().toArray()[0];
                                    selected.get(key);
                                    if (item.getUploadID().equalsIgnoreCase("AssetTypeId") && formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")) {
                                        // The key must be numeric here, or parseInt throws
                                        // NumberFormatException. Choosing the trench type adds
                                        // extra locate items, and the whole list is refreshed to
                                        // show them.
                                        assetTypeId = Integer.parseInt(String.valueOf(key));
                                        if (assetTypeId == PhotoUtils.AssetTypeIds.TRENCH.assetTypeId) {
                                            addExtraLocateViewIfTrench();
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(key));
                                    if (item.isOfficial()) {
                                        // This mirrors the bind path, but passes false to
                                        // applyNextTrigger because the value was just picked
                                        // rather than restored.
                                        isFirstLoadScreen = true;
                                        applyNextTrigger(item, String.valueOf(key), false, holder.getAdapterPosition());
                                    }
                                }
                            }

                        });

                        // Launches the list selection fragment.
                        ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                    }

                });
            } else {
                holder.imgForwardSelect.setVisibility(View.GONE);
            }
        }

        /**
         * The row starts hidden. It is shown only when the saved defectDisciplineID answer for
         * this repeat has an estimated quantity of 1, and it stays hidden when there is no such
         * answer.
         */
        private void bindHideropPositionDownItem(final HideDropDownViewHolder holder, final FormItem item) {

            holder.ll_hide_dropdown.setVisibility(View.GONE);
            holder.tv_title.setText(item.getTitle());
            holder.tv_name.setText(item.getDatasetKey());
            // The discipline answer is looked up per repeat, so each repeat decides its own
            // visibility.
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "defectDisciplineID", repeatCount);
            if (answer != null) {
                if (answer.getEstimatedQuantity() == 1) {
                    holder.ll_hide_dropdown.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_hide_dropdown.setVisibility(View.GONE);
                }
            }
            Answer answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answerSaved != null) {
                holder.tv_title.setText(answerSaved.getDisplayAnswer());
                if (item.getUploadID().equalsIgnoreCase("photoType")) {
                    // The lookup uses the old selectedId before it is replaced on the next line.
                    // The Job Photo answer then follows the photo type that is now selected.
                    Answer answerSavedone = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    selectedId = answerSaved.getAnswer();
                    if (answerSavedone != null) {
                        answerSavedone.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerSavedone);
                        Answer answerone = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jsmith " + answerone);
                    }
                }
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }
            // Unlike the common drop-down, no options, multi-select flag or selection listener is
            // passed, so the picked value is not handled in this method.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View view) {
                                                       viewItemPositionAfterTrigger = holder.getAdapterPosition();
                                                       if(getArguments() != null){
                                                           getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                                                       }
                                                       Bundle args = new Bundle();
                                                       args.putSerializable("_arg_job", job);
                                                       args.putSerializable("_arg_form_item", item);
                                                       args.putInt("_arg_subid", submissionID);
                                                       args.putInt("_arg_repeat", repeatCount);
                                                       // Loads the new list selection.
                                                       ListSelectionFragment fragment = new ListSelectionFragment();
                                                       fragment.setArguments(args);
                                                       // Launches the list selection fragment.
                                                       ((MainActivity) getActivity()).navigate(fragment, "_listSelectionFragment");

                                                   }
                                               }
            );

        }

        /**
         * The comment row is shown when surfaceTypeID has an answer for this repeat. It is always
         * shown on the CFTechnicalException form, where input is capped at 500 characters.
         */
        private void bindHideComment(final HideComment cHolder, final FormItem item) {
            cHolder.ll_hide_dropdown.setVisibility(View.GONE);
            cHolder.tv_title.setText("");
            cHolder.tv_name.setText(item.getTitle());
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "surfaceTypeID", repeatCount);
            if (answer != null) {
                answer.getDisplayAnswer();
                cHolder.ll_hide_dropdown.setVisibility(View.VISIBLE);
            }

            if (formJSONFilename.equalsIgnoreCase("CFTechnicalException.json")) {
                cHolder.ll_hide_dropdown.setVisibility(View.VISIBLE);
                cHolder.txtTotalCount.setText("500/");
                cHolder.tv_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            }
            Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer1 != null && !answer1.getAnswer().isEmpty()) {
                cHolder.tv_title.setText(answer1.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }
            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // The text is saved only when focus leaves the field. While the field has
                    // focus, editingEditText points at it, and it is cleared once the text is
                    // stored.
                    if (!b) {
                        // Saves the typed text when the field loses focus.
                        Answer answerSaved = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (answerSaved == null) {
                            answerSaved = new Answer(submissionID, item.getUploadID());
                        }
                        // Only the raw text is stored as the answer. The display answer is not set
                        // for comments.
                        answerSaved.setAnswer(((EditText) view).getText().toString());
                        answerSaved.setRepeatID(item.getRepeatID());
                        answerSaved.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answerSaved);
                        editingEditText = null;
                    }else{
                        editingEditText = (EditText)view;
                    }
                }
            });
            cHolder.tv_title.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The counter shows the current length next to the total label, for example
                    // "12" beside "500/".
                    String count = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(count);
                }
            });
        }

        /**
         * This row is always hidden. The title field shows the upload ID and the name field shows
         * the title.
         */
        private void bindShowComment(final ShowComment comment, final FormItem item) {
            comment.ll_hide_dropdown.setVisibility(View.GONE);
            comment.tv_title.setText(item.getUploadID());
            comment.tv_name.setText(item.getTitle());
        }

        public class CommonDropDownViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title_drop_down;
            private ImageView imgForwardSelect;

            public CommonDropDownViewHolder(View itemView) {
                super(itemView);
                tv_title_drop_down = (TextView) itemView.findViewById(R.id.tv_title_drop_down);
                imgForwardSelect = (ImageView) itemView.findViewById(R.id.imgForwardSelect);
            }
        }

        public class HideDropDownViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_hide_dropdown;
            private TextView tv_title;
            private TextView tv_name;

            public HideDropDownViewHolder(View itemView) {
                super(itemView);
                ll_hide_dropdown = (LinearLayout) itemView.findViewById(R.id.ll_hide_dropdown);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                // The name label is forced to black when the holder is created, not on each bind.
                int color_value = getActivity().getResources().getColor(R.color.black);
                tv_name.setTextColor(color_value);
            }
        }

        public class HideComment extends RecyclerView.ViewHolder {
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            private TextView tv_name;
            private TextView txtCount;
            private TextView txtTotalCount;

            public HideComment(View itemView) {
                super(itemView);
                ll_hide_dropdown = (LinearLayout) itemView.findViewById(R.id.ll_hide_dropdown);
                tv_title = (EditText) itemView.findViewById(R.id.tv_title);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                txtCount = (TextView) itemView.findViewById(R.id.txtCount);
                txtTotalCount = (TextView) itemView.findViewById(R.id.txtTotalCount);
                int color_value = getActivity().getResources().getColor(R.color.black);
                tv_name.setTextColor(color_value);
            }
        }

        public class ShowComment extends RecyclerView.ViewHolder {
            private TextView txtCount;
            private LinearLayout ll_hide_dropdown;
            EditText tv_title;
            private TextView tv_name;

            public ShowComment(View itemView) {
                super(itemView);
                ll_hide_dropdown = (LinearLayout) itemView.findViewById(R.id.ll_hide_dropdown);
                tv_title = (EditText) itemView.findViewById(R.id.tv_title);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                int color_value = getActivity().getResources().getColor(R.color.black);
                tv_name.setTextColor(color_value);
            }
        }
    }
}
