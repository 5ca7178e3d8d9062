package uk.co.quavovex.fragment.job;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.jobs.Job;
import uk.co.quavovex.data.jobs.Notice;
import uk.co.quavovex.data.jobs.WorkItem;

// Fragment for screen which displays details, work items and notices of a job
public class JobDetailsFragment extends Fragment {
    // Filter constants for recyclerview
    public static final int MODE_DETAILS = 1;
    public static final int MODE_NOTICES = 3;
    public static final int MODE_WORK_ITEMS = 2;

    // Tag for navigation / backstack purposes
    public static final String BACKSTACK_TAG = "_jobDetailsFragment";
    public static final String ARG_Job = "_detail_job_arg";             // Argument for Job object to display details for

    private RecyclerView rvItems;                       // Instance of recyclerview and adapter/layout manager for list of items
    private JobDetailsAdapter adapter;
    private GridLayoutManager layoutManager;
    private ArrayList<NoticeItem> notices;
    private ArrayList<JobDetailItem> jobDetails;        // Arraylist of all of the details of the job
    private ArrayList<WorkItemRow> workItems;           // Arraylist of work items associated with the job

    private TextView tvJobTitle;                        // Textview for displaying job reference
    private int detailMode;                             // Mode indicates which filter is current selected - details / work items / notices
    /**
     * The Handler binds to the Looper of the thread that constructs the fragment, normally the
     * main thread. Worker threads below post their results through it, so list and map updates run
     * on that thread.
     */
    private Handler handler = new Handler();

    private Button btnDetails;      // Textviews and buttons for the different filter options along the top of the fragment
    private Button btnItems;
    private Button btnNotices;

