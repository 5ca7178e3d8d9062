/*
 * Serves as the asset quality checks hub: it reads a submission id from its arguments, wires
 * header buttons and navigation tiles, and, each time its view is built, fetches log-as-built
 * asset data that rebuilds the host activity's asset map. Network work runs on plain threads, and
 * results come back to the main thread through the Handler made in onCreateView, so that handler
 * must exist before startKitBag or getLogASBuiltData runs. The kit bag tile shows the activity's
 * blocker, fetches documents, then opens a kit bag screen with them. Both the stored context and
 * getActivity are cast to MainActivity, so the host must be that activity.
 */
package uk.co.quavovex.fragment.assetQualityCheck;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.kitbag.Doc;
import uk.co.quavovex.data.logasbuilt.Asset;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.fragment.home.KitBagFragment;
import uk.co.quavovex.fragment.home.NotificationReleaseFragment;
import uk.co.quavovex.fragment.home.QueueFragment;
import uk.co.quavovex.fragment.home.SettingsFragment;
import uk.co.quavovex.utils.PhotoUtils;

public class AssetQualityChecksFragment extends Fragment {

    /**
     * Set in onAttach and cast to MainActivity by the two check tiles and by getLogASBuiltData,
     * including from a worker thread before results are posted.
     */
    private Context mContext;
    /**
     * Built with no Looper argument on the thread running onCreateView, so runnables posted from
     * worker threads run where views, the blocker and navigation may be touched.
     */
    private Handler handler;
    public static final String BACKSTACK_TAG = "_AssetQualityChecksFragment";
    /**
     * The same key is used to read the incoming id and to forward it to both check screens, so
     * they read it under this name.
     */
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    private int submissionID;

    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View aqcFragmentView = inflater.inflate(R.layout.fragment_asset_quality_checks, container, false);
        TextView textView = aqcFragmentView.findViewById(R.id.tvEngName);
        textView.setText(R.string.asset_quality_checks);
        ImageButton btn_back = aqcFragmentView.findViewById(R.id.btnback);
        ImageButton btn_notif = aqcFragmentView.findViewById(R.id.btnNotifications);
        ImageButton btn_settings = aqcFragmentView.findViewById(R.id.btnSettings);
        handler = new Handler();

        if (getArguments() != null) {
            // With a bundle that lacks the key the id becomes 1; with no bundle at all it keeps
            // its earlier value, 0 on a first creation.
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        btn_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment nextFragment = new NotificationReleaseFragment();
                ((MainActivity) getActivity()).navigate(nextFragment, "_notifsReleaseFragment");
            }
        });

        btn_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment nextFragment = new SettingsFragment();
                ((MainActivity) getActivity()).navigate(nextFragment, "_settingsFrag");
            }
        });

        aqcFragmentView.findViewById(R.id.btnKitBag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startKitBag();
            }
        });

        aqcFragmentView.findViewById(R.id.btnQueue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty bundle gives QueueFragment a non-null arguments object with no
                // entries.
                Bundle args = new Bundle();
                Fragment nextFragment = new QueueFragment();
                nextFragment.setArguments(args);
                ((MainActivity) getActivity()).navigate(nextFragment, null);
            }
        });

        aqcFragmentView.findViewById(R.id.llAssignedAssetChecks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Forwards the hub's submission id so the assigned list works on the same
                // submission.
                bundle.putInt(ARG_SUBMISSION_ID, submissionID);

                Fragment nextFragment = new AssignedAssetQualityListFragment();
                nextFragment.setArguments(bundle);
                ((MainActivity) mContext).navigate(nextFragment, "_AssignedAssetQualityListFragment");
            }
        });

        aqcFragmentView.findViewById(R.id.llNewAssetChecks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putInt(ARG_SUBMISSION_ID, submissionID);
                Fragment nextFragment = new AssetCFReferenceFragment();
                nextFragment.setArguments(bundle);
                ((MainActivity) mContext).navigate(nextFragment, "_AssetCFReferenceFragment");
            }
        });

        // Runs on every view creation, including a return from the back stack, so the asset map is
        // reloaded on each visit.
        getLogASBuiltData();
        return aqcFragmentView;
    }

    /**
     * Shows the blocker before starting the worker; every branch of the posted runnable hides it
     * again, so the screen is never left blocked.
     */
    private void startKitBag() {
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                AppUser user = activity.getAppUser();
                ArrayList<Doc> docs = new ArrayList<>();

                // Blocking network call on the worker thread; a null result is treated as failure.
                final Doc[] response = activity.getConnectionHelper().getKitBagDocs(user.getAuthToken());
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The user left the hub meanwhile: only the blocker is cleared.
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }
                        // Copies the array into the list KitBagFragment.newInstance takes: three
                        // docs give a three-item list, and an empty array still opens the kit bag
                        // with no entries.
                        if (response != null) {

                            for (int i = 0; i < response.length; i++) {
                                docs.add(response[i]);
                            }

                            activity.hideBlocker();
                            KitBagFragment nextFragment = KitBagFragment.newInstance(docs);
                            activity.navigate(nextFragment, null);
                        } else {
                            // On failure nothing is shown to the user; only the blocker is
                            // removed.
                            activity.hideBlocker();
                        }
                    }
                });
            }
        });
        t.start();
    }


    public void getLogASBuiltData() {

        // The token is read on the calling thread before the worker starts, so the worker only
        // needs the connection helper.
        String token = ((MainActivity) mContext).getAppUser().getAuthToken();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The host activity is reached through mContext here, so this runs only while the
                // fragment is attached to a MainActivity.
                final Asset response = ((MainActivity) mContext).getConnectionHelper().getLogAsBuiltData(token);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {

                            ArrayList<AssetType> assetTypes = response.getAssetTypes();
                            // Asset types 8 and 9 start unselected
                            for (int i = 0; assetTypes != null && i < assetTypes.size(); i++) {
                                // Selection flags are cleared on the list itself before it is
                                // handed to getAllAsset, so those types start off whenever the map
                                // is built from this response.
                                if (assetTypes.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_POLE.assetTypeId) {
                                    assetTypes.get(i).setSelected(false);
                                }
                                if (assetTypes.get(i).getAssetTypeId() == PhotoUtils.AssetTypeIds.NOI_POI_CHAMBER.assetTypeId) {
                                    assetTypes.get(i).setSelected(false);
                                }
                            }

                            // Existing map entries are discarded before the new list is passed in;
                            // a null or empty list leaves the current map as it is.
                            if (assetTypes != null && assetTypes.size() >= 1) {
                                ((MainActivity) mContext).assetMapType.clear();
                                ((MainActivity) mContext).getAllAsset(assetTypes);
                            }
                        }
                    }
                });
            }
        });
        t.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only this request code is handled; a grant does nothing, while a denial or a
            // cancelled request, whose result arrays are empty, shows a short toast.
            case MY_PERMISSIONS_REQUEST_WRITE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing to do when granted
                } else {
                    Toast.makeText(getActivity(), "Save photo permission not granted!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
