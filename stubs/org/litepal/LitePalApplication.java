package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Replacement for the LitePal ORM (not served here), written from this project's callers: the
 * application class that hands the local store its context. The manifest names it.
 */
public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    static Context getContext() {
        return context;
    }
}
