/*
 * Edits the signed-in user's bio and description. The form is first filled from the server, then
 * Save posts the fields with the stored token and closes the screen on success.
 */
package com.obvevo.ukrainedatingsite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ProfileUpdateActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        final EditText bioEditText = (EditText) findViewById(R.id.editTextBio);
        final EditText descriptionEditText = (EditText) findViewById(R.id.editTextDescription);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The EditTexts are passed as the bio and description targets, so the current values load
        // into them asynchronously; text typed before they arrive can be overwritten.
        APIHelper.showProfile(this, sharedPreferences.getString("username", ""), (ImageView) findViewById(R.id.imageView),
                (TextView) findViewById(R.id.textViewUsername), bioEditText, descriptionEditText);
        findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current text of both fields, changed or not; an empty field is sent as
                // an empty value.
                APIHelper.send(ProfileUpdateActivity.this, SimpleConstants.SIMPLE_API_PROFILE_UPDATE,
                        "token", sharedPreferences.getString("simple_token", ""),
                        "bio", bioEditText.getText().toString(),
                        "description", descriptionEditText.getText().toString());
            }
        });
    }
}
