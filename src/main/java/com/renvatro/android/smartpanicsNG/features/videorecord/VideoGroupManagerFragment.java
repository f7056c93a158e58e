/*
 * Lets the user build or edit a named group of videos and store it with the other groups in the
 * shared-preference repository. onViewCreated loads all stored groups and reads the arguments: a
 * JSON video list, the new-group flag and a group position. It then derives one check flag per
 * listed video and, after a short delay, shows a list whose check toggles add videos to or remove
 * them from the working group. Saving appends the working group and writes the whole list back,
 * while cancel writes nothing.
 */
package com.renvatro.android.smartpanicsNG.features.videorecord;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.domain.video.Video;
import com.renvatro.android.smartpanicsNG.domain.video.VideoGroup;
import com.renvatro.android.smartpanicsNG.sharedpreferences.videogrouppref.VideogroupSharedPreferenceRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoGroupManagerFragment extends Fragment {

    private static final String TAG = "VideoGroupManagerFragment";

    /**
     * Candidate videos parsed from the JSON argument; stays null when that argument is empty.
     */
    private List<Video> lista;
    /**
     * Parallel to lista: index i holds 1 when lista[i] is in the working group and 0 otherwise.
     * The adapter reads it, and check changes write back into it.
     */
    private List<Integer> checks;
    /**
     * The group being built; when an existing group is edited, it is replaced by a new object
     * holding that group's values.
     */
    private VideoGroup videoGroup;
    private boolean newgroup;
    /**
     * All stored groups, read once; in edit mode the edited entry is removed from it, and the
     * whole list is saved back.
     */
    private ArrayList<VideoGroup> vg;
    private String groupName;
    /**
     * Column layout chosen with the three image buttons, 1 to 3.
     */
    private int grouptype;
    /**
     * Index of the edited group in vg, or -1 for a new group.
     */
    private int vgPos=-1;
    private RecyclerView.LayoutManager layoutManager;

    private SwipeRefreshLayout swipeContainer;
    private RecyclerView listVideos;
    private TextInputEditText tietGroupName;
    private Button btnNewGroup;
    private Button btnCancel;
    private ImageButton ib1Col;
    private ImageButton ib2Col;
    private ImageButton ib3Col;

    public static final String KEY_VIDEOGROUP = "com.renvatro.android.plus507safe.videoGroup";
    public static final String KEY_VG_POSITION = "com.renvatro.android.plus507safe.videoGroupPosition";
    public static final String KEY_NEW_GROUP = "com.renvatro.android.plus507safe.newGroup";




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        return inflater.inflate(R.layout.fragment_videogroup_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be loaded before loadData, since loadVideoGroup reads and shrinks this list.
        vg = VideogroupSharedPreferenceRepository.getVideoGroups();
        listVideos = view.findViewById(R.id.listVideos);
        tietGroupName = view.findViewById(R.id.tietGroupName);
        btnNewGroup = view.findViewById(R.id.btnNewGroup);
        btnCancel = view.findViewById(R.id.btnCancel);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        ib1Col = view.findViewById(R.id.ib1Col);
        ib2Col = view.findViewById(R.id.ib2Col);
        ib3Col = view.findViewById(R.id.ib3Col);

        listVideos.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        listVideos.setLayoutManager(layoutManager);

        // Starts as an empty group; loadData swaps in the stored group's values when editing.
        videoGroup = new VideoGroup();

        ib1Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grouptype = 1;
                setViewType();
            }
        });

        ib2Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grouptype = 2;
                setViewType();
            }
        });

        ib3Col.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grouptype = 3;
                setViewType();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Saves and then closes; updateUI enables this button only when the group has a name and
        // at least one video.
        btnNewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVideoGroups();
                finish();
            }
        });

        tietGroupName.addTextChangedListener(new TextWatcher() {

            // Each edit stores the raw text and reruns updateUI, which copies the name into the
            // group only when the group also has videos.
            public void afterTextChanged(Editable s) {
                groupName = s.toString();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateUI();
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

        });

        // Starts empty before loadData, which replaces it with the stored name when editing.
        groupName = "";

        loadData();

        // Built after loadData, because the flags depend on both lista and the loaded group's
        // videos.
        checks = new ArrayList<>();
        loadChecks();

        // The adapter is attached 200 ms later, on the UI thread.
        listVideos.postDelayed(new Runnable() {
            public void run() {
                loadListView();
            }
        }, 200L);

    }

    /**
     * Resets all three column buttons to the normal color and highlights the one matching
     * grouptype; other values highlight none. It then reruns updateUI so the type reaches the
     * group.
     */
    private void setViewType() {
        ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grayRenvaTro));
        switch (grouptype) {
            case 1:
                ib1Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
            case 2:
                ib2Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
            case 3:
                ib3Col.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.barGray));
                break;
        }
        updateUI();
    }

    /**
     * Marks each candidate 1 if a group video has the same uid, skipping group entries whose uid
     * is -1. For example, list uids 4, 7, 9 against group uids 7, -1 give checks 0, 1, 0.
     */
    private void loadChecks() {
        for (Video currentVideo : lista) {
            boolean exist = false;
            for (Video video : videoGroup.getGroup()) {
                if (video.getVideoUid() == -1) {
                    continue;
                }
                if (currentVideo.getVideoUid() == video.getVideoUid()) {
                    exist = true;
                    break;
                }
            }
            checks.add(exist?1:0);
        }
    }

    /**
     * Reads the video list, then the new-group flag, then the position for edits. An edit request
     * with a negative or missing position becomes a new group of type 1. A valid position loads
     * the stored group and applies its type, its name and the Save label; setting the text field
     * also fires the name watcher. Without arguments the screen closes.
     */
    private void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String lString = bundle.getString("com.renvatro.android.plus507safe.videolist", "");
            if (!lString.isEmpty()) {
                loadList(lString);
            }
            // This call passes no default, so a missing flag reads as false.
            newgroup = bundle.getBoolean(KEY_NEW_GROUP);

            if (!newgroup) {
                vgPos = bundle.getInt(KEY_VG_POSITION, -1);
                if (vgPos < 0) {
                    newgroup = true;
                    grouptype = 1;
                } else {
                    loadVideoGroup(vgPos);
                    grouptype = videoGroup.getViewType();
                    btnNewGroup.setText(getString(R.string.save));
                    groupName = videoGroup.getGroupName();
                    tietGroupName.setText(groupName);
                }

            } else {
                grouptype = 1;
            }
            setViewType();
        } else {
            finish();
        }
    }

    private void loadListView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final VideoGroupManagerAdapter adapter = new VideoGroupManagerAdapter(getActivity(), lista, checks);
                    adapter.setVideoManagerListener(new VideoManagerInterface() {
                        @Override
                        public void onCheckedChange(int position, boolean selected) {
                            // Finds the tapped video in the working group by uid; a negative
                            // result means it is not there.
                            int grouppos = videoGroup.getVideoIndexById(lista.get(position).getVideoUid());
                            // Unchecking removes the video, and checking adds it only while the
                            // group holds fewer than MAX_VIDEOS. Any other case leaves the group
                            // and the flags as they are, but the redraw and updateUI still run.
                            if (grouppos >= 0 && !selected) {
                                videoGroup.getGroup().remove(grouppos);
                                checks.set(position, 0);
                            } else if (grouppos < 0 && selected && videoGroup.getGroup().size() < VideoGroupManagerAdapter.MAX_VIDEOS) {
                                videoGroup.getGroup().add(lista.get(position));
                                checks.set(position, 1);
                            }
                            adapter.notifyDataSetChanged();
                            updateUI();
                        }

                        @Override
                        public void onError(int position, int error) {
                            Log.e(TAG, "Max cams reached");
                            checks.set(position, 0);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getContext(), R.string.my_cams_txt_hint_add, Toast.LENGTH_SHORT).show();
                        }
                    });
                    listVideos.setAdapter(adapter);
                    listVideos.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * TypeToken keeps the generic element type, so Gson builds Video objects rather than maps.
     */
    private void loadList(String lString) {
        Type listType = new TypeToken<List<Video>>(){}.getType();
        lista = new Gson().fromJson(lString, listType);
    }

    /**
     * Puts the stored group's name, video list and view type into a new VideoGroup, then removes
     * that entry from vg. A pos at or beyond the size leaves the empty default group.
     */
    private void loadVideoGroup(int pos) {
        if (vg != null) {
            if (pos < vg.size()) {
                videoGroup = new VideoGroup();
                videoGroup.setGroupName(vg.get(pos).getGroupName());
                videoGroup.setGroup(vg.get(pos).getGroup());
                videoGroup.setViewType(vg.get(pos).getViewType());
                // the edited group is added back when saved
                vg.remove(pos);
            }
        }
    }

    /**
     * Hides the keyboard, then closes the host activity 250 ms later, checking at each step that
     * the fragment is still attached.
     */
    private void finish() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tietGroupName.getWindowToken(), 0);
        }
        if (null == getActivity()) {
            return;
        }
        // new Handler() binds to the calling thread's looper, which is the main thread for these
        // callers.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (null == getActivity()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != getActivity()) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }, 250L);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Appends the working group to the end of vg and saves the whole list. In edit mode the
     * original entry was already removed, so the edited group replaces it but ends up in the last
     * position.
     */
    private void updateVideoGroups() {
        vg.add(videoGroup);

        VideogroupSharedPreferenceRepository.saveVideoGroups(vg);
    }


    private void updateUI() {
        // Name and type are copied into the group only in the valid case, so a group that can be
        // saved always carries the latest name and type.
        if (groupName.isEmpty() || videoGroup.getGroup().isEmpty()) {
            btnNewGroup.setEnabled(false);
        } else {
            videoGroup.setGroupName(groupName);
            videoGroup.setViewType(grouptype);
            btnNewGroup.setEnabled(true);
        }
    }
}
