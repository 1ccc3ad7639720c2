/*
 * Shows one conversation from the local messages table and sends new messages. A sent message is
 * stored locally first and then handed to the socket client by a local broadcast. Incoming
 * messages are stored by that client, which then broadcasts, so this screen only re-queries on
 * that signal. The other party comes from the talking_to extra.
 */
package com.obvevo.ukrainedatingsite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class ConversationActivity extends ActionBarActivity {
    /**
     * Other party's username; it filters the query and addresses outgoing messages.
     */
    private String mTalkingTo;
    private SimpleSqliteHelper mSqliteHelper;
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        mTalkingTo = getIntent().getStringExtra("talking_to");
        mSqliteHelper = new SimpleSqliteHelper(this);
        // Starts with no cursor, which refresh supplies; each row shows the sender above the text.
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[]{SimpleSqliteHelper.MESSAGE_FROM_USER, SimpleSqliteHelper.MESSAGE_TEXT},
                new int[]{android.R.id.text1, android.R.id.text2}, 0);
        ((ListView) findViewById(R.id.listViewMessages)).setAdapter(mAdapter);
        refresh();
        final EditText messageEditText = (EditText) findViewById(R.id.editTextMessage);
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = messageEditText.getText().toString();
                // Empty input sends nothing and keeps the field as it is.
                if (!text.isEmpty()) {
                    // Stored with the signed-in user as sender and the other party as conversation
                    // key, so refresh shows it at once without waiting for the server.
                    mSqliteHelper.insertMessage(PreferenceManager.getDefaultSharedPreferences(ConversationActivity.this)
                            .getString("username", ""), text, mTalkingTo);
                    LocalBroadcastManager.getInstance(ConversationActivity.this).sendBroadcast(new Intent(
                            SimpleConstants.MELON_MESSAGE_TO_SERVER).putExtra("to", mTalkingTo).putExtra("text", text));
                    messageEditText.setText("");
                    refresh();
                }
            }
        });
        // Any message delivered to the client triggers a refresh, whatever conversation it belongs
        // to; the query then keeps only this one.
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        }, new IntentFilter(SimpleConstants.MELON_MESSAGE_TO_CLIENT));
    }

    /**
     * changeCursor closes the previous cursor. Ordering by id lists messages in insertion order.
     */
    private void refresh() {
        mAdapter.changeCursor(mSqliteHelper.getReadableDatabase().query(SimpleSqliteHelper.TABLE_MESSAGES, null,
                SimpleSqliteHelper.MESSAGE_CONVERSATION_WITH + " = ?", new String[]{mTalkingTo}, null, null,
                SimpleSqliteHelper.MESSAGE_ID));
    }
}
