/*
 * Keeps two chat client wrappers running in a started, non-bindable service: both are built in
 * onCreate and started on every start command.
 */
package com.obvevo.ukrainedatingsite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WSService extends Service {
    private MelonClientWrapper mMelonClientWrapper = null;
    private CayirClientWrapper mCayirClientWrapper = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform always runs onCreate before onStartCommand, so both wrappers exist here.
        // START_STICKY asks the system to restart the service after its process is killed.
        mMelonClientWrapper.onStart();
        mCayirClientWrapper.onStart();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;  // clients can't bind to this service
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mMelonClientWrapper = new MelonClientWrapper(this);
        mCayirClientWrapper = new CayirClientWrapper(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
