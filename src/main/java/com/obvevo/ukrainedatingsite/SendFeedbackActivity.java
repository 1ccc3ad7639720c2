/*
 * Collects free-text feedback, optionally prefilled from the text extra, and posts it with the
 * stored token; the screen finishes once the server answers.
 */
package com.obvevo.ukrainedatingsite;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class SendFeedbackActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        final EditText feedbackEditText = (EditText) findViewById(R.id.editTextFeedback);
        // A missing extra leaves the field empty, because setText treats null as empty text.
        feedbackEditText.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedback = feedbackEditText.getText().toString();
                // Checked before any request, so empty feedback never reaches the server.
                if (feedback.isEmpty()) {
                    Toast.makeText(SendFeedbackActivity.this, "Feedback is empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                String token = PreferenceManager.getDefaultSharedPreferences(SendFeedbackActivity.this)
                        .getString("simple_token", "");
                APIHelper.send(SendFeedbackActivity.this, SimpleConstants.SIMPLE_API_FEEDBACK_ADD,
                        "token", token, "text", feedback);
            }
        });
    }
}
