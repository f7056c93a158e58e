/*
 * Hosts the video group editor screen. On first creation it copies the launching intent's video
 * list and new-group flag into an argument bundle, plus the group and its position when present,
 * and attaches a VideoGroupManagerFragment to the container view. The fragment does all editing
 * and saving; the activity supplies only the layout, the background and those arguments.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.os.Bundle;
import android.util.Log;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

public class VideoGroupManagerActivity extends RenvaTroActivity {

    static final String TAG = "VideoGroupManagerActivity";

    @Override
    protected void findAndInitViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_group_manager);
        Log.d(TAG, "onCreate");
        findAndInitViews();
        setBackgroundImage();

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment with its arguments, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            VideoGroupManagerFragment fragment = new VideoGroupManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.renvatro.android.plus507safe.videolist",
                    getIntent().getStringExtra("com.renvatro.android.plus507safe.videolist"));
            // A missing new-group extra defaults to true, so an intent without it opens an empty
            // new group.
            bundle.putBoolean("com.renvatro.android.plus507safe.newGroup",
                    getIntent().getBooleanExtra("com.renvatro.android.plus507safe.newGroup", true));
            if(getIntent().hasExtra("com.renvatro.android.plus507safe.videoGroup")){
                bundle.putString("com.renvatro.android.plus507safe.videoGroup",
                        getIntent().getStringExtra("com.renvatro.android.plus507safe.videoGroup"));
            }
            // The position is copied only if present, and the fragment reads an absent key as -1,
            // which falls back to a new group.
            if(getIntent().hasExtra("com.renvatro.android.plus507safe.videoGroupPosition")){
                bundle.putInt("com.renvatro.android.plus507safe.videoGroupPosition",
                        getIntent().getIntExtra("com.renvatro.android.plus507safe.videoGroupPosition", -1));
            }
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
