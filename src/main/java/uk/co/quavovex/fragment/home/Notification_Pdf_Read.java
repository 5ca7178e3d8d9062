/*
 * Shows one release notification's PDF page by page and lets the user confirm they have read it.
 * onCreateView reads the id, URL and read flag from the arguments, decides whether the confirm
 * footer appears, and computes a per-release cache path under the app's external Downloads
 * directory. A cached file is rendered at once with PdfRenderer. Otherwise, when online and a URL
 * exists, DownloadFileTask is started with this fragment and the path, and onDownloadComplete
 * renders the file at that path the same way. The page buttons move currentPageIndex, showPage
 * swaps the single open page, and onDestroy closes the page, the renderer and the descriptor.
 */
package uk.co.quavovex.fragment.home;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.utils.DownloadFileTask;

public class Notification_Pdf_Read extends Fragment{
    public static final String BACKSTACK_TAG = "_notifsPdfRead";
    private OkHttpClient client;
    private static final String TAG = "Download";
    String filePath,pdfUrl,releaseId,readStatus;
    Button btnSubmit;
    LinearLayout llfooter;

    CheckBox checkRead;
    ImageView btnCancel;
    WebView web_view;
    private String filepath;
    private ImageView pdfImageView;
    private Button prevPageButton;
    private Button nextPageButton;
    /**
     * pdfRenderer, currentPage and parcelFileDescriptor stay open between page turns and are
     * released together in onDestroy.
     */
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor parcelFileDescriptor;
    private int currentPageIndex = 0;
    private String sessionToken;
    private Handler handler = new Handler();

