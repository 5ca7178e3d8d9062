package uk.co.quavovex.fragment.Defect;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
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

public class LogADefectFragment extends Fragment implements LocationListener {
    /**
     * The field that currently has focus, or null when none is being edited. Set and cleared by
     * the focus listeners.
     */
    private EditText editingEditText;
    private AutoCompleteTextView editingAutoText;
    private int submissionID;
    private int repeatCount;
    private QualityCheck qualityCheckData;
    private boolean missingAnswerMode;
    private String formJSONFilename;

    private TextView tvTitle;

    ArrayList<String> cfrefernce;

    /**
     * Binds FormItems into three holder kinds. Every answer is read and written through the
     * MainActivity database, keyed by repeat ID, submission ID, upload ID and repeat count. The
     * host activity must be a MainActivity, or the casts throw.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {
        public class TextViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;
            public LinearLayout lnMain;

            public TextViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = itemView.findViewById(R.id.tvTitle);
                etAnswer = itemView.findViewById(R.id.etAnswer);
                lnMain= itemView.findViewById(R.id.lnMain);
            }
        }

        public class AutoText extends RecyclerView.ViewHolder {
            public View bgView;
            public AutoCompleteTextView autoAnswer;
            public ImageView imgToolTip;

            public AutoText(View itemView) {
                super(itemView);
                bgView = itemView;
                autoAnswer = itemView.findViewById(R.id.autoAnswer);
                imgToolTip = itemView.findViewById(R.id.imgToolTip);
            }
        }

        public class NumberViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;

            public NumberViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = itemView.findViewById(R.id.tvTitle);
                etAnswer = itemView.findViewById(R.id.etAnswer);
            }
        }


        /**
         * Runs only for AssetInfoLocationForm.json. Stores the coordinates as two answers with
         * upload IDs "Latitude" and "Longitude" under the item's repeat ID and the current repeat
         * count. formJSONFilename must not be null.
         */
        private void saveLatitudeLongitude(FormItem item, String latitude, String longitude) {
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json")) {
                // Reuses an existing row for this repeat so replace updates it instead of adding a
                // second one.
                Answer latitudeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, "Latitude", repeatCount);
                if (latitudeAnswer == null) {
                    latitudeAnswer = new Answer(submissionID, "Latitude");
                }
                latitudeAnswer.setAnswer(latitude);
                latitudeAnswer.setRepeatID(item.getRepeatID());
                latitudeAnswer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(latitudeAnswer);

