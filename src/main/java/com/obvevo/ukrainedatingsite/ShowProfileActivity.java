/*
 * Shows another user's profile, whose username arrives as the "username" intent extra. From it the
 * viewer can open the large photo, send a message, favorite, unfavorite or report that user.
 * Profile loading and favorite requests are delegated to APIHelper, which receives the views and
 * buttons involved. The stored "simple_token" goes with every favorite request.
 */
package com.obvevo.ukrainedatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowProfileActivity extends ActionBarActivity {
    Button addToFavoritesButton;
    Button deleteFromFavoritesButton;
    Button reportUserButton;
    /**
     * Set only from the intent extra; every click handler reads this field at click time.
     */
    String username;
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        TextView usernameTextView = (TextView) findViewById(R.id.textViewUsername);
        TextView bioTextView = (TextView) findViewById(R.id.textViewBio);
        TextView descriptionTextView = (TextView) findViewById(R.id.textViewDescription);
        Button bigPictureButton = (Button) findViewById(R.id.buttonBigPicture);
        Button sendMessageButton = (Button) findViewById(R.id.buttonSendMessage);
        addToFavoritesButton = (Button) findViewById(R.id.buttonAddToFavorites);
        deleteFromFavoritesButton = (Button) findViewById(R.id.buttonDeleteFromFavorites);
        reportUserButton = (Button) findViewById(R.id.buttonReportUser);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle bundle = getIntent().getExtras();
        // When the extras or the username are missing, no profile is loaded and the photo and
        // message buttons get no listeners, so tapping them does nothing.
        if (null != bundle) {
            username = bundle.getString("username");
            if (!TextUtils.isEmpty(username)) {
                APIHelper.showProfile(this, username, imageView, usernameTextView, bioTextView, descriptionTextView);
                ((AnalyticsApplication) getApplication()).sendAnalytics("/profile_show/" + username);
                bigPictureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowProfileActivity.this, PhotoViewActivity.class);
                        // For username "alice" this gives SIMPLE_IMAGE_PROFILE_URL followed by
                        // "alice.jpg".
                        intent.putExtra("image_url", SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg");
                        startActivity(intent);
                    }
                });
                sendMessageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ShowProfileActivity.this, ConversationActivity.class);
                        // The conversation screen is keyed by the other user's name under
                        // "talking_to".
                        intent.putExtra("talking_to", username);
                        startActivity(intent);
                    }
                });
            }
        }
        // Falls back to an empty string when no token has been stored. It is final so the click
        // listeners below can capture it.
        final String token = mSharedPreferences.getString("simple_token", "");

        // Checks the favorite state with the token and username, handing both favorite buttons to
        // the helper along with the request.
        APIHelper.isFavorited(this, token, username, addToFavoritesButton, deleteFromFavoritesButton);
        addToFavoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the tapped button right away stops repeated taps from sending the same
                // add request again.
                addToFavoritesButton.setVisibility(View.GONE);
                APIHelper.addToFavorites(ShowProfileActivity.this, token, username,
                        addToFavoritesButton,
                        deleteFromFavoritesButton);
            }
        });
        deleteFromFavoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same pattern as adding: the tapped button disappears before the
                // delete request is sent.
                deleteFromFavoritesButton.setVisibility(View.GONE);
                APIHelper.deleteFromFavorites(ShowProfileActivity.this, token, username,
                        addToFavoritesButton,
                        deleteFromFavoritesButton);
            }
        });
        reportUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowProfileActivity.this, SendFeedbackActivity.class);
                // The reported username is prefilled as the feedback text under the "text" extra.
                intent.putExtra("text", username);
                startActivity(intent);
            }
        });
    }
}