    private Job job;                // Instance of the job object to display details for
    private GoogleMap googleMap;
    MapView mMapView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_job_details, container, false);		// Inflate view and find references to required uielements

        if (getArguments() != null) {           // Try to get job object from arguments, should always be present
            job = (Job) getArguments().getSerializable(ARG_Job);
        }

        ImageView btnClose = v.findViewById(R.id.btnClose);		// On click listener for close button, backtrack
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity activity = (MainActivity) getActivity();
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        detailMode = MODE_DETAILS;          // Default mode to details

        mMapView = v.findViewById(R.id.mapView);
        // MapView needs the host lifecycle forwarded to it, and onCreate must come before
        // getMapAsync. onResume is called straight away so the map starts rendering in this newly
        // inflated view.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        try {
            // Any failure here is printed and ignored, so setup carries on and the map may stay
            // blank.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onMapReady runs on the main thread and is the only place googleMap is assigned.
        // handleMap is started from here, so googleMap is already set when its posted marker code
        // runs.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // Disable user interaction with the map
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.getUiSettings().setTiltGesturesEnabled(false);
                handleMap();
            }
        });


        rvItems = v.findViewById(R.id.rvItems);
        tvJobTitle = v.findViewById(R.id.tvJobTitle);
        jobDetails = new ArrayList<JobDetailItem>();        // Ensure list data objects are instantiated
        workItems = new ArrayList<WorkItemRow>();
        notices = new ArrayList<NoticeItem>();

        // With no job, the details list stays empty and the title keeps its layout text.
        if (job != null) {                      // Configure initial list of Job details based on whatever information is there
            if (job.getJobReference() != null) {
                tvJobTitle.setText("Job " + job.getJobReference());
            }
            jobDetails = job.getJobDetailsArray();       // Get array using helper method
        }

        adapter = new JobDetailsAdapter();
        // A span count of 1 lays the grid out as a single column, so it behaves like a vertical
        // list. The divider follows its orientation.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration =       // Configure divider between items in recycler view
                new DividerItemDecoration(getActivity(), layoutManager.getOrientation());
        rvItems.addItemDecoration(dividerItemDecoration);

        btnDetails = v.findViewById(R.id.btnDetails);      // On click listener for mode option 1 - sets mode to details, reloads list to display appropriate items
        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsTapped();
            }
        });
        btnItems = v.findViewById(R.id.btnWorkItems);      // On click listener for mode option 2 - sets mode to work items, reloads list to display work items
        btnItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemsTapped();
            }
        });

        btnNotices = v.findViewById(R.id.btnNotices);      // On click listener for mode option 3 - sets mode to notices, reloads list to display notices
        btnNotices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticesTapped();
            }
        });


        ImageButton btnDirections = v.findViewById(R.id.btnDirections);
        btnDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a maps URL with the postcode as the destination, using ACTION_VIEW.
                // Whichever installed app handles the link shows the route.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + job.getPostcode()));
                startActivity(intent);
            }
        });

        // This is called last because the posted results use adapter and detailMode, which must
        // already be set up.
        getJobData();       // Query the servers for more information about the job

        return v;           // Return the view
    }

    // When xml layout for view has been created, will call deploy threads to retrieve more info about Job object
    public void getJobData() {

        // Call method on ConnectionHelper activity to get workitems related to the job, on backgroud thread. Part of connectionhelper and mainactivity structure to keep
        // network jobs separate. Store details and add to recyclerview
        workItems = new ArrayList<WorkItemRow>();       // Create object references should they not exist
        // The token is read on the calling thread before either worker starts, so getActivity()
        // must return the MainActivity at this point.
        final String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();        // Auth token of the app user, used in server calls on background threads
        final MainActivity activity = (MainActivity) getActivity();

        // The two queries run on separate threads and can finish in either order. Each one hides
        // the blocker when it ends, so the blocker disappears as soon as the first returns.
        new Thread(new Runnable() {         // Thread will retrieve work items assoc with job
            @Override
            public void run() {

                // This is a blocking server call made off the main thread. A null response leaves
                // the work item list empty.
                final WorkItem[] response = ((MainActivity) getActivity()).getConnectionHelper().getWorkItems(token, job.getJobID());       // Call connection helper method

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideBlocker();       // Hide progress bar and screen cover, finished work item query

                        if (response != null) {

                            for (int i = 0; i < response.length; i++) {

                                workItems.add(new WorkItemRow(response[i]));         // Add work items retrieved from server to list to be displayed in recyclerview
                            }

                            // If another mode is showing, the new rows appear on the next tap of
                            // the work items button, since that refreshes the adapter.
                            if (detailMode == MODE_WORK_ITEMS) {
                                adapter.notifyDataSetChanged();             // Update data in recycler view to match work item data retrieved if appropriate mode was selected
                            }

                        }
                    }
                });

            }
        }).start();     // Start work items thread


        new Thread(new Runnable() {         // Thread will retrieve notices assoc with job
            @Override
            public void run() {

                final Notice[] response = ((MainActivity) getActivity()).getConnectionHelper().getNotices(token, job.getJobID());       // Call connection helper method

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideBlocker();       // Hide progress bar and screen cover, finished notice query

                        if (response != null) {

                            // A fresh list replaces the old one only on a non-null response;
                            // otherwise the empty list from onCreateView stays. Only notice rows
                            // are added here, never the work log button row.
                            notices = new ArrayList<NoticeItem>();
                            for (int i = 0; i < response.length; i++) {

                                notices.add( new NoticeItem(response[i]));         // Add notices retrieved from server to list to be displayed in recyclerview
                            }

                            if (detailMode == MODE_NOTICES) {
                                adapter.notifyDataSetChanged();             // Update data in recycler view to match notice data retrieved if appropriate mode was selected
                            }

                        }
                    }
                });
            }
        }).start();     // Start notices thread


    }

    private void resetAllButtons() {

        btnDetails.setTextColor(getResources().getColor(R.color.header_color));
        btnNotices.setTextColor(getResources().getColor(R.color.header_color));
        btnItems.setTextColor(getResources().getColor(R.color.header_color));

        btnDetails.setBackgroundColor(getResources().getColor(R.color.white));
        btnNotices.setBackgroundColor(getResources().getColor(R.color.white));
        btnItems.setBackgroundColor(getResources().getColor(R.color.white));

    }

    // Method will be called when details button at top of screen is tapped, will refresh list of items to reflect details, will reload items, change view
    private void detailsTapped() {

        // Reset first so that only the tapped button ends up with the primary background.
        resetAllButtons();

        btnDetails.setTextColor(getResources().getColor(R.color.header_color));
        btnDetails.setBackgroundColor(getResources().getColor(R.color.newcolorPrimary));

        detailMode = MODE_DETAILS;
        // Switching mode changes both the row count and the view types, so the whole list is
        // refreshed rather than single items.
        adapter.notifyDataSetChanged();         // Notify adapter that data has changed will redraw appropriate items
    }

    // Method will be called when items button at top of screen is tapped, will refresh list of items to reflect work items, will reload items, change view
    private void itemsTapped() {

        resetAllButtons();

        btnItems.setTextColor(getResources().getColor(R.color.header_color));
        btnItems.setBackgroundColor(getResources().getColor(R.color.newcolorPrimary));

        detailMode = MODE_WORK_ITEMS;
        adapter.notifyDataSetChanged();         // Notify adapter that data has changed will redraw appropriate items
    }


    private void noticesTapped() {

        resetAllButtons();

        btnNotices.setTextColor(getResources().getColor(R.color.header_color));
        btnNotices.setBackgroundColor(getResources().getColor(R.color.newcolorPrimary));

        detailMode = MODE_NOTICES;
        adapter.notifyDataSetChanged();         // Notify adapter that data has changed will redraw appropriate items
    }


    // Object implements custom adapter class for recyclerview of items
    private class JobDetailsAdapter extends RecyclerView.Adapter {

        // Inner class for one row of work item details
        public class WorkItemHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;            // Title / item description
            public TextView tvUnit;             // Unit of measure
            public TextView tvQty;              // Quantity / number of units

            public WorkItemHolder(View v) {
                super(v);

                tvTitle = v.findViewById(R.id.tvTitle);
                tvUnit = v.findViewById(R.id.tvUnit);
                tvQty = v.findViewById(R.id.tvQty);
            }

        }

        // Inner class for the work log button row
        public class WorkLogHolder extends RecyclerView.ViewHolder {

            public Button btnWorkLog;


            public WorkLogHolder(View v) {
                super(v);

                btnWorkLog = v.findViewById(R.id.btnWorkLog);
            }

        }


        // Inner class for one row of job details
        public class JobDetailHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;            // Title of job detail (left side)
            public TextView tvValue;            // Value of job deetail (right side)

            public JobDetailHolder(@NonNull View v) {
                super(v);

                tvTitle = v.findViewById(R.id.tvTitle);      // Find references to ui components
                tvValue = v.findViewById(R.id.tvValue);
            }
        }

        // Inner class for one row of notice details
        public class NoticeViewHolder extends RecyclerView.ViewHolder {

            public TextView tvNoticeID;
            public TextView tvAddress;
            public TextView tvComments;
            public TextView tvStart;
            public TextView tvEnd;

            public NoticeViewHolder(@NonNull View v) {
                super(v);

                tvNoticeID = v.findViewById(R.id.tvNoticeID);      // Find references to ui components
                tvAddress = v.findViewById(R.id.tvAddress);
                tvComments = v.findViewById(R.id.tvComments);
                tvStart = v.findViewById(R.id.tvStart);
                tvEnd = v.findViewById(R.id.tvEnd);
            }
        }


        @NonNull
        @Override       // On create view holder, based on the view type supplied, will create an appropriate viewholder
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;         // Reference to return, will be set in logic block relative to view type

            if (viewType == JobDetailItem.VIEW_TYPE_JOB_DETAIL) {       // If these were job detail objects then create appropriate layout

                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_job_detail, parent, false);        // Create view using inflater
                vh = new JobDetailHolder(v);        // Pass layout into custom viewholder object and return
            } else if (viewType == WorkItemRow.VIEW_TYPE_WORK_ITEM) {   // Else if they were workitem objects, create appropriate layout

                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_work_item, parent, false);     // Create view using inflater
                vh = new WorkItemHolder(v);         // Pass layout into custom viewholder object and return
            } else if (viewType == NoticeItem.VIEW_TYPE_NOTICE_ITEM) {   // Else if they were notice objects, create appropriate layout

                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_notice_info, parent, false);     // Create view using inflater
                vh = new NoticeViewHolder(v);         // Pass layout into custom viewholder object and return


            } else {

                // Any other view type gets the work log button layout, including
                // VIEW_TYPE_WORK_LOG_BTN (4) and the fallback 0 from getItemViewType.
                View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_work_log, parent, false);     // Create view using inflater
                vh = new WorkLogHolder(v);         // Pass layout into custom viewholder object and return


            }
            return vh;              // Return custom viewholder representing one row in the list
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            // Each cast below relies on getItemViewType having returned, for the same mode and
            // position, the type onCreateViewHolder used to build this holder. detailMode holds
            // one value, so at most one of the three blocks runs.
            if (detailMode == MODE_DETAILS) {

                JobDetailItem item = jobDetails.get(position);          // Get appropriate details item using position

                JobDetailHolder jdHolder = (JobDetailHolder) holder;    // Update uielements in viewholder using details item
                jdHolder.tvTitle.setText(item.getTitle());
                jdHolder.tvValue.setText(item.getValue());
            }



            if (detailMode == MODE_WORK_ITEMS) {

                WorkItemRow item = workItems.get(position);         // Get appropriate work item using position
                WorkItem workItem = item.getWorkItem();

                WorkItemHolder wiHolder = (WorkItemHolder) holder;  // Update uielements in viewholder using work item
                wiHolder.tvTitle.setText(workItem.getDescription());
                wiHolder.tvUnit.setText(workItem.getItemCode());
                wiHolder.tvQty.setText(workItem.getQuantityString());
            }

            if (detailMode == MODE_NOTICES) {

                NoticeItem item = notices.get(position);

                // isWorkLogButton is private to NoticeItem, but it can be read here because
                // NoticeItem is nested in this fragment.
                if (item.isWorkLogButton) {

                    WorkLogHolder workLogHolder = (WorkLogHolder) holder;  // Button navigates to the work log of the job
                    // The listener is set again on every bind, replacing any listener left on a
                    // recycled holder.
                    workLogHolder.btnWorkLog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Bundle args = new Bundle();
                            // The job is passed under the literal key "_arg_job", the same key
                            // that RiskAssessmentFragment defines as ARG_JOB.
                            args.putSerializable("_arg_job", job);
                            WorkLogFragment fragment = new WorkLogFragment();
                            fragment.setArguments(args);
                            ((MainActivity) getActivity()).navigate(fragment, "_worklogFragment");
                        }
                    });
                } else {



                NoticeItem noticeItem = notices.get(position);
                Notice notice = item.getNotice();


                NoticeViewHolder nvHolder = (NoticeViewHolder) holder;  // Update uielements in viewholder using notice
                nvHolder.tvNoticeID.setText(notice.getNoticeID());
                nvHolder.tvAddress.setText(notice.getAddress());
                nvHolder.tvComments.setText("Comments: " +  notice.getComments());
                nvHolder.tvStart.setText("Start Date: " + notice.getStartDate());
                nvHolder.tvEnd.setText("End Date: " + notice.getEndDate());

                }

            }



        }

        @Override
        public int getItemCount() {

            if (detailMode == MODE_DETAILS) {
                return jobDetails.size();           // Total number of items return based on how many job details
            } else if (detailMode == MODE_WORK_ITEMS) {
                return workItems.size();            // Total number of items return based on how many work items
            } else if (detailMode == MODE_NOTICES) {
                return notices.size();       // Total number of items return based on how many notices
            }
            // An unknown mode shows no rows.
            return 0;
        }


        // Override to indicate view type based on which object is being displayed at the current position
        @Override
        public int getItemViewType(int position) {

            if (detailMode == MODE_DETAILS) {

                JobDetailItem item = jobDetails.get(position);      // Get position item
                int viewType = item.getViewType();                  // Get type of thing
                return viewType;                                    // Return view type
            }

            if (detailMode == MODE_WORK_ITEMS) {

                WorkItemRow item = workItems.get(position);         // Get position item
                int viewType = item.getViewType();                  // Get type of thing
                return viewType;                                    // Return view type
            }

            if (detailMode == MODE_NOTICES) {

                NoticeItem item = notices.get(position);         // Get position item
                int viewType = item.getViewType();                  // Get type of thing
                return viewType;                                    // Return view type
            }
            // This is reached only for an unknown mode, where getItemCount already returns 0, so
            // no row ever asks for this type.
            return 0;                                              // Return 0 if no other conditions met
        }
    }

    private void handleMap() {

        // Without a job or a postcode no lookup is made, and the map stays at its default camera
        // with no marker.
        boolean validPC = job != null && job.getPostcode() != null;
        if (!validPC) {
            return;
        }

        // Geocoder lookups block, so they run on a worker thread. Only the marker and camera
        // changes are posted back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Geocoder coder = new Geocoder(getActivity(), Locale.UK);
                List<Address> address;

                try {
                    // May throw an IOException
                    address = coder.getFromLocationName(job.getPostcode(), 1);
                    // At most one match is requested. An empty result adds no marker and leaves
                    // the camera where it is.
                    if (address.size() > 0){
                        final LatLng p1 = new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                MarkerOptions markerOptions = new MarkerOptions().position(p1).title("Location");
                                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                                googleMap.addMarker(markerOptions);

                                // Centres on the geocoded point at zoom level 12, animating from
                                // the current camera.
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(p1)
                                        .zoom(12)
                                        .build();
                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                            }
                        });
                    }
                } catch (Exception ex) {

                    // Any failure, including a failed geocoder lookup, is only printed and the map
                    // is left unchanged.
                    ex.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The lifecycle methods below forward each call to mMapView, which needs them to manage its
     * own resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    // Inner class to wrap the details data to make it usable in custom adapter to define the view type
    public static class JobDetailItem implements Serializable {

        /**
         * View type ids 1 to 4 across JobDetailItem, WorkItemRow and NoticeItem must stay
         * distinct, because one adapter builds holders by comparing against them.
         */
        public static final int VIEW_TYPE_JOB_DETAIL = 1;  // Integer for view type as needed in recyclerview adapter
        private String title;           // String representing the title value for this line
        private String value;           // String representing the value for this line

        // Constructor, title and value passed in
        public JobDetailItem(String title, String value) {
            this.title = title;         // Define values
            this.value = value;



        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }


        // Base for custom item implementation for the recyclerview. Job details gets its view type from this method
        public int getViewType() {
            return VIEW_TYPE_JOB_DETAIL;
        }

    }

    // Inner class to act as wrapper for work item object
    public static class WorkItemRow implements Serializable {

        public static final int VIEW_TYPE_WORK_ITEM = 2;      // View type id for this object

        private WorkItem workItem;      // Instance of actual work item object

        // Constructor which wraps and expects workitem object to use
        public WorkItemRow(WorkItem workItem) {

            this.workItem = workItem;
        }

        public WorkItem getWorkItem() {
            return workItem;
        }

        public int getViewType() {
            return VIEW_TYPE_WORK_ITEM;
        }
    }


    // Inner class to act as wrapper for a notice or the work log button row
    public static class NoticeItem implements Serializable {

        public static final int VIEW_TYPE_NOTICE_ITEM = 3;

        public static final int VIEW_TYPE_WORK_LOG_BTN = 4;

        private boolean isWorkLogButton = false;
        private Notice notice;

        /**
         * Passing true makes the work log button row, which carries no notice.
         */
        public NoticeItem(boolean isWorkLogButton) {

            this.isWorkLogButton = isWorkLogButton;
        }

        public NoticeItem(Notice notice) {

            this.notice = notice;
        }

        public int getViewType() {
            if (isWorkLogButton) {
                return VIEW_TYPE_WORK_LOG_BTN;
            }
            return VIEW_TYPE_NOTICE_ITEM;
        }

        /**
         * Returns null for the work log button row.
         */
        public Notice getNotice() {return notice; };
    }

}
