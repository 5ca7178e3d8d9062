/*
 * Shows the signed-in user's release notifications as a scrolling list and opens a detail screen
 * for a tapped one. onCreateView inflates the layout, starts the fetch through setupReleaseNotifs,
 * and wires the back button and the list's layout manager. The fetch runs on a worker thread and
 * hands its result back through handler. The posted block stores the list in releaseNotification
 * and only then attaches a NotifsAdapter, which reads that same list for its count and its rows.
 * Each row click builds a Notification_Pdf_Read with the release id, the first item's URL and the
 * read flag as string arguments.
 */
package uk.co.quavovex.fragment.home;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.notifications.ReleaseNotification;
import uk.co.quavovex.data.notifications.ReleaseNotify;

public class NotificationReleaseFragment extends Fragment {
    public static final String BACKSTACK_TAG = "_notifsReleaseFragment";
    private NotifsAdapter adapter;
    private RecyclerView rvItems;
    /**
     * Handler() with no looper argument binds to the looper of the thread that constructs the
     * fragment, so fetch results posted through it touch views on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Filled only by the fetch callback and read by the adapter; the adapter is created only after
     * this holds at least one entry, so getItemCount never sees it null.
     */
    ArrayList<ReleaseNotification> releaseNotification;
    private LinearLayoutManager layoutManager;
    ImageButton  btnCancel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_release, container, false);
        // The fetch starts before rvItems is looked up; its result is applied in a block posted to
        // handler, which runs after this method returns, so rvItems is assigned by then.
        setupReleaseNotifs();
        rvItems = view.findViewById(R.id.rvItems);


        btnCancel = view.findViewById(R.id.btnback);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        rvItems.setLayoutManager(layoutManager);


        return view;
    }

    private void setupReleaseNotifs(){
        AppUser appUser = ((MainActivity) getActivity()).getAppUser();
        // With no signed-in user nothing is fetched, no blocker is shown and the list stays
        // without an adapter.
        if (appUser == null) return;
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();

        String token = appUser.getAuthToken();

        new Thread(new Runnable() {
            public void run() {
                ReleaseNotify response = activity.getConnectionHelper().getReleaseNotifications(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideBlocker();
                        // The blocker is hidden before these checks, so it also clears on a null
                        // response or an empty list; in both cases no adapter is set and the list
                        // shows nothing.
                        if (response == null) return;
                        releaseNotification =  response.getReleaseNotification();

                        if(releaseNotification == null || releaseNotification.isEmpty())  return;
                        adapter = new NotifsAdapter();
                        rvItems.setAdapter(adapter);
                    }
                });
            }
        }).start();

    }


    private class NotifsAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View itemView = inflater.inflate(R.layout.listitem_new_notification, parent, false);
            return new NotifViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final ReleaseNotification item = releaseNotification.get(position);
            // The release date is parsed as yyyy-MM-dd'T'HH:mm:ss and shown in the title as
            // dd/MM/yyyy, so the time is dropped and the day moves to the front. parse reads from
            // the start of the string and may leave trailing text, such as fractional seconds,
            // unused; on ParseException the title keeps its previous text.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);

            try {
                Date date=format1.parse(item.getReleaseDate());
                ((NotifViewHolder) viewHolder).tvTitle.setText(format.format(date) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((NotifViewHolder) viewHolder).tvDate.setPaintFlags(((NotifViewHolder) viewHolder).tvDate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            ((NotifViewHolder) viewHolder).tvTitle.setPaintFlags(((NotifViewHolder) viewHolder).tvTitle.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
           // Read items get a green tick and changed text colours; unread items keep whatever the
           // layout defines.
           if(item.getRead()){
                ((NotifViewHolder) viewHolder).ivRead.setImageResource(R.drawable.tick_green);
                ((NotifViewHolder) viewHolder).tvDate.setTextColor(Color.parseColor("#1582FF"));
                ((NotifViewHolder) viewHolder).tvTitle.setTextColor(Color.parseColor("#2D2D2D"));
            }

           ((NotifViewHolder) viewHolder).tvDate.setText(item.getVersion());

            ((NotifViewHolder) viewHolder).tvJob.setText(item.getType().trim());



            // The type label is trimmed and compared without case, so " major " picks blue; types
            // other than Bug Fix, Minor and Major keep the layout's background.
            if(item.getType().trim().equalsIgnoreCase("Bug Fix")){
                ((NotifViewHolder) viewHolder).tvJob.setBackgroundResource(R.color.red_color);

            }
            if(item.getType().trim().equalsIgnoreCase("Minor")){
                ((NotifViewHolder) viewHolder).tvJob.setBackgroundResource(R.color.version_color);

            }
            if(item.getType().trim().equalsIgnoreCase("Major")){
                ((NotifViewHolder) viewHolder).tvJob.setBackgroundResource(R.color.blue_color);

            }

            ((NotifViewHolder) viewHolder).ivRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notification_Pdf_Read detailed = new Notification_Pdf_Read();
                    Bundle bundle = new Bundle();
                    // Arguments are strings: the id by concatenation and the read flag as "true"
                    // or "false", which the detail screen compares with "true". Only the first
                    // item's URL is passed, so each notification needs at least one item.
                    bundle.putString("id",item.getId() +"");
                    bundle.putString("url", item.getItems().get(0).getUrl());
                    bundle.putString("readStatus", item.getRead()+"" );
                    detailed.setArguments(bundle);
                    ((MainActivity) getActivity()).navigate(detailed, Notification_Pdf_Read.BACKSTACK_TAG);
                }
            });

            ((NotifViewHolder) viewHolder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row opens the same detail screen as the tick icon, with identical
                    // arguments.
                    Notification_Pdf_Read detailed = new Notification_Pdf_Read();
                    Bundle bundle = new Bundle();
                    bundle.putString("id",item.getId() +"");
                    bundle.putString("url", item.getItems().get(0).getUrl());
                    bundle.putString("readStatus", item.getRead()+"" );
                    detailed.setArguments(bundle);
                    ((MainActivity) getActivity()).navigate(detailed, Notification_Pdf_Read.BACKSTACK_TAG);
                }
            });

        }

        @Override
        public int getItemCount() {
            return releaseNotification.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each row its own view type, so RecyclerView reuses a
            // holder only for the position it was created for.
            return position;
        }


        /**
         * Caches the views of listitem_new_notification so each bind avoids repeated findViewById
         * calls.
         */
        public class NotifViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvDate;
            public TextView tvJob;
            public TextView tvDetails;
            ImageView ivRead;
            LinearLayout view;

            public NotifViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvJob = itemView.findViewById(R.id.tvJob);
                tvDetails = itemView.findViewById(R.id.tvDetail);
                ivRead = itemView.findViewById(R.id.ivRead);
                view=itemView.findViewById(R.id.view);
            }
        }
    }
}
