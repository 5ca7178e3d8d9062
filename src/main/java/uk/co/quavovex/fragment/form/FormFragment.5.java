package uk.co.quavovex.fragment.form;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;

public class FormFragment extends Fragment{
    private Job job;
    private EditText editingEditText;
    private TextView tvTitle;
    private int submissionID;
    private int repeatCount;
    /**
     * When true, mandatory items with no answer are highlighted in red.
     */
    private boolean missingAnswerMode;

    /**
     * Static, so one value is shared by every FormFragment and survives between screens. It holds
     * the last "photoType" answer, and the "Job Photo" answer is stored under it as its upload ID.
     */
    public static String selectedId="";

    /**
     * Binds form items to their holder types and writes answers to the activity's database. Every
     * answer is keyed by repeatID, submissionID, uploadID and repeatCount.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter{


        public class DropDownViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;

            public DropDownViewHolder(View view){
                super(view);

                bgView = view;
                tvTitle = view.findViewById(R.id.tvTitle);
                tvSelection = view.findViewById(R.id.tvSelection);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;
            public LinearLayout lnMain;

            public TextViewHolder(View view){
                super(view);

                bgView = view;
                tvTitle = view.findViewById(R.id.tvTitle);
                etAnswer = view.findViewById(R.id.etAnswer);
                lnMain = view.findViewById(R.id.lnMain);
            }
        }

     /**
      * Holds a free-text comment row showing its title, the text and the current character count.
      */
     public class HideComment extends RecyclerView.ViewHolder {

        EditText tv_title;
            private TextView tv_name;
            private LinearLayout ll_hide_dropdown;
            private TextView txtCount, txtTotalCount;


            public HideComment(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                txtCount = view.findViewById(R.id.txtCount);
                txtTotalCount=view.findViewById(R.id.txtTotalCount);
                tv_name.setTextColor(getResources().getColor(R.color.black));
            }

        }

        /**
         * Holds a comment row like HideComment, plus a total shown next to the running character
         * count.
         */
        public class CountComment extends RecyclerView.ViewHolder {

            EditText tv_title;

            private TextView tv_name;

            private LinearLayout ll_hide_dropdown;
            private TextView txtCount, txtTotalCount;

            public CountComment(View view) {
                super(view);
                ll_hide_dropdown = view.findViewById(R.id.ll_hide_dropdown);
                tv_title = view.findViewById(R.id.tv_title);
                tv_name = view.findViewById(R.id.tv_name);
                txtCount = view.findViewById(R.id.txtCount);
                txtTotalCount = view.findViewById(R.id.txtTotalCount);
                tv_name.setTextColor(getResources().getColor(R.color.black));
            }

        }

