/*
 * Lists the folders not excluded, each with its path and song count; a tap plays a folder, and its
 * menu plays it or opens the add-to-playlist screen. A switch swaps in an AudioFragment browser,
 * held as a child fragment in fr_folder_tree: it is added once, then only shown or hidden, and
 * isFolderListShown records which side is up. The fragment listens on EventBus from onCreateView
 * to onDestroyView and reloads on SONG_LIST_CHANGED or SONG_DELETED, such as after the exclude
 * screen saves.
 */
package com.soltazo.music.ui.folder.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.ui.base.BaseFragment;
import com.soltazo.music.ui.folder.tree.AudioFragment;
import com.soltazo.music.ui.playlist.addsong.song.AddSongToPlaylistActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The Folders tab: the folders that hold songs, or the file-tree browser in their place.
 */
public class FolderFragment extends BaseFragment {

    @BindView(R.id.rv_folders)
    RecyclerView rvFolders;
    @BindView(R.id.sw_folder_tree)
    SwitchCompat swFolderTree;
    private Unbinder unbinder;
    /**
     * Public so other code can read which side is up; true while the flat list is shown.
     */
    public boolean isFolderListShown = true;
    private final List<Folder> folders = new ArrayList<>();

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        unbinder = ButterKnife.bind(this, view);
        rvFolders.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFolders.setAdapter(new FolderAdapter());
        loadFolders();
        // Registered only while the view exists, matching the unregister in onDestroyView, so
        // event-driven reloads always find the recycler bound.
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadFolders() {
        folders.clear();
        for (Folder folder : DatabaseManager.getInstance().getDaoHelper().getFolderList()) {
            if (!folder.isExcluded()) {
                folders.add(folder);
            }
        }
        // Touches the bound recycler, so this must run only between bind and unbind.
        rvFolders.getAdapter().notifyDataSetChanged();
    }

    @OnCheckedChanged(R.id.sw_folder_tree)
    void onFolderTreeChecked(boolean checked) {
        if (checked) {
            showFolderTree();
        } else {
            showFolderList();
        }
    }

    private void showFolderTree() {
        // Looks the browser up first, so toggling back and forth keeps one instance and the folder
        // it was showing.
        Fragment tree = getChildFragmentManager().findFragmentById(R.id.fr_folder_tree);
        if (tree == null) {
            // commitNow applies the change at once, so the next toggle already finds the fragment
            // by id.
            getChildFragmentManager().beginTransaction().add(R.id.fr_folder_tree, AudioFragment.newInstance()).commitNow();
        } else {
            getChildFragmentManager().beginTransaction().show(tree).commitNow();
        }
        isFolderListShown = false;
    }

    public void showFolderList() {
        Fragment tree = getChildFragmentManager().findFragmentById(R.id.fr_folder_tree);
        if (tree != null) {
            // Hiding rather than removing keeps the browser's current folder for the next toggle.
            getChildFragmentManager().beginTransaction().hide(tree).commitNow();
        }
        isFolderListShown = true;
        // Keeps the switch in step when this is called from elsewhere; when called from the switch
        // it is already off, so no further change event follows.
        swFolderTree.setChecked(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        if (event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED) {
            loadFolders();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbind, so no event can reach loadFolders after the recycler field
        // is cleared.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void showFolderMenu(View anchor, Folder folder) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.inflate(R.menu.menu_folder_options);
        popup.setOnMenuItemClickListener(item -> {
            // Play queues the folder's songs from the first one; any other item opens the playlist
            // picker for this folder's id.
            if (item.getItemId() == R.id.action_play) {
                PlaybackManager.openQueue(folder.getSongList(), 0, true);
            } else {
                startActivity(new Intent(getContext(), AddSongToPlaylistActivity.class)
                        .putExtra("FOLDER_ID", folder.getId().longValue()));
            }
            return true;
        });
        popup.show();
    }

    /**
     * Reads the outer folders list directly.
     */
    private class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_folder, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Folder folder = folders.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_item_folder_name)).setText(folder.getName());
            ((TextView) row.findViewById(R.id.tv_item_folder_path)).setText(folder.getPath());
            ((TextView) row.findViewById(R.id.tv_item_folder_count)).setText(String.valueOf(folder.getSongList().size()));
            // A tap on the row plays the whole folder from index 0.
            row.setOnClickListener(v -> PlaybackManager.openQueue(folder.getSongList(), 0, true));
            row.findViewById(R.id.ib_item_folder_more).setOnClickListener(v -> showFolderMenu(v, folder));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
