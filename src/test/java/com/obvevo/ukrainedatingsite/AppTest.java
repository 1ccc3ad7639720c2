/*
 * Robolectric end-to-end tests that drive the activities against the API and WebSocket servers
 * named in SimpleConstants. Network work runs on real background threads, so await polls a
 * condition while draining the main looper, where onPostExecute and broadcasts are delivered. type
 * and click return the activity so calls can be chained, and next clicks a button and opens the
 * activity that click started. Usernames carrying System.nanoTime keep repeated runs apart in
 * shared server state.
 */
package com.obvevo.ukrainedatingsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, idling the main looper each round so
     * queued callbacks run. It fails the assertion if the condition never holds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Activity type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        return activity;
    }

    static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Asserts that the click started exactly the given class, then builds it from the same intent
     * so its extras carry over.
     */
    static <T extends Activity> T next(Activity from, int button, Class<T> type) {
        Intent intent = shadowOf(click(from, button)).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Calls doInBackground directly on the test thread, bypassing AsyncTask, so sign-in completes
     * synchronously. The result is cast straight to JSONObject, so a refused sign-in fails with an
     * exception.
     */
    static String token(String username) {
        return ((JSONObject) new APIHelper.Call(SimpleConstants.SIMPLE_API_MELON_SIGNIN)
                .doInBackground("username", username, "password", "pw")).optString("token");
    }

    ActivityController<MainActivity> signIn(String username, String password) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(type(type(controller.get(), R.id.editTextUsername, username), R.id.editTextPassword, password),
                R.id.buttonSignIn);
        // Ends on either outcome, a saved token or the refusal toast, so the same helper serves
        // the wrong-password case.
        await(() -> mPreferences.contains("simple_token") || "Sign-in refused".equals(ShadowToast.getTextOfLatestToast()));
        return controller;
    }

    @Test
    public void myProfileUpdateFeedbackAndLogout() throws Exception {
        ActivityController<MainActivity> controller = signIn("olena", "pw");
        MainActivity home = controller.get();
        await(() -> text(home, R.id.textViewUsername).equals("olena")
                && ((ImageView) home.findViewById(R.id.imageView)).getDrawable() != null);
        Activity update = next(home, R.id.buttonUpdate, ProfileUpdateActivity.class);
        await(() -> text(update, R.id.textViewUsername).equals("olena"));
        // isFinishing turns true only after APIHelper.send has succeeded.
        await(click(type(type(update, R.id.editTextBio, "Kyiv"), R.id.editTextDescription, "Sings"), R.id.buttonSave)
                ::isFinishing);
        // After the pause and resume, home's bio and description must show the saved values.
        controller.pause().resume();
        await(() -> (text(home, R.id.textViewBio) + text(home, R.id.textViewDescription)).equals("KyivSings"));

        // Clicking Send on the empty field must raise the empty-feedback toast.
        Activity feedback = click(next(home, R.id.buttonSendFeedback, SendFeedbackActivity.class), R.id.buttonSend);
        assertEquals("Feedback is empty", ShadowToast.getTextOfLatestToast());
        await(click(type(feedback, R.id.editTextFeedback, "Nice app"), R.id.buttonSend)::isFinishing);

        // Both this file in the app data dir and every preference must be gone after logout.
        File photo = new File(home.getApplicationInfo().dataDir, "profile.jpg");
        assertTrue(photo.createNewFile());
        next(home, R.id.button, MainActivity.class);
        assertTrue(mPreferences.getAll().isEmpty() && !photo.exists());
        // The second analytics log entry must be the logout path.
        assertEquals("/profile/logout", ShadowLog.getLogsForTag("analytics").get(1).msg);
        // A wrong password leaves the sign-in form showing.
        assertTrue(signIn("olena", "wrong").get().findViewById(R.id.buttonSignIn).isShown());
    }

    @Test
    public void otherUsersProfile() throws Exception {
        // Signs ivan in first; the returned token is not used.
        token("ivan");
        signIn("anna" + System.nanoTime(), "pw");
        Activity profile = open(ShowProfileActivity.class, new Intent().putExtra("username", "ivan"));
        await(() -> text(profile, R.id.textViewUsername).equals("ivan")
                && profile.findViewById(R.id.buttonAddToFavorites).isShown());
        // Each click must switch which favorites button is shown.
        click(profile, R.id.buttonAddToFavorites);
        await(() -> profile.findViewById(R.id.buttonDeleteFromFavorites).isShown());
        click(profile, R.id.buttonDeleteFromFavorites);
        await(() -> profile.findViewById(R.id.buttonAddToFavorites).isShown());
        Activity photo = next(profile, R.id.buttonBigPicture, PhotoViewActivity.class);
        await(() -> ((ImageView) photo.findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals("ivan", next(profile, R.id.buttonSendMessage, ConversationActivity.class).getIntent()
                .getStringExtra("talking_to"));
        // Reporting a user prefills the feedback field with that username.
        assertEquals("ivan", text(next(profile, R.id.buttonReportUser, SendFeedbackActivity.class), R.id.editTextFeedback));
    }

    @Test
    public void chatOnAnUpgradedDatabase() throws Exception {
        // Creates a version 1 database.db with a reduced messages table, so SimpleSqliteHelper
        // must upgrade it before chat works.
        SQLiteDatabase old = mContext.openOrCreateDatabase("database.db", 0, null);
        old.execSQL("create table messages (_id integer primary key, text text)");
        old.setVersion(1);
        old.close();
        // StringBuffer because WebSocket callbacks and broadcasts append from different threads.
        StringBuffer received = new StringBuffer();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.append(intent.getStringExtra("from") + ": " + intent.getStringExtra("text"));
            }
        }, new IntentFilter(SimpleConstants.CAYIR_MESSAGE_TO_CLIENT));
        String url = SimpleConstants.MELON_WS_URL + "?token=" + token("ivan");
        WebSocket ivan = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                received.append(text);
            }
        });
        String me = "anna" + System.nanoTime();
        // Robolectric only records started services, so the one sign-in requested is created and
        // started by hand.
        Intent service = shadowOf(signIn(me, "pw").get()).getNextStartedService();
        Robolectric.buildService(WSService.class, service).create().startCommand(0, 1);
        Activity conversation = click(type(open(ConversationActivity.class, new Intent().putExtra("talking_to", "ivan")),
                R.id.editTextMessage, "Hello"), R.id.buttonSend);
        // The message typed in the app must reach ivan's socket as JSON with from set to this
        // user.
        await(() -> received.toString().contains("{\"from\": \"" + me + "\", \"text\": \"Hello\"}"));
        ivan.send("{\"to\": \"" + me + "\", \"text\": \"Hi\"}");
        // Two rows are expected: the message sent and ivan's reply, which the client stored.
        await(() -> ((ListView) conversation.findViewById(R.id.listViewMessages)).getCount() == 2);
        // sqlite_master lists every index, including automatic ones, so this count covers the
        // whole upgraded schema.
        assertEquals(4, new SimpleSqliteHelper(mContext).getReadableDatabase()
                .rawQuery("select * from sqlite_master where type = 'index'", null).getCount());

        WebSocket ivanInRoom = new OkHttpClient().newWebSocket(new Request.Builder()
                .url(url + "&room=" + SimpleConstants.CAYIR_ROOM).build(), new WebSocketListener() { });
        // Sends again on each poll round until ivan's room message comes back through the CAYIR
        // broadcast as "ivan: Hi all".
        await(() -> ivanInRoom.send("{\"text\": \"Hi all\"}") && received.toString().contains("ivan: Hi all"));
    }
}
