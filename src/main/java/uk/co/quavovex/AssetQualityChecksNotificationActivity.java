/*
 * Shows the user's asset quality check notifications in a single-column list and lets them refresh
 * it or clear them all. Loading runs on a background thread through ConnectionHelper, stores the
 * result in mList and installs a fresh adapter on the UI thread, with the spinner and the
 * flBlocker overlay shown for the whole fetch. Clearing all sends one mark-as-read request per
 * item in mList on another thread, then clears mList and reloads on the main thread. mList is the
 * state shared between the loader, the clear-all flow and the adapter.
 */
package uk.co.quavovex;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import uk.co.quavovex.adapters.AssetQualityChecksNotificationAdapter;
import uk.co.quavovex.data.assetQualityModel.AssetQualityChecksNotification;
import uk.co.quavovex.data.network.ConnectionHelper;
import uk.co.quavovex.dialog.MaterialAlertDialog;

public class AssetQualityChecksNotificationActivity extends AppCompatActivity {

    private RecyclerView rvItems;
    private ArrayList<AssetQualityChecksNotification> mList = new ArrayList<>();
    private SwipeRefreshLayout srlRefresh;
    private ConnectionHelper connectionHelper;
    AssetQualityChecksNotificationAdapter assetQualityChecksNotificationAdapter;
    Context context;
    /**
     * Overlay made visible while a load or clear is running and hidden when a load finishes.
     */
    public FrameLayout flBlocker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_asset_quality_checks_notification);

        setViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the action bar stays hidden when the user returns to this
        // screen.
        getSupportActionBar().hide();
    }

    private void setViews() {
        TextView tvTitle = findViewById(R.id.tvEngName);
        TextView btnNotifications = findViewById(R.id.txtView);
        ImageButton btnSettings = findViewById(R.id.btnNotifications);
        ImageButton btnNotification = findViewById(R.id.btnSettings);
        ImageButton btnBack = findViewById(R.id.btnback);
        // The shared header is reused: the text view is relabelled as a clear-all button and the
        // two image buttons are hidden.
        tvTitle.setText(R.string.notifications);
        btnNotifications.setVisibility(View.VISIBLE);
        btnNotifications.setText(R.string.clear_all);
        btnNotifications.setTextColor(getResources().getColor(R.color.black));
        btnSettings.setVisibility(View.GONE);
        btnNotification.setVisibility(View.GONE);
        rvItems = findViewById(R.id.rvItems);
        srlRefresh = findViewById(R.id.srlRefresh);
        flBlocker = findViewById(R.id.flBlocker);
        // One span makes the grid act as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvItems.setLayoutManager(gridLayoutManager);
        srlRefresh.setRefreshing(false);
        // Swipe-to-refresh and the first display both go through the same loader, which turns the
        // spinner back off when done.
        srlRefresh.setOnRefreshListener(this::assetQualityChecksNotification);
        assetQualityChecksNotification();
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialAlertDialog nDialog = new MaterialAlertDialog.Builder(
                        getApplicationContext())
                        .setTitle("Mobile Notification")
                        .setMessage("Are you sure you want to clear all?")
                        .setNegative("No", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .setPositive("Yes", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            flBlocker.setVisibility(View.VISIBLE);
                            // mList can be null after a load whose fetch returned null; resetting
                            // it keeps the size calls below from throwing, and an empty list sends
                            // no requests.
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    // Requests are made one after another on this thread; with
                                    // three notifications, three calls are made before the reload
                                    // is posted.
                                    int[] mListId = new int[mList.size()];
                                    for (int j = 0; j < mList.size(); j++) {
                                        mListId[j] = mList.get(j).getEventNotificationID();
                                        // each notification is marked as read with its own request
                                        int[] mListTemp = new int[1];
                                        mListTemp[0] = mList.get(j).getEventNotificationID();
                                        ConnectionHelper connectionHelper = new ConnectionHelper(context);
                                        connectionHelper.updateAssetNotificationsAsRead(mListTemp);

                                    }
                                    // The reload touches views, so it is posted to the main looper
                                    // once every request has returned.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mList.clear();
                                            assetQualityChecksNotification();
                                        }
                                    });
                                }
                            });


                            thread.start();

                        }).build();
                nDialog.setViewVisibility(true);
                nDialog.show(getSupportFragmentManager(), "_ERROR_DIALOG");

            }
        });
    }

    private void assetQualityChecksNotification() {
        // A new ConnectionHelper replaces the field on every call, and the spinner and blocker are
        // set before the thread starts so they show at once.
        connectionHelper = new ConnectionHelper(this);
        srlRefresh.setRefreshing(true);
        flBlocker.setVisibility(View.VISIBLE);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Blocking network fetch off the main thread; its result, possibly null, replaces
                // mList outright.
                mList = connectionHelper.getAssetNotifications();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves whichever adapter is already set on rvItems; an
                        // empty one (after "clear all") empties the list on show.
                        if (mList != null) {
                            // A new adapter is built on each non-null load rather than updating
                            // the old one.
                            assetQualityChecksNotificationAdapter = new AssetQualityChecksNotificationAdapter(AssetQualityChecksNotificationActivity.this, mList);
                            rvItems.setAdapter(assetQualityChecksNotificationAdapter);
                        }
                        srlRefresh.setRefreshing(false);
                        flBlocker.setVisibility(View.GONE);

                    }
                });

            }
        });
        thread.start();


    }
}
