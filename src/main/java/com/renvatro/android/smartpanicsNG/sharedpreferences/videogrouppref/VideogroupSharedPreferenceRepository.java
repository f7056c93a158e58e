/*
 * All three methods share the static preferences field, so init must run before the other two; the
 * application does this on start. Every save replaces the whole stored list with one JSON string.
 */
package com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;

import java.util.ArrayList;

/**
 * Keeps the whole list of video groups as JSON in the app's SharedPreferences.
 */
public class VideogroupSharedPreferenceRepository {

    private static final String KEY_VIDEO_GROUPS = "videoGroups";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("videogrouppref", Context.MODE_PRIVATE);
    }

    public static ArrayList<VideoGroup> getVideoGroups() {
        // With nothing stored the default "[]" parses to an empty list, not null.
        return new Gson().fromJson(preferences.getString(KEY_VIDEO_GROUPS, "[]"),
                new TypeToken<ArrayList<VideoGroup>>(){}.getType());
    }

    public static void saveVideoGroups(ArrayList<VideoGroup> videoGroups) {
        // apply updates the in-memory value at once and writes to disk later, so a following read
        // sees the new list.
        preferences.edit().putString(KEY_VIDEO_GROUPS, new Gson().toJson(videoGroups)).apply();
    }
}