                Answer longtitudeAnswer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, "Longitude", repeatCount);
                if (longtitudeAnswer == null) {
                    longtitudeAnswer = new Answer(submissionID, "Longitude");
                }
                longtitudeAnswer.setAnswer(longitude);
                longtitudeAnswer.setRepeatID(item.getRepeatID());
                longtitudeAnswer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(longtitudeAnswer);

            }
        }

        private void bindAutoText(AutoText holder, FormItem item) {

            // The "cfRef" preference holds the last PN reference entered. It prefills the field
            // and is overwritten below by a non-empty database answer for this item.
            SharedPreferences prefs = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
            String  refText= prefs.getString("text", null);

                if(refText!=null) {
                    holder.autoAnswer.setText(refText);


                }

            // Suggestions come from cfrefernce. It is read at bind time, so changes to the list
            // show up on the next bind.
            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line,cfrefernce);
            holder.autoAnswer.setThreshold(1);//will start working from first character
            holder.autoAnswer.setAdapter(adapter2);

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);


            // Holders are recycled, so the red highlight from a previous item must be cleared
            // before deciding on this one.
            holder.bgView.setBackground(null);

            // Writes the stored answer back to "cfRef", so the prefill always follows the most
            // recently bound or saved answer.
            if (answer != null && !answer.getAnswer().isEmpty()) {
                SharedPreferences prefs1 = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs1.edit();
                editor.putString("text",answer.getAnswer());
                editor.apply();

                holder.autoAnswer.setText(answer.getAnswer());
            } else {
                // An empty or absent answer is marked red only while missing-answer mode is on and
                // the item is mandatory.
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);
                }
            }


            holder.autoAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    parent.getItemAtPosition(position);
                }
            });

            // Saves on focus loss rather than per keystroke. editingAutoText points at the field
            // while it has focus and is reset to null once its text is stored.
            holder.autoAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {

                            // Looked up again at save time, not captured from bind, so a row
                            // created since the bind is updated rather than duplicated.
                            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                            if (answer == null) {
                                answer = new Answer(submissionID, item.getUploadID());
                            }
                            EditText editText = (EditText) view;
                            answer.setAnswer(editText.getText().toString());
                            answer.setRepeatID(item.getRepeatID());
                            answer.setRepeatCount(repeatCount);
                            ((MainActivity) getActivity()).getDatabase().replace(answer);

                            // Keeps the prefill in step with what was just typed.
                            SharedPreferences prefs1 = getContext().getSharedPreferences("cfRef", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs1.edit();
                            editor.putString("text",editText.getText().toString());
                            editor.apply();

                            editingAutoText = null;
                    } else {
                        editingAutoText = (AutoCompleteTextView) view;
                    }
                }
            });

            holder.autoAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.imgToolTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((MainActivity) getActivity()).showErrorDialog("Tooltips","Select valid PN reference from the dropdown list.");

                }
            });
        }


        private void bindTextItem(TextViewHolder holder, FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            // Clears recycled text before any prefill, read-only value or stored answer is
            // applied. Later setText calls win, so the stored answer at the end overrides the
            // earlier prefills.
            holder.etAnswer.setText("");


                // The feedback and rejection text come from the quality check and are shown
                // read-only, so they cannot be edited.
                if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("feedback")) {

                    holder.etAnswer.setEnabled(false);
                    holder.etAnswer.setFocusable(false);
                    holder.etAnswer.setText(qualityCheckData.getFeedback());

                }
                if (formJSONFilename.equalsIgnoreCase("AssetFeedbackForm.json") && item.getUploadID().equalsIgnoreCase("rejection")) {

                    holder.etAnswer.setEnabled(false);
                    holder.etAnswer.setFocusable(false);
                    holder.etAnswer.setText(qualityCheckData.getRejectionReason());

                }


            // The asset name is shown read-only. String.valueOf renders a null name as the text
            // "null".
            if (formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equalsIgnoreCase("assetId")) {

                holder.etAnswer.setEnabled(false);
                holder.etAnswer.setFocusable(false);
                holder.etAnswer.setText(String.valueOf(qualityCheckData.getAsset().getName()));
            }

            // When the quality check carries an engineer, it is cached under
            // "<assetId>_buildassuranceengineer", for example "42_buildassuranceengineer" for
            // asset 42. A later bind whose quality check has no engineer shows the cached value
            // instead.
            if(formJSONFilename.equalsIgnoreCase("AssetInfoLocationForm.json") && item.getUploadID().equals("buildassuranceengineer")){

                if (qualityCheckData.getBuildAssuranceEngineer() != null) {

                    ((MainActivity)getActivity()).getConnectionHelper().cacheResponse(String.valueOf(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer"), qualityCheckData.getBuildAssuranceEngineer());
                    holder.etAnswer.setText(qualityCheckData.getBuildAssuranceEngineer());

                }else{
                    String response = ((MainActivity)getActivity()).getConnectionHelper().getCachedResponse(String.valueOf(qualityCheckData.getAsset().getAssetId() + "_buildassuranceengineer"));
                    holder.etAnswer.setText(response);
                }

            }
            // The value saved in the "localAuthority" preferences is written into the database on
            // every bind, before the general lookup further down. That lookup therefore reads back
            // this value, so the last entry carries over to each new submission.
            if (item.getUploadID().equals("localAuthority")) {

                SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("localAuthority", Context.MODE_PRIVATE);
                String  answerNEW= localAuthorityPrefs.getString("answer", null);
                holder.etAnswer.setText(answerNEW);

                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                if (answer == null) {
                    answer = new Answer(submissionID, item.getUploadID());
                }
                answer.setAnswer(answerNEW);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);
            }

            // Same carry-over as localAuthority, but kept in the separate "town" preferences file.
            if (item.getUploadID().equals("town")) {

                SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("town", Context.MODE_PRIVATE);
                String  answerNEW= localAuthorityPrefs.getString("answer", null);
                holder.etAnswer.setText(answerNEW);

                Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                if (answer == null) {
                    answer = new Answer(submissionID, item.getUploadID());
                }
                answer.setAnswer(answerNEW);
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                ((MainActivity) getActivity()).getDatabase().replace(answer);


            }

            if (item.getPlaceholder() != null) {
                holder.etAnswer.setHint(item.getPlaceholder());
            }

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
            // Cleared for the same recycling reason before the missing-answer check.
            holder.bgView.setBackground(null);

            if (answer != null && !answer.getAnswer().isEmpty()) {

                    // Mirrors a non-empty stored answer back into preferences, so the next form
                    // bound for this field starts from it.
                    if (item.getUploadID().equals("localAuthority")) {
                        SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("localAuthority", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = localAuthorityPrefs.edit();
                        editor.putString("answer",answer.getAnswer());
                        editor.apply();
                    }
                    if (item.getUploadID().equals("town")) {
                        SharedPreferences townPrefs = getContext().getSharedPreferences("town", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = townPrefs.edit();
                        editor.putString("answer", answer.getAnswer());
                        editor.apply();
                    }


                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);

                }
            }

            // Saves on focus loss. editingEditText tracks the field being edited and returns to
            // null after the save.
            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {

                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        EditText editText = (EditText) view;
                        answer.setAnswer(editText.getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);

                        // Typed values for these two fields also refresh their preferences, so the
                        // next form starts from them.
                        if (item.getUploadID().equals("localAuthority")) {
                            SharedPreferences localAuthorityPrefs = getContext().getSharedPreferences("localAuthority", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = localAuthorityPrefs.edit();
                            editor.putString("answer",answer.getAnswer());
                            editor.apply();
                        }
                        if (item.getUploadID().equals("town")) {
                            SharedPreferences townPrefs = getContext().getSharedPreferences("town", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = townPrefs.edit();
                            editor.putString("answer", answer.getAnswer());
                            editor.apply();
                        }

                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }

                }
            });
        }
        private void bindLongTextItem(TextViewHolder holder, FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvTitle.setVisibility(View.GONE);
            // Clears recycled text before the stored answer is applied.
            holder.etAnswer.setText("");
            // This lookup omits the repeat ID. The free-text row is shown only when the defect
            // group answer's display text is exactly "Other". With no group answer yet, the row
            // stays hidden.
            Answer answer1 = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, "assetTypeDefectGroupID", repeatCount);
            if(answer1 != null){
                 if(answer1.getDisplayAnswer().equals("Other"))
                 {
                     holder.lnMain.setVisibility(View.VISIBLE);
                 }else{
                     holder.lnMain.setVisibility(View.GONE);
                 }
            }else{
                holder.lnMain.setVisibility(View.GONE);
            }
            if (item.getPlaceholder() != null) {
                holder.etAnswer.setHint(item.getPlaceholder());
            }
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
            // Cleared for the same recycling reason before the missing-answer check.
            holder.bgView.setBackground(null);
            if (answer != null && !answer.getAnswer().isEmpty()) {
                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);
                }
            }

            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        EditText editText= (EditText) view;
                        answer.setAnswer(editText.getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }

                }
            });
        }


        private void bindNumberItem(NumberViewHolder holder, FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvTitle.setVisibility(View.GONE);
            // Clears recycled text before the stored answer is applied.
            holder.etAnswer.setText("");


            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
            // Unlike the text binders, any stored answer is shown here, even an empty one, and
            // then no highlight is applied.
            if (answer != null) {
                holder.etAnswer.setText(answer.getAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(shape);
                }
            }

            holder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(),submissionID, item.getUploadID(), repeatCount);
                        if (answer == null) {
                            answer = new Answer(submissionID, item.getUploadID());
                        }
                        EditText editText= (EditText) view;
                        answer.setAnswer(editText.getText().toString());
                        answer.setRepeatID(item.getRepeatID());
                        answer.setRepeatCount(repeatCount);
                        ((MainActivity) getActivity()).getDatabase().replace(answer);
                        editingEditText = null;
                    } else {
                        editingEditText = (EditText) view;
                    }

                }
            });
        }




    }

}
