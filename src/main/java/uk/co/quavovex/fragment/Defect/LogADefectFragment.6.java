package uk.co.quavovex.fragment.Defect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Objects;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.Options;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetQualityModel.QualityChecksAnswer;
import uk.co.quavovex.data.assetQualityModel.QualityChecksFiles;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;

/**
 * Every answer this fragment writes is keyed by submissionID and repeatCount, together with each
 * item's repeat and upload ids.
 */
public class LogADefectFragment extends Fragment implements LocationListener {
    private ArrayList<String> coordinatesFromAddress;
    private ArrayList<FormItem> currentScreenItems;
    private Context mContext;
    private QualityCheck qualityCheckData;
    private int repeatCount;
    private int submissionID;
    /**
     * Position in currentScreenItems of the item whose answer setAnswer writes.
     */
    private int currentAddressIndex;

    /**
     * Maps a displayed option value to that option's id.
     */
    public String getDropDownKeyValue(ArrayList<Options> currentOptions, String value) {
        if (currentOptions != null && !currentOptions.isEmpty()) {
            for (int i = 0; i < currentOptions.size(); i++) {
                // The first match wins. Objects.equals makes a null value match an option whose
                // value is null.
                if (Objects.equals(currentOptions.get(i).getValue(), value))
                    return currentOptions.get(i).getId();
            }
        }
        // Returns an empty string when the list is null or empty, or when no option's value
        // matches.
        return "";
    }

    public int getDropDownKeyValuePosition(ArrayList<Options> currentOptions, String value) {
        if (currentOptions != null && !currentOptions.isEmpty()) {
            for (int i = 0; i < currentOptions.size(); i++) {
                if (Objects.equals(currentOptions.get(i).getValue(), value))
                    return i;
            }
        }
        // A miss returns 0, the same value as a match on the first option, so the result alone
        // cannot tell them apart.
        return 0;
    }

    /**
     * Returns the files stored on the answer for a question. An id ending in "_info_files" selects
     * that answer's info photos instead.
     */
    public ArrayList<QualityChecksFiles> getQuestionAnswerFiles(String questionID, String parentQuestionID) {
        if (qualityCheckData != null) {
            // questionID must not be null, since contains() is called on it directly.
            boolean isInfoQuestion = questionID.contains("_info_files");
            // The id is cut at its first underscore. "12_info_files" becomes "12", but
            // "a_b_info_files" becomes "a".
            if (isInfoQuestion)
                questionID = questionID.substring(0, questionID.indexOf("_"));

            for (int i = 0; i < qualityCheckData.getAnswers().size(); i++) {
                if (isInfoQuestion) {
                    // Info photo answers are matched on the question id only
                    if (Objects.equals(qualityCheckData.getAnswers().get(i).getQuestionId(), questionID)) {
                        // Info photos ignore parentQuestionID, and the first answer with a
                        // matching question id wins.
                        return qualityCheckData.getAnswers().get(i).getInfoPhotos();
                    }
                } else {
                    // Other files need both the question id and the parent question id to match.
                    // Objects.equals lets a null parent id match a stored null parent id.
                    if (Objects.equals(qualityCheckData.getAnswers().get(i).getQuestionId(), questionID) && Objects.equals(qualityCheckData.getAnswers().get(i).getParentQuestionId(), parentQuestionID))
                        return qualityCheckData.getAnswers().get(i).getFiles();
                }
            }
        }
        // Returns null, not an empty list, when there is no check data or no answer matches.
        return null;
    }

    private void actUponSelection(FormItem formItem, int position) {
    }

