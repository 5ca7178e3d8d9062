/*
 * Shows a splash screen, then opens MainActivity by one of two routes. On a normal launch it waits
 * 2000 ms and opens MainActivity. If the activity is opened by a VIEW link whose identifier
 * differs from the stored "identifier" preference, it first wipes the stored preferences. It then
 * logs in with that identifier on a worker thread and posts the JSON result back through the
 * main-thread handler. There it is parsed with Gson, and on success the user fields are written to
 * the default shared preferences before MainActivity is opened. The location helpers form a chain:
 * checkLocationPermission either prompts for fine location or asks for a current fix, and falls
 * back to createLocationRequest, which checks location settings before startLocationUpdates
 * delivers the first non-null fix to the listener.
 */
package uk.co.quavovex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.HashMap;
import java.util.Map;

import uk.co.quavovex.data.SharedPreferenceKeys;
import uk.co.quavovex.data.json.LoginResponse;
import uk.co.quavovex.data.network.ConnectionHelper;
import uk.co.quavovex.listener.LocationListener;
import uk.co.quavovex.utils.UserUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions in checkLocationPermission and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    /**
     * Fused location client created in onCreate and shared by checkLocationPermission and
     * startLocationUpdates, including the callback that removes its own updates.
     */
    FusedLocationProviderClient mFusedLocationClient;
    private ConnectionHelper connectionHelper;
    /**
     * Created on the main thread in onCreate, so Runnables posted to it from the login worker
     * thread run on the UI thread.
     */
    private Handler handler;
    private Gson gson;

    /**
     * Only the location request code is handled. A grant does nothing further here, and a denial
     * or an empty result array (a cancelled prompt) shows a short toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(getApplicationContext(), "Location Permission not granted!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is forced off before super.onCreate so the activity is created with the light
        // theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        connectionHelper = new ConnectionHelper(this);
        handler = new Handler();
        gson = new Gson();
        getSupportActionBar().hide();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        Intent appLinkIntent = getIntent();
        // Only a VIEW intent, as from an opened link, takes the login path; any other launch goes
        // to the plain delayed start below.
        if (Intent.ACTION_VIEW.equals(appLinkIntent.getAction())) {
            Uri appLinkData = appLinkIntent.getData();
            String[] data = appLinkData.toString().split("//");
            String identifier = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getString("identifier", null);
            // The stored identifier is compared ignoring case, so a link for the user already
            // signed in skips the login call and keeps all stored preferences.
            if (identifier != null && identifier.equalsIgnoreCase(data[1])) {
                new Handler().postDelayed(() -> {
                    /* Start the main activity. */
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.finish();
                }, 2000);
            } else {
                //clear all stored preferences before logging in with the link identifier
                SharedPreferenceKeys.removeAllSharedPreferenceData(getApplicationContext());
                // The login request runs on a separate thread, off the UI thread, and its result
                // is handed back through handler so all UI and preference work happens on the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The first two arguments are passed as empty strings, so the login relies
                        // only on the link identifier.
                        String responseString = getConnectionHelper().sendLogin("", "", data[1]);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // When the application context is null, the response is reported
                                // to App Center Crashes under the key "Response 3" along with the
                                // caught NullPointerException.
                                if (getApplicationContext() == null) {
                                    try {
                                        Toast.makeText(SplashActivity.this.getApplicationContext(), "Getting null activity response" + responseString, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException ex) {
                                        Map<String, String> properties = new HashMap<>();
                                        properties.put("Response 3", responseString);
                                        Crashes.trackError(ex, properties, null);
                                        ex.printStackTrace();
                                    }
                                } else {
                                    LoginResponse ls;
                                    // Gson returns null for a null or empty response string; that
                                    // case takes the else branch below instead of reading user
                                    // fields.
                                    ls = gson.fromJson(responseString, LoginResponse.class);
                                    if (ls != null) {

                                        if (ls.isSuccess()) {
                                            // Roles are stored as one comma-joined string; for
                                            // example roles ["a", "b"] become "a,b".
                                            String rolesCommaSeparated = TextUtils.join(",", ls.getUser().getRoles());
                                            SharedPreferences sp =
                                                    PreferenceManager.getDefaultSharedPreferences(SplashActivity.this.getApplicationContext());
                                            // Each value is written with its own commit, which
                                            // saves synchronously on the main thread before
                                            // MainActivity is started.
                                            sp.edit().putString("identifier", ls.getUser().getIdentifier()).commit();
                                            sp.edit().putString("authToken", ls.getToken()).commit();
                                            sp.edit().putString("usersName", ls.getUser().getUsername()).commit();
                                            sp.edit().putString("contractorName", ls.getUser().getContractorName()).commit();
                                            sp.edit().putString("usersGang", ls.getUser().getGangReference()).commit();
                                            sp.edit().putString("usersCID", String.valueOf(ls.getUser().getContractId())).commit();
                                            sp.edit().putInt("rolesCID", ls.getUser().getContractorId()).commit();
                                            sp.edit().putString("discl", ls.getDisclaimerText()).commit();
                                            sp.edit().putString("userroles", rolesCommaSeparated).commit();
                                            sp.edit().putInt("engID", ls.getUser().getEngineerId()).commit();
                                            sp.edit().putInt("userID", ls.getUser().getUserId()).commit();
                                            sp.edit().putBoolean("showDefect", ls.getUser().getShowDefects()).commit();

                                            // The "gangID" flag is true only when the user's roles
                                            // include the supervisor role value from UserUtils.
                                            boolean getUserRole = ls.getUser().getRoles().contains(UserUtils.AppUserRole.supervisor.value);
                                            sp.edit().putBoolean("gangID", getUserRole).commit();

                                            sp.edit().putBoolean("disclshwn", false).commit();
                                            sp.edit().putString("userroles", rolesCommaSeparated).commit();
                                            sp.edit().putInt("rejected_quality_checks", ls.getAssetInfo().getRejectedQualityChecks()).commit();
                                            Object tmp = sp.getAll();
                                            String tmp2 = tmp.toString();
                                            // MainActivity is opened only after a successful
                                            // login; finish removes the splash screen, so Back
                                            // does not return to it.
                                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                            SplashActivity.this.startActivity(mainIntent);
                                            SplashActivity.this.finish();
                                        } else {
                                            try {
                                                // A login rejected by the server shows the server's
                                                // error text and stays on the splash screen.
                                                Toast.makeText(SplashActivity.this.getApplicationContext(), ls.getError(), Toast.LENGTH_LONG).show();
                                            } catch (NullPointerException e) {
                                                Crashes.trackError(e);
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        try {
                                            // An empty or unparsable response is shown in a toast
                                            // and reported to Crashes with the raw text under
                                            // "Response 2".
                                            Toast.makeText(SplashActivity.this.getApplicationContext(), "Getting null response from server " + responseString, Toast.LENGTH_LONG).show();
                                            Map<String, String> properties1 = new HashMap<>();
                                            properties1.put("Response 2", responseString);
                                            Crashes.trackError(new Exception(), properties1, null);
                                        } catch (NullPointerException ex) {
                                            Map<String, String> properties2 = new HashMap<>();
                                            properties2.put("Response 1", responseString);
                                            Crashes.trackError(ex, properties2, null);
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }).start();
            }
        } else {
            // Launches without a link just wait 2000 ms before opening MainActivity, with no login
            // or preference changes.
            new Handler().postDelayed(() -> {
                /* Start the main activity. */
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }, 2000);
        }
    }

    /**
     * Accessor used by the login worker thread to reach the helper created in onCreate.
     */
    public ConnectionHelper getConnectionHelper() {
        return connectionHelper;
    }

    /**
     * Asks for fine location if it is missing. Otherwise it requests one high-accuracy fix, and
     * when no fix comes back it falls back to the settings check and continuous updates in
     * createLocationRequest.
     */
    private void checkLocationPermission(final LocationListener listener) {
        int locationPermissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        if (locationPermissionGranted != PackageManager.PERMISSION_GRANTED) {
            // The runtime prompt is only shown on API 23 and above, where runtime permissions
            // exist; below that nothing is requested and the listener gets no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // A null cancellation token is passed, so the one-off request cannot be cancelled from
            // here.
            mFusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, null)
                    .addOnSuccessListener(location -> {
                        if (location != null) {
                            listener.onSuccess(location);
                        } else {
                            // With no fix, the settings check is started and onFailure is reported
                            // right away, so the listener can still receive onSuccess later from
                            // startLocationUpdates.
                            createLocationRequest(listener);
                            listener.onFailure();
                        }
                    }).addOnFailureListener(e -> {
                        listener.onFailure();
                        createLocationRequest(listener);
                        Log.d("ADD JOB", "Error trying to get last GPS location");
                        e.printStackTrace();
                    });
        }
    }

    /**
     * Builds a high-accuracy request (10000 ms interval, 5000 ms fastest) and checks it against
     * the device location settings. If the settings pass, continuous updates start. If the failure
     * can be resolved, the system dialog is shown with request code 11. Any other failure is
     * ignored.
     */
    private void createLocationRequest(LocationListener listener) {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        SettingsClient client = LocationServices.getSettingsClient(getApplicationContext());
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener((Activity) getApplicationContext(), locationSettingsResponse -> startLocationUpdates(listener));

        task.addOnFailureListener((Activity) getApplicationContext(), e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    resolvable.startResolutionForResult((Activity) getApplicationContext(), 11);
                } catch (IntentSender.SendIntentException sendEx) {
                    sendEx.printStackTrace();
                }
            }
        });
    }

    /**
     * Re-creates the same 10000 ms / 5000 ms high-accuracy request and returns silently unless
     * fine or coarse location is granted.
     */
    private void startLocationUpdates(LocationListener listener) {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        // checks whether the location permission is granted
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates are delivered on the main looper. The callback passes the first non-null
        // location in a result to the listener, then removes itself, so each call gives at most
        // one onSuccess.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        listener.onSuccess(location);
                        mFusedLocationClient.removeLocationUpdates(this);
                        break;
                    }
                }
            }
        }, getMainLooper());
    }
}
