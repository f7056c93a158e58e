/*
 * Sets up the video group preference store once, when the app process starts.
 */
package com.renvatro.android.smartpanicsNG;

import android.app.Application;

import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

public class RenvaTroApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any screen opens, so the repository is ready when screens read it.
        VideogroupSharedPreferenceRepository.init(this);
    }
}