    /**
     * Writes four rows under the same submission id, repeat id and repeat count: the address item,
     * What3Word, Latitude and Longitude. It also shows the answer as a toast.
     */
    public void setAnswer(String answer) {
        Toast.makeText(mContext, answer, Toast.LENGTH_SHORT).show();
        // currentAddressIndex must be a valid index into currentScreenItems. The item at that
        // index supplies the repeat id for all four rows.
        FormItem f = currentScreenItems.get(currentAddressIndex);
        // The fragment must be attached to MainActivity, because the cast fails otherwise. Answers
        // are keyed by repeat id, submission id, upload id and repeat count. A missing row is
        // created fresh, and replace() stores it.
        Answer a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, f.getUploadID(), repeatCount);
        if (a == null)
            a = new Answer(submissionID, f.getUploadID());
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = getContext().getSharedPreferences("address", 0);
        // The stored "answer" holds the text built by earlier calls, so each call adds to it. With
        // "A" stored and answer "B", the saved text becomes "A\n\nB".
        String addList = prefs.getString("answer", null);
        if (addList != null) {
            a.setAnswer(addList + "\n\n" + answer);
        } else {
            a.setAnswer(answer);
        }
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);

        SharedPreferences.Editor editor = getContext().getSharedPreferences("address", 0).edit();
        // The combined text is written back here, so the next call appends to it and not to the
        // database row.
        editor.putString("answer", a.getAnswer());

        // The whole built-up text is geocoded, not only the new answer. The result must hold at
        // least two entries: latitude at index 0 and longitude at index 1.
        coordinatesFromAddress = getLocationFromAddress(a.getAnswer());
        // String concatenation turns a null entry into the text "null" instead of failing.
        editor.putString("latitude", "" + coordinatesFromAddress.get(0));
        editor.putString("longitude", "" + coordinatesFromAddress.get(1));
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

        a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, "What3Word", repeatCount);
        if (a == null)
            a = new Answer(submissionID, "What3Word");
        // The What3Word row holds only this call's answer, not the text built up over earlier
        // calls.
        a.setAnswer(answer);
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);

        a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, "Latitude", repeatCount);
        if (a == null)
            a = new Answer(submissionID, "Latitude");
        // The Latitude and Longitude rows reuse the coordinates found above, so they must be
        // written after the geocoding step.
        a.setAnswer("" + coordinatesFromAddress.get(0));
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);

        a = ((MainActivity) getActivity()).getDatabase().getAnswer(f.getRepeatID(), submissionID, "Longitude", repeatCount);
        if (a == null)
            a = new Answer(submissionID, "Longitude");
        a.setAnswer("" + coordinatesFromAddress.get(1));
        a.setRepeatCount(repeatCount);
        a.setRepeatID(f.getRepeatID());
        ((MainActivity) getActivity()).getDatabase().replace(a);
    }

    /**
     * Each view type number selects a layout and a holder. Types that share a holder must use
     * layouts containing the view ids that holder looks up.
     */
    private class DynamicFormAdapter extends RecyclerView.Adapter {
        public class LabelViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public ImageView imgToolTip;
            public LinearLayout bgView;

            public LabelViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = (TextView) v.findViewById(R.id.tvQuestionTitle);
                imgToolTip = (ImageView) v.findViewById(R.id.imgToolTip);
                bgView = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public HeaderViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = (TextView) v.findViewById(R.id.tvHeader);
                bgView = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class LabelListViewHolder extends RecyclerView.ViewHolder {
            public View clickTarget;
            public TextView title;
            public LinearLayout bgView;

            public LabelListViewHolder(View v) {
                super(v);
                clickTarget = v;
                title = (TextView) v.findViewById(R.id.tvQuestionTitle);
                bgView = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class WarningViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout tapTarget;

            public WarningViewHolder(View v) {
                super(v);
                tapTarget = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class SubmitViewHolder extends RecyclerView.ViewHolder {
            public TextView tvSubmit;
            public View tapTarget;
            public LinearLayout bgView;

            public SubmitViewHolder(View v) {
                super(v);
                tvSubmit = (TextView) v.findViewById(R.id.btnSubmit);
                // The cast requires llBGView in listitem_submit to be a LinearLayout; otherwise
                // creating the holder throws ClassCastException.
                tapTarget = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class AmendViewHolder extends RecyclerView.ViewHolder {
            public TextView tvAmend;
            public View tapTarget;
            public LinearLayout bgView;

            public AmendViewHolder(View v) {
                super(v);
                tvAmend = (TextView) v.findViewById(R.id.btnSubmit);
                tapTarget = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class ForkViewHolder extends RecyclerView.ViewHolder {
            public TextView tvFork;
            public View tapTarget;
            public LinearLayout bgView;

            public ForkViewHolder(View v) {
                super(v);
                tvFork = (TextView) v.findViewById(R.id.btnFork);
                tapTarget = (LinearLayout) v.findViewById(R.id.llBGView);
            }
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle, tvNoPhotos;
            public View tapTarget;
            public LinearLayout bgView;
            RecyclerView rvItems;

            public PhotoViewHolder(View v) {
                super(v);
                tvTitle = (TextView) v.findViewById(R.id.tvPhotoTitle);
                tvNoPhotos = (TextView) v.findViewById(R.id.tvNoPhotos);
                // Taps on a photo row go to the camera button, not to the whole row.
                tapTarget = v.findViewById(R.id.btnCam);
                bgView = (LinearLayout) v.findViewById(R.id.llBGView);
                rvItems = (RecyclerView) v.findViewById(R.id.rvItems);
            }
        }

        public class NumberViewHolder extends RecyclerView.ViewHolder {
            public View bgView;
            public TextView tvTitle;
            public EditText etAnswer;

            public NumberViewHolder(View v) {
                super(v);
                // The whole row serves as the background view.
                bgView = v;
                tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                etAnswer = (EditText) v.findViewById(R.id.etAnswer);
            }
        }

        private LayoutInflater inflater;
        /**
         * Handler() binds to the looper of the thread that builds the adapter, and throws if that
         * thread has none.
         */
        private Handler handler = new Handler();

        public DynamicFormAdapter(Activity a) {
            inflater = a.getLayoutInflater();
        }

        // Picks the row layout and view holder for each form item view type
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question_new, parent, false);
                return new LabelViewHolder(v);
            } else if (viewType == 96) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_header, parent, false);
                return new HeaderViewHolder(v);
            } else if (viewType == 26) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_list, parent, false);
                return new LabelListViewHolder(v);
            } else if (viewType == 2) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_warning, parent, false);
                return new WarningViewHolder(v);
            } else if (viewType == 3) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new SubmitViewHolder(v);
            } else if (viewType == 21) {
                // Amend rows reuse the submit layout, so AmendViewHolder also takes its button
                // from btnSubmit.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_submit, parent, false);
                return new AmendViewHolder(v);
            } else if (viewType == 15) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_fork, parent, false);
                return new ForkViewHolder(v);
            } else if (viewType == 4) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_photo, parent, false);
                return new PhotoViewHolder(v);
            } else if (viewType == 5) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_switch, parent, false);
                return new SwitchViewHolder(v);
            } else if (viewType == 23) {
                // Types 23 and 30 share YesNoViewHolder but inflate different layouts.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no_defect, parent, false);
                return new YesNoViewHolder(v);
            } else if (viewType == 30) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_yes_no, parent, false);
                return new YesNoViewHolder(v);

            } else if (viewType == 8 || viewType == 11
                    || viewType == 14 || viewType == 13
                    || viewType == 12 || viewType == 40) {

                // All six of these types share one dropdown layout and holder.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_dropdown, parent, false);
                return new DropDownViewHolder(v);

            } else if (viewType == 6) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_text_new, parent, false);
                return new TextViewHolder(v);
            } else if (viewType == 78) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.edit_text_extra_long_new, parent, false);
                return new TextViewHolder(v);
            } else if (viewType == 9) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_number_wsuffix, parent, false);
                return new NumberViewHolder(v);
            } else if (viewType == 10) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_repeat, parent, false);
                return new RepeatViewHolder(v);
            } else if (viewType == 19) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_task_header, parent, false);
                return new TaskHeadViewHolder(v);
            } else if (viewType == 20) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_task, parent, false);
                return new TaskViewHolder(v);
            } else if (viewType == 16 || viewType == 60) {
                // Types 16 and 60 both render as date rows.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_date, parent, false);
                return new DateViewHolder(v);
            } else if (viewType == 22) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_warn_submit, parent, false);
                return new WarnSubViewHolder(v);

            } else if (viewType == 17 || viewType == 7) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_multi_list, parent, false);
                return new MultiListViewHolder(v);
            } else if (viewType == 51) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_table, parent, false);
                return new TableViewHolder(v);
            } else if (viewType == 64) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_row_productivity, parent, false);
                return new RowProductivityViewHolder(v);
            } else if (viewType == 65) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_daily_item_productivity, parent, false);
                return new ItemProductivityViewHolder(v);
            } else if (viewType == 66) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_inspection_name_new, parent, false);
                return new ContractorNameViewHolder(v);
            } else if (viewType == 88) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_dropdown_tooltip, parent, false);
                return new DropDownToolTip(v);
            } else if (viewType == 70 ||
                    viewType == 71 ||
                    viewType == 72 ||
                    viewType == 73 ||
                    viewType == 74 ||
                    viewType == 75) {
                // Types 70 to 75, 77 and 80 all use this city dropdown layout and holder.
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_noheader_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(v);
            } else if (viewType == 76) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_dropdown_new, parent, false);
                return new HideDropDownViewHolder(v);
            } else if (viewType == 77 || viewType == 80) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_noheader_city_dropdown_new, parent, false);
                return new DropDownCityViewHolder(v);
            } else if (viewType == 68) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_noheader_daily_date_time_new, parent, false);
                return new DailyDateViewHolder(v);
            } else if (viewType == 79) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.item_et_short_text, parent, false);
                return new TypeEditShortViewHolder(v);
            } else if (viewType == 81) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.locate_me, parent, false);
                return new LocateMe(v);
            } else if (viewType == 82) {
                // Type 82 uses the same layout and holder as type 76.
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_dropdown_new, parent, false);
                return new HideDropDownViewHolder(v);
            } else if (viewType == 90) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.common_drop_down, parent, false);
                return new CommonDropDownViewHolder(v);
            } else if (viewType == 83) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_autotext_new, parent, false);
                return new AutoText(v);
            } else if (viewType == 84) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment_new, parent, false);
                return new HideComment(v);
            } else if (viewType == 91) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_comment_show, parent, false);
                return new ShowComment(v);
            } else if (viewType == 89) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_text_radio_hide_edittext, parent, false);
                return new Radio_Hide_Edittext(v);
            } else if (viewType == 92) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_field_radio_hide_show, parent, false);
                return new Radio_Hide_Field(v);
            } else {
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_label_question_new, parent, false);
                return new DebugQuestionViewHolder(v);
            }
        }
    }
}
