/*
 * Shows the folders of one excluded state as a checklist and flips that state for the ticked ones
 * on save. refresh() reloads the folders whose excluded flag matches listsExcluded() and clears
 * every tick. The check boxes fill the ticked set of folder ids. save() writes the ticked folders,
 * posts SONG_LIST_CHANGED so other lists reload, then refreshes so the saved folders leave this
 * list. The host's save menu stays hidden whenever nothing is ticked, and a subclass picks the
 * direction by overriding listsExcluded().
 */
package com.soltazo.music.ui.exclude.item.exclude;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Folder;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.ui.exclude.ExcludeBaseFragment;
import com.soltazo.music.ui.exclude.ExcludeSongActivity;
import com.soltazo.music.ui.exclude.SongsIncludeExclueFragment;
import com.soltazo.music.ui.exclude.item.include.IncludeFoldersFragment;
import com.soltazo.music.utils.FragmentUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The folders whose songs are shown, each with a check box; saving excludes the ticked ones.
 */
public class ExcludeFoldersFragment extends ExcludeBaseFragment {

    @BindView(R.id.tv_open_include)
    TextView tvOpenInclude;
    @BindView(R.id.rv_folders_check)
    RecyclerView rvFoldersCheck;
    private Unbinder unbinder;
    /**
     * Rows in adapter order; cleared and refilled in place, so the adapter always reads this same
     * list object.
     */
    private final List<Folder> folders = new ArrayList<>();
    /**
     * Ids of the checked folders, keyed by id rather than row position so recycled rows cannot mix
     * them up; a set, so ticking the same folder twice still counts once.
     */
    private final Set<Long> ticked = new HashSet<>();

    public static ExcludeFoldersFragment newInstance() {
        return new ExcludeFoldersFragment();
    }

    /**
     * Whether this list shows the excluded folders, to bring them back.
     */
    protected boolean listsExcluded() {
        // False here means the rows are folders not yet excluded, and saving excludes them.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders_check, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The list of excluded folders hides its own link, so it cannot stack another copy of
        // itself.
        tvOpenInclude.setVisibility(listsExcluded() ? View.GONE : View.VISIBLE);
        rvFoldersCheck.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFoldersCheck.setAdapter(new FolderCheckAdapter());
        // Runs after setAdapter because refresh notifies the recycler's adapter, which would be
        // null before it.
        refresh();
        return view;
    }

    public boolean isSaveDisabled() {
        // True when nothing is ticked; for example, tick two folders and untick both, and the set
        // is empty again, so save is hidden.
        return ticked.isEmpty();
    }

    public void save() {
        List<Folder> changed = new ArrayList<>();
        for (Folder folder : folders) {
            if (ticked.contains(folder.getId())) {
                // Moves each ticked folder to the other state: here listsExcluded() is false, so
                // excluded becomes true; in the include list it becomes false.
                folder.setExcluded(!listsExcluded());
                changed.add(folder);
            }
        }
        DatabaseManager.getInstance().getDaoHelper().updateFolders(changed);
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.SONG_LIST_CHANGED));
        // Reloading drops the saved folders, which no longer match the filter, and clears ticked,
        // which hides the save action again.
        refresh();
    }

    public void refresh() {
        folders.clear();
        ticked.clear();
        for (Folder folder : DatabaseManager.getInstance().getDaoHelper().getFolderList()) {
            // Keeps only folders whose excluded flag equals this list's state.
            if (folder.isExcluded() == listsExcluded()) {
                folders.add(folder);
            }
        }
        // refresh is public and may run after unbind has set the recycler field to null; the guard
        // then skips the notify.
        if (rvFoldersCheck != null) {
            rvFoldersCheck.getAdapter().notifyDataSetChanged();
        }
        updateSaveAction();
    }

    private void updateSaveAction() {
        // Only this host has a save menu to update; under any other activity the call does
        // nothing.
        if (getActivity() instanceof ExcludeSongActivity) {
            ((ExcludeSongActivity) getActivity()).setSaveMenuHidden(isSaveDisabled());
        }
    }

    @OnClick(R.id.tv_open_include)
    void onOpenInclude() {
        // Stacks the excluded-folders list in the same container with a back-stack entry, so back
        // returns here.
        FragmentUtils.addFragment(IncludeFoldersFragment.newInstance(), true, "FOLDER_INCLUDE",
                getActivity().getSupportFragmentManager(), R.id.fr_normal_folder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the link's listener; anything run later must not touch
        // them.
        unbinder.unbind();
    }

    /**
     * Reads the outer fragment's folders and ticked directly, so it has no state of its own.
     */
    private class FolderCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_folder_check, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Folder folder = folders.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tv_item_folder_name)).setText(folder.getName());
            ((TextView) row.findViewById(R.id.tv_item_folder_count)).setText(String.valueOf(folder.getSongList().size()));
            CheckBox checkBox = row.findViewById(R.id.cb_item_folder);
            // Cleared first so that restoring a recycled row's check state does not fire the
            // previous folder's listener and change ticked.
            checkBox.setOnCheckedChangeListener(null);
            // The check state comes from ticked, not from the reused box.
            checkBox.setChecked(ticked.contains(folder.getId()));
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    ticked.add(folder.getId());
                } else {
                    ticked.remove(folder.getId());
                }
                updateSaveAction();
            });
            // A tap on the row itself opens a dialog of that folder's songs instead of ticking it.
            row.setOnClickListener(v -> SongsIncludeExclueFragment.newInstance(folder)
                    .show(getChildFragmentManager(), "FOLDER_SONGS"));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
