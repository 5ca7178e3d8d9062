/*
 * Shows a login form, checks that both fields are filled in, and sends the credentials through the
 * hosting MainActivity's connection helper on a background thread. The reply is posted back to the
 * UI thread through a Handler and parsed with Gson into a LoginResponse. On success the user's
 * details are written to the default SharedPreferences, an AppUser is set on the activity, and
 * MainFragment is opened. On failure an error dialog is shown and the message also appears inline
 * in tvError. The activity's blocker is shown before the request and hidden when the reply is
 * handled, and onCreateView must run first so the views and handler exist.
 */
package uk.co.quavovex.fragment.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.HashMap;
import java.util.Map;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.auth.AppUser;
import uk.co.quavovex.data.json.LoginResponse;
import uk.co.quavovex.fragment.home.MainFragment;
import uk.co.quavovex.utils.UserUtils;
import uk.co.quavovex.widget.DNTextView;

public class LoginFragment extends Fragment {

    /**
     * Bound in onCreateView; tvError is shared by the validation messages and the server error
     * messages.
     */
    private DNTextView tvVersion, tvSignUp, tvError;
    private EditText etUsername, etPassword;
    private LinearLayout btnLogin;
    private LinearLayout llLogin;
    private ProgressBar pbLoading;

    private View rootView;

