package uk.co.quavovex.fragment.Defect;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationListener;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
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

/**
 * Fragment showing one screen of a dynamic form. Answers are read from and written to the
 * MainActivity database, keyed by submissionID, upload ID, repeat ID and repeatCount.
 */
public class LogADefectFragment extends Fragment implements LocationListener {

    private int submissionID;
    private int repeatCount;
    private ArrayList<FormItem> currentScreenItems;
    private ArrayList<TableItem> tableItems;
    private boolean isFirstLoadScreen;
    private MainActivity mainActivity;
    private boolean missingAnswerMode;
    private EditText editingEditText;

    private String formJSONFilename;


    private class DynamicFormAdapter extends RecyclerView.Adapter {

        /**
         * Binds a time question. Tapping the field opens a 24-hour picker, and the picked time is
         * saved as the answer.
         */
        private void bindTimeItem(final DateViewHolder cHolder, final FormItem item) {
            // Holders are reused, so the text is cleared first. Otherwise a previous item's answer
            // would still show when no answer is saved.
            cHolder.answer.setText("");
            cHolder.title.setText(item.getTitle());
            // Check for previous Answer
            Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(
                    item.getRepeatID(),
                    submissionID,
                    item.getUploadID(),
                    repeatCount);
            if (answer != null) {
                cHolder.answer.setText(answer.getDisplayAnswer());
            } else if (missingAnswerMode && item.isMandatory()) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor("#e24444"));
                cHolder.clickTarget.setBackground(shape);
            }
            // One calendar is shared by every pick for this binding. Only the hour and minute are
            // set, and only those are formatted.
            final Calendar myCalendar = Calendar.getInstance();
            // Create a listener that saves the picked time as the answer
            final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    myCalendar.set(Calendar.MINUTE, minute);
                    // Formats as a two-digit 24-hour time. For example, hour 9 and minute 5 give
                    // "09:05".
                    String format = "HH:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.UK);

