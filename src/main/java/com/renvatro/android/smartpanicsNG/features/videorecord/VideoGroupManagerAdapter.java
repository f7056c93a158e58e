/*
 * Binds each video to a checkbox row and forwards tick changes to one VideoManagerInterface. The
 * adapter only reads checks, which is shared with the caller and indexed like videos. Keeping
 * checks in step with the ticks is left to the listener. The listener must be set before a row is
 * touched, since the callback calls it without a check.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;

import java.util.Collections;
import java.util.List;

/**
 * One row per video with a tick set from checks (1 ticked, 0 not). A tick beyond the 9th is
 * reported through onError instead of onCheckedChange.
 */
public class VideoGroupManagerAdapter extends RecyclerView.Adapter<VideoGroupManagerAdapter.ViewHolder> {

    public static final int ERROR_MAX_VIDEOS = 1;
    /**
     * The limit counts entries equal to 1 in checks, so with nine ticked a further tick goes to
     * onError.
     */
    static final int MAX_VIDEOS = 9;

    private final Activity activity;
    private final List<Video> videos;
    private final List<Integer> checks;
    private VideoManagerInterface videoManagerListener;

    public VideoGroupManagerAdapter(Activity activity, List<Video> videos, List<Integer> checks) {
        this.activity = activity;
        this.videos = videos;
        this.checks = checks;
    }

    public void setVideoManagerListener(VideoManagerInterface videoManagerListener) {
        this.videoManagerListener = videoManagerListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Clears the old listener first, so setting the state of a recycled row does not report a
        // change for it.
        holder.cbVideo.setOnCheckedChangeListener(null);
        holder.cbVideo.setText(videos.get(position).getVideoName());
        holder.cbVideo.setChecked(checks.get(position) == 1);
        holder.cbVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the position at click time, since the row may have moved since it was
                // bound.
                int pos = holder.getAdapterPosition();
                // Unticking is never refused, because the limit is checked only when isChecked is
                // true.
                if (isChecked && Collections.frequency(checks, 1) >= MAX_VIDEOS) {
                    videoManagerListener.onError(pos, ERROR_MAX_VIDEOS);
                } else {
                    videoManagerListener.onCheckedChange(pos, isChecked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final CheckBox cbVideo;

        ViewHolder(View itemView) {
            super(itemView);
            cbVideo = itemView.findViewById(R.id.cbVideo);
        }
    }
}
