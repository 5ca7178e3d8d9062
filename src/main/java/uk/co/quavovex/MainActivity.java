package uk.co.quavovex;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import uk.co.quavovex.data.SharedPreferenceKeys;
import uk.co.quavovex.data.assetQualityModel.AssetQualityChecksNotification;
import uk.co.quavovex.data.assetQualityModel.QualityCheck;
import uk.co.quavovex.data.assetmap.AssetMapList;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.defect.Classifications;
import uk.co.quavovex.data.defect.DefectJob;
import uk.co.quavovex.data.forms.Screen;
import uk.co.quavovex.data.json.FormResponse;
import uk.co.quavovex.data.logasbuilt.AssetType;
import uk.co.quavovex.data.network.ConnectionHelper;
import uk.co.quavovex.database.Database;
import uk.co.quavovex.databinding.ActivityMainBinding;
import uk.co.quavovex.dialog.MaterialAlertDialog;
import uk.co.quavovex.fragment.home.DisclaimerFragment;
import uk.co.quavovex.fragment.home.MainFragment;
import uk.co.quavovex.fragment.login.LoginFragment;

/**
 * The hub activity. It hosts every screen of the app as a fragment in flContent, and holds what
 * the screens share: the database, the connection helper, the signed-in user, the asset and
 * defect lists the map and filter screens pass between them, and the blocker and dialogs.
 */
public class MainActivity extends AppCompatActivity {

    // Screens of an asset type's form, set by ListSelectionFragment for the form screens to open.
    public ArrayList<Screen> formData = new ArrayList<>();
    public ArrayList<AssetMapList> assetMapLists = new ArrayList<>();
    public ArrayList<AssetMapList> assetFilterMapLists = new ArrayList<>();
    public ArrayList<AssetType> assetMapType = new ArrayList<>();
    public ArrayList<QualityCheck> assetQualityChecksFilterMapLists = new ArrayList<>();
    public ArrayList<DefectJob> defectFilterMapLists = new ArrayList<>();
    public ArrayList<Classifications> defectClassification = new ArrayList<>();
    public int assetId = 0;
    public String projectId;
    public String assetName;

    private ActivityMainBinding binding;
    private Database database;
    private ConnectionHelper connectionHelper;
    private AppUser appUser;
    private FrameLayout flBlocker;
    private Handler handler;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Every screen draws its own header.
        getSupportActionBar().hide();

        handler = new Handler();
        gson = new Gson();
        database = new Database(this);
        // ConnectionHelper casts its context back to MainActivity, so it gets the activity itself.
        connectionHelper = new ConnectionHelper(this);
        setupBlocker();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String authToken = sp.getString("authToken", null);
        if (authToken != null) {
            // The same values LoginFragment passes to setAppUser, read back from what it (or
            // SplashActivity after a link sign-in) stored.
            appUser = new AppUser(authToken,
                    sp.getString("usersName", null),
                    sp.getString("contractorName", null),
                    sp.getString("usersGang", null),
                    sp.getString("usersCID", null),
                    sp.getInt("rolesCID", 0),
                    sp.getInt("engID", 0),
                    sp.getInt("userID", 0),
                    sp.getBoolean("gangID", false));
        }

