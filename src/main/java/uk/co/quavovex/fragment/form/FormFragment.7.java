package uk.co.quavovex.fragment.form;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.TableItem;

public class FormFragment extends Fragment {

    private MainActivity mainActivity;
    private ArrayList<FormItem> currentScreenItems;
    /**
     * When true, mandatory items without an answer, and tables with unfilled rows, are drawn on a
     * red background.
     */
    private boolean missingAnswerMode;
    private int submissionID, repeatCount;
    /**
     * These items follow the data rows of the table in order, one per row after the header.
     */
    private ArrayList<TableItem> tableItems;
    private EditText editingEditText;
    private String formJSONFilename;
    private TextView tvTitle;

    /**
     * This adapter binds the current screen's form items by type. It reads and writes answers
     * through the activity's database, keyed by submissionID and repeatCount.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter{

        /**
         * Dynamic Table View Holder class
         */
        public class TableViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTableTitle;
            private TableLayout tlTable;

            public TableViewHolder(View view) {
                super(view);
                tvTableTitle = (TextView) view.findViewById(R.id.tv_table_title);
                tlTable = (TableLayout) view.findViewById(R.id.tl_table);
            }
        }

        /**
         * Date Text View Holder class
         */
        public class DateViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public EditText answer;
            public View clickTarget;

            public DateViewHolder(View view) {
                super(view);
                clickTarget = view;
                title = (TextView) view.findViewById(R.id.tvTitle);
                answer = (EditText) view.findViewById(R.id.etAnswer);
            }
        }

        /**
         * Label View Holder class
         */
        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public View clickTarget;
            public LinearLayout bgView;

            public LabelViewHolder(View view) {
                super(view);
                clickTarget = view;
                title = (TextView) view.findViewById(R.id.tvQuestionTitle);
                bgView = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public View clickTarget;
            public LinearLayout bgView;

            public LabelListViewHolder(View view) {
                super(view);
                clickTarget = view;
                title = (TextView) view.findViewById(R.id.tvQuestionTitle);
                bgView = (LinearLayout) view.findViewById(R.id.llBGView);
            }
        }

        public class TaskHeadViewHolder extends RecyclerView.ViewHolder {
            public TaskHeadViewHolder(View view) {
                super(view);
            }
        }

        public class DailyDateViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;

            public DailyDateViewHolder(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
            }
        }

        /**
         * Warning View Holder class
         */
        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View view) {
                super(view);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        /**
         * Submit Button Holder class
         */
        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public SubmitViewHolder(View view) {
                super(view);
                tvSubmit = view.findViewById(R.id.btnSubmit);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        /**
         * Amend Button Holder class
         */
        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public TextView tvAmend;
            public View tapTarget;
            public LinearLayout bgView;

            public AmendViewHolder(View view) {
                super(view);
                tvAmend = view.findViewById(R.id.btnSubmit);
                tapTarget = view.findViewById(R.id.llBGView);
            }
        }

        private void bindDateItem(final DateViewHolder cHolder, final FormItem item) {
            // Holders are recycled, so the previous item's text is cleared before the stored
            // answer (if any) is shown.
            cHolder.answer.setText("");

            cHolder.title.setText(item.getTitle());

            // An answer is identified by repeat ID, submission ID, upload ID and repeat count. The
            // picker callback uses the same key to write it back.
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else {

                // The red highlight appears only in missing-answer mode and only for mandatory
                // items that have no stored answer.
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    cHolder.clickTarget.setBackground(bgColor);
                }

            }

            //Create a date object and its associated date picker modal
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Calendar months are zero-based, as the picker's are, so they are set
                    // directly. Month index 2, day 5 is stored as "03/05/yyyy" and displayed as
                    // "yyyy-03-05".
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    //Save the chosen date to the local DB
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }

                    answer.setAnswer(sdfOutput.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(sdfDisplay.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.answer.setText(sdfOutput.format(myCalendar.getTime()));
                }
            };

            cHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

        }

        /**
         * In this date variant the chosen date is shown in the title view, which is also the tap
         * target.
         */
        private void bindDailyDateItem(final DailyDateViewHolder cHolder, final FormItem item) {
            cHolder.tvTitle.setText(item.getTitle());
            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);

            if (answer != null) {
                cHolder.tvTitle.setText(answer.getDisplayAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    cHolder.tvTitle.setBackground(bgColor);
                }
            }

            //Create a date object and its associated date picker modal
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy", Locale.UK);
                    SimpleDateFormat sdfDisplay = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                    //Save the chosen date to the local DB
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }

                    answer.setAnswer(sdfOutput.format(myCalendar.getTime()));
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setDisplayAnswer(sdfDisplay.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.tvTitle.setText(sdfOutput.format(myCalendar.getTime()));
                }
            };

            cHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, -1);
                    long previousMonth = calendar.getTimeInMillis();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // The picker range runs from one month before now up to one second before now.
                    // Future dates cannot be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.getDatePicker().setMinDate(previousMonth);
                    datePickerDialog.show();
                }
            });
        }

        private void bindTimeItem(final DateViewHolder cHolder, final FormItem item) {
            cHolder.answer.setText("");

            cHolder.title.setText(item.getTitle());

            Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else {
                if (missingAnswerMode && item.isMandatory()) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    cHolder.clickTarget.setBackground(bgColor);
                }
            }


            final Calendar myCalendar = Calendar.getInstance();
            final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Only hour and minute are changed. The date part of the calendar stays at the
                    // time of binding.
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    SimpleDateFormat sdfOutput = new SimpleDateFormat("HH:mm", Locale.UK);
                    //Save the chosen time to the local DB
                    Answer answer = ((MainActivity)getActivity()).getDatabase().getAnswer(item.getRepeatID(), submissionID, item.getUploadID(), repeatCount);
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }

                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);

                    answer.setAnswer(sdfOutput.format(myCalendar.getTime()));
                    ((MainActivity)getActivity()).getDatabase().replace(answer);

                    cHolder.answer.setText(sdfOutput.format(myCalendar.getTime()));
                }
            };

            cHolder.answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog always opens at 12:00 in 24-hour mode, whatever time is saved.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            getActivity(),
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                            time,
                            12,
                            00,
                            true);
                    timePickerDialog.show();
                }
            });
        }

        public void bindTableItem(TableViewHolder holder, final FormItem item) {
            holder.tvTableTitle.setText(item.getTitle());

            // The flag is cleared before building, so later binds of this item do not add the
            // header and rows again. Only the title and the missing-answer highlight are
            // refreshed.
            if(item.shouldCreate()){
                item.setShouldCreate(false);
                TableRow headerRow = new TableRow(mainActivity);
                headerRow.setBackgroundColor(getResources().getColor(R.color.newcolorPrimary));
                headerRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                int minHeight = getResources().getDimensionPixelSize(R.dimen.table_row_height);
                headerRow.setMinimumHeight(minHeight);
                headerRow.setGravity(Gravity.CENTER_VERTICAL);

                ArrayList<FormItem> columns = item.getColumns();
                if(columns!=null){
                    for (FormItem columnFormItem : columns) {
                        TextView columnTitle = new TextView(mainActivity);
                        columnTitle.setText(columnFormItem.getTitle());
                        columnTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                        columnTitle.setGravity(Gravity.CENTER);
                        columnTitle.setPadding(10, 0, 10, 0);
                        headerRow.addView(columnTitle);
                    }

                    // The header is added only when columns exist. Every index-minus-one lookup
                    // into tableItems depends on this row being at index 0.
                    holder.tlTable.addView(headerRow);
                }
                // Saved rows are rebuilt with a null answer. addRowToTable only appends to
                // tableItems when an answer is given, so these rows are not added a second time.
                if(tableItems!=null && tableItems.size() > 0) {
                    for (TableItem tableItem : tableItems) {
                        addRowToTable(holder, columns, tableItem.getItemName(), null, tableItem.getEstimatedQuantity(),
                                tableItem.getQuantity(), tableItem);
                    }
                }

                System.out.println("test navin item.getLinkDropDownId() "+ item.getLinkDropDownId());
                Answer answer = mainActivity.getDatabase().getAnswer(
                        submissionID, item.getLinkDropDownId(), repeatCount);
                System.out.println("test navin answer dhjdhsf "+ answer);
                // shouldUpload acts as a one-shot flag. Building the item-code cell clears it and
                // saves the answer, so the same linked answer is not turned into a new row on
                // later binds.
                if(answer!=null && answer.shouldUpload()){
                    addRowToTable(holder, columns, answer.getDisplayAnswer(),
                            answer, answer.getEstimatedQuantity(), 0, null);
                }

            }

            if(tableItems!=null){
                int countItem = 0;
                // Count rows with no quantity, or with more than estimated on the measure form
                for(TableItem tableItem : tableItems){
                    // TextUtils.isEmpty short-circuits before equalsIgnoreCase, so a null filename
                    // is never dereferenced. Example on CFLogMeasure.json: quantity 5 with
                    // estimate 3 is counted, and quantity 2 with estimate 3 is skipped. On any
                    // other form, only quantity 0 is counted.
                    if(tableItem.getQuantity() != 0 && (TextUtils.isEmpty(formJSONFilename) ||
                            !formJSONFilename.equalsIgnoreCase("CFLogMeasure.json") ||
                            tableItem.getQuantity()<=tableItem.getEstimatedQuantity())){
                        continue;
                    }
                    countItem+=1;
                }

                if (missingAnswerMode && countItem>0) {
                    GradientDrawable bgColor = new GradientDrawable();
                    bgColor.setColor(Color.parseColor("#e24444"));
                    holder.tlTable.setBackground(bgColor);
                }
            }
        }

        private EditText createEditTableItem(int qty) {
            // The quantity cell is placed in table column 1 and the title cell in column 0. Both
            // have weight 1 so they share the row width.
            TableRow.LayoutParams qtyParams = new TableRow.LayoutParams(1);
            qtyParams.weight = 1;
            EditText qtyEdit = new EditText(mainActivity);
            qtyEdit.setGravity(Gravity.CENTER);
            qtyEdit.setBackgroundColor(Color.TRANSPARENT);
            qtyEdit.setText(String.valueOf(qty));
            qtyEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            qtyEdit.setLayoutParams(qtyParams);
            qtyEdit.setTextColor(Color.WHITE);
            qtyEdit.setHintTextColor(Color.WHITE);
            // Negative whole numbers are accepted as well as positive ones.
            qtyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

            return qtyEdit;
        }

        private TextView createTitleTableItem(String value) {
            TableRow.LayoutParams qtyParams = new TableRow.LayoutParams(0);
            qtyParams.weight = 1;
            TextView qtyEdit = new TextView(mainActivity);
            qtyEdit.setText(value);
            qtyEdit.setGravity(Gravity.CENTER);
            qtyEdit.setSingleLine(true);
            qtyEdit.setLayoutParams(qtyParams);
            qtyEdit.setEllipsize(TextUtils.TruncateAt.END);
            qtyEdit.setTextColor(Color.WHITE);

            return qtyEdit;
        }

        private void addRowToTable(final TableViewHolder holder, ArrayList<FormItem> columnItems, String designationCode,
                                   final Answer answer, int estimatedQty, int qty, final TableItem tableItemItem){
            String descriptionString = "", itemCode = "";

            final TableRow cellRow = new TableRow(mainActivity);
            cellRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            int minHeight = getResources().getDimensionPixelSize(R.dimen.table_row_height);
            cellRow.setMinimumHeight(minHeight);
            cellRow.setGravity(Gravity.CENTER_VERTICAL);

            cellRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    MainActivity activity = (MainActivity) getActivity();
                    activity.showDeleteDialog("Delete Row", "Do you want to delete this row?",
                            null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The index has to be read before removeView. Once the row is
                            // detached, indexOfChild no longer finds it.
                            int position = holder.tlTable.indexOfChild(cellRow);
                            holder.tlTable.removeView(cellRow);
                            System.out.println("test navin delete size "+ holder.tlTable.getChildCount());
                            System.out.println("test navin delete position "+ position);
                            // The deleted row's table index minus one is its position in
                            // tableItems, because the header row sits at index 0. This holds only
                            // while rows are added in the same order as tableItems and the header
                            // exists.
                            TableItem deleteTableItem = tableItems.get(position - 1);
                            if(deleteTableItem!=null && !tableItems.isEmpty()){
                                tableItems.remove(deleteTableItem);
                            }
                            dialog.dismiss();
                        }
                    });

                    return false;
                }
            });
            // A designation code such as "X1::Pipe" gives itemCode "X1" and description "Pipe".
            // Without "::" the description stays empty.
            if (designationCode!=null && designationCode.contains("::")) {
                String[] data = designationCode.split("::");
                itemCode = data[0];
                if (data.length > 1) {
                    descriptionString = data[1];
                }
            }

            for(FormItem columnFormitem : columnItems){
                // 52: item code column, 54: description column, 53: quantity column
                if(columnFormitem.getIntType() == 52){
                    TextView tvEditItemCode = createTitleTableItem(designationCode);
                    tvEditItemCode.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                    cellRow.addView(tvEditItemCode);
                    if(answer!=null){
                        answer.setShouldUpload(false);
                        mainActivity.getDatabase().replace(answer);
                    }
                }else if(columnFormitem.getIntType() == 54) {
                    TextView tvEditItemDescription = createTitleTableItem(descriptionString);
                    tvEditItemDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                    cellRow.addView(tvEditItemDescription);

                }else if(columnFormitem.getIntType() == 53) {
                    final EditText tvEditItemQty;
                    // A quantity above zero is shown as entered. Otherwise the estimate is shown,
                    // so qty 0 with estimate 4 displays 4.
                    if(qty>0){
                        tvEditItemQty = createEditTableItem(qty);
                    }else{
                        tvEditItemQty = createEditTableItem(estimatedQty);
                    }
                    tvEditItemQty.setTextColor(ContextCompat.getColor(getContext(), R.color.header_color));
                    tvEditItemQty.setAlpha(0.5f);
                    tvEditItemQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            System.out.println("test navin measure focus "+(!hasFocus));

                            if (!hasFocus) {
                                EditText str = (EditText) v;

                                System.out.println("test navin tableItems size "+ tableItems.size());
                                // This uses the same offset as deletion: table child index minus
                                // the header row gives the tableItems position. For example, the
                                // first data row is child 1 and maps to tableItems[0].
                                TableItem editedTableItem = tableItems.get(holder.tlTable.indexOfChild(cellRow)-1);
                                String qtyStr = str.getText().toString();
                                int qty = 0;
                                // An empty field is stored as quantity 0, which counts as missing
                                // in bindTableItem.
                                if(!qtyStr.isEmpty()){
                                    qty = Integer.parseInt(qtyStr);
                                }
                                if(editedTableItem.getEstimatedQuantity()>0){
                                    System.out.println("test navin measure focus2 ");
                                    editedTableItem.setQuantity(qty);
                                }else{
                                    System.out.println("test navin measure focus5 ");
                                    editedTableItem.setQuantity(qty);
                                }
                                // editingEditText points at the quantity field that has focus. It
                                // is null when none does.
                                editingEditText = null;
                            } else {
                                editingEditText = (EditText) v;
                            }
                        }
                    });
                    cellRow.addView(tvEditItemQty);

                }
            }
            holder.tlTable.addView(cellRow);
            System.out.println("test mnavin tableItems "+String.valueOf(tableItems));
            // The list is created lazily, so the first row built from an answer can still be
            // recorded.
            if(tableItems == null){
                tableItems = new ArrayList<>();
            }
            System.out.println("test mnavin answer "+answer);
            if(answer !=null){
                String itemCodeStr = answer.getDisplayAnswer();
                // The stored index is read after the row was added, so it includes the header
                // offset.
                TableItem tableItem = new TableItem(itemCodeStr, 0,
                        holder.tlTable.indexOfChild(cellRow), answer.getAnswer(), descriptionString);
                tableItem.setEstimatedQuantity(estimatedQty);
                // A new row starts with its quantity equal to the estimate. This matches the
                // field, which shows the estimate when qty is 0.
                tableItem.setQuantity(estimatedQty);
                System.out.println("test mnavin tableItems add "+tableItem);
                tableItems.add(tableItem);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the form item's int type, so each type code maps to one holder.
            return currentScreenItems.get(position).getIntType();
        }

        /**
         * Return the (current screens) number of items
         * @return
         */
        @Override
        public int getItemCount() {
            return currentScreenItems.size();
        }

        private void bindTaskHeadItem(TaskHeadViewHolder holder, FormItem item) {}
    }

}
