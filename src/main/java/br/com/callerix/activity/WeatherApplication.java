package br.com.callerix.activity;

import android.app.Activity;
import android.app.Application;

/**
 * Keeps the Activity whose preferences hold the API token, so services can read and renew it.
 */
public class WeatherApplication extends Application {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