    /**
     * Posts the worker thread's result back to the UI thread; gson turns the raw reply string into
     * a LoginResponse.
     */
    private Handler handler;
    private Gson gson;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_login_new, container, false);

        // The no-argument Handler binds to the current thread's Looper, which is the main thread
        // since onCreateView runs there, so posted runnables may touch views.
        handler = new Handler();
        gson = new Gson();

        etUsername = rootView.findViewById(R.id.etUsername);
        etPassword = rootView.findViewById(R.id.etPassword);
        btnLogin = rootView.findViewById(R.id.btnSubmit);
        tvError = rootView.findViewById(R.id.tvError);
        tvVersion = rootView.findViewById(R.id.tvVersion);
        llLogin = rootView.findViewById(R.id.llLogin);
        pbLoading = rootView.findViewById(R.id.pbLoading);
        ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
        ivLogo.setColorFilter(getActivity().getResources().getColor(R.color.white));

        // If the package info lookup fails, the error is only printed and tvVersion keeps whatever
        // text the layout gives it.
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.version, version));
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });

        ((MainActivity) getActivity()).getSupportActionBar().hide();

        return rootView;
    }

    /**
     * Does nothing beyond showing the validation message unless both fields are non-empty;
     * otherwise it blocks the UI and starts one worker thread per tap.
     */
    private void submitLogin() {
        if (validateForm()) {
            ((MainActivity) getActivity()).showBlocker();



            // Read on the UI thread before the thread starts, so the worker only uses these final
            // copies and never touches the EditTexts.
            final String username = etUsername.getText().toString();
            final String password = etPassword.getText().toString();

            // The blocking network call runs off the main thread; sendLogin returns the reply body
            // as a string.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String responseString = ((MainActivity) getActivity()).getConnectionHelper().sendLogin(username, password, null);

                    // All handling of the reply, including view updates and navigation, is posted
                    // to the main-thread handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the request ran, in which
                            // case getActivity() returns null and the last branch is taken.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).hideBlocker();

                                tvError.setText("" + responseString);
                                // Gson returns null for a null or empty string, so an empty reply
                                // falls through to the null-response branch.
                                final LoginResponse response = gson.fromJson(responseString, LoginResponse.class);

                                Map<String,String> properties3 = new HashMap<String,String>();
                                Crashes.trackError(new Exception(), properties3, null);

                                if (response != null) {
                                    if (response.isSuccess()) {
                                        // Roles are stored as one comma-joined string, e.g.
                                        // ["a","b"] becomes "a,b".
                                        String userRoles = TextUtils.join(",", response.getUser().getRoles());

                                        // Each value is written with its own editor and commit(),
                                        // which writes synchronously before the next line runs.
                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        sharedPreferences.edit().putString("identifier", response.getUser().getIdentifier()).commit();
                                        sharedPreferences.edit().putString("authToken", response.getToken()).commit();
                                        sharedPreferences.edit().putString("usersName", response.getUser().getUsername()).commit();
                                        sharedPreferences.edit().putString("contractorName", response.getUser().getContractorName()).commit();
                                        sharedPreferences.edit().putString("usersGang", response.getUser().getGangReference()).commit();
                                        // The contract id is stored as a string, while the
                                        // contractor, engineer and user ids are stored as ints.
                                        sharedPreferences.edit().putString("usersCID", String.valueOf(response.getUser().getContractId())).commit();
                                        sharedPreferences.edit().putInt("rolesCID", response.getUser().getContractorId()).commit();
                                        sharedPreferences.edit().putString("discl", response.getDisclaimerText()).commit();
                                        sharedPreferences.edit().putString("userroles", userRoles).commit();
                                        sharedPreferences.edit().putInt("engID", response.getUser().getEngineerId()).commit();
                                        sharedPreferences.edit().putInt("userID", response.getUser().getUserId()).commit();
                                        sharedPreferences.edit().putBoolean("showDefect", response.getUser().getShowDefects()).commit();



                                        // True only when the roles list contains the supervisor
                                        // role value; the same flag is saved under "gangID" and
                                        // passed to AppUser.
                                        boolean isGangSupervisor = response.getUser().getRoles().contains(UserUtils.AppUserRole.supervisor.value);
                                        sharedPreferences.edit().putBoolean("gangID", isGangSupervisor).commit();
                                        // Reset to false on every successful login.
                                        sharedPreferences.edit().putBoolean("disclshwn", false).commit();
                                        sharedPreferences.edit().putString("userroles", userRoles).commit();
                                        // A successful response must carry asset info, because
                                        // getAssetInfo() is dereferenced here without a check.
                                        sharedPreferences.edit().putInt("rejected_quality_checks", response.getAssetInfo().getRejectedQualityChecks()).commit();
                                        sharedPreferences.getAll().toString();


                                        ((MainActivity) getActivity()).setAppUser(new AppUser(response.getToken(),
                                                response.getUser().getUsername(),
                                                response.getUser().getContractorName(),
                                                response.getUser().getGangReference(),
                                                String.valueOf(response.getUser().getContractId()),
                                                response.getUser().getContractorId(),
                                                response.getUser().getEngineerId(),
                                                response.getUser().getUserId(),
                                                isGangSupervisor));

                                        ((MainActivity) getActivity()).navigate(new MainFragment(), null);
                                    } else {
                                        // A NullPointerException from building the dialog is
                                        // reported to App Center Crashes, and the inline error is
                                        // still shown below.
                                        try {
                                            alertDialog(response.getError());
                                        } catch (NullPointerException n) {
                                            Crashes.trackError(n);
                                            n.printStackTrace();

                                        }
                                        // The server's error text is shown inline as well as in
                                        // the dialog.
                                        tvError.setText(response.getError());
                                        tvError.setVisibility(View.VISIBLE);
                                    }
                                } else {

                                    // Reached when the reply could not be parsed into an object;
                                    // the username and raw reply are attached as properties to the
                                    // Crashes report.
                                    try {
                                        alertDialog("Getting null response from server " + responseString);

                                        Map<String,String> properties2 = new HashMap<String,String>();
                                        properties2.put("Request 2", "" + username);
                                        properties2.put("Response 2", responseString);
                                        Crashes.trackError(new Exception(), properties2, null);
                                    } catch (NullPointerException o) {
                                        Map<String,String> properties = new HashMap<String,String>();
                                        properties.put("Request 1", "" + username);
                                        properties.put("Response 1", responseString);
                                        Crashes.trackError(o, properties, null);
                                        o.printStackTrace();
                                    }
                                    // The inline message falls back to the generic login error
                                    // string rather than the raw reply.
                                    tvError.setText(R.string.error_login);
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            } else {

                                // Runs when the fragment has no activity; a NullPointerException
                                // raised by the dialog is caught and reported with the username
                                // and raw reply.
                                try {
                                    alertDialog("Getting null activity response" + responseString);
                                } catch (NullPointerException p) {
                                    Map<String,String> properties3 = new HashMap<String,String>();
                                    properties3.put("Request 3", "" + username);
                                    properties3.put("Response 3", responseString);
                                    Crashes.trackError(p, properties3, null);
                                    p.printStackTrace();
                                }
                                tvError.setText(R.string.error_login);
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Clears any previous error, then checks the username before the password, so only the first
     * missing field is reported. The check is exact emptiness, so a value of only spaces passes.
     */
    private boolean validateForm() {
        tvError.setText("");
        tvError.setVisibility(View.GONE);

        if (etUsername.getText().toString().isEmpty()) {
            tvError.setText(R.string.login_error_missing_username);
            tvError.setVisibility(View.VISIBLE);
            return false;
        } else if (etPassword.getText().toString().isEmpty()) {
            tvError.setText(R.string.login_error_missing_password);
            tvError.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * The dialog is not cancelable, so only the OK button closes it; the listener is empty because
     * an AlertDialog button dismisses the dialog by default.
     */
    void alertDialog(String alert) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setMessage(alert)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog dialog = alertDialog.create();
        // The title is set on the created dialog rather than on the builder.
        dialog.setTitle("Error");
        dialog.show();
    }
}
