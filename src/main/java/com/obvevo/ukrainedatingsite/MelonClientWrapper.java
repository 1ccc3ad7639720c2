/*
 * Bridges a WebSocket chat connection and the app's local broadcasts. Outgoing messages arrive as
 * broadcasts with to and text extras and are sent as a JSON object. Incoming JSON with from and
 * text is broadcast again to the UI. Without a room, the direct-message channels are used and each
 * incoming message is also stored in the local database; with a room, the CAYIR channels are used
 * and nothing is stored. onStart must run before the first outgoing broadcast, because the
 * receiver writes to the socket that onStart opens.
 */
package com.obvevo.ukrainedatingsite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class MelonClientWrapper extends WebSocketListener {
    private final Context mContext;
    private final String mRoom;
    private final SimpleSqliteHelper mSqliteHelper;
    /**
     * Null until onStart, then set once and reused.
     */
    private WebSocket mWebSocket = null;

    public MelonClientWrapper(Context context) {
        this(context, null);
    }

    protected MelonClientWrapper(Context context, String room) {
        mContext = context;
        mRoom = room;
        mSqliteHelper = new SimpleSqliteHelper(context);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // JSONObject.quote escapes and wraps each value, so to=ivan, text=Hi is sent as
                // {"to": "ivan", "text": "Hi"}.
                mWebSocket.send("{\"to\": " + JSONObject.quote(intent.getStringExtra("to")) + ", \"text\": "
                        + JSONObject.quote(intent.getStringExtra("text")) + "}");
            }
        }, new IntentFilter(room == null ? SimpleConstants.MELON_MESSAGE_TO_SERVER
                : SimpleConstants.CAYIR_MESSAGE_TO_SERVER));
    }

    public void onStart() {
        if (mWebSocket == null) {
            // The token travels in the query string: token abc with room r gives
            // ?token=abc&room=r. With no stored token the parameter is sent empty.
            String url = SimpleConstants.MELON_WS_URL + "?token=" + PreferenceManager
                    .getDefaultSharedPreferences(mContext).getString("simple_token", "")
                    + (mRoom == null ? "" : "&room=" + mRoom);
            mWebSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String json) {
        try {
            JSONObject message = new JSONObject(json);
            String from = message.getString("from");
            // The sender is the conversation key, which matches ConversationActivity's talking_to
            // query.
            if (mRoom == null) {
                mSqliteHelper.insertMessage(from, message.getString("text"), from);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(mRoom == null
                    ? SimpleConstants.MELON_MESSAGE_TO_CLIENT : SimpleConstants.CAYIR_MESSAGE_TO_CLIENT)
                    .putExtra("from", from).putExtra("text", message.getString("text")));
        } catch (JSONException e) {
            // Invalid JSON, or a message without from or text, leaves the listener as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }
}
