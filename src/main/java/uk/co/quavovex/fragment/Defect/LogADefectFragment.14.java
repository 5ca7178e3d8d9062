package uk.co.quavovex.fragment.Defect;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.fragment.form.JobCantStartFragment;
import uk.co.quavovex.fragment.form.ListSelectionFragment;

/**
 * Shows the defect-logging form. Answers are kept in the activity's database, keyed by repeat ID,
 * submission ID, upload ID and repeat count.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    private Job job;

    private String formJSONFilename;

    private int submissionID;

    /**
     * This is the repeat count used in every answer lookup and save in this form.
     */
    private int repeatCount;

    /**
     * This is the text field that currently has focus, or null when none does.
     */
    private EditText editingEditText;

    /**
     * When true, mandatory items that have no answer are flagged.
     */
    private  boolean missingAnswerMode;

    /**
     * This is the adapter position of the row that last opened the list selection.
     */
    private int viewItemPositionAfterTrigger;

    /**
     * Binds the rows of the dynamic form to their views and saves the related answers.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {

        /**
         * Tapping the warning row opens JobCantStartFragment for the same form file, job and
         * submission.
         */
        private void bindWarningItem(WarningViewHolder holder, FormItem item) {

            holder.tapTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    System.out.println("test devname warning item onClick");
                      Bundle arguments = new Bundle();
                    arguments.putString("_arg_json_filename", formJSONFilename);
                    arguments.putSerializable("_arg_job", job);
                    arguments.putInt("_arg_submission_id", submissionID);

                   JobCantStartFragment fragment = new JobCantStartFragment();
                   fragment.setArguments(arguments);
                   ((MainActivity)getActivity()).navigate(fragment, "_jobcantstartFragment");

                }
            });

        }

        /**
         * Binds an SN/ASN radio pair with a free-text field. The chosen label and the text are
         * saved together as one answer.
         */
        private void bindRadioHideEditText(Radio_Hide_Edittext cHolder, FormItem item) {

            cHolder.radioSnAsn.getCheckedRadioButtonId();

            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if(answer != null) {
               cHolder.lnhideEditText.setVisibility(View.VISIBLE);
                cHolder.etAnswer.setText(answer.getAnswer());
                if (answer.getAnswer().contains("SN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonSN);
                }
                if (answer.getAnswer().contains("ASN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonASN);
                }
            }

            cHolder.radioSnAsn.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    int radioButtonID1= cHolder.radioSnAsn.getCheckedRadioButtonId();
                    RadioButton radioButton1 =(RadioButton)cHolder.radioSnAsn.findViewById(radioButtonID1);
                    // save the selected radio text as the answer

                   cHolder.textRadio.setText(radioButton1.getText());
                    cHolder.lnhideEditText.setVisibility(View.VISIBLE);

                    // Changing the radio clears the typed text. The answer saved below then holds
                    // only the label until the field loses focus again.
                    cHolder.etAnswer.setText("");
                    cHolder.textRadio.getText().toString();


                    Answer answer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if(answer1 == null) {
                        answer1 = new Answer(submissionID, item.getUploadID());
                    }

                    answer1.setAnswer(radioButton1.getText().toString());
                    answer1.setRepeatID(item.getRepeatID());
                    answer1.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(answer1);

                }
            });

            if(item.getPlaceholder() != null) {
                cHolder.etAnswer.setHint(item.getPlaceholder());
            }

            Answer answer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if(answer2 != null && answer2.getAnswer().isEmpty() == false) {

                cHolder.lnhideEditText.setVisibility(View.VISIBLE);

                // the stored answer is the radio prefix followed by the typed text
                if (answer2.getAnswer().contains("SN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonSN);
                    cHolder.textRadio.setText("SN");
                    String getOldAnswer= answer2.getAnswer().replace("SN","");
                    cHolder.etAnswer.setText(getOldAnswer);
                }
                // This check runs after the "SN" check, so an "ASN" answer ends with ASN selected.
                // For "ASN123" the block above first sets the field to "A123", and this block then
                // sets it to "123".
                if (answer2.getAnswer().contains("ASN")) {
                    cHolder.radioSnAsn.check(R.id.radioButtonASN);
                    cHolder.textRadio.setText("ASN");
                    String getOldAnswer= answer2.getAnswer().replace("ASN","");
                    cHolder.etAnswer.setText(getOldAnswer);

                }



            } else if(missingAnswerMode == true && item.isMandatory() == true) {

                // red background for an unanswered mandatory item; it is not applied to any view
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#e24444"));
            }

            cHolder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if(hasFocus == false) {
                        //save data of edittext field
                        String textRadioString = cHolder.textRadio.getText().toString();


                        Answer answer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if(answer3 == null) {
                            answer3 = new Answer(submissionID, item.getUploadID());
                        }

                        // The stored value is the radio label followed by the typed text, for
                        // example "SN" + "12345" = "SN12345". The restore code above splits it
                        // back by removing the label.
                        answer3.setAnswer(textRadioString+((EditText)v).getText().toString());

                        answer3.setRepeatID(item.getRepeatID());
                        answer3.setRepeatCount(repeatCount);

                        ((MainActivity)getActivity()).getDatabase().replace(answer3);

                        // Losing focus saves the text and clears the tracked field. Gaining focus
                        // makes this field the tracked one.
                        editingEditText = null;
                    }  else {
                        editingEditText = (EditText)v;
                    }
                }
            });

        }

        /**
         * Binds the Defect ID / PN Reference choice. Defect ID shows a text field saved under
         * "defectID". PN Reference shows a project picker saved under "projectID".
         */
        private void bindRadioHideField(Radio_Hide_Field cHolder, FormItem item) {

            cHolder.radioGroup.getCheckedRadioButtonId();

            // default selection is "Defect ID"
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // This seeds a "Defect ID" answer on first bind so the re-read below is never null for
            // a fresh item.
            if(answer == null) {
                answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer("Defect ID");
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);

                ((MainActivity)getActivity()).getDatabase().replace(answer);
            }
            // This re-reads the answer so that one just inserted above is included.
            Answer defectIDAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);


            if(defectIDAnswer != null) {

                if(defectIDAnswer.getAnswer().equalsIgnoreCase("Defect ID")) {
                    cHolder.lnhideDefectID.setVisibility(View.VISIBLE);
                    cHolder.lnhidePnReference.setVisibility(View.GONE);
                    cHolder.radioButtonDefect.setChecked(true);
                    cHolder.radioButtonPNReference.setChecked(false);
                    // The defect ID text is stored under the fixed upload ID "defectID" with a
                    // null repeat ID. It is keyed only by submission and repeat count, not by this
                    // item.
                    Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

                    if(editTextAnswer != null) {
                        cHolder.etDefect.setText(editTextAnswer.getAnswer());
                    }

                    if(editTextAnswer == null) {
                        editTextAnswer = new Answer(submissionID, "defectID");
                        editTextAnswer.setAnswer(null);
                        editTextAnswer.setDisplayAnswer("");
                        editTextAnswer.setRepeatCount(repeatCount);

                        ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer);


                    }

                    cHolder.tv_title.setText("Select Item To Add");


                    // While "Defect ID" is selected, every bind resets the projectID answer to
                    // null with the placeholder display text. Any earlier project selection is
                    // dropped.
                    Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                    if(editTextAnswer1 == null) {
                        editTextAnswer1 = new Answer(submissionID, "projectID");
                    }
                    editTextAnswer1.setAnswer(null);
                    editTextAnswer1.setDisplayAnswer("Select Item To Add");
                    editTextAnswer1.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer1);

                } if(defectIDAnswer.getAnswer().equalsIgnoreCase("PN Reference")) {

                    cHolder.lnhideDefectID.setVisibility(View.GONE);
                    cHolder.lnhidePnReference.setVisibility(View.VISIBLE);

                    cHolder.radioButtonPNReference.setChecked(true);
                    cHolder.radioButtonDefect.setChecked(false);

                    Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

                    if(editTextAnswer == null) {
                        editTextAnswer = new Answer(submissionID, "defectID");
                    }

                    // While "PN Reference" is selected, every bind clears both the defect ID field
                    // and its stored answer.
                    cHolder.etDefect.setText("");
                    editTextAnswer.setAnswer(null);
                    editTextAnswer.setDisplayAnswer("");
                    editTextAnswer.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer);

                    Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                    if(editTextAnswer1 != null) {
                            // This shows the saved project's display text, or the placeholder when
                            // no projectID answer exists.
                            cHolder.tv_title.setText(editTextAnswer1.getDisplayAnswer());

                    }
                    if(editTextAnswer1 == null){
                        cHolder.tv_title.setText("Select Item To Add");

                    }
                }


            }
            // This listener is registered after the state restore above, so the setChecked calls
            // earlier in this bind do not reach it.
            cHolder.radioGroup.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonID2 = cHolder.radioGroup.getCheckedRadioButtonId();
                    RadioButton radiobutton =(RadioButton)cHolder.radioGroup.findViewById(radioButtonID2);


                    Answer answer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if(answer1 == null) {
                        answer1 = new Answer(submissionID, item.getUploadID());
                    }

                    answer1.setAnswer(radiobutton.getText().toString());
                    answer1.setRepeatID(item.getRepeatID());
                    answer1.setRepeatCount(repeatCount);

                    ((MainActivity)getActivity()).getDatabase().replace(answer1);

                    // This uses an exact, case-sensitive match on the button label, while the
                    // bind-time restore uses equalsIgnoreCase.
                    if(radiobutton.getText().equals("Defect ID")) {
                        cHolder.lnhideDefectID.setVisibility(View.VISIBLE);
                        cHolder.lnhidePnReference.setVisibility(View.GONE);


                        Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);
                        if(editTextAnswer != null) {
                            cHolder.etDefect.setText(editTextAnswer.getAnswer());
                        }
                        Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                        if(editTextAnswer1 == null) {
                            editTextAnswer1 = new Answer(submissionID, "projectID");
                        }

                        cHolder.tv_title.setText("Select Item To Add");

                        editTextAnswer1.setAnswer(null);
                        editTextAnswer1.setDisplayAnswer("Select Item To Add");
                        editTextAnswer1.setRepeatCount(repeatCount);
                        ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer1);

                    } if(radiobutton.getText().equals("PN Reference")) {

                        cHolder.lnhideDefectID.setVisibility(View.GONE);
                        cHolder.lnhidePnReference.setVisibility(View.VISIBLE);

                        Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

                        if(editTextAnswer == null) {
                            editTextAnswer = new Answer(submissionID, "defectID");
                        }

                        cHolder.etDefect.setText("");
                        editTextAnswer.setAnswer(null);
                        editTextAnswer.setDisplayAnswer("");
                        editTextAnswer.setRepeatCount(repeatCount);

                        ((MainActivity)getActivity()).getDatabase().replace(editTextAnswer);



                        Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);
                        if(editTextAnswer1 != null) {
                            cHolder.tv_title.setText(editTextAnswer1.getDisplayAnswer());

                        }
                        if(editTextAnswer1 == null){
                            cHolder.tv_title.setText("Select Item To Add");

                        }



                    }


                }
            });


            Answer editTextAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);

            Answer editTextAnswer1 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "projectID", repeatCount);



            // The item counts as unanswered if either the defectID or the projectID answer is
            // missing or empty.
            if(editTextAnswer == null || editTextAnswer.getAnswer() == null || editTextAnswer.getAnswer().isEmpty() == true ||
                    editTextAnswer1== null || editTextAnswer1.getAnswer() == null || editTextAnswer1.getAnswer().isEmpty() == true) {

                if(missingAnswerMode == true && item.isMandatory() == true) {

                    // red background for an unanswered mandatory item; it is not applied to any view
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor("#e24444"));
                }
            }

            cHolder.etDefect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus == false) {

                        Answer answer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(null,submissionID, "defectID", repeatCount);


                        if (answer3 == null) {
                            answer3 = new Answer(submissionID, "defectID");
                        }

                        answer3.setAnswer(((EditText) v).getText().toString());

                        answer3.setRepeatCount(repeatCount);

                        ((MainActivity) getActivity()).getDatabase().replace(answer3);

                        // The same focus tracking applies here. The defect text is saved only when
                        // the field loses focus.
                        editingEditText = null;

                    } else {
                        editingEditText = (EditText) v;
                    }
                }
            });




            cHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This records the tapped row's position before navigating away. When the
                    // fragment has arguments, the position is also stored there under
                    // "_arg_view_item_position".
                    viewItemPositionAfterTrigger = cHolder.getAdapterPosition();

                    // getArguments() is null when no arguments were set, and then the position is
                    // kept only in the field.
                    if (getArguments() != null) {
                        getArguments().putInt("_arg_view_item_position", viewItemPositionAfterTrigger);
                    }
                    // This builds a drop-down item for "projectID" with this submission and
                    // repeat. The chosen value is then read back under the same keys used for
                    // tv_title.
                    FormItem formItem = new FormItem( "common-drop-down", "projectID", null);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("_arg_job", job);
                    arguments.putSerializable("_arg_form_item", formItem);
                    arguments.putInt("_arg_subid", submissionID);
                    arguments.putInt("_arg_repeat", repeatCount);


                    ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                    listSelectionFragment.setArguments(arguments);
                    ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");


                }
            });

        }

        /**
         * Holds the views for the SN/ASN radio row.
         */
        public class Radio_Hide_Edittext extends RecyclerView.ViewHolder {

            public RadioGroup radioSnAsn;
            public LinearLayout lnhideEditText;
            EditText etAnswer;
            TextView textRadio;


            public Radio_Hide_Edittext(View view) {
                super(view);
                radioSnAsn=(RadioGroup) view.findViewById(R.id.radioSnAsn);
                lnhideEditText=(LinearLayout) view.findViewById(R.id.lnhideEditText);
                etAnswer=(EditText)view.findViewById(R.id.etAnswer);
                textRadio=(TextView)view.findViewById(R.id.textRadio);

            }

        }

        /**
         * Holds the tappable area of a warning row.
         */
        public class WarningViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout tapTarget;

            public WarningViewHolder(View view) {
                super(view);
                tapTarget = (LinearLayout)view.findViewById(R.id.llBGView);
            }

        }

    }

}