                    // The answer is read again when the time is picked, so a row saved after
                    // binding is updated rather than duplicated.
                    Answer answer = ((MainActivity) getActivity()).getDatabase().getAnswer(
                            item.getRepeatID(),
                            submissionID,
                            item.getUploadID(),
                            repeatCount);
                    // With no saved answer, a new one is created for this submission and upload
                    // ID.
                    if (answer == null) {
                        answer = new Answer(submissionID, item.getUploadID());
                    }
                    answer.setRepeatID(item.getRepeatID());
                    answer.setRepeatCount(repeatCount);
                    answer.setAnswer(sdf.format(myCalendar.getTime()));
                    ((MainActivity) getActivity()).getDatabase().replace(answer);
                    cHolder.answer.setText(sdf.format(myCalendar.getTime()));
                }
            };

            // Set listener to the EditText
            cHolder.answer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The picker always opens at 12:00 in 24-hour mode, whatever answer is already
                    // saved.
                    new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                            time, 12, 0, true).show();
                }
            });
        }


        // Binds the table view holder elements to the forms item
        public void bindTableItem(final TableViewHolder holder, FormItem item) {
            // Bind the title to the view
            holder.tvTableTitle.setText(item.getTitle());
            // See if this is the first time the table is made
            if(item.shouldCreate()) {
                // Prevent re creation of the headings
                item.setShouldCreate(false);
                // If it is then we need the headings first
                // For each sub field of the table we create a TextView for the heading
                TableRow labelsRow = new TableRow(mainActivity);
                labelsRow.setBackgroundColor(
                        getResources().getColor(
                                R.color.lightGrey));
                labelsRow.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                labelsRow.setMinimumHeight(
                        getResources().getDimensionPixelSize(
                                R.dimen.table_row_height));
                labelsRow.setGravity(Gravity.CENTER_VERTICAL);
                ArrayList<FormItem> columns = item.getColumns();
                // With no columns, no heading row is added.
                if(columns != null) {
                    for(FormItem column : columns) {
                        TextView tvColumn = new TextView(mainActivity);
                        tvColumn.setText(column.getTitle());
                        tvColumn.setTextColor(Color.WHITE);
                        tvColumn.setGravity(Gravity.CENTER);
                        tvColumn.setPadding(10, 0, 10, 0);
                        labelsRow.addView(tvColumn);
                    }
                    // Write the row to the table
                    holder.tlTable.addView(labelsRow);
                }
                // If we have table saved, write these
                if(tableItems != null && tableItems.size() > 0) {
                    for (TableItem tableItem : tableItems) {
                        // Add each as we go
                        addRowToTable(holder, columns, tableItem.getItemName(), null, tableItem.getEstimatedQuantity(), tableItem.getQuantity(),tableItem);
                    }
                }
                System.out.println("test navin item.getLinkDropDownId() "+item.getLinkDropDownId());

                // If we have an answer in the database then add it to the table
                Answer answer = mainActivity.getDatabase().getAnswer(
                        submissionID,
                        item.getLinkDropDownId(),
                        repeatCount);

                System.out.println("test navin answer dhjdhsf "+answer);
                if(answer != null) {
                    // The linked answer is turned into a row only while shouldUpload is true.
                    // Building the row clears that flag, so the answer is added to the table only
                    // once.
                    if(answer.shouldUpload()) {
                        // Quantity 0 makes the row's edit field show the estimated quantity.
                        addRowToTable(holder, columns, answer.getDisplayAnswer(), answer, answer.getEstimatedQuantity(), 0,null);
                    }
                }
            }
            // An item counts as missing when its quantity is 0. For the CFLogMeasure.json form, it
            // also counts when the quantity is above the estimate. For example, estimate 5 and
            // quantity 7 counts as missing on that form, while estimate 5 and quantity 3 does not.
            int quantityMissing = 0;
            if (tableItems != null) {
                for (TableItem tableItem : tableItems) {
                    // Count missing measurements and, for the measure form, ones above the estimate
                    if (tableItem.getQuantity() == 0 || (!TextUtils.isEmpty(formJSONFilename) && formJSONFilename.equalsIgnoreCase("CFLogMeasure.json") && tableItem.getQuantity() > tableItem.getEstimatedQuantity())) {
                        quantityMissing++;
                    }
                }
                // The red background is shown only when missing answers are being highlighted.
                if (missingAnswerMode && quantityMissing > 0) {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor("#e24444"));
                    holder.tlTable.setBackground(shape);
                }
            }
        }


        /**
         * Builds one table row with one cell per column and appends it to the table. A TableItem
         * is added to tableItems only when an answer is passed in.
         */
        private void addRowToTable(final TableViewHolder holder, ArrayList<FormItem> columns, String title, Answer answer, int estimatedQuantity, int quantity, TableItem tableItem) {
            // Create a table row
            final TableRow newRow = new TableRow(mainActivity);
            newRow.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            newRow.setMinimumHeight(
                    getResources().getDimensionPixelSize(
                            R.dimen.table_row_height));
            newRow.setGravity(Gravity.CENTER_VERTICAL);
            // A long press asks for confirmation, then removes both the row and its matching
            // TableItem.
            newRow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ((MainActivity) getActivity())
                            .showDeleteDialog("Delete Row",
                                    "Do you want to delete this row?",
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Remove the element from the table
                                            int pos = holder.tlTable.indexOfChild(newRow);

                                            // The index is read before removeView because a
                                            // removed row is no longer a child of the table.
                                            holder.tlTable.removeView(newRow);
                                            System.out.println("test navin delete size "+holder.tlTable.getChildCount());
                                            System.out.println("test navin delete position "+pos);
                                            // Row 0 of the table is the heading row, so table row
                                            // N maps to tableItems index N-1. This holds only
                                            // while tableItems stays in the same order as the rows
                                            // after the heading.
                                            TableItem tableItem1= tableItems.get(pos-1);
                                            if(tableItem1 !=null&&!tableItems.isEmpty()){
                                                // Removing by object shifts the later entries down
                                                // by one. This matches the rows shifting up in the
                                                // table, so later rows still map to index minus one.
                                                tableItems.remove(tableItem1);
                                            }
                                            dialog.dismiss();
                                        }
                                    });

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });

            String [] titleSplit;
            String title2 = "";
            String title1 = "";

            // The title is split on "::". For example, "Kerb::Granite" gives "Kerb" and "Granite".
            // Without "::", title2 stays empty and the column that shows it is blank.
            if(title != null && title.contains("::")) {
                titleSplit = title.split("::");
                title1 = titleSplit[0];
                if(titleSplit.length > 1) {
                    title2 = titleSplit[1];
                }
            }

            // Add a view to the row for each column
            for(FormItem column : columns) {
                // Columns of type 52 show the whole title, type 54 shows the part after "::", and
                // type 53 gets an editable quantity. Columns of any other type get no cell.
                if(column.getIntType() == 52) {
                    // Add a text view item
                    TextView tvRowItem = createTitleTableItem(title);
                    newRow.addView(tvRowItem);
                    // Clearing shouldUpload and saving the answer stops bindTableItem from turning
                    // this answer into a row again.
                    if(answer != null) {
                        answer.setShouldUpload(false);
                        mainActivity.getDatabase().replace(answer);
                    }
                } else if(column.getIntType() == 54) {
                    TextView tvRowItem = createTitleTableItem(title2);
                    newRow.addView(tvRowItem);
                } else if(column.getIntType() == 53) {
                    // Add a edit text item
                    EditText etRowItem;
                    // A quantity that is 0 or below is shown as the estimate instead.
                    if (quantity > 0) {
                        etRowItem = createEditTableItem(quantity);
                    } else {
                        etRowItem = createEditTableItem(estimatedQuantity);
                    }

                    etRowItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            System.out.println("test navin measure focus "+!hasFocus);
                            if(!hasFocus) {
                                EditText et = (EditText) v;
                                System.out.println("test navin tableItems size "+tableItems.size());
                                // The index is worked out again on each focus change instead of
                                // being captured when the row is built. Rows above this one may
                                // have been deleted since then.
                                TableItem item = tableItems.get(holder.tlTable.indexOfChild(newRow)-1);
                                int quantity = 0;
                                String quantIn = et.getText().toString();
                                // An empty field is stored as quantity 0, which the
                                // missing-quantity count below treats as unanswered. Signed input
                                // is allowed, so a negative value is stored as typed.
                                if(!quantIn.isEmpty()) {
                                    quantity = Integer.parseInt(quantIn);
                                }
                                if(item.getEstimatedQuantity() > 0) {
                                    System.out.println("test navin measure focus2 ");
                                    item.setQuantity(quantity);
                                } else {
                                    System.out.println("test navin measure focus5 ");
                                    item.setQuantity(quantity);
                                }
                                // The field is cleared once its value has been written to the
                                // item. While it has focus it points at the field being edited.
                                editingEditText = null;
                            } else {
                                editingEditText = (EditText) v;
                            }
                        }
                    });

                    newRow.addView(etRowItem);
                }
            }
            // Add the row to the table
            holder.tlTable.addView(newRow);

            System.out.println("test mnavin tableItems "+tableItems);
            // Add this item to our save model
            if(tableItems == null) {
                tableItems = new ArrayList<>();
            }
            System.out.println("test mnavin answer "+answer);
            // Only rows built from a database answer are added here. Rows rebuilt from tableItems
            // pass a null answer, so they are not added a second time.
            if(answer != null) {
                String itemName = answer.getDisplayAnswer();
                // The row is added to the table before this, so indexOfChild returns its real
                // position rather than -1.
                TableItem tableItem1 = new TableItem(
                        itemName,
                        0,
                        holder.tlTable.indexOfChild(newRow),
                        answer.getAnswer(), title2);
                tableItem1.setEstimatedQuantity(estimatedQuantity);
                // A new row starts with quantity equal to its estimate. It is counted as missing
                // only when the estimate is 0.
                tableItem1.setQuantity(estimatedQuantity);
                System.out.println("test mnavin tableItems add "+tableItem1);
                tableItems.add(tableItem1);

            }
        }

        // Create a formatted text view to be used in the table row
        private TextView createTitleTableItem(String title) {
            // Placed in column 0
            TableRow.LayoutParams tvTableRowParams = new TableRow.LayoutParams(0);
            tvTableRowParams.weight = 1.0f;
            TextView tvRowItem = new TextView(mainActivity);
            tvRowItem.setText(title);
            tvRowItem.setGravity(Gravity.CENTER);
            // Long titles stay on one line and are cut off with an ellipsis.
            tvRowItem.setSingleLine(true);
            tvRowItem.setLayoutParams(tvTableRowParams);
            tvRowItem.setEllipsize(TextUtils.TruncateAt.END);
            tvRowItem.setTextColor(Color.WHITE);
            return tvRowItem;

        }

        // Create a formatted edit text item to be used in the table row
        private EditText createEditTableItem(int previousAnswer) {
            // Placed in column 1
            TableRow.LayoutParams etTableRowParams = new TableRow.LayoutParams(1);
            etTableRowParams.weight = 1.0f;
            EditText etAmount = new EditText(mainActivity);
            etAmount.setGravity(Gravity.CENTER);
            etAmount.setBackgroundColor(Color.TRANSPARENT);
            // The field is prefilled with the quantity passed in, which may be the estimate.
            etAmount.setText(String.valueOf(previousAnswer));
            etAmount.setImeOptions(EditorInfo.IME_ACTION_DONE);
            etAmount.setLayoutParams(etTableRowParams);
            etAmount.setTextColor(Color.WHITE);
            etAmount.setHintTextColor(Color.WHITE);
            // Only numbers can be typed, and a minus sign is allowed.
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            return etAmount;
        }

        private void bindTaskHeadItem(TaskHeadViewHolder holder, FormItem item) {
        }


        @Override
        public int getItemCount() {
            return currentScreenItems.size();
        }

        /**
         * Returns the form item type; reaching the last item marks the screen as loaded.
         */
        @Override
        public int getItemViewType(int position) {
            if(position == currentScreenItems.size()-1) {
                isFirstLoadScreen = true;
            }
            // The view type of each position is the form item's int type, so holders are chosen
            // per item type.
            return currentScreenItems.get(position).getIntType();
        }

        public class WarnSubViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivYes, ivNo;

            public WarnSubViewHolder(View itemView) {
                super(itemView);
                ivYes = (ImageView) itemView.findViewById(R.id.ivYes);
                ivNo = (ImageView) itemView.findViewById(R.id.ivNo);
            }
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {
            public EditText answer;
            public TextView title;
            public View clickTarget;

            public DateViewHolder(View itemView) {
                super(itemView);
                // The whole item view is the click target, and it is the view turned red for a
                // missing answer.
                clickTarget = itemView;
                title = (TextView) itemView.findViewById(R.id.tvTitle);
                answer = (EditText) itemView.findViewById(R.id.etAnswer);
            }
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSurface, tvMaterial, tvL, tvW, tvD;
            public CheckBox cbSelected;

            public TaskViewHolder(View itemView) {
                super(itemView);

                tvSurface = (TextView) itemView.findViewById(R.id.tvSurface);
                tvMaterial = (TextView) itemView.findViewById(R.id.tvMaterial);
                tvL = (TextView) itemView.findViewById(R.id.tvL);
                tvW = (TextView) itemView.findViewById(R.id.tvW);
                tvD = (TextView) itemView.findViewById(R.id.tvD);
                cbSelected = (CheckBox) itemView.findViewById(R.id.cbSelected);
            }
        }

        public class TaskHeadViewHolder extends RecyclerView.ViewHolder {

            public TaskHeadViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class RepeatViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public RepeatViewHolder(View itemView) {
                super(itemView);
                tvSubmit = (TextView) itemView.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class NumberViewHolder extends RecyclerView.ViewHolder {
            public EditText etAnswer;
            public TextView tvTitle;
            public View bgView;

            public NumberViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                etAnswer = (EditText) itemView.findViewById(R.id.etAnswer);
            }
        }

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public EditText etAnswer;
            public TextView tvTitle;
            public LinearLayout lnMain;
            public View bgView;

            public TextViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                etAnswer = (EditText) itemView.findViewById(R.id.etAnswer);
                lnMain = (LinearLayout) itemView.findViewById(R.id.lnMain);
            }
        }

        public class DropDownViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvSelection;
            public View tapTarget;
            public View bgView;

            public DropDownViewHolder(View itemView) {
                super(itemView);
                bgView = itemView;
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvSelection = (TextView) itemView.findViewById(R.id.tvSelection);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class YesNoViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivYes;
            public ImageView ivNo;
            public TextView tvTitle;
            public LinearLayout llBGView;
            public LinearLayout ll_hide_show;

            public YesNoViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                ivYes = (ImageView) itemView.findViewById(R.id.ivYes);
                ivNo = (ImageView) itemView.findViewById(R.id.ivNo);
                llBGView = (LinearLayout) itemView.findViewById(R.id.llBGView);
                ll_hide_show = (LinearLayout) itemView.findViewById(R.id.ll_hide_show);
            }
        }

        public class SwitchViewHolder extends RecyclerView.ViewHolder {
            public SwitchCompat swSwitch;
            public TextView tvTitle;
            public ImageView imgToolTip;

            public SwitchViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                imgToolTip = (ImageView) itemView.findViewById(R.id.imgToolTip);
                swSwitch = (SwitchCompat) itemView.findViewById(R.id.swSwitch);
            }
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public View tapTarget;
            RecyclerView rvItems;
            public TextView tvTitle, tvNoPhotos;
            public LinearLayout bgView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvPhotoTitle);
                tvNoPhotos = (TextView) itemView.findViewById(R.id.tvNoPhotos);
                tapTarget = itemView.findViewById(R.id.btnCam);
                bgView = (LinearLayout) itemView.findViewById(R.id.llBGView);
                rvItems = (RecyclerView) itemView.findViewById(R.id.rvItems);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {
            public TextView tvFork;
            public View tapTarget;
            public LinearLayout bgView;

            public ForkViewHolder(View itemView) {
                super(itemView);
                tvFork = (TextView) itemView.findViewById(R.id.btnFork);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public TextView tvAmend;
            public View tapTarget;
            public LinearLayout bgView;

            public AmendViewHolder(View itemView) {
                super(itemView);
                tvAmend = (TextView) itemView.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public SubmitViewHolder(View itemView) {
                super(itemView);
                tvSubmit = (TextView) itemView.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View itemView) {
                super(itemView);
                tapTarget = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView imgToolTip;
            public LinearLayout bgView;
            public View clickTarget;


            public LabelViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = (TextView) itemView.findViewById(R.id.tvQuestionTitle);
                imgToolTip = (ImageView) itemView.findViewById(R.id.imgToolTip);
                bgView = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public LinearLayout bgView;
            public View clickTarget;

            public LabelListViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = (TextView) itemView.findViewById(R.id.tvQuestionTitle);
                bgView = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public LinearLayout bgView;
            public View clickTarget;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                clickTarget = itemView;
                title = (TextView) itemView.findViewById(R.id.tvHeader);
                bgView = (LinearLayout) itemView.findViewById(R.id.llBGView);
            }
        }

        public class TableViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTableTitle;
            private TableLayout tlTable;

            public TableViewHolder(View itemView) {
                super(itemView);
                tvTableTitle = itemView.findViewById(R.id.tv_table_title);
                tlTable = itemView.findViewById(R.id.tl_table);
            }
        }
    }
}
