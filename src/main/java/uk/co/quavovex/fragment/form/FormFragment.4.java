package uk.co.quavovex.fragment.form;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;

/**
 * Builds a form screen for one submission and repeat. Each binder loads the item's stored answer
 * from MainActivity's database and writes changes back to it.
 */
public class FormFragment extends Fragment
{
    private int submissionID;
    private int screenNo;
    private int repeatCount;
    /**
     * Static, so one value is shared by every FormFragment instance and kept across navigation.
     * Each photoType bind reads it as the old type and then replaces it with the current answer.
     */
    public static String selectedId = "";
    private Job job;
    private EditText editingEditText;
    /**
     * When true, mandatory items without an answer get a red background so they stand out.
     */
    private boolean missingAnswerMode;
    private TextView tvTitle;
    public String categoryType;
    public ArrayList<String> categoryList;


    /**
     * Binds each form item type to its holder. Every binder reads the current answer on each bind,
     * so stored answers are what the rows display.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter
    {
        public class DropDownViewHolder extends RecyclerView.ViewHolder
        {
            public View bgView, tapTarget;
            public TextView tvTitle, tvSelection;

            public DropDownViewHolder(View v)
            {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                tvSelection = v.findViewById(R.id.tvSelection);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        public class DropDownAssetViewHolder extends RecyclerView.ViewHolder
        {
            public View bgView, tapTarget;
            public LinearLayout llNext;
            public TextView tvTitle, tvSelection;

            public DropDownAssetViewHolder(View v)
            {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                tvSelection = v.findViewById(R.id.tvSelection);
                tapTarget = v.findViewById(R.id.llBGView);
                llNext = v.findViewById(R.id.llNext);
            }
        }

        public class DropDownCategoryViewHolder extends RecyclerView.ViewHolder {

            private AppCompatSpinner sp_list;

            public DropDownCategoryViewHolder(View itemView) {
                super(itemView);
                sp_list = itemView.findViewById(R.id.sp_list);

            }
        }

        public class DropDownCityViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;


            public DropDownCityViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);

            }
        }

        public class ItemProductivityViewHolder extends RecyclerView.ViewHolder {

            public View bgView;
            private TextView tvTitle, tvUnit;
            private EditText etNumber;

            public ItemProductivityViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = itemView.findViewById(R.id.tv_title);
                etNumber = itemView.findViewById(R.id.et_number);
                tvUnit = itemView.findViewById(R.id.tv_table_title2);
            }
        }

        public class MultiListViewHolder extends RecyclerView.ViewHolder
        {
            public View bgView, tapTarget;
            public TextView tvTitle, tvSelection;

            public MultiListViewHolder(View v)
            {
                super(v);
                bgView = v;
                tvTitle = v.findViewById(R.id.tvTitle);
                tvSelection = v.findViewById(R.id.tvSelection);
                tapTarget = v.findViewById(R.id.llBGView);
            }
        }

        private void bindFormItemProductivity(ItemProductivityViewHolder holder, final FormItem item) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvUnit.setText(item.getUnit());
            // Holders are recycled, so the text is cleared first. Otherwise a previous item's
            // value would remain when this item has no answer.
            holder.etNumber.setText("");
            // Answers are keyed by repeat id, submission, upload id and repeat count. repeatCount
            // keeps repeated instances of the same item apart.
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.etNumber.setText(myAnswer.getAnswer());
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gradientDrawable);
                }
            }

            // Save the entered value when the field loses focus, or remove it if empty
            holder.etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // On losing focus the answer is fetched again, because the stored row may have
                    // changed since bind. Non-empty text is saved with this item's repeat keys;
                    // empty text removes the answer.
                    if (hasFocus == false) {
                        Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);
                        if (ans == null)
                            ans = new Answer(submissionID, item.getUploadID());

                        EditText editText = (EditText) v;
                        if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                            ans.setAnswer(editText.getText().toString());
                            ans.setRepeatID(item.getRepeatID());
                            ans.setRepeatCount(repeatCount);
                            ((MainActivity)getActivity()).getDatabase().replace(ans);
                        } else {
                            ((MainActivity) getActivity()).getDatabase().removeAnswer(ans);
                        }

                        // editingEditText holds only the field that currently has focus and is
                        // cleared when it loses focus.
                        editingEditText = null;
                    } else
                        editingEditText = (EditText) v;
                }
            });
        }

        private void bindMultiListItem(MultiListViewHolder holder, final FormItem item)
        {
            holder.tvTitle.setText(item.getTitle());
            // Cleared for the same reason: a recycled holder must not show another item's
            // selection.
            holder.tvSelection.setText("");
            Answer[] myAnswerz;

            // Type 7 items read answers under the fixed key "NoticeIDs" rather than their own
            // upload id.
            if (item.getIntType() == 7)
            {
                myAnswerz = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, "NoticeIDs", repeatCount);

                // Store a placeholder answer when no notices have been selected
                if (myAnswerz.length == 0)
                {
                    // Writes a placeholder row under NoticeIDs so the key holds a record even when
                    // nothing is chosen. The loop below skips this text, so it never shows and
                    // never counts as answered.
                    Answer myAnswer = new Answer(submissionID, "NoticeIDs");
                    myAnswer.setAnswer("NO NOTICES HERE");
                    myAnswer.setIsMulti(1);
                    myAnswer.setRepeatID(item.getRepeatID());
                    myAnswer.setRepeatCount(repeatCount);
                    ((MainActivity) getActivity()).getDatabase().replace(myAnswer);
                }
            }else
                myAnswerz = ((MainActivity)getActivity()).getDatabase().getMultiAnswer(submissionID, item.getUploadID(), repeatCount);

            boolean answerSet = false;

            if (myAnswerz != null)
            {
                String displayText = "";

                for (int i = 0; i < myAnswerz.length; i++)
                {
                    Answer myAnswer = myAnswerz[i];

                    if (!myAnswer.getAnswer().equalsIgnoreCase("NO NOTICES HERE"))
                    {
                        answerSet = true;
                        // Answers are joined with a space after each one, e.g. "A" and "B" display
                        // as "A B ".
                        displayText += myAnswer.getDisplayAnswer() + " ";
                    }
                }

                holder.tvSelection.setText(displayText);
            }

            // answerSet is true only for real answers, so a mandatory item holding just the
            // placeholder is still highlighted in missing-answer mode.
            if (!answerSet && missingAnswerMode && item.isMandatory())
            {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#e24444"));
                holder.bgView.setBackground(gradientDrawable);
            }

            holder.tapTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    // The selection screen receives the same submission id and repeat count this
                    // adapter uses to key answers.
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);

                    MultiListSelectionFragment dns = new MultiListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_mullistSelectionFragment");
                }
            });
        }

        private void bindCityDropDownItem(DropDownCityViewHolder holder, final FormItem item) {

            holder.tvTitle.setText(item.getTitle());

            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.tvTitle.setText(myAnswer.getDisplayAnswer());
                 // Move the job photo answer from the previous photo type to the newly selected one
                 if(item.getUploadID().equalsIgnoreCase("photoType")) {

                     // Order matters: this looks up the Job Photo answer under the previous
                     // selectedId before selectedId is overwritten. Swapping these two lines would
                     // search under the new id and the photo would never be moved.
                     Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                     selectedId = myAnswer.getAnswer();
                     if(myAnswer2 != null) {

                         // Re-keys the existing Job Photo answer to the new type's id, so a photo
                         // already taken follows the selected type instead of being lost.
                         myAnswer2.setUploadID(selectedId);
                         ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                         Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                         System.out.println("test jdoe " + myAnswer3);

                     }
                 }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);

                    ListSelectionFragment dns = new ListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_listSelectionFragment");
                }
            });
        }

        private void bindCategoryDropDownItem(DropDownCategoryViewHolder holder, final FormItem item) {
            // The spinner lists categoryList as given, so positions here index straight into
            // categoryList in the listener.
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, categoryList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            holder.sp_list.setAdapter(adapter);
            holder.sp_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The Spinner also reports programmatic selections, including setSelection
                    // below. Each report overwrites the stored answer with the chosen categoryList
                    // entry, used as both value and display text.
                    Answer ans = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);
                    if (ans == null)
                        ans = new Answer(submissionID, item.getUploadID());
                    ans.setAnswer(categoryList.get(position));
                    ans.setDisplayAnswer(categoryList.get(position));
                    ans.setRepeatID(item.getRepeatID());
                    ans.setRepeatCount(repeatCount);
                    ((MainActivity)getActivity()).getDatabase().replace(ans);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                // The stored display text must exactly match a categoryList entry. Otherwise
                // getPosition returns -1.
                int position = adapter.getPosition(myAnswer.getDisplayAnswer());
                holder.sp_list.setSelection(position);
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    // Same read-then-overwrite order as the other photoType binders: the old
                    // selectedId is used for the lookup first.
                    Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                    selectedId = myAnswer.getAnswer();
                    if(myAnswer2 != null) {

                        myAnswer2.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                        Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                        System.out.println("test jdoe " + myAnswer3);

                    }
                }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                }
            }


        }

        private void bindDropDownCategoryItem(DropDownViewHolder holder, final FormItem item)
        {
            // The appended down-pointing triangle marks the row as a dropdown.
            holder.tvTitle.setText(item.getTitle() + " \u25bc");
            // Cleared for the same reason: a recycled holder must not show another item's
            // selection.
            holder.tvSelection.setText("");
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.tvSelection.setText(myAnswer.getDisplayAnswer());
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    // Same read-then-overwrite order as the other photoType binders: the old
                    // selectedId is used for the lookup first.
                    Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                    selectedId = myAnswer.getAnswer();
                    if(myAnswer2 != null) {

                        myAnswer2.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                        Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                        System.out.println("test jdoe " + myAnswer3);

                    }
                }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gradientDrawable);
                }
            }

            holder.tapTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);
                    // Only this binder passes the category type along with the usual job, item,
                    // submission and repeat arguments.
                    b.putString("_arg_category_type", categoryType);

                    ListSelectionFragment dns = new ListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_listSelectionFragment");
                }
            });
        }

        private void bindDropDownAssetItem(DropDownAssetViewHolder holder, final FormItem item)
        {
            holder.tvTitle.setText(item.getTitle() + " \u25bc");
            // Cleared for the same reason: a recycled holder must not show another item's
            // selection.
            holder.tvSelection.setText("");
            Answer myAnswer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(),  submissionID, item.getUploadID(), repeatCount);

            if (myAnswer != null) {
                holder.tvSelection.setText(myAnswer.getDisplayAnswer());
                if(item.getUploadID().equalsIgnoreCase("photoType")) {

                    // Same read-then-overwrite order as the other photoType binders: the old
                    // selectedId is used for the lookup first.
                    Answer myAnswer2 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                    selectedId = myAnswer.getAnswer();
                    if(myAnswer2 != null) {

                        myAnswer2.setUploadID(selectedId);
                        ((MainActivity) getActivity()).getDatabase().updateAnswerID(myAnswer2);

                        Answer myAnswer3 = ((MainActivity)getActivity()).getDatabase().getAnswer(submissionID,  selectedId, repeatCount, "Job Photo");
                        System.out.println("test jdoe " + myAnswer3);

                    }
                }
            }else
            {
                if (missingAnswerMode && item.isMandatory())
                {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.parseColor("#e24444"));
                    holder.bgView.setBackground(gradientDrawable);
                }
            }

            // Open the sub-form linked to the selected asset
            holder.llNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(myAnswer != null){
                        // The sub-form opens only when an asset answer exists and
                        // MainActivity.formData holds at least one entry. The answer's JSON name
                        // selects which form to load.
                        if (((MainActivity)getContext()).formData.size()>=1){
                            Bundle b = new Bundle();
                            b.putString("_arg_json_filename", myAnswer.getJsonName());
                            b.putInt("_arg_submission_id", submissionID);
                            b.putInt("_arg_screen_num", screenNo);
                            b.putInt("_arg_repeat", repeatCount);
                            b.putSerializable("_arg_job", job);
                            b.putSerializable("_arg_api_json", ((MainActivity)getContext()).formData);

                            // The nested form keeps this submission, screen number and repeat
                            // count, so its answers join the same submission.
                            FormFragment ff = new FormFragment();
                            ff.setArguments(b);
                            ((MainActivity)getActivity()).navigate(ff, "_worklogFragment");
                        }
                    }
                }
            });

            holder.tapTarget.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle b = new Bundle();
                    b.putSerializable("_arg_job", job);
                    b.putSerializable("_arg_form_item", item);
                    b.putInt("_arg_subid", submissionID);
                    b.putInt("_arg_repeat", repeatCount);

                    ListSelectionFragment dns = new ListSelectionFragment();
                    dns.setArguments(b);
                    ((MainActivity)getActivity()).navigate(dns, "_listSelectionFragment");
                }
            });
        }


    }
}
