/*
 * Shows the signed-in user's name, contractor and gang together with the installed app version. It
 * also wires a back button and a sign-out button. All of its data comes from MainActivity's app
 * user and the package manager, and leaving the screen or signing out is left to MainActivity.
 */
package uk.co.quavovex.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import uk.co.quavovex.MainActivity;
import uk.co.quavovex.R;
import uk.co.quavovex.data.auth.AppUser;

/**
 * Settings, opened from the settings button of every toolbar: who is signed in, the app version,
 * and signing out.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // The host must be MainActivity with a signed-in user, since the three user fields are
        // read at once.
        AppUser appUser = ((MainActivity) getActivity()).getAppUser();
        TextView tvUserName = view.findViewById(R.id.tvUserName);
        TextView tvContractorName = view.findViewById(R.id.tvContractorName);
        TextView tvGang = view.findViewById(R.id.tvGang);
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        tvUserName.setText(appUser.getName());
        tvContractorName.setText(appUser.getContractorName());
        tvGang.setText(appUser.getGang());
        // getPackageInfo can throw for an unknown package name; if it fails, the version view
        // keeps whatever the layout gives it and the rest of the screen still works.
        try {
            tvVersion.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        view.findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.btnSignOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).performSignout();
            }
        });

        return view;
    }
}