        /**
         * Shows the comment and seeds a stored answer if none exists. It then shows any existing
         * non-empty answer and saves edits on focus loss.
         */
        private void bindHideComment(HideComment cHolder, FormItem item) {
            cHolder.tv_title.setText(item.getUploadedAnswer());
            cHolder.tv_name.setText(item.getTitle());

// save default value
            if (((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount) == null) {
                Answer answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(item.getUploadedAnswer());
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                answer.setShouldUpload(false);
                ((MainActivity) getActivity()).getDatabase().replace(answer);

            }

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            //set existing answer
            if (answer != null && !answer.getAnswer().isEmpty()) {
                cHolder.tv_title.setText(answer.getAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#e24444"));
            }

            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // Text is saved when the field loses focus, not on each keystroke.
                    // editingEditText holds the field that currently has focus and is cleared once
                    // its text is saved.
                    if (!hasFocus) {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());

                        }

                        a.setAnswer(((EditText) v).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        a.setShouldUpload(true);

                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        editingEditText = null;

                    } else {
                        editingEditText = (EditText) v;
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
                public void afterTextChanged(Editable s) {

                    String characterCount = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(characterCount);
                }
            });
        }
        /**
         * Same flow as bindHideComment, plus a length cap and the displayed limit taken from
         * item.getWordCount().
         */
        private void bindCountComment(CountComment cHolder, FormItem item) {
            cHolder.tv_title.setText(item.getUploadedAnswer());
            cHolder.tv_name.setText(item.getTitle());
            // The limit is shown with a trailing slash, so a limit of 200 reads "200/".
            cHolder.txtTotalCount.setText(String.valueOf(""+item.getWordCount()+"/"));
            if (((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount) == null) {
                Answer answer = new Answer(submissionID, item.getUploadID());
                answer.setAnswer(item.getUploadedAnswer());
                answer.setRepeatID(item.getRepeatID());
                answer.setRepeatCount(repeatCount);
                answer.setShouldUpload(false);
                ((MainActivity) getActivity()).getDatabase().replace(answer);

            }

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            //set existing answer
            if (answer != null && !answer.getAnswer().isEmpty()) {
                cHolder.tv_title.setText(answer.getAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#e24444"));
            }

            int textCount=item.getWordCount();
            // LengthFilter caps characters, not words, at item.getWordCount(). For example, 200
            // allows at most 200 characters, and 0 allows no text at all.
            cHolder.tv_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textCount)});
            cHolder.tv_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (!hasFocus) {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if (a == null) {
                            a = new Answer(submissionID, item.getUploadID());

                        }

                        a.setAnswer(((EditText) v).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);
                        a.setShouldUpload(true);

                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        editingEditText = null;

                    } else {
                        editingEditText = (EditText) v;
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
                public void afterTextChanged(Editable s) {

                    // The count is the field's character length after each edit. For example,
                    // typing "hello" shows 5.
                    String characterCount = String.valueOf(cHolder.tv_title.length());
                    cHolder.txtCount.setText(characterCount);
                }
            });
        }

        /**
         * Binds a dropdown row. It shows the stored selection, and for "photoType" items it moves
         * the "Job Photo" answer to the new selection. For types 11 to 14 it applies the cascade's
         * visibility and highlight rules, and a tap opens ListSelectionFragment with the row's
         * context.
         */
        private  void bindDropDownItem(DropDownViewHolder dropDownViewHolder, FormItem item) {
           // The down-pointing triangle after the title marks the row as a dropdown.
           dropDownViewHolder.tvTitle.setText(item.getTitle() +" \u25bc");

            // This is cleared first so a recycled holder never shows the previous item's selection
            // when this item has no answer.
            dropDownViewHolder.tvSelection.setText("");

            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

            if( answer !=null )
            {
                dropDownViewHolder.tvSelection.setText(answer.getDisplayAnswer());

                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    // The "Job Photo" answer must be read under the old selectedId before
                    // selectedId is overwritten on the next line. It is then re-keyed to the new
                    // selection, so swapping these two lines would lose the stored photo answer.
                    Answer answerTest = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                    selectedId = answer.getAnswer();
                    if (answerTest != null) {
                       answerTest.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(answerTest);
                       Answer answerNew = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, selectedId, repeatCount, "Job Photo");
                        System.out.println("test jsmith "+ answerNew);

                    }

                }
            }
            else if( missingAnswerMode && item.isMandatory() )
            {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor( Color.parseColor( "#e24444" ) );
                dropDownViewHolder.bgView.setBackground(bg);
            }

            // Types 11 to 14 form a cascade: 11 picks KeyWord4, 12 picks KeyWord3, 13 picks
            // KeyWord2 and 14 picks KeyWord1. Each level's choices are filtered by the answers
            // above it.
            if( item.getIntType() == 11 ||item.getIntType() == 12 ||item.getIntType() == 13 ||item.getIntType() == 14 )
            { //check cascading
                // This starts as the KeyWord4 list. Types 12 to 14 overwrite it with their own
                // level's list, so only type 11 passes the KeyWord4 list on.
                ArrayList fddRates = getK4Rates();

                String K4Answer = null;
                Answer K4A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord4", repeatCount);
                if( K4A != null )
                    K4Answer = K4A.getDisplayAnswer();

                // These are the lower levels to clear when this level is submitted, so stale
                // dependent answers are dropped. It stays null for type 14, which has no level
                // below it.
                String[] keysToRemove = null;
                if(item.getIntType() == 11)
                {
                    keysToRemove = new String[]{"KeyWord3", "KeyWord2", "KeyWord1"};
                    if( null == K4Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    if( fddRates.size() == 0 )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                }

                // The higher-level answers are read whatever the type, because the lower levels
                // use them to filter their choices.
                String K3Answer = null;
                Answer K3A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord3", repeatCount);
                if( K3A != null )
                    K3Answer = K3A.getDisplayAnswer();

                if(item.getIntType() == 12)
                {
                    keysToRemove = new String[]{"KeyWord2", "KeyWord1"};
                    if( null == K3Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    ArrayList k3Rates = getK3Rates(K4Answer);
                    // The tap target is shown only when this level has choices and either no
                    // KeyWord4 choices exist at all or KeyWord4 has been answered. For example,
                    // with no KeyWord4 rates, no KeyWord4 answer and three KeyWord3 rates, it is
                    // shown.
                    if( (fddRates.size() == 0 && k3Rates.size() > 0 ) || ( K4Answer != null && k3Rates.size() > 0 ) )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                    fddRates = k3Rates;
                }


                String K2Answer = null;
                Answer K2A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord2", repeatCount);
                if( K2A != null )
                    K2Answer = K2A.getDisplayAnswer();

                if(item.getIntType() == 13)
                {
                    keysToRemove = new String[]{"KeyWord1"};
                    if( null == K2Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    fddRates = getK2Rates(K3Answer,K4Answer);
                    // KeyWord2 is offered only once KeyWord3 is answered and the filtered list is
                    // non-empty.
                    if( null != K3Answer && fddRates.size() > 0 )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                }

                String K1Answer = null;
                Answer K1A = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, "KeyWord1", repeatCount);
                if( K1A != null )
                    K1Answer = K1A.getDisplayAnswer();

                if(item.getIntType() == 14)
                {
                    if( null == K1Answer )
                    {
                        dropDownViewHolder.tapTarget.setBackgroundColor(getResources().getColor(R.color.red));
                    }

                    fddRates = getK1Rates(K2Answer,K3Answer,K4Answer);
                    // KeyWord1 is offered only once KeyWord2 is answered and the filtered list is
                    // non-empty.
                    if( null != K2Answer && fddRates.size() > 0 )
                    {
                        dropDownViewHolder.tapTarget.setVisibility(View.VISIBLE);
                    }
                    else
                        dropDownViewHolder.tapTarget.setVisibility(View.GONE);
                }

                // Final copies let the click listener below capture the list and keys as they are
                // at bind time.
                final ArrayList fddRatesClone = fddRates;
                final String[] keysToRemoveClone = keysToRemove;
                dropDownViewHolder.tapTarget.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        Bundle b = new Bundle();
                        b.putSerializable("_arg_rates", fddRatesClone);
                        b.putSerializable("_arg_job", job);
                        b.putSerializable("_arg_form_item", item);
                        b.putInt("_arg_subid", submissionID);
                        b.putInt("_arg_repeat", repeatCount);
                        b.putStringArray("_keysToClearOnSubmit", keysToRemoveClone);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(b);
                         ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");

                    }
                });


            }
            else {

                // Dropdowns outside the cascade pass no rates list and no keys to clear.
                dropDownViewHolder.tapTarget.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("_arg_job", job);
                        b.putSerializable("_arg_form_item", item);
                        b.putInt("_arg_subid", submissionID);
                        b.putInt("_arg_repeat", repeatCount);

                        ListSelectionFragment listSelectionFragment = new ListSelectionFragment();
                        listSelectionFragment.setArguments(b);
                        ((MainActivity) getActivity()).navigate(listSelectionFragment, "_listSelectionFragment");

                    }
                });
            }
        }


        /**
         * Binds a single-line text question. The text is cleared first so recycled holders don't
         * keep another item's answer, and it is saved to the database on focus loss.
         */
        private void bindTextItem(TextViewHolder textViewHolder, FormItem item){
            textViewHolder.tvTitle.setText(item.getTitle());
            textViewHolder.etAnswer.setText("");

            if( item.getPlaceholder() != null )
            {
                textViewHolder.etAnswer.setHint(item.getPlaceholder());
            }


            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            // This is reset because the holder may be recycled from a highlighted row. The red
            // background is set again only for mandatory items left empty while missingAnswerMode
            // is on.
            textViewHolder.bgView.setBackground(null);
            if( answer != null && !answer.getAnswer().isEmpty() )
            {
                textViewHolder.etAnswer.setText(answer.getAnswer());
            }
            else if(missingAnswerMode && item.isMandatory())
            {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor( Color.parseColor( "#e24444" ) );
                textViewHolder.bgView.setBackground(bg);
            }

            textViewHolder.etAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if( !hasFocus )
                    {
                        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                        if( a == null)
                        {
                            a = new Answer(submissionID, item.getUploadID());

                        }

                        a.setAnswer(((EditText) v).getText().toString());
                        a.setRepeatID(item.getRepeatID());
                        a.setRepeatCount(repeatCount);

                        ((MainActivity) getActivity()).getDatabase().replace(a);
                        editingEditText = null;
                    }
                    else
                    {
                        editingEditText = (EditText) v;
                    }
                }
            });
        }

        
    }
}
