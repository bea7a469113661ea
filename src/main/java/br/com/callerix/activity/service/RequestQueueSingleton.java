/*
 * Builds one Volley request queue lazily on first use and hands that same queue to every later
 * caller.
 */
package br.com.callerix.activity.service;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole process, bound to the application context.
 */
public class RequestQueueSingleton {

    /**
     * AppTest clears this field by reflection so that each test gets a fresh queue.
     */
    private static RequestQueueSingleton mInstance;
    private RequestQueue requestQueue;

    private RequestQueueSingleton(Application application) {
        requestQueue = Volley.newRequestQueue(application);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a queue; any application
     * passed after the first call is ignored.
     */
    public static synchronized RequestQueueSingleton getInstance(Application application) {
        if (mInstance == null) {
            mInstance = new RequestQueueSingleton(application);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
