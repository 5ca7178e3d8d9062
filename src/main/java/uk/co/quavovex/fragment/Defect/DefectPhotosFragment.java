/*
 * Shows the photos of one defect in a two-column grid. onCreateView reads the defect ID from the
 * arguments and calls getDefectJob, which shows MainActivity's blocker, requests the photo list on
 * a worker thread and posts the result back through the handler. There the list is refilled and
 * wrapped in a new adapter, or an error dialog is shown when no response came back.
 */
package uk.co.quavovex.fragment.Defect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.adapters.DefectJobPhotoAdapter;
import uk.co.quavovex.data.defect.DefectPhotoList;

public class DefectPhotosFragment extends Fragment  {


    public static final String BACKSTACK_TAG = "_defectPhotoFragment";

    /**
     * Read from the "defectId" argument; it is 0 when the argument is absent, and that value is
     * still requested.
     */
    public int defectId;

    public ArrayList<DefectPhotoList> photoLists  = new ArrayList();

    private Handler handler = new Handler();
    public DefectJobPhotoAdapter adapter;

    private GridLayoutManager layoutManager;
    RecyclerView rvItems;
    /**
     * The parameters are ignored and no arguments are set, so a caller wanting a particular defect
     * sets "defectId" itself.
     */
    public static DefectPhotosFragment newInstance(String param1, String param2) {
        return new DefectPhotosFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_defect_photos, container, false);

        ImageView btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
        
        if (getArguments() != null) {
            defectId = getArguments().getInt("defectId");
        }

        rvItems = view.findViewById(R.id.rvItems);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // adapter is null until a fetch on this instance has finished, so the grid starts empty
        // until the posted result sets one.
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        getDefectJob(defectId);

        return view;
    }

    /**
     * The blocker is cleared on every path of the posted result: directly when the fragment is
     * detached, otherwise after the list or the error dialog is handled.
     */
    public void getDefectJob(int defectId){
        final MainActivity activity = (MainActivity) getActivity();
        activity.showBlocker();

        // The token is read on the calling thread; only the network request runs on the worker.
        String token = activity.getAppUser().getAuthToken();
        new Thread(new Runnable() {
            @Override
            public void run() {

                final DefectPhotoList[] response = activity.getConnectionHelper().getDefectPhotoList(token, defectId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The user left meanwhile: only the blocker is cleared.
                        if (getActivity() == null) {
                            activity.hideBlocker();
                            return;
                        }

                        if (response != null) {
                            // The list lives as long as the fragment instance, and each new view
                            // fetches again, so it is refilled rather than appended to.
                            photoLists.clear();
                            photoLists.addAll(Arrays.asList(response));
                            adapter = new DefectJobPhotoAdapter( (MainActivity)getActivity(), photoLists, getContext(),getChildFragmentManager());
                            rvItems.setAdapter(adapter);
                        } else {
                            ((MainActivity) getActivity()).showErrorDialog("Error", "No defect photo");
                        }
                        ((MainActivity) getActivity()).hideBlocker();


                    }
                });
            }
        }).start();

    }


}
