package uk.co.quavovex.fragment.Defect;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;

/**
 * Screen for one form of a submission. It tracks the screen number and repeat count of the current
 * form page, plus the last known location used for answer coordinates.
 */
public class LogADefectFragment extends Fragment implements LocationListener {
    private GPSTracker tracker;
    private MainActivity mainActivity;
    private String formJSONFilename;
    private Location location;
    private int screenNo, repeatCount, submissionID;
    private boolean isExtraAddedPhotoView;
    private QualityCheck qualityCheckData;
    private boolean isFirstLoadScreen;
    private boolean missingAnswerMode;
    private EditText editingEditText;

    /**
     * Binds form items to their row holders. Answers are read from and written to the submission's
     * database rows as fields are bound and edited.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {



        public class RepeatViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public LinearLayout bgView;
            public View tapTarget;
            public RepeatViewHolder(View view) {
                super(view);
                tvSubmit = (TextView) view.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout)view.findViewById(R.id.llBGView);
            }
        }

        public class TypeEditShortViewHolder extends RecyclerView.ViewHolder {
            public EditText editText;
            public TypeEditShortViewHolder(View view) {
                super(view);
                editText = (EditText) view.findViewById(R.id.et_detail);
            }
        }

        /**
         * Later setText calls win, so the order sets precedence. The field is cleared first, then
         * pole values, then read-only quality-check values, then the prefilled quality-check
         * answer. The answer stored for this repeat is applied last and overrides them all, except
         * on EditPoleAsset.json.
         */
        private void bindShortTextHolder(TypeEditShortViewHolder cHolder, FormItem item) {
            // Holders are recycled, so text from the item previously bound to this view is cleared
            // first.
            cHolder.editText.setText("");
            if( formJSONFilename.equalsIgnoreCase("AddNewAssetForm.json")){
                // The cap is 101, one more than the 100 checked below, so typing the 101st
                // character still fires afterTextChanged and shows the "Limit Exceed!" dialog; a
                // 102nd character is blocked.
                cHolder.editText.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(101)
                });
                cHolder.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if( cHolder.editText.length() > 100){
                            ((MainActivity) getActivity()).showErrorDialog("Error", "Limit Exceed!", new MaterialAlertDialog.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    }
                });
            }
            // Reset to visible because a recycled holder may have been hidden by one of the pole
            // branches below.
            cHolder.editText.setVisibility(View.VISIBLE);
            if (formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")) {
                Answer editTextOption = null;
                editTextOption = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName);
                if (item.getTitle().equalsIgnoreCase("Enter Pole Length")) {
                    // A stored answer of "99" shows an empty field limited to 3 characters. A "Not
                    // Listed" display answer shows the stored value. Any other answer hides the
                    // field.
                    if (editTextOption != null && editTextOption.getAnswer().equalsIgnoreCase("99")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(3)
                        });
                        cHolder.editText.setText("");
                    } else if (editTextOption != null && editTextOption.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(3)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else {
                        cHolder.editText.setVisibility(View.GONE);
                    }
                }
                // The species and manufacturer fields follow the same rule as length but allow up
                // to 50 characters. They also show the stored answer in the "99" case.
                if (item.getTitle().equalsIgnoreCase("Enter Pole Species")) {
                    editTextOption = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName);
                    if (editTextOption != null && editTextOption.getAnswer().equalsIgnoreCase("99")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });

                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else if (editTextOption != null && editTextOption.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else {
                        cHolder.editText.setVisibility(View.GONE);
                    }
                }
                if (item.getTitle().equalsIgnoreCase("Enter Pole Manufacturer")) {
                    editTextOption = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName);
                    if (editTextOption != null && editTextOption.getAnswer().equalsIgnoreCase("99")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else if (editTextOption != null && editTextOption.getDisplayAnswer().equalsIgnoreCase("Not Listed")) {
                        cHolder.editText.setVisibility(View.VISIBLE);
                        cHolder.editText.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(50)
                        });
                        cHolder.editText.setText(editTextOption.getAnswer());
                    } else {
                        cHolder.editText.setVisibility(View.GONE);
                    }
                }
            }

            String answer = "";
            boolean isAnsFound = false;
            // Prefill runs only with a network connection on AssetInfoLocationForm.json. The
            // location is refreshed here and reused for the coordinates saved below.
            if( ((MainActivity)getActivity()).getConnectionHelper().isNetworkAvailable() && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")){
                location = tracker.getLocation();
                // This is the prefill path for screens after the first load. "assetId" gets an
                // empty answer and no row, because its text comes from the asset name further
                // down.
                if( qualityCheckData != null && qualityCheckData.getAnswers().size() > 0 && isFirstLoadScreen == false){
                    if( item.getUploadID().equalsIgnoreCase("assetId")){
                        answer = "";
                    }else{
                        if( item.getUploadID().equalsIgnoreCase("buildassuranceengineer")){
                            answer = qualityCheckData.getBuildAssuranceEngineer();
                        }else{
                            answer = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                        }
                        if (answer != null && !answer.isEmpty()) {
                            isAnsFound = true;
                        }
                        Answer answerObj = null;
                        if( !item.isOfficial()){
                            answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                        }else{
                            answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID());
                        }
                        // A row is created only when none exists for this item, so answers already
                        // saved for the submission are never overwritten by quality-check data.
                        if (answerObj == null) {
                            answerObj = new Answer(submissionID, item.getUploadID());
                            answerObj.setAnswer(answer);
                            answerObj.setRepeatID(item.getRepeatID());
                            answerObj.setRepeatCount(repeatCount);
                            if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                                answerObj.setParentOfficialID(item.getParentOfficialID());
                            }
                            // Coordinates from the quality check take priority over the device
                            // fix. Index 0 is latitude and index 1 is longitude. Both are parsed
                            // with Double.parseDouble, which throws on non-numeric text.
                            ArrayList<String> locationArray = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                            if( !locationArray.isEmpty()){
                                answerObj.setLatitude(Double.parseDouble(locationArray.get(0)));
                                answerObj.setLongitude(Double.parseDouble(locationArray.get(1)));
                            }else{
                                if (location != null) {
                                    answerObj.setLatitude(location.getLatitude());
                                    answerObj.setLongitude(location.getLongitude());
                                }
                            }
                            ((MainActivity) getActivity()).getDatabase().replace(answerObj);
                        }
                    }
                }else if(qualityCheckData != null && qualityCheckData.getAnswers().size() > 0 && isFirstLoadScreen == true && isExtraAddedPhotoView == true){
                    isExtraAddedPhotoView = false;
                    if( item.getUploadID().equalsIgnoreCase("buildassuranceengineer")){
                        answer = qualityCheckData.getBuildAssuranceEngineer();
                    }else{
                        answer = getQuestionAnswer(item.getUploadID(), item.getParentOfficialID());
                    }
                    if (answer != null && !answer.isEmpty()) {
                        isAnsFound = true;
                    }

                    Answer answerObj = null;
                    if( !item.isOfficial()){
                        answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID(), item.getParentOfficialID());
                    }else{
                        answerObj = mainActivity.getDatabase().getAnswer(submissionID, item.getUploadID());
                    }
                    if (answerObj == null) {
                        answerObj = new Answer(submissionID, item.getUploadID());
                        answerObj.setAnswer(answer);
                        answerObj.setRepeatID(item.getRepeatID());
                        answerObj.setRepeatCount(repeatCount);
                        if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            answerObj.setParentOfficialID(item.getParentOfficialID());
                        }
                        ArrayList<String> locationArray = getQuestionAnswerLocation(item.getUploadID(), item.getParentOfficialID());
                        if( !locationArray.isEmpty()){
                            answerObj.setLatitude(Double.parseDouble(locationArray.get(0)));
                            answerObj.setLongitude(Double.parseDouble(locationArray.get(1)));
                        }else{
                            if (location != null) {
                                answerObj.setLatitude(location.getLatitude());
                                answerObj.setLongitude(location.getLongitude());
                            }
                        }
                        ((MainActivity) getActivity()).getDatabase().replace(answerObj);
                    }
                }
            }
            if( item.getPlaceholder() != null) {
                cHolder.editText.setHint(item.getPlaceholder());
            }
            if( formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("feedback")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                // These read-only fields require qualityCheckData to be non-null for this form.
                cHolder.editText.setText(qualityCheckData.getFeedback());
            }
            if( formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("rejection")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                cHolder.editText.setText(qualityCheckData.getRejectionReason());
            }
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("assetId")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                // String.valueOf shows a null name as the text "null".
                cHolder.editText.setText(String.valueOf(qualityCheckData.getAsset().getName()));
            }
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("rejectionReason")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                cHolder.editText.setText(String.valueOf(qualityCheckData.getRejectionReason()));
            }
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("feedback")){
                cHolder.editText.setEnabled(false);
                cHolder.editText.setFocusable(false);
                cHolder.editText.setText(String.valueOf(qualityCheckData.getFeedback()));
            }
            if( formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equals("buildassuranceengineer")){
                // The engineer is cached under the asset id plus "_buildassuranceengineer", e.g.
                // asset id 42 gives "42_buildassuranceengineer". On first load the field is filled
                // from that cache instead.
                if( qualityCheckData.getBuildAssuranceEngineer() != null && isFirstLoadScreen == false) {
                    ((MainActivity) getActivity()).getConnectionHelper().cacheResponse(String.valueOf(qualityCheckData.getAsset().getAssetId()) + "_buildassuranceengineer", qualityCheckData.getBuildAssuranceEngineer());
                    cHolder.editText.setText(qualityCheckData.getBuildAssuranceEngineer());
                }else {
                    String cacheData = ((MainActivity) getActivity()).getConnectionHelper().getCachedResponse(String.valueOf(qualityCheckData.getAsset().getAssetId()) + "_buildassuranceengineer");
                    cHolder.editText.setText(cacheData);
                }
            }
            // The quality-check answer overrides the read-only and cached values set above.
            if( isAnsFound ){
                cHolder.editText.setText(answer);
            }
            Answer editTextAnswer = null;
            // For non-official items with a parent on AssetInfoLocationForm.json, the lookup adds
            // the parent official ID. The same upload ID under different parents then maps to
            // separate answers.
            if( !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")){
                editTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID());
            }else{
                editTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            }
            if (editTextAnswer != null && !editTextAnswer.getAnswer().isEmpty()) {
                // On EditPoleAsset.json a stored "99" only clears the field. Any other stored
                // value is not written here, so the text set by the pole branches above stays.
                if( formJSONFilename.equalsIgnoreCase("EditPoleAsset.json") ){
                    if( editTextAnswer != null && editTextAnswer.getAnswer().equalsIgnoreCase("99")){
                        cHolder.editText.setText("");
                    }
                }else{
                    cHolder.editText.setText(editTextAnswer.getAnswer());
                }
            }else{
                if( missingAnswerMode && item.isMandatory() ){
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }
            // The answer is saved on focus loss only, not on each keystroke. editingEditText holds
            // the field being typed in and is cleared once its text is saved.
            cHolder.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if( hasFocus == false){
                        Answer newEditTextAnswer = null;
                        if( !item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")){
                            newEditTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount, item.getParentOfficialID());
                        }else{
                            newEditTextAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        }
                        if (newEditTextAnswer == null) {
                            newEditTextAnswer = new Answer(submissionID, item.getUploadID());
                        }
                        // Pole fields save into the pole attribute answer row, found by attribute
                        // upload id. That row replaces the one looked up above, so the typed text
                        // overwrites the attribute's stored value rather than a row keyed by this
                        // item.
                        if(formJSONFilename.equalsIgnoreCase("EditPoleAsset.json")){
                            if (item.getTitle().equalsIgnoreCase("Enter Pole Length")) {
                                newEditTextAnswer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Length.assetPoleAttributeTypeUploadIdName);
                            }
                            if (item.getTitle().equalsIgnoreCase("Enter Pole Species")) {
                                newEditTextAnswer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Species.assetPoleAttributeTypeUploadIdName);
                            }
                            if (item.getTitle().equalsIgnoreCase("Enter Pole Manufacturer")) {
                                newEditTextAnswer = mainActivity.getDatabase().getAnswer(submissionID, PhotoUtils.AssetPoleAttributeTypeIds.Pole_Manufacturer.assetPoleAttributeTypeUploadIdName);
                            }
                        }
                        // The current text is stored even when empty, replacing any earlier
                        // answer.
                        newEditTextAnswer.setAnswer(((EditText) v).getText().toString());

                        newEditTextAnswer.setRepeatID(item.getRepeatID());
                        newEditTextAnswer.setRepeatCount(repeatCount);
                        // Coordinates are taken from the last fix at save time. Without a fix, any
                        // coordinates already on the row are kept.
                        if( location != null) {
                            newEditTextAnswer.setLatitude(location.getLatitude());
                            newEditTextAnswer.setLongitude(location.getLongitude());
                        }
                        if (!item.isOfficial() && item.getParentOfficialID() != null && formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                            newEditTextAnswer.setParentOfficialID(item.getParentOfficialID());
                        }
                        ((MainActivity) getActivity()).getDatabase().replace(newEditTextAnswer);
                        editingEditText = null;
                    }else{
                        editingEditText = (EditText)v;
                    }
                }
            });
        }

        /**
         * Tapping the repeat row copies every NoticeIDs multi answer from the current repeat to
         * the next repeat count, then opens the same screen for that next repeat.
         */
        private void bindRepeatItem(RepeatViewHolder cHolder, FormItem item) {
            if( item.getTitle() != null) {
                cHolder.tvSubmit.setText(item.getTitle());
            }
            cHolder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("SBE", "repeat  ");
                    Answer[] answers= ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);
                    Log.d("SBE", "hmmm "+submissionID +"NoticeIDs "+repeatCount);
                    for(int i=0; i<answers.length; i++){
                        Log.d("SBE", "ans added");
                        Answer newANS = answers[i];
                        Answer answer = new Answer(submissionID, "NoticeIDs");
                        answer.setAnswer(newANS.getAnswer());
                        answer.setDisplayAnswer(newANS.getDisplayAnswer());
                        answer.setIsMulti(1);
                        answer.setRepeatID(newANS.getRepeatID());
                        // The copies keep each answer's repeat ID and values. Only the repeat
                        // count advances by one.
                        answer.setRepeatCount(repeatCount+1);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                    }
                    goToScreen(screenNo, repeatCount+1, item, false);
                }
            });
        }

    }
}
