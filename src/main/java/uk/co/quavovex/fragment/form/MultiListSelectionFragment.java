/*
 * Lets the user tick any number of rows for one multi-list form item and store the ticked rows as
 * its multi answers. Arguments give the job, the item, the submission ID and the repeat count.
 * onCreateView first loads the answers already stored for the item into the ticked set. It then
 * fills the row list, either at once from the item's hard-coded options or from a background fetch
 * that posts its result back through the handler. The adapter reads and toggles that shared ticked
 * set, and Done writes it back before leaving the screen.
 */
package uk.co.quavovex.fragment.form;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Notice;
import uk.co.quavovex.databinding.FragmentMultiListSelectionBinding;
import uk.co.quavovex.databinding.ListitemTitleTickBinding;

/**
 * Picker for a multi-list form question (type 7 notices, type 17 multi-list). Taps tick and untick
 * rows; Done replaces the stored multi answers of the item with the ticked rows and goes back.
 */
public class MultiListSelectionFragment extends Fragment {

    /**
     * Bundle keys read in onCreateView; the caller must supply ARG_FORM_ITEM, because the title
     * and every lookup use the item.
     */
    public static final String ARG_JOB = "_arg_job";
    public static final String ARG_FORM_ITEM = "_arg_form_item";
    public static final String ARG_SUBMISSION_ID = "_arg_subid";
    public static final String ARG_REPEAT = "_arg_repeat";

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment;
     * the fetch thread uses it to touch views and fields on that thread.
     */
    private Handler handler = new Handler();

    private Job job;
    private FormItem formItem;
    private int submissionID;
    private int repeatCount = 0;

