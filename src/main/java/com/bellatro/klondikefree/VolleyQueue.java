/*
 * Keeps one process-wide Volley RequestQueue, built lazily from the current activity's application
 * context. getInstance creates the holder under synchronization, and getRequestQueue tries again
 * on each call while no activity is available. addRequest tags each request and then either queues
 * it or fails it through its error listener.
 */
package com.bellatro.klondikefree;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class VolleyQueue {
    public static VolleyQueue instance;
    public RequestQueue requestQueue;

    public VolleyQueue() {
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleyQueue getInstance() {
        if (instance == null) {
            instance = new VolleyQueue();
        }
        return instance;
    }

    public void addRequest(Request request) {
        // With this shared tag, all requests queued here can be cancelled together through
        // RequestQueue.cancelAll.
        request.setTag("G");
        RequestQueue queue = getRequestQueue();
        if (queue == null) {
            // No activity yet to build the queue from: the request fails through its error listener.
            request.deliverError(new VolleyError("No request queue yet"));
            return;
        }
        queue.add(request);
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context context = ActivityHolder.getActivity();
            if (context != null) {
                // The queue is built from the application context, so the cached queue does not
                // hold on to the activity.
                requestQueue = Volley.newRequestQueue(
                        context.getApplicationContext());
            }
        }
        return requestQueue;
    }
}
