/*
 * Builds the settings screen and wires three buttons: logout, feedback, and an external link
 * opened through an implicit view intent. Logout wipes the default shared preferences and the
 * saved profile photo, then restarts MainActivity. Anything that reads those preferences
 * afterwards sees empty values.
 */
package com.obvevo.ukrainedatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;

public class SettingsFragment extends Fragment {
    Button sendFeedbackButton;
    ImageButton openMelonChatButton;
    View view;
    /**
     * These are the app's default preferences, the same store the profile screens read the
     * username and token from.
     */
    private SharedPreferences mSharedPreferences;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_settings, container, false);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sendFeedbackButton = (Button) view.findViewById(R.id.buttonSendFeedback);
        openMelonChatButton = (ImageButton) view.findViewById(R.id.buttonOpenMelonChat);
        Button logoutbutton = (Button) view.findViewById(R.id.button);
        logoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the cleared preferences are already on disk when
                // MainActivity starts and reads them.
                mSharedPreferences.edit().clear().commit();
                // Deleting a missing file just returns false, so logout still completes when no
                // photo was ever stored.
                String pic_file = getActivity().getApplicationInfo().dataDir+"/profile.jpg";
                File file = new File(pic_file);
                file.delete();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task, so the
                // back button does not lead to screens of the logged-out user.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                ((AnalyticsApplication) getActivity().getApplication()).sendAnalytics("/profile/logout");
            }
        });
        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SendFeedbackActivity.class);
                startActivity(intent);
            }
        });
        openMelonChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // startActivity throws ActivityNotFoundException when no installed app handles the
                // view intent. The catch only logs it, so the tap does nothing instead of
                // crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("."));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("notfound", "not found activity for", e);
                }
            }
        });
        return view;
    }

}