    public Notification_Pdf_Read() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification__pdf__read, container, false);


        Bundle bundle = this.getArguments();
        releaseId = bundle.getString("id");
        pdfUrl = bundle.getString("url");
        readStatus = bundle.getString("readStatus");

        ((MainActivity) getActivity()).showBlocker();
        // Assumes a signed-in user, since getAppUser() is dereferenced directly; the auth token is
        // prefixed with the Bearer scheme.
        sessionToken = "Bearer " + ((MainActivity) getActivity()).getAppUser().getAuthToken();

        btnCancel = view.findViewById(R.id.btnCancel);
        pdfImageView = view.findViewById(R.id.pdfImageView);
        prevPageButton = view.findViewById(R.id.prevPageButton);
        nextPageButton = view.findViewById(R.id.nextPageButton);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });

        checkRead = view.findViewById(R.id.checkRead);
        web_view=view.findViewById(R.id.web_view);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        llfooter= view.findViewById(R.id.llfooter);
        // The footer with the checkbox and submit button is shown only when the release is unread,
        // a URL was passed and the network is up; readStatus is the string form of a boolean,
        // compared without case.
        if(readStatus.equalsIgnoreCase("true")){
            llfooter.setVisibility(View.GONE);
        }else {
            if(pdfUrl==null){
                llfooter.setVisibility(View.GONE);
            }else {
                if (!((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()){
                    llfooter.setVisibility(View.GONE);
                }else {
                    llfooter.setVisibility(View.VISIBLE);
                }
            }
        }

        String baseDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "ExampleClient";
        String fileName = "Release_" + releaseId + ".pdf";

        // For id 42 the path ends in ExampleClient/ReleaseList/Release_42.pdf inside the
        // app-specific external Downloads directory, so each release is stored once and reused on
        // later visits.
        filepath = baseDir + "/" + "ReleaseList" + "/" + fileName;
        File folder = new File(baseDir, "ReleaseList");

        // The folder must exist before createNewFile below, which does not create parent
        // directories.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // On a cache hit the file is rendered from disk without the network, and the blocker is
        // hidden whether opening succeeds or throws IOException.
        if(new File(filepath).exists()) {
            ((MainActivity) getActivity()).hideBlocker();
            File file = new File(filepath);
            try {
                openPdfRenderer(file);
                showPage(currentPageIndex);

                prevPageButton.setOnClickListener(v -> {
                    if (currentPageIndex > 0) {
                        currentPageIndex--;
                        showPage(currentPageIndex);
                    }
                });

                nextPageButton.setOnClickListener(v -> {
                    // The upper bound keeps the index within 0 to pageCount - 1; with 3 pages,
                    // next stops at index 2 and prev stops at 0.
                    if (currentPageIndex < pdfRenderer.getPageCount() - 1) {
                        currentPageIndex++;
                        showPage(currentPageIndex);
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
            ((MainActivity) getActivity()).hideBlocker();
        } else {
            // With no stored copy and no network, the blocker is cleared and the page area stays
            // empty.
            if(!((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()){
                ((MainActivity) getActivity()).hideBlocker();
            }else {
                if(pdfUrl != null){
                    File file = new File(filepath);
                    if (!file.exists()) {
                        try {
                            // The empty file gives the download an existing target; a failure to
                            // create it is rethrown unchecked and ends onCreateView.
                            file.createNewFile();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    ((MainActivity) getActivity()).showBlocker();
                    // The arguments are the source URL, then the destination path.
                    new DownloadFileTask(this, getActivity()).execute(pdfUrl, filepath);
                }else {
                    ((MainActivity) getActivity()).hideBlocker();
                }
            }
        }


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs the checkbox ticked; when it is ticked but the device is
                // offline, the click does nothing.
                if (checkRead.isChecked()){
                    if(((MainActivity) getActivity()).getConnectionHelper().isNetworkAvailable()){
                        updateReadStatus();
                        ((MainActivity) getActivity()).showBlocker();
                    }
                }else{
                    Toast.makeText(getContext(), "Please Select Checkbox", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    /**
     * Opens the file at the field filepath set in onCreateView and wires the page buttons exactly
     * as the cached branch does; if no file is there, nothing is shown.
     */
    public void onDownloadComplete(String filePath) {
            File file = new File(filepath);
            if (file.exists()) {
                try {
                    openPdfRenderer(file);
                    showPage(currentPageIndex);
                    prevPageButton.setOnClickListener(v -> {
                        if (currentPageIndex > 0) {
                            currentPageIndex--;
                            showPage(currentPageIndex);
                        }
                    });

                    nextPageButton.setOnClickListener(v -> {
                        if (currentPageIndex < pdfRenderer.getPageCount() - 1) {
                            currentPageIndex++;
                            showPage(currentPageIndex);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    public void updateReadStatus() {

        final MainActivity activity = (MainActivity) getActivity();
        String token = activity.getAppUser().getAuthToken();

        // The timestamp carries milliseconds and a quoted literal Z, formatted in the formatter's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        // releaseId must be a decimal integer string, or parseInt throws NumberFormatException
        // before any request is made.
        int id = Integer.parseInt(releaseId);
        String currentDateandTime = format.format(new Date());

        new Thread(new Runnable() {
            public void run() {
                // A null response is treated as failure; any non-null Boolean, true or false,
                // counts as success below.
                Boolean  response = activity.getConnectionHelper().getReadStatus(token,currentDateandTime,id);

                // Execute UI related works in handler
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideBlocker();
                        // The user left meanwhile: nothing more to show.
                        if (getActivity() == null) {
                            return;
                        }
                        // The checkbox is cleared on both outcomes; on success a dialog is shown
                        // and this screen is popped back to the list.
                        checkRead.setChecked(false);

                        if (response != null){
                            ((MainActivity)  getActivity()).showErrorDialog("Success", "Submission was successful");
                            ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();

                        }
                    }
                });
            }
        }).start();
    }

    private void openPdfRenderer(File file) throws IOException {
        // The descriptor is opened read-only and kept in a field, since PdfRenderer reads from it
        // until it is closed.
        parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        pdfRenderer = new PdfRenderer(parcelFileDescriptor);
    }

    /**
     * Out-of-range indexes and a missing renderer are ignored. The previous page must be closed
     * first because PdfRenderer allows only one open page at a time.
     */
    private void showPage(int index) {
        if (pdfRenderer != null && index >= 0 && index < pdfRenderer.getPageCount()) {
            if (currentPage != null) {
                currentPage.close();
            }

            currentPage = pdfRenderer.openPage(index);
            // The bitmap matches the page size in points, one pixel per point, and is rendered at
            // display quality.
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Closes the page before the renderer, and the descriptor only after the renderer that
            // reads from it.
            if (currentPage != null) {
                currentPage.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
                parcelFileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


}