        if (savedInstanceState == null) {
            Fragment first;
            if (authToken == null) {
                first = new LoginFragment();
            } else if (!sp.getBoolean("disclshwn", false)) {
                first = new DisclaimerFragment();
            } else {
                first = new MainFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, first).commit();
        }
    }

    private void setupBlocker() {
        flBlocker = new FrameLayout(this);
        flBlocker.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Clickable, so touches stop here and never reach the screen below.
        flBlocker.setClickable(true);
        flBlocker.setFocusable(true);
        ProgressBar progressBar = new ProgressBar(this);
        flBlocker.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        flBlocker.setVisibility(View.GONE);
        binding.getRoot().addView(flBlocker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Database getDatabase() {
        return database;
    }

    public ConnectionHelper getConnectionHelper() {
        return connectionHelper;
    }

    public AppUser getAppUser() {
        return appUser;
    }

    public void setAppUser(AppUser appUser) {
        this.appUser = appUser;
    }

    /**
     * Shows the fragment in flContent, one back-stack step above the current screen. MainFragment
     * is the main menu: it replaces the whole back stack, so Back from it leaves the app and
     * voidBackstack returns to it.
     */
    public void navigate(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment instanceof MainFragment) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment, tag).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.flContent, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    /**
     * Clears the back stack down to the entry named name (inclusive); null clears all of it,
     * back to the main menu.
     */
    public void voidBackstack(String name) {
        getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void showBlocker() {
        flBlocker.setVisibility(View.VISIBLE);
    }

    public void hideBlocker() {
        flBlocker.setVisibility(View.GONE);
    }

    public void showErrorDialog(String title, String message) {
        showErrorDialog(title, message, null);
    }

    /**
     * An OK dialog; onDismissListener (may be null) runs once it is gone.
     */
    public void showErrorDialog(String title, String message, MaterialAlertDialog.OnDismissListener onDismissListener) {
        MaterialAlertDialog dialog = new MaterialAlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositive("OK", null)
                .setOnDismissListener(onDismissListener)
                .build();
        showDialog(dialog, "_ERROR_DIALOG");
    }

    /**
     * Yes/No confirmation: Yes runs positive, No runs negative, or just closes when it is null.
     */
    public void showSubmitFormDialog(String title, String message, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        showDialog(buildYesNoDialog(title, message, negative, positive), "_CONFIRM_DIALOG");
    }

    /**
     * Yes/No confirmation: Yes runs positive; No (or Back) keeps things as they are.
     */
    public void showDeleteDialog(String title, String message, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        showDialog(buildYesNoDialog(title, message, negative, positive), "_DELETE_DIALOG");
    }

    /**
     * An OK dialog that can't be cancelled, so ok (which leaves the calling screen) always runs.
     */
    public void showFragmentErrorDialog(String title, String message, MaterialAlertDialog.OnDismissListener onDismissListener, DialogInterface.OnClickListener ok) {
        MaterialAlertDialog dialog = new MaterialAlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositive("OK", ok)
                .setOnDismissListener(onDismissListener)
                .setCancelable(false)
                .build();
        showDialog(dialog, "_ERROR_DIALOG");
    }

    private MaterialAlertDialog buildYesNoDialog(String title, String message, DialogInterface.OnClickListener negative, DialogInterface.OnClickListener positive) {
        return new MaterialAlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegative("No", negative)
                .setPositive("Yes", positive)
                .build();
    }

    // Dialogs live on the activity's FragmentManager, so they outlast the screen that asked for
    // them (callers often pop it right after). Callers reach here from network replies, which may
    // arrive after the activity has saved its state; a dialog can't be shown then.
    private void showDialog(MaterialAlertDialog dialog, String tag) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) return;
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * One plain step back.
     */
    public void onBackPressOverride() {
        super.onBackPressed();
    }

    /**
     * Reads a form definition ({"form": [screens]}) from assets/.
     */
    public FormResponse loadFormJSON(String jsonFileName) {
        try (Reader reader = new InputStreamReader(getAssets().open(jsonFileName), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, FormResponse.class);
        } catch (IOException e) {
            throw new RuntimeException("Form definition " + jsonFileName + " could not be read", e);
        }
    }

    public void getApiFormList(ArrayList<Screen> screens) {
        formData = screens;
    }

    public void getAllAssetMap(ArrayList<AssetMapList> list) {
        assetMapLists.clear();
        assetMapLists.addAll(list);
    }

    public void getAllAsset(ArrayList<AssetType> types) {
        assetMapType.addAll(types);
    }

    /**
     * Fetches the unread asset quality check notifications (ConnectionHelper caches them) and
     * shows their count in the badge of the screen on show, if it has one.
     */
    public void assetQualityChecksNotification() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AssetQualityChecksNotification> notifications = getConnectionHelper().getAssetNotifications();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TextView aqcNotificationCount = findViewById(R.id.aqcNotificationCount);
                        if (aqcNotificationCount != null && notifications != null) {
                            aqcNotificationCount.setText(notifications.size() + "");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Signs the user out and shows the login screen, in a fresh MainActivity: no user, empty
     * lists, nothing behind the login screen. The database stays: the offline queue survives a
     * sign-in by the same user (ConnectionHelper.sendLogin wipes it for another user).
     */
    public void performSignout() {
        SharedPreferenceKeys.removeAllSharedPreferenceData(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
