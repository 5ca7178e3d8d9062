/*
 * Fetches one defect's details on a worker thread, fills a one-column list with their title/value
 * rows, and pins the geocoded address on an embedded MapView. The map and the details arrive
 * independently: the map through getMapAsync, and the details through getDefectDetails posting
 * back via handler. Both paths call handleMap, which only acts once googleMap and defectJobDetail
 * are both set. The MapView is a plain view, so each lifecycle callback here forwards to it.
 * onDestroyView clears googleMap so that late geocoding results are dropped.
 */
package uk.co.quavovex.fragment.Defect;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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
import uk.co.quavovex.data.defect.DefectJobDetail;
import uk.co.quavovex.databinding.FragmentDefectDetailBinding;
import uk.co.quavovex.databinding.ListitemJobDetailBinding;

/**
 * Shows one defect's details (GET defects/{id}/details) as title/value rows, with the defect's
 * address on a small map and a directions button. The defect ID comes from the "defectId"
 * argument.
 */
public class DefectDetailFragment extends Fragment {

    /**
     * Tag naming this screen on the back stack.
     */
    public static final String BACKSTACK_TAG = "_defectDetailsFragment";

    /**
     * Posts worker-thread results back to the thread that made the fragment.
     */
    private Handler handler = new Handler();
    private FragmentDefectDetailBinding binding;
    private int defectId;
    /**
     * Null until the details arrive; handleMap and the directions button both wait on it.
     */
    private DefectJobDetail defectJobDetail;
    /**
     * Replaced, not refilled, when the details arrive. The adapter reads this field on every call,
     * so the new list shows after notifyDataSetChanged.
     */
    private ArrayList<JobDetailItem> jobDetails = new ArrayList<>();
    private JobDetailAdapter adapter;
    /**
     * Set in onMapReady and cleared in onDestroyView.
     */
    private GoogleMap googleMap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDefectDetailBinding.inflate(inflater, container, false);

        if (getArguments() != null) {
            // getInt gives 0 when the key is missing.
            defectId = getArguments().getInt("defectId");
        }

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        // The map view needs the lifecycle forwarded, onCreate before getMapAsync.
        binding.mapView.onCreate(savedInstanceState);
        // Resumed at once so the map starts drawing; later resumes come through onResume.
        binding.mapView.onResume();
        try {
            // A failure here is only logged, and getMapAsync is still called.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                // All gestures and the zoom buttons are off, so the map is a fixed preview of the
                // spot.
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                // If the details arrived first, this is the call that draws the marker.
                handleMap();
            }
        });

        adapter = new JobDetailAdapter();
        // A span count of 1 makes the grid a single vertical column, and the divider takes the
        // same orientation.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        binding.rvItems.setLayoutManager(layoutManager);
        binding.rvItems.setAdapter(adapter);
        binding.rvItems.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        binding.btnDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until details with an address have loaded.
                if (defectJobDetail != null && defectJobDetail.getAddress() != null) {
                    // The address is URL-encoded into the daddr query so that spaces and commas
                    // survive: "1 High St, Leeds" becomes daddr=1%20High%20St%2C%20Leeds.
                    // Whichever installed app handles that URL opens it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + Uri.encode(defectJobDetail.getAddress())));
                    startActivity(intent);
                }
            }
        });

        // The fetch starts each time the view is made.
        getDefectDetails();

        return binding.getRoot();
    }

    public void getDefectDetails() {
        ((MainActivity) getActivity()).showBlocker();
        String token = ((MainActivity) getActivity()).getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking network call, kept off the main thread.
                final DefectJobDetail response = ((MainActivity) getActivity()).getConnectionHelper().getDefectJobDetails(token, defectId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips everything when the fragment has left its activity during the
                        // request.
                        if (getActivity() == null) {
                            return;
                        }
                        ((MainActivity) getActivity()).hideBlocker();
                        if (response != null) {
                            defectJobDetail = response;
                            // Gives a title such as "Defect 1042".
                            binding.tvJobTitle.setText("Defect " + response.getDefectID());
                            jobDetails = response.getJobDetailsArray();
                            adapter.notifyDataSetChanged();
                            // If the map was ready first, this is the call that draws the marker.
                            handleMap();
                        } else {
                            ((MainActivity) getActivity()).showErrorDialog("Error", "No defect details");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Puts a marker on the geocoded defect address once both the map and the details are there.
     */
    private void handleMap() {
        // Both arrivals call this; it only goes on when the second one lands.
        if (googleMap == null || defectJobDetail == null || defectJobDetail.getAddress() == null) {
            return;
        }
        final String address = defectJobDetail.getAddress();
        // Locale.UK sets the language of the geocoding results.
        final Geocoder coder = new Geocoder(getActivity(), Locale.UK);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getFromLocationName blocks on a lookup, hence the worker thread. At most one
                    // match is asked for, and the first is used.
                    List<Address> addresses = coder.getFromLocationName(address, 1);
                    if (addresses != null && addresses.size() > 0) {
                        final LatLng p1 = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been destroyed while geocoding ran; then the
                                // marker is dropped.
                                if (googleMap == null) {
                                    return;
                                }
                                MarkerOptions markerOptions = new MarkerOptions().position(p1).title("Location");
                                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                                googleMap.addMarker(markerOptions);
                                // Zoom 12 frames the area around the pin.
                                CameraPosition cameraPosition = new CameraPosition.Builder().target(p1).zoom(12).build();
                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                        });
                    }
                } catch (Exception ex) {
                    // No match or a lookup error leaves the map without a marker; errors are only
                    // logged.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the MapView resumes with the fragment.
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards destruction to the MapView, which has no lifecycle of its own.
        if (binding != null) {
            binding.mapView.onDestroy();
        }
        // Pending geocode posts see null and skip adding their marker.
        googleMap = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded to the MapView so it can release memory.
        binding.mapView.onLowMemory();
    }

    private class JobDetailAdapter extends RecyclerView.Adapter<JobDetailAdapter.JobDetailHolder> {

        @NonNull
        @Override
        public JobDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new JobDetailHolder(ListitemJobDetailBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull JobDetailHolder holder, int position) {
            // Reads the current jobDetails field, so the rows follow whatever list was last
            // assigned.
            JobDetailItem item = jobDetails.get(position);
            holder.binding.tvTitle.setText(item.getTitle());
            holder.binding.tvValue.setText(item.getValue());
        }

        @Override
        public int getItemCount() {
            // Zero before the details arrive, so the list starts empty.
            return jobDetails.size();
        }

        class JobDetailHolder extends RecyclerView.ViewHolder {
            ListitemJobDetailBinding binding;

            JobDetailHolder(ListitemJobDetailBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * One title/value row of the defect details.
     */
    public static class JobDetailItem implements Serializable {
        private String title;
        private String value;

        public JobDetailItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
