/*
 * Application-wide object whose sendAnalytics call records one screen path per call.
 */
package com.obvevo.ukrainedatingsite;

import android.app.Application;
import android.util.Log;

// Stand-in for the analytics service, not rebuilt here: each path is only logged (tag "analytics").
public class AnalyticsApplication extends Application {

    public void sendAnalytics(String path) {
        Log.i("analytics", path);
    }
}
