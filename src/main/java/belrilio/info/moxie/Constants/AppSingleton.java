/*
 * Keeps one Volley request queue for the app. getInstance builds the holder lazily from the
 * application context, and addToRequestQueue tags each request before adding it to that queue.
 */
package belrilio.info.moxie.Constants;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppSingleton {
    private static AppSingleton mAppSingletonInstance;
    private RequestQueue mRequestQueue;
    private Context mContext;

    private AppSingleton(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /*one request queue for the application*/
    public static synchronized AppSingleton getInstance(Context context) {
        // Rebuilds the holder, and with it a fresh queue, when none exists yet or when the stored
        // context is not the very same object as the caller's application context, because the
        // comparison is by reference.
        if (mAppSingletonInstance == null || mAppSingletonInstance.mContext != context.getApplicationContext()) {
            mAppSingletonInstance = new AppSingleton(context.getApplicationContext());
        }
        return mAppSingletonInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
