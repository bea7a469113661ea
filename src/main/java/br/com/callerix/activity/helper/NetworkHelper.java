/*
 * Answers whether the device has a usable network and, when it has none, shows a Snackbar warning
 * on the bound Activity. getInstance must be called before checkConnection, since the check reads
 * its system service from the bound Activity and shows the warning there.
 */
package br.com.callerix.activity.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.material.snackbar.Snackbar;

/**
 * One instance for the whole process. Each check uses the Activity passed on the latest call.
 */
public class NetworkHelper {

    private static NetworkHelper mInstance;
    private Activity activity;
    private NetworkInfo activeNetwork;
    private ConnectivityManager connectivityManager;

    private NetworkHelper(Activity activity) {
        this.activity = activity;
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Later calls return the existing instance, now bound to the Activity they pass.
     */
    public static synchronized NetworkHelper getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new NetworkHelper(activity);
        }
        // The singleton holds this Activity strongly. The last Activity passed stays referenced by
        // the process-wide instance until another getInstance call replaces it.
        mInstance.activity = activity;
        return mInstance;
    }

    public Boolean checkConnection()
    {
        // The manager and network info are fetched again on each call. The snapshot taken in the
        // constructor is overwritten before it is read and never decides the result.
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connMgr.getActiveNetworkInfo();
        // A null active network means no connection. A network that is still connecting counts as
        // connected, so true can come back before the link is fully up.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            return true;
        } else {
            // The warning is attached to the Activity's focused view. Any exception while building
            // or showing it is dropped, and false is still returned.
            try {
                Snackbar.make(activity.getCurrentFocus(), "Você está conectado a internet? Parece que não.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            } catch (Exception e) {

            }
            return false;
        }
    }
}
