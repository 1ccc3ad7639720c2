/*
 * Runs every HTTP request of the app on AsyncTask background threads through Call, then binds each
 * answer to views on the main thread in onPostExecute. Call sends a form body only when it is
 * given parameters. It returns a Bitmap for URLs ending in .jpg and a JSONObject otherwise, so
 * each helper casts the result to the type its URL implies. showProfile starts two independent
 * requests, so the text and the picture may arrive in either order. The favorites helpers share
 * one request shape and switch a pair of buttons from the server's favorited flag.
 */
package com.obvevo.ukrainedatingsite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

public class APIHelper {

    // The JSON (or .jpg) answer to a GET or a form post of key, value pairs; null on failure.
    static class Call extends AsyncTask<String, Void, Object> {
        /**
         * Fixed per task, so execute's varargs carry only the form body.
         */
        private final String mUrl;

        Call(String url) {
            mUrl = url;
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                URLConnection connection = new URL(mUrl).openConnection();
                Uri.Builder form = new Uri.Builder();
                // Parameters are read as alternating key, value pairs, so ("token", "t",
                // "username", "u") becomes token=t&username=u. An odd count reads past the array
                // end, and the catch below turns that into a null result.
                for (int i = 0; i < params.length; i += 2) {
                    form.appendQueryParameter(params[i], params[i + 1]);
                }
                // With no parameters nothing is written and the request stays a GET; setting
                // doOutput and writing the encoded body makes it a POST.
                if (params.length > 0) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(form.build().getEncodedQuery().getBytes());
                }
                InputStream in = connection.getInputStream();
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole body as one token. An empty body, a body that is not a JSON object, an
                // image that fails to decode (decodeStream gives null) or any I/O error all end as
                // null.
                return mUrl.endsWith(".jpg") ? BitmapFactory.decodeStream(in)
                        : new JSONObject(new Scanner(in).useDelimiter("\\A").next());
            } catch (Exception e) {
                // Callers can only test for null; no error detail is passed on.
                return null;
            }
        }
    }

    /**
     * ctx is not used. The three text views are filled only if the JSON call succeeds, and a
     * missing key shows as an empty string through optString.
     */
    public static void showProfile(Context ctx, String username, ImageView imageView, final TextView usernameTextView,
                                   final TextView bioTextView, final TextView descriptionTextView) {
        new Call(SimpleConstants.SIMPLE_API_GET_PROFILE_INFO + username) {
            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    usernameTextView.setText(((JSONObject) result).optString("username"));
                    bioTextView.setText(((JSONObject) result).optString("bio"));
                    descriptionTextView.setText(((JSONObject) result).optString("description"));
                }
            }
        }.execute();
        // Appending .jpg to the username makes Call decode the answer as a Bitmap.
        showImage(SimpleConstants.SIMPLE_IMAGE_PROFILE_URL + username + ".jpg", imageView);
    }

    public static void showImage(String url, final ImageView imageView) {
        new Call(url) {
            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    imageView.setImageBitmap((Bitmap) result);
                }
            }
        }.execute();
    }

    public static void isFavorited(Context ctx, String token, String username, Button addButton, Button deleteButton) {
        favorite(SimpleConstants.SIMPLE_API_IS_FAVORITED, token, username, addButton, deleteButton, null);
    }

    public static void addToFavorites(Context ctx, String token, String username, Button addButton, Button deleteButton) {
        favorite(SimpleConstants.SIMPLE_API_FAVORITE_ADD, token, username, addButton, deleteButton, addButton);
    }

    public static void deleteFromFavorites(Context ctx, String token, String username, Button addButton,
                                           Button deleteButton) {
        favorite(SimpleConstants.SIMPLE_API_FAVORITE_DELETE, token, username, addButton, deleteButton, deleteButton);
    }

    /**
     * On success the favorited flag decides which of the two buttons is visible, and exactly one
     * of them is. On failure only hiddenButton is shown again: addButton after a failed add,
     * deleteButton after a failed delete, and nothing for the status check, which passes null.
     */
    private static void favorite(String url, String token, String username, final Button addButton,
                                 final Button deleteButton, final Button hiddenButton) {
        new Call(url) {
            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    boolean favorited = ((JSONObject) result).optBoolean("favorited");
                    addButton.setVisibility(favorited ? View.GONE : View.VISIBLE);
                    deleteButton.setVisibility(favorited ? View.VISIBLE : View.GONE);
                } else if (hiddenButton != null) {
                    hiddenButton.setVisibility(View.VISIBLE);
                }
            }
        }.execute("token", token, "username", username);
    }

    /**
     * params go out as the form body. On success a toast appears and the activity finishes; on
     * failure the screen stays open with no message.
     */
    public static void send(final Activity activity, String url, String... params) {
        new Call(url) {
            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    Toast.makeText(activity, "Sent", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
        }.execute(params);
    }
}