    private FragmentMultiListSelectionBinding binding;
    /**
     * Each row is a map with "title" (shown) and "value" (stored) keys. The list is replaced as a
     * whole, never edited in place.
     */
    private ArrayList<Map<String, String>> items = new ArrayList<>();
    /**
     * Ticked rows, value to title, in the order they were ticked.
     */
    private Map<String, String> selectedItems = new LinkedHashMap<>();
    /**
     * Built before getListData runs, since both the hard-coded and the fetched paths call
     * notifyDataSetChanged on it.
     */
    private MultiListAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read on every view creation, so a recreated view starts again from the
        // stored answers, not from unsaved ticks.
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            job = (Job) getArguments().getSerializable(ARG_JOB);
            formItem = (FormItem) getArguments().getSerializable(ARG_FORM_ITEM);
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID);
            repeatCount = getArguments().getInt(ARG_REPEAT);
        }

        binding = FragmentMultiListSelectionBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(formItem.getTitle());

        adapter = new MultiListAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        binding.rvItems.setLayoutManager(layoutManager);
        binding.rvItems.setAdapter(adapter);
        binding.rvItems.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        // Rows already stored for this item start ticked. The notice placeholder is not a row.
        Answer[] answers = ((MainActivity) getActivity()).getDatabase().getMultiAnswer(submissionID, getAnswerUploadID(), repeatCount);
        // Keyed by the stored value, so two stored answers with the same value collapse into one
        // tick; the display answer becomes the remembered title.
        for (Answer answer : answers) {
            if (!answer.getAnswer().equalsIgnoreCase("NO NOTICES HERE")) {
                selectedItems.put(answer.getAnswer(), answer.getDisplayAnswer());
            }
        }

        binding.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before the pop, so the stored answers are already replaced when
                // the previous screen is shown again.
                saveAnswers();
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        getListData();

        return binding.getRoot();
    }

    /**
     * Notices are always stored under "NoticeIDs", as the form rows read them.
     */
    private String getAnswerUploadID() {
        // Type 7 ignores the item's own upload ID; reading and saving both go through this method,
        // so they always agree on the key.
        if (formItem.getIntType() == 7) {
            return "NoticeIDs";
        }
        return formItem.getUploadID();
    }

    /**
     * Type 7 lists the job's notices; other items use their hard-coded options or the dataset of
     * their dataset key.
     */
    private void getListData() {
        // Type 7 never uses hard-coded options and always fetches; any other item with options
        // skips the network and the progress bar entirely.
        if (formItem.getIntType() != 7 && formItem.getHardCodedOptions() != null) {
            items = formItem.getHardCodedOptions();
            adapter.notifyDataSetChanged();
            binding.pbProgress.setVisibility(View.GONE);
            return;
        }
        binding.pbProgress.setVisibility(View.VISIBLE);
        final MainActivity activity = (MainActivity) getActivity();
        // The token is read on the calling thread, before the worker starts.
        String token = activity.getAppUser().getAuthToken();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built only on the worker thread and handed over inside the posted runnable, so
                // the adapter never sees a half-filled list.
                ArrayList<Map<String, String>> list = new ArrayList<>();
                if (formItem.getIntType() == 7) {
                    Notice[] notices = activity.getConnectionHelper().getNotices(token, job.getJobID());
                    // A null reply from either fetch leaves the list empty, which shows no rows
                    // rather than an error.
                    if (notices != null) {
                        for (Notice notice : notices) {
                            Map<String, String> dataSet = new HashMap<>();
                            // A notice has no separate label, so its ID is both what is shown and
                            // what is stored.
                            dataSet.put("title", notice.getNoticeID());
                            dataSet.put("value", notice.getNoticeID());
                            list.add(dataSet);
                        }
                    }
                } else {
                    Map<String, Object>[] response = activity.getConnectionHelper().getDropDownList(token, formItem.getDatasetKey());
                    if (response != null) {
                        for (Map<String, Object> entry : response) {
                            list.add(toOption(entry));
                        }
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch can outlive the screen; once the fragment is detached the
                        // result is dropped and no view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        items = list;
                        adapter.notifyDataSetChanged();
                        binding.pbProgress.setVisibility(View.GONE);
                    }
                });
            }
        }).start();
    }

    /**
     * Turns one dataset entry into a title/value row the way the single-list picker does: the key
     * equal to the upload ID or "id" gives the value, "text" or another text field the title.
     */
    private Map<String, String> toOption(Map<String, Object> entry) {
        Map<String, String> dataSet = new HashMap<>();
        for (String key : entry.keySet()) {
            Object value = entry.get(key);
            // Either key can give the value; if an entry has both, whichever the HashMap iterates
            // last wins. For example, with upload ID "PoleID", the entry {"Id": 12.0, "Text":
            // "Pole A"} gives value "12" and title "Pole A".
            if (key.equalsIgnoreCase(formItem.getUploadID()) || key.equalsIgnoreCase("id")) {
                if (value instanceof Double) {
                    // Whole numbers that arrive as Double are cut to int, so 12.0 is stored as
                    // "12" rather than "12.0".
                    dataSet.put("value", String.valueOf(((Double) value).intValue()));
                } else {
                    dataSet.put("value", String.valueOf(value));
                }
            } else if (key.equalsIgnoreCase("text")) {
                // Unconditional, so "text" overrides any fallback title taken earlier from another
                // string field.
                dataSet.put("title", String.valueOf(value));
            } else if (value instanceof String && !dataSet.containsKey("title")) {
                dataSet.put("title", (String) value);
            }
        }
        // With no ID-like key, the title doubles as the value; if there is no title either, the
        // value is null.
        if (!dataSet.containsKey("value")) {
            dataSet.put("value", dataSet.get("title"));
        }
        return dataSet;
    }

    /**
     * Replaces the item's stored multi answers with one answer per ticked row.
     */
    private void saveAnswers() {
        String uploadID = getAnswerUploadID();
        ((MainActivity) getActivity()).getDatabase().deleteMultiAnswer(submissionID, uploadID, repeatCount);
        // LinkedHashMap order means the answers are written in the order the rows were ticked.
        for (Map.Entry<String, String> selected : selectedItems.entrySet()) {
            Answer answer = new Answer(submissionID, uploadID);
            answer.setAnswer(selected.getKey());
            answer.setDisplayAnswer(selected.getValue());
            answer.setIsMulti(1);
            answer.setRepeatID(formItem.getRepeatID());
            answer.setRepeatCount(repeatCount);
            ((MainActivity) getActivity()).getDatabase().replace(answer);
        }
    }

    private class MultiListAdapter extends RecyclerView.Adapter<MultiListAdapter.TitleTickViewHolder> {

        @NonNull
        @Override
        public TitleTickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleTickViewHolder(ListitemTitleTickBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TitleTickViewHolder holder, int position) {
            final Map<String, String> item = items.get(position);
            holder.binding.tvFormTitle.setText(item.get("title"));
            // The tick is decided by whether the row's value is in the ticked set, so the set
            // survives row recycling and scrolling.
            holder.binding.ivTick.setVisibility(selectedItems.containsKey(item.get("value")) ? View.VISIBLE : View.GONE);

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles by value; ticking stores the row's title as the display answer that
                    // saveAnswers writes.
                    if (selectedItems.containsKey(item.get("value"))) {
                        selectedItems.remove(item.get("value"));
                    } else {
                        selectedItems.put(item.get("value"), item.get("title"));
                    }
                    // Rebinds just this row so its tick image follows the new state;
                    // getAdapterPosition is read at click time because the bound position can be
                    // stale.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TitleTickViewHolder extends RecyclerView.ViewHolder {
            ListitemTitleTickBinding binding;

            TitleTickViewHolder(ListitemTitleTickBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
