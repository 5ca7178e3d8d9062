/*
 * Shows a disclaimer text read from default shared preferences and lets the user accept or decline
 * it. Accepting stores the "disclshwn" flag and then moves to MainFragment, while declining asks
 * the host to sign out. Both click handlers cast the host to MainActivity, so the fragment must be
 * attached to one.
 */
package uk.co.quavovex.fragment.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;

public class DisclaimerFragment extends Fragment {

    public final static String BACKSTACK_TAG = "_discoFragment";
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the accept handler can reach the host as MainActivity after the view is built.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.fragment_disclaimer_new, container, false);
        TextView txtDisclaimer = layout.findViewById(R.id.tvDisclaimer);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If no "discl" entry has been saved yet, the built-in default string is shown instead.
        txtDisclaimer.setText(sharedPreferences.getString("discl", "SampleCo"));
        layout.findViewById(R.id.bnAccept).setOnClickListener(v -> {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // commit writes synchronously, so the flag is stored before navigation replaces this
            // fragment.
            sharedPrefs.edit().putBoolean("disclshwn", true).commit();
            ((MainActivity)context).navigate(new MainFragment(), null);
        });
        layout.findViewById(R.id.bntDoNotAccept).setOnClickListener(v -> ((MainActivity) getActivity()).performSignout());

        return layout;
    }

}
