/*
 * Hands out Volley request queues from a static pool of at most three. While the pool is not full,
 * each call creates a queue and appends it. After that, each call takes the head and re-appends
 * it, rotating in order. If anything throws, a fresh queue is returned outside the pool.
 */
package com.almevel.mumuclass.lib_common.request;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;

import java.util.concurrent.LinkedBlockingQueue;

public class Queue {

    private static int MAXQUEUE = 3;

    private static LinkedBlockingQueue<RequestQueue> queue = new LinkedBlockingQueue<RequestQueue>(MAXQUEUE);

    public static RequestQueue getQueue() {

        return getQueue(GlobalVariable.getInstance().getContext().getApplicationContext());

    }

    public static RequestQueue getQueue(Context context) {
        RequestQueue requestQueue = null;

        try {
            // create new queues until the pool is full, then rotate through the existing ones
            if (queue.size() < MAXQUEUE) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            } else {
                requestQueue = queue.poll();
            }

            queue.offer(requestQueue);
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback queue is never pooled, so every failing call creates another one.
            return Volley.newRequestQueue(context.getApplicationContext());
        }

        return requestQueue;
    }
}
