/*
 * Hosts a camera screen that fills a list of photo slots for one form submission and stores each
 * picture as an Answer in MainActivity's database. onResume walks a permission chain (location,
 * then camera, then storage or media images) and opens the legacy Camera in a background
 * AsyncTask, attaching a CameraView to the activity's preview frame; onPause releases the camera
 * again. A capture and a gallery pick both go through setPicture, which chooses the first slot
 * without an answer and saves the file path with the last known location. Glide then rewrites the
 * file, and its target reopens the camera and refreshes the thumbnail strip. Answer lookups use
 * keys that depend on whether the submission's JSON file is the asset info location form.
 */
package uk.co.quavovex.fragment.form;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.quavovex.CameraView;
import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.forms.Answer;
import uk.co.quavovex.data.forms.FormItem;
import uk.co.quavovex.data.forms.Photo;
import uk.co.quavovex.data.forms.Submission;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.utils.GPSTracker;
import uk.co.quavovex.utils.PhotoUtils;
import uk.co.quavovex.utils.RealPathUtil;

/**
 * Listens for its own permission results, cancel-button clicks, GPSTracker location updates and
 * spinner selections, so one instance serves as the callback for all four.
 */
public class CameraFragment extends Fragment implements
        ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, LocationListener, AdapterView.OnItemSelectedListener {

    public static final String BACKSTACK_TAG = CameraFragment.class.getName();
    /**
     * The request codes tell onRequestPermissionsResult which request is answering;
     * PICK_IMAGE_REQUEST does the same for onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 1;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private static final int MY_PERMISSIONS_REQUEST_GALLERY = 12;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    public static final int PICK_IMAGE_REQUEST = 1001;
    /**
     * currentZoomLevel is the step last sent to the camera, and maxZoomLevel is the device maximum
     * read in setZoomFunction.
     */
    private int currentZoomLevel = 0, maxZoomLevel = 0;
    private Camera m_Camera = null;
    private CameraView m_CameraView = null;
    private FrameLayout m_CameraFrame = null;
    private ImageButton m_CancelButton;
    private ProgressBar m_ProgressBar;
    /**
     * Only ever cleared, in onClick.
     */
    private byte[] m_TempPictureStorage;
    public static final String ARG_PHOTOS = "_arg_photos_";
    public static final String ARG_SUBMISSION_ID = "_arg_submission_id";
    public static final String ARG_REPEAT = "_arg_repeat";
    public static final String ARG_FORM_ITEM = "_arg_form_item";

    private ZoomControls zoomControls;

    private LinearLayout btnTakePic;
    private LinearLayout btnGallery;
    private RecyclerView rvItems;
    private TextView tvTitle;
    /**
     * Slots to fill, taken from ARG_PHOTOS; the adapter shows one thumbnail per entry, and
     * setPicture writes into one of them.
     */
    private ArrayList<Photo> photos;
    private PhotoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LinearLayout btnPanel;
    /**
     * Path of the file Glide is rewriting; set by setPicture and cleared by target as soon as it
     * opens the file for writing.
     */
    private String lastPhotoPath;
    /**
     * With repeatCount and each Photo's id and title, this forms the key for every answer lookup
     * in the fragment.
     */
    private int submissionID;
    private int repeatCount = 0;
    private FormItem formItem;
    private boolean disableButton = false;
    private Button btnDone;
    private GPSTracker tracker;
    private Location location;
    private  Submission submission;

    /**
     * Maps a spinner position to the id string stored in FormFragment.selectedId, for example
     * position 2 gives "3"; only positions 0 to 4 have an entry.
     */
    String[] photoId = {"1", "2", "3", "4", "5"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker reports updates back to onLocationChanged and is stopped in onDestroy, so it
        // lives as long as the fragment rather than its view.
        tracker = new GPSTracker(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cancel button and the button panel start hidden; the panel appears only once
        // CameraOpenTask has finished, so no capture can start before a camera exists.
        View root = inflater.inflate(R.layout.camera_fragment_layout, null);
        m_CancelButton = root.findViewById(R.id.img_cancel);
        m_CancelButton.setOnClickListener(this);
        m_CancelButton.setVisibility(View.GONE);
        btnTakePic = root.findViewById(R.id.btnTakePic);
        btnGallery = root.findViewById(R.id.btnGallery);
        btnPanel = root.findViewById(R.id.btn_panel);
        zoomControls = root.findViewById(R.id.cameraZoom);
        btnPanel.setVisibility(View.GONE);


        if (getArguments() != null) {
            photos = (ArrayList<Photo>) getArguments().getSerializable(ARG_PHOTOS);
            // When the argument is missing the submission id defaults to 1 and the repeat count to
            // 0.
            submissionID = getArguments().getInt(ARG_SUBMISSION_ID, 1);
            repeatCount = getArguments().getInt(ARG_REPEAT);
            if (getArguments().containsKey(ARG_FORM_ITEM)) {
                formItem = (FormItem) getArguments().getSerializable(ARG_FORM_ITEM);
            }
        }

        rvItems = root.findViewById(R.id.rvItems);
        adapter = new PhotoAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvItems.setAdapter(adapter);
        rvItems.setLayoutManager(layoutManager);

        tvTitle = root.findViewById(R.id.tvPhotoName);
        tvTitle.setText("Photos");

        m_ProgressBar = root.findViewById(R.id.camera_progress_bar);
        btnDone = root.findViewById(R.id.btnDone);
        // The submission's JSON file name selects both whether the gallery button shows here and,
        // later, which id keys the answers.
        submission =((MainActivity)getActivity()).getDatabase().getSubmissionIdData(submissionID);
        if(submission != null){
            boolean AddNewAssetForm = submission.getJsonFileName().equalsIgnoreCase("AddNewAssetForm.json");
            boolean AssetFeedbackForm = submission.getJsonFileName().equalsIgnoreCase("AssetFeedbackForm.json");
            boolean AssetInfoForm = submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json");

            // For the add-new-asset, asset-feedback and asset-info-location forms only the camera
            // is offered; every other form also gets the gallery button.
            if(AddNewAssetForm || AssetFeedbackForm || AssetInfoForm){
                btnGallery.setVisibility(View.GONE);
            } else {
                btnGallery.setVisibility(View.VISIBLE);
            }
        }

        // Done just pops this fragment; the answers are already in the database because each
        // picture is saved as it arrives.
        btnDone.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        // Runs when the camera delivers the JPEG bytes requested by takePicture.
        m_PictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File file = null;
                try {
                    file = PhotoUtils.createImageFile(getContext());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // If no file could be created the callback stops here and nothing is saved.
                if (file == null) {
                    return;
                }
                try {
                    // The JPEG bytes are written before setPicture records the Answer and queues
                    // the Glide load that reads them back.
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();
                    setPicture(file.getPath());

                    // Done comes back two seconds after the save, while the Glide rewrite started
                    // by setPicture is still in progress.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            btnDone.setVisibility(View.VISIBLE);
                        }
                    },2000);

                } catch (java.io.IOException e) {
                    // Nothing was saved: the preview, the buttons and Done come back for another
                    // try.
                    camera.startPreview();
                    btnPanel.setVisibility(View.VISIBLE);
                    btnDone.setVisibility(View.VISIBLE);
                }

            }
        };

        // Done is hidden during a capture so the user cannot leave before the picture is stored.
        btnTakePic.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                btnDone.setVisibility(View.GONE);
                takePicture();
            }
        });

        // Done is hidden here too; onActivityResult shows it again one second after the picker
        // returns.
        btnGallery.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                btnDone.setVisibility(View.GONE);
                checkGalleryPermission();

            }
        });

        return root;

    }

    /**
     * The zoom listeners share one Parameters object read once from the current camera, and each
     * tap writes it back with the new level.
     */
    private void setZoomFunction() {
        final Camera.Parameters params = m_Camera.getParameters();
        if (params.isZoomSupported()) {
            maxZoomLevel = params.getMaxZoom();
            zoomControls.setIsZoomInEnabled(true);
            zoomControls.setIsZoomOutEnabled(true);

            zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zoom in stops at the lower of 10 and the device maximum: with a maximum of
                    // 30 the levels run 0 to 10, with a maximum of 5 they run 0 to 5.
                    if (currentZoomLevel < Math.min(10, maxZoomLevel)) {
                        currentZoomLevel++;
                        params.setZoom(currentZoomLevel);
                        m_Camera.setParameters(params);
                    }

                }
            });
            zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentZoomLevel > 0) {
                        currentZoomLevel--;
                        params.setZoom(currentZoomLevel);
                        m_Camera.setParameters(params);
                    }
                }
            });

        } else zoomControls.setVisibility(View.GONE);
    }

    /**
     * Records photoPath as the answer for one photo slot, then starts the Glide rewrite whose
     * target restarts the preview.
     */
    public void setPicture(String photoPath) {
        // The last slot is the default, so when every slot already has an answer the new picture
        // replaces the last one.
        Photo photo = photos.get(photos.size() - 1);
        // Pick the first photo slot (from the start) that has no answer yet
        for (int i = photos.size() - 1; i >= 0; i--) {
            Photo curr = photos.get(i);
            Answer answer;
            // For the asset info location form answers are keyed by the uploaded photo id, with
            // the parent official id added when the form item is not official; every other form
            // uses the photo id.
            if (submission != null && submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")) {
                if (formItem != null && !formItem.isOfficial()) {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, curr.getPhotoUploadedId(), repeatCount, curr.getTitle(),formItem.getParentOfficialID());
                } else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, curr.getPhotoUploadedId(), repeatCount, curr.getTitle());
                }
            } else {
                answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, curr.getPhotoID(), repeatCount, curr.getTitle());
            }
            // Because the loop runs downwards, the last assignment is the lowest empty index: with
            // three slots where 0 and 2 are empty, photo becomes slot 2 and then slot 0.
            if (answer == null) {
                photo = curr;
            }
        }

        Answer answer ;

        // The chosen slot is looked up again with the same key rules, so an existing answer is
        // updated instead of duplicated.
        if(submission != null && submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")){
            if (formItem != null && !formItem.isOfficial()){
                 answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle(),formItem.getParentOfficialID());
            } else {
                 answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle());
            }
        }else {
             answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
        }

        if (answer == null) {
            if(submission != null && submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")){
                // A new Answer takes the same id that the lookup above used, so the next lookup
                // for this slot finds it.
                answer = new Answer(submissionID, photo.getPhotoUploadedId(), 1);
            }else {
                answer = new Answer(submissionID, photo.getPhotoID(), 1);
            }
        }

        answer.setAnswer(photoPath);
        // The repeat count is set here for both new and existing answers, so the 1 passed to the
        // constructor above does not remain.
        answer.setRepeatCount(repeatCount);
        String formatTitle = photo.getTitle();
        // Coordinates come from the tracker at save time; if it has no fix, the answer keeps
        // whatever latitude and longitude it already had.
        location = tracker.getLocation();
        if(location != null) {
            answer.setLatitude(location.getLatitude());
            answer.setLongitude(location.getLongitude());
        }
        System.out.println("test devon display answer " + formatTitle);
        answer.setDisplayAnswer(formatTitle);
        // The parent official id is stored only under the same conditions that add it to the
        // lookup key, keeping saves and lookups in step.
        if(formItem!= null && !formItem.isOfficial() && submission != null && submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json")){
            answer.setParentOfficialID(formItem.getParentOfficialID());
        }
        ((MainActivity) getActivity()).getDatabase().replace(answer);
        // target reads this path when Glide delivers the bitmap, so it must be set before the load
        // starts.
        lastPhotoPath = photoPath;
        // The file is scaled to fit 600x600, rotated by 90 degrees and handed to target, which
        // writes it back to lastPhotoPath at JPEG quality 70. Gallery picks go through here too,
        // as the app's own copy that RealPathUtil makes, so the user's file is left as it was.
        Glide.with(getActivity()).load(new File(lastPhotoPath)).asBitmap().override(600, 600).fitCenter()
                .transform(new MyTransformation(getActivity(), 90.0F))
                .into(target);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is checked first, but both checks can issue permission requests; the camera
        // opens only once checkAndStart finds both camera and storage or media access granted.
        checkLocationPermission();
        checkAndStart();
        // With camera and media access already granted, the user is sent to the location settings
        // whenever the tracker reports it cannot get a location.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT >=33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ){
            if(!tracker.canGetLocation()){
                tracker.showSettingsAlert();
            }
        }

    }

    /**
     * With the permission granted, a stored location is kept and otherwise one is read from the
     * tracker; without it, access is requested and the result comes back to
     * onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
                if(location != null) {
                    System.out.println("test devon getLocation lat " + location.getLatitude());
                    System.out.println("test devon getLocation long " + location.getLongitude());
                }else {
                    location = tracker.getLocation();
                    System.out.println("test devon getLocation " + location);
                }

        }
    }

    /**
     * Asks the package manager of the application context whether the device declares a camera
     * flash.
     */
    private boolean isFlashAvailable() {
        Context context;
        context = getActivity().getApplicationContext();
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Each call requests at most one missing permission; onRequestPermissionsResult calls this
     * again on a grant, so with nothing granted the user sees the camera request, then the storage
     * or media request, and only then does the preview start.
     */
    private void checkAndStart() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            // From API 33 the media image permission is needed, and the audio and video ones are
            // requested with it; below that, write access to external storage is needed.
            if (Build.VERSION.SDK_INT >= 33) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, MY_PERMISSIONS_REQUEST_WRITE);
                } else {
                    startCameraPreview();
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE);
                } else {
                    startCameraPreview();
                }
            }
        }
    }

    /**
     * The camera is released whenever the fragment pauses so other apps can use it, and the
     * preview view is detached so onResume can attach a fresh one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (m_Camera != null) {
            releaseCameraAndPreview();
        }
        if (m_CameraFrame != null) {
            m_CameraFrame.removeView(m_CameraView);
            m_CameraView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the updates that the tracker has been sending to onLocationChanged.
        tracker.stopUsingGPS();
    }

    /**
     * Opening goes through CameraOpenTask, so the progress bar shows while the camera is being
     * opened.
     */
    private void startCameraPreview() {
        m_CancelButton.setVisibility(View.GONE);
        new CameraOpenTask().execute();
    }

    /**
     * Opens the camera off the UI thread and then builds the preview on the UI thread once the
     * camera is available.
     */
    private class CameraOpenTask extends AsyncTask<Void, Void, Camera> {

        @Override
        protected void onPreExecute() {
            m_ProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Camera doInBackground(Void... voids) {
            return safeCameraOpen();
        }

        @Override
        protected void onPostExecute(Camera res) {
            m_ProgressBar.setVisibility(View.GONE);
            m_Camera = res;
            if (m_Camera != null) {
                // The preview frame is found in the activity rather than in this fragment's root
                // view, and zoom and flash are configured only after a camera has opened.
                m_CameraView = new CameraView(getActivity(), m_Camera);
                m_CameraFrame = getActivity().findViewById(R.id.camera_preview);
                m_CameraFrame.addView(m_CameraView);
                setZoomFunction();
                setFlashFunction();
            } else {
                Log.e(BACKSTACK_TAG, "Camera instance is null - can't start preview");

            }
            // The button panel is shown even when no camera opened; takePicture then returns false
            // without doing anything.
            btnPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the camera already held if there is one, and null when opening throws, for example
     * when another app holds the camera.
     */
    private Camera safeCameraOpen() {
        Camera qOpened = null;

        try {
            // On API 29 and 30 camera id 0 is opened explicitly; on other versions the no-argument
            // open gives the first back-facing camera.
            qOpened = m_Camera == null ? android.os.Build.VERSION.SDK_INT == 29 || android.os.Build.VERSION.SDK_INT == 30 ? Camera.open(0) : Camera.open() : m_Camera;
            if (qOpened != null)
                return qOpened;
        } catch (Exception e) {
            Log.e(BACKSTACK_TAG, "Failed to open camera: " + e.getMessage());
        }
        return null;
    }

    /**
     * Stops the preview and detaches the callbacks before releasing, so neither the camera nor the
     * surface holder calls into a released camera.
     */
    private void releaseCameraAndPreview() {
        try {
            m_Camera.stopPreview();
            m_Camera.setPreviewCallback(null);
            m_CameraView.getHolder().removeCallback(m_CameraView);
            m_Camera.release();
            // If any earlier step throws, m_Camera stays set and the error is only logged.
            m_Camera = null;
        } catch (Exception e) {
            Log.e(BACKSTACK_TAG, "Camera has already been released: " + e.getMessage());
        }
    }

    /**
     * Assigned in onCreateView, so takePicture relies on the view having been created.
     */
    private Camera.PictureCallback m_PictureCallback;

    /**
     * Returns whether a camera was held; the capture itself ends in m_PictureCallback.
     */
    public boolean takePicture() {
        if (m_Camera != null) {
            // The panel is hidden so the user cannot start a second capture; target's camera
            // restart or onActivityResult brings it back.
            btnPanel.setVisibility(View.GONE);
            try {
                // Only the JPEG callback is given, so no shutter or raw data is delivered; the
                // preview stops after the capture and target restarts it.
                m_Camera.takePicture(null, null, null, m_PictureCallback);
            } catch (Exception ex) {
            }

            return true;
        } else
            return false;
    }

    /**
     * Camera and storage grants continue the checkAndStart chain and location grants re-run
     * checkLocationPermission; any denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // An empty result array, which a cancelled request can produce, counts as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndStart();
                } else {
                    Toast.makeText(getActivity(), "Camera permission not granted!", Toast.LENGTH_SHORT).show();

                }
                break;
            case MY_PERMISSIONS_REQUEST_WRITE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndStart();
                } else {
                    Toast.makeText(getActivity(), "Save photo permission not granted!", Toast.LENGTH_SHORT).show();
                }
                break;

            case MY_PERMISSIONS_REQUEST_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else {
                    Toast.makeText(getActivity(), "Location Permission not granted!", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Handles the cancel button: clears the held picture bytes, hides the button and restarts the
     * preview of the camera already held.
     */
    @Override
    public void onClick(View v) {
        m_TempPictureStorage = null;
        m_CancelButton.setVisibility(View.GONE);
        if (m_Camera != null) {
            m_Camera.startPreview();
        } else {
            Log.e(BACKSTACK_TAG, "Couldn't start camera preview - camera object is null");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        System.out.println("test devon getLocation " + location);
        if(location != null) {
            System.out.println("test devon getLocation lat " + location.getLatitude());
            System.out.println("test devon getLocation long " + location.getLongitude());
        }else {
            // When the update carries no location, the tracker's own last location is used.
            this.location = tracker.getLocation();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes photoId, and the selected view's text is centred and made white.
        FormFragment.selectedId = photoId[i];
        ((TextView) view).setGravity(Gravity.CENTER);
        ((TextView) view).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Only an OK result for PICK_IMAGE_REQUEST with a Uri that resolves to a file path is saved;
     * in every case the panel returns now and Done after one second.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("test devon picturePath requestCode " + requestCode + " resultCode " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri uri = data.getData();
            System.out.println("test devon picturePath uri " + uri);
            if (uri != null) {
                // RealPathUtil turns the content Uri into a file path; when it gives null, nothing
                // is saved.
                String picturePath = RealPathUtil.getRealPath(getContext(),uri);
                System.out.println("test devon picturePath " + picturePath);
                if (picturePath != null) {
                    setPicture(picturePath);
                }
            }
        }
        btnPanel.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnDone.setVisibility(View.VISIBLE);
            }
        },1000);

    }

    /**
     * Shows one thumbnail per photo slot, reading each slot's answer from the database whenever a
     * row is bound instead of keeping a copy.
     */
    private class PhotoAdapter extends RecyclerView.Adapter {

        private Handler handler = new Handler();
        private LayoutInflater inflater;

        public PhotoAdapter(Activity a) {
            this.inflater = a.getLayoutInflater();
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            ThumbViewHolder vh;

            // Every row uses the same thumbnail layout, which is why getItemViewType always
            // returns 1.
            view = getActivity().getLayoutInflater().inflate(R.layout.listitem_cam_thumb, parent, false);
            vh = new ThumbViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < photos.size()) {
                final Photo photo = photos.get(position);
                Answer answer;
                final ThumbViewHolder cHolder = (ThumbViewHolder) holder;
                // Uses the same key rules as setPicture so each thumbnail shows the answer that
                // setPicture stored for that slot.
                if(submission != null && submission.getJsonFileName().equalsIgnoreCase("AssetInfoLocationForm.json"))
                {
                    if (formItem != null && !formItem.isOfficial()) {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle(),formItem.getParentOfficialID());
                    } else {
                        answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoUploadedId(), repeatCount, photo.getTitle());
                    }
                } else {
                    answer = ((MainActivity) getActivity()).getDatabase().getAnswer(submissionID, photo.getPhotoID(), repeatCount, photo.getTitle());
                }


                // An unanswered slot has its image cleared so a recycled row does not show another
                // slot's picture.
                if (answer != null) {
                    Glide.with(getActivity()).load(answer.getAnswer()).centerCrop().into(cHolder.ivImage);
                } else {
                    cHolder.ivImage.setImageDrawable(null);
                }
                cHolder.tvTitle.setText(photo.getTitle());
                // Only answered slots get the remove dialog; confirming clears the thumbnail and
                // deletes the answer from the database.
                if(answer != null) {
                    final Answer finalAnswer = answer;
                    cHolder.tapTarget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MaterialAlertDialog.Builder(getActivity())
                                    .setTitle("Remove Photo")
                                    .setMessage("Do you want to remove this photo?")
                                    .setPositive("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {
                                            dialogInterface.dismiss();
                                            cHolder.ivImage.setImageDrawable(null);
                                            ((MainActivity) getActivity()).getDatabase().removeAnswer(finalAnswer);
                                        }
                                    })
                                    .setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i)
                                        {

                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .build().show(getChildFragmentManager(), "_CONFIRM_DIALOG");
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row per slot, whether or not it has an answer.
            return photos.size();
        }

        public class ThumbViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public View tapTarget;
            public ImageView ivImage;

            public ThumbViewHolder(View view) {
                super(view);

                this.tvTitle = view.findViewById(R.id.tvTitle);
                this.tapTarget = view.findViewById(R.id.tapTarget);
                this.ivImage = view.findViewById(R.id.ivPhotoThumb);
            }
        }
    }

    /**
     * Hides the panel and asks any app that can supply an image; the chosen Uri comes back to
     * onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void openGallery() {
        btnPanel.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    // Overwrites the saved photo with the scaled, rotated bitmap and then restarts the preview
    private SimpleTarget target = new SimpleTarget<Bitmap>() {
        // Glide delivers the 600x600-fitted, rotated bitmap here, on the main thread.
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(lastPhotoPath);
                // The path is cleared once the stream is open, so a later delivery cannot write to
                // the same file.
                lastPhotoPath = null;
                resource.compress(Bitmap.CompressFormat.JPEG, 70, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Posting to the main looper runs the camera restart after this callback has
                // returned, whether or not the write succeeded.
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.post(new Runnable() {
                    @Override
                    public void run() {
                        if (m_Camera != null) {
                            releaseCameraAndPreview();
                        }
                        if (m_CameraFrame != null) {
                            m_CameraFrame.removeView(m_CameraView);
                            m_CameraView = null;
                        }
                        // The camera is fully released and reopened rather than just restarting
                        // the preview, then the thumbnails are rebound so the new picture appears.
                        startCameraPreview();
                        adapter.notifyDataSetChanged();
                    }
                });

            }

        }
    };

    /**
     * From API 33 gallery access needs the media image permission, from API 23 to 32 write access
     * to external storage, and below API 23 permissions are granted at install so the gallery
     * opens at once.
     */
    private void checkGalleryPermission(){
        if(Build.VERSION.SDK_INT >= 33){
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}, MY_PERMISSIONS_REQUEST_GALLERY);
            }
            }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_GALLERY);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * Turns on automatic flash only when the camera lists it; a camera without flash modes reports
     * null, which the check allows for.
     */
    private void setFlashFunction() {
        Camera.Parameters params = m_Camera.getParameters();
        List<String> FlashModes = params.getSupportedFlashModes();
        if (FlashModes != null && FlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        }
        // The parameters are written back even when the flash mode is unchanged.
        m_Camera.setParameters(params);

    }
}
