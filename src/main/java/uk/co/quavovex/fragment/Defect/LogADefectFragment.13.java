package uk.co.quavovex.fragment.Defect;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;

public class LogADefectFragment extends Fragment  implements LocationListener {

    private GPSTracker tracker;
    private MainActivity mainActivity;
    private TextView tvTitle;
    private Location location;
    private int submissionID;
    private QualityCheck qualityCheckData;
    private String formJSONFilename;
    private HashMap<String, String> selectedOfficalQuestionMap;
    private boolean isAlreadyAnswer, isFirstLoadScreen;
    private int repeatCount;

    /**
     * Binds form items to row views. Binding a label, contractor or switch row can read answers
     * from the database and also write them.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public HeaderViewHolder(View view) {
                super(view);

                clickTarget = view;
                title = view.findViewById(R.id.tvHeader);
                bgView = view.findViewById(R.id.llBGView);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public ImageView imgToolTip;
            public LinearLayout bgView;


            public LabelViewHolder(View view) {
                super(view);

                clickTarget = view;
                title = view.findViewById(R.id.tvQuestionTitle);
                imgToolTip = view.findViewById(R.id.imgToolTip);
                bgView = view.findViewById(R.id.llBGView);
            }
        }
        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelListViewHolder(View view) {
                super(view);

                clickTarget = view;
                title = view.findViewById(R.id.tvQuestionTitle);
                bgView = view.findViewById(R.id.llBGView);
            }
        }


        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public ImageView imgToolTip;
            public SwitchCompat swSwitch;

            public SwitchViewHolder(View view) {
                super(view);

                tvTitle = view.findViewById(R.id.tvTitle);
                imgToolTip = view.findViewById(R.id.imgToolTip);
                swSwitch = view.findViewById(R.id.swSwitch);
            }
        }

        public class ContractorNameViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName;
            private ImageView iv_dropdown;

            public ContractorNameViewHolder(View view) {
                super(view);
                tvName =  (TextView) view.findViewById(R.id.tv_table_title2);
                iv_dropdown = (ImageView) view.findViewById(R.id.iv_dropdown);
            }
        }

        private void bindLabelItem(LabelViewHolder holder, FormItem item) {
            if (item.getTooltip() != null && !item.getTooltip().isEmpty())
                holder.imgToolTip.setVisibility(View.VISIBLE);
            else
                holder.imgToolTip.setVisibility(View.GONE);

            holder.imgToolTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openToolTipDialog(item.getTooltip());
                }
            });

            holder.title.setText(item.getTitle());
            holder.title.setTextColor(getActivity().getResources().getColor(R.color.black));

            // Holders are reused, so the title is shown again on each bind before the
            // pole-attribute rules below may hide it.
            holder.title.setVisibility(View.VISIBLE);

            // On EditPoleAsset.json, the three "Enter Pole ..." prompts are shown only when the
            // matching attribute answer is "99" or its display text is "Not Listed". With no
            // stored answer they stay hidden.
            if(formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")){
                if (item.getTitle().equalsIgnoreCase("Enter Pole Length")) {
                    Answer answerHeight = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName);
                    if (answerHeight != null && answerHeight.getAnswer().equalsIgnoreCase("99")) {
                        holder.title.setVisibility(View.VISIBLE);
                    }  else if (answerHeight != null && answerHeight.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }
                }
                if (item.getTitle().equalsIgnoreCase("Enter Pole Species")) {
                    Answer answerSpecies = mainActivity.getDatabase().getAnswer(submissionID,PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName);
                    if (answerSpecies != null && answerSpecies.getAnswer().equalsIgnoreCase("99")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else if (answerSpecies != null && answerSpecies.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }
                }
                if (item.getTitle().equalsIgnoreCase("Enter Pole Manufacturer")) {
                    Answer answerManufacturer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName);
                    if (answerManufacturer != null && answerManufacturer.getAnswer().equalsIgnoreCase("99")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else if (answerManufacturer != null && answerManufacturer.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        holder.title.setVisibility(View.VISIBLE);
                    } else {
                        holder.title.setVisibility(View.GONE);
                    }
                }
            }
        }

        private void bindHeaderItem(HeaderViewHolder holder, FormItem item) {
            holder.title.setText(item.getTitle());
            holder.title.setTextColor(getActivity().getResources().getColor(R.color.black));
        }
        private void bindLabelListItem(LabelListViewHolder holder, FormItem item) {
            holder.title.setText(item.getTitle());
        }

        private void bindContractorListItem(ContractorNameViewHolder holder, FormItem item) {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String contractorName = ((MainActivity) getActivity()).getAppUser().getContractorName();
            String contractorId = String.valueOf(((MainActivity) getActivity()).getAppUser().getContractorId());
            String cName = "Acme Networks";
            holder.tvName.setText(cName);
            if(formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")){
                holder.iv_dropdown.setVisibility(View.GONE);
                String assetName = ((MainActivity) getActivity()).assetName;
                if(assetName == null){
                    assetName = "";
                }
                holder.tvName.setText(assetName.isEmpty() ? "NA" : assetName);
                // The answer is keyed by repeatID, submissionID, uploadID and repeatCount, and it
                // is rewritten on every bind. A null assetName is stored as an empty string, while
                // the label shows "NA".
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if(answer != null){
                    answer.setAnswer(assetName);
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                } else {
                    answer = new Answer(submissionID,item.getUploadID());
                    answer.setAnswer(assetName);
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            } else {
                // For every form other than EditPoleAsset.json, the stored answer is always "3",
                // whatever the label shows.
                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                if(answer != null){
                    answer.setAnswer("3");
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                } else {
                    answer = new Answer(submissionID,item.getUploadID());
                    answer.setAnswer("3");
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                }
            }
        }

        private void bindSwitchItem(SwitchViewHolder holder, final FormItem item) {
            if (item.getTooltip() != null)
                holder.imgToolTip.setVisibility(View.VISIBLE);
            else
                holder.imgToolTip.setVisibility(View.GONE);

            holder.imgToolTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openToolTipDialog(item.getTooltip());
                }
            });

            // The tag stays false while binding so that setChecked below does not save an answer
            holder.swSwitch.setTag(false);
            holder.tvTitle.setText(item.getTitle());
            boolean isChecked = item.defaultForSwitch();
            // This starts as "true" or "false" from the form default and is replaced only by a
            // non-empty quality-check answer.
            String answers = String.valueOf(item.defaultForSwitch());
            boolean isNewQuestion = false;
            // This runs only when the network is available and the form is
            // AssetInfoLocationForm.json. The location read here is reused when saving the answer
            // below and in the toggle listener.
            if (((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable() && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                location = tracker.getLocation();
                if (qualityCheckData != null) {
                    // Quality-check answers are seeded only until isFirstLoadScreen is set. They
                    // are written only when no local answer exists, so they never overwrite a
                    // local edit.
                    if (qualityCheckData.getAnswers().size() > 0 && !isFirstLoadScreen) {
                        answers = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                        if ((answers != null && !answers.isEmpty())) {
                            isNewQuestion = true;
                        }
                        Answer answer = item.isOfficial() ? mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID()) : mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                            answer.setAnswer(answers);
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                                answer.setParentOfficialID(item.getParentOfficialID());
                            }
                            ArrayList<String> latlng = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                            // Coordinates from the quality check take priority over the device
                            // location. Index 0 is read as latitude and index 1 as longitude. A
                            // non-numeric value makes parseDouble throw NumberFormatException.
                            if (!latlng.isEmpty()) {
                                answer.setLatitude(Double.parseDouble(latlng.get(0)));
                                answer.setLongitude(Double.parseDouble(latlng.get(1)));
                            } else if (location != null) {
                                answer.setLatitude(location.getLatitude());
                                answer.setLongitude(location.getLongitude());
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answer);
                        }
                    }
                }
                if (isNewQuestion) {
                    // Boolean.parseBoolean ignores case, so "TRUE" gives true and anything else,
                    // such as "yes", gives false. The stored-answer check below is case-sensitive.
                    isChecked = Boolean.parseBoolean(answers);
                }
            }
            // The lookup includes parentOfficialID only for non-official items that have a parent
            // on AssetInfoLocationForm.json. The same condition guards the writes at the other
            // places in this method, so reads and writes stay on the same key.
            Answer answer = !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") ?
                    ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID())
                    : ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                // A stored answer overrides both the form default and any quality-check value.
                // Only the exact lowercase "true" counts as checked, so "TRUE" reads as false
                // here.
                isChecked = answer.getAnswer().equals("true");
                // The current state of each switch is kept by uploadID as "true" or "false", for
                // official and non-official items alike.
                selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(isChecked));
                // When the form is reopened with answers, this replays the trigger for official
                // items during binding. It also sets isFirstLoadScreen, which stops the
                // quality-check seeding below on later binds.
                if (isAlreadyAnswer && item.isOfficial()) {
                    isFirstLoadScreen = true;
                    applyNextTrigger(item, answer.getAnswer(), true, holder.getAdapterPosition());
                }
            } else {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(isChecked ? "true" : "false");
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                if (location != null) {
                    answer.setLatitude(location.getLatitude());
                    answer.setLongitude(location.getLongitude());
                }
                if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                    answer.setParentOfficialID(item.getParentOfficialID());
                }
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }
            holder.swSwitch.setChecked(isChecked);
            holder.swSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedOfficalQuestionMap.put(item.getUploadID(), String.valueOf(isChecked));

                    // The map update above runs on every check change, including the setChecked
                    // during binding. Only the database write, list rebuild and trigger below wait
                    // for the tag to be true.
                    if ((boolean) buttonView.getTag()) {
                        Answer answer =
                                !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") ?
                                        ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID())
                                        :
                                        ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

                        if (answer == null)
                            answer = new Answer(submissionID, item.getUploadID());

                        answer.setAnswer(isChecked ? "true" : "false");
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        if (location != null) {
                            answer.setLatitude(location.getLatitude());
                            answer.setLongitude(location.getLongitude());
                        }

                        if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            answer.setParentOfficialID(item.getParentOfficialID());
                        }

                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // The list is rebuilt only when this item enables other items for either
                        // the true or the false value.
                        if (!(item.getEnabelsItems() == null) || !(item.getFalseEnabelsItems() == null)) {
                            recreateCurrentItems();
                        }
                        if (item.isOfficial()) {
                            isFirstLoadScreen = true;
                            // The third argument is false for a user toggle and true for the
                            // replay during binding.
                            applyNextTrigger(item, String.valueOf(isChecked), false, holder.getAdapterPosition());
                        }
                    }
                }
            });
            // The tag becomes true only after setChecked and the new listener are in place, so
            // only later toggles by the user reach the save branch of the listener.
            holder.swSwitch.setTag(true);
        }
    }
}
