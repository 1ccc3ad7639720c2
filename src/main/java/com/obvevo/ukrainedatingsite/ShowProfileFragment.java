/*
 * Shows the signed-in user's own profile, taking the username from the "username" preference
 * rather than from fragment arguments. The profile is loaded through APIHelper when the view is
 * created and again on every resume, so edits made in ProfileUpdateActivity appear when the user
 * comes back. Buttons open the large photo and the update screen.
 */
package com.obvevo.ukrainedatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileFragment extends Fragment {
    Button bigPictureButton;
    Button addToFavoritesButton;
    Button updateButton;
    View view;
    ImageView imageView;
    TextView usernameTextView;
    TextView bioTextView;
    TextView descriptionTextView;
    /**
     * Read once in onCreateView; onResume reuses this value.
     */
    String username;
    private SharedPreferences mSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_show_profile, container, false);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        imageView = (ImageView) view.findViewById(R.id.imageView);
        usernameTextView = (TextView) view.findViewById(R.id.textViewUsername);
        bioTextView = (TextView) view.findViewById(R.id.textViewBio);
        descriptionTextView = (TextView) view.findViewById(R.id.textViewDescription);
        bigPictureButton = (Button) view.findViewById(R.id.buttonBigPicture);
        updateButton = (Button) view.findViewById(R.id.buttonUpdate);
        username = mSharedPreferences.getString("username", "");
        // An empty username means nothing is stored for the login, so the initial load is skipped.
        if (!TextUtils.isEmpty(username)) {
            APIHelper.showProfile(getActivity(), username, imageView, usernameTextView, bioTextView,
                    descriptionTextView);
        }
        ((AnalyticsApplication) getActivity().getApplication()).sendAnalytics("/profile_show/me/" + username);
        bigPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
                // Built the same way as for other users: image base URL, then username, then
                // ".jpg".
                intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg");
                startActivity(intent);
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileUpdateActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreateView, so the profile is requested once
        // on opening there and once here. It is requested again after returning from the update
        // screen.
        APIHelper.showProfile(getActivity(), username, imageView, usernameTextView, bioTextView,
                descriptionTextView);
    }
}
