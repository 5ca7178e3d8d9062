/*
 * RecyclerView adapter for asset quality check notifications, showing each one's project
 * reference, subject and creation date. Tapping an item's read control shows the host activity's
 * flBlocker overlay. It then marks that notification as read on the server from a worker thread
 * and posts the result back to the main looper. On success the item is removed from the list and
 * all rows are rebound; on failure a toast is shown, and the overlay is hidden in both cases.
 */
package uk.co.quavovex.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import uk.co.quavovex.R;
import uk.co.quavovex.data.assetQualityModel.AssetQualityChecksNotification;
import uk.co.quavovex.data.network.ConnectionHelper;

public class AssetQualityChecksNotificationAdapter extends RecyclerView.Adapter<AssetQualityChecksNotificationAdapter.ViewHolder> {
    /**
     * Must be an Activity because the click handler looks up the flBlocker view in the activity's
     * layout.
     */
    private Activity context;

    /**
     * The caller's list is held by reference, so removing a read notification also removes it from
     * the caller's list.
     */
    private ArrayList<AssetQualityChecksNotification> mList;

    public AssetQualityChecksNotificationAdapter(Activity context, ArrayList<AssetQualityChecksNotification> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the item Layout
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.asset_quality_checks_notification_list_item, parent, false);

        // pass the view to View Holder
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            // set the data in items
            AssetQualityChecksNotification notification = mList.get(position);
            holder.txtPNRef.setText(notification.getProjectReference());
            holder.txtAssetDescription.setText(notification.getSubject());
            String EventInstanceDateCreated = notification.getEventInstanceDateCreated();
            // The server date is parsed without a time zone and shown as day/month/year.
            // parse(String) ignores trailing text such as fractional seconds, and a null or
            // unparsable value leaves the date text empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK);
            SimpleDateFormat okSDF = new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
            String Date = "";
            try {
                Date = okSDF.format(sdf.parse(EventInstanceDateCreated));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            holder.txtAssetDate.setText(Date);
            holder.aqcNotificationRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay stays visible until the server call returns and is hidden on
                    // both success and failure.
                    final View flBlocker = context.findViewById(R.id.flBlocker);
                    flBlocker.setVisibility(View.VISIBLE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The read call takes an array of notification IDs; here it always
                            // holds just the one tapped notification.
                            int[] ints = new int[1];
                            ints[0] = mList.get(position).getEventNotificationID();
                            final ConnectionHelper ch = new ConnectionHelper(context);
                            final boolean isRead = ch.updateAssetNotificationsAsRead(ints);
                            // The result is posted to the main looper because the list change,
                            // notifyDataSetChanged and the toast must run on the UI thread.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRead) {
                                        // Removal uses the position captured at bind time;
                                        // notifyDataSetChanged then rebinds every row so the
                                        // remaining click handlers capture their new positions.
                                        mList.remove(position);
                                        AssetQualityChecksNotificationAdapter.this.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "Something went wrong. Try again later.", Toast.LENGTH_LONG).show();
                                    }
                                    flBlocker.setVisibility(View.GONE);
                                }
                            });
                        }
                    }).start();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the three text fields and the read control of one notification row, found once when
     * the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPNRef, txtAssetDescription, txtAssetDate;
        private TextView aqcNotificationRead;

        ViewHolder(View itemView) {
            super(itemView);
            txtPNRef = itemView.findViewById(R.id.txtPNRef);
            txtAssetDescription = itemView.findViewById(R.id.txtAssetDescription);
            txtAssetDate = itemView.findViewById(R.id.txtAssetDate);
            aqcNotificationRead = itemView.findViewById(R.id.aqcNotificationRead);
        }
    }
}
