/*
 * Entry screen. A stored simple_token skips straight to home; otherwise a sign-in form posts the
 * username and password. On success it saves the username and token before switching to home.
 * Showing home also starts WSService.
 */
package com.obvevo.ukrainedatingsite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Presence of the key counts as signed in, whatever its value.
        if (mSharedPreferences.contains("simple_token")) {
            showHome();
            return;
        }
        setContentView(R.layout.activity_signin);
        final EditText usernameEditText = (EditText) findViewById(R.id.editTextUsername);
        final EditText passwordEditText = (EditText) findViewById(R.id.editTextPassword);
        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String username = usernameEditText.getText().toString();
                // Any failure of the call, refused credentials included, gives null and the toast,
                // and nothing is stored.
                new APIHelper.Call(SimpleConstants.SIMPLE_API_MELON_SIGNIN) {
                    @Override
                    protected void onPostExecute(Object result) {
                        if (result == null) {
                            Toast.makeText(MainActivity.this, "Sign-in refused", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // commit writes synchronously, so the token is readable by anything
                        // started from showHome.
                        mSharedPreferences.edit().putString("username", username)
                                .putString("simple_token", ((JSONObject) result).optString("token")).commit();
                        showHome();
                    }
                }.execute("username", username, "password", passwordEditText.getText().toString());
            }
        });
    }

    /**
     * Swaps the content view in place instead of starting a new activity.
     */
    private void showHome() {
        setContentView(R.layout.activity_home);
        startService(new Intent(this, WSService.class));
    }
}
