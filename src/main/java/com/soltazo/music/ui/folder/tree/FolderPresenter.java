/*
 * loadFolder records the path, then lists that directory on a new thread. It sorts the entries by
 * name ignoring case, keeps the subfolders and any file with an audio extension that the library
 * holds as a song, and posts the result to the main thread. There the result replaces the contents
 * of the one shared files list, and the view is told if it is still attached. The presenter
 * listens on EventBus from construction until detachView; once a path is set, SONG_LIST_CHANGED or
 * SONG_DELETED reloads that path.
 */
package com.soltazo.music.ui.folder.tree;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.local.dao.GreenDAOHelper;
import com.soltazo.music.data.models.FileInfo;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder off the main thread: its subfolders, then the audio files that the library holds,
 * each by name. A scan or a delete lists the folder again.
 */
public class FolderPresenter extends BasePresenter<FolderView> {

    /**
     * Compared against the lowercased extension, so "MP3" matches too.
     */
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "wav", "m4a", "aac", "flac", "ogg", "wma", "amr");

    private final List<FileInfo> files = new ArrayList<>();
    /**
     * Main-looper handler, so the shared list changes and the view callback run on the same thread
     * that reads the list.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;

    public FolderPresenter(Context context) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlaylistEvent event) {
        // Before the first loadFolder there is no path to reload.
        if (path != null && (event.getType() == PlaylistEventType.SONG_LIST_CHANGED
                || event.getType() == PlaylistEventType.SONG_DELETED)) {
            loadFolder(path);
        }
    }

    /**
     * The listing shown, the same list object after every load.
     */
    public List<FileInfo> getFiles() {
        return files;
    }

    public void loadFolder(String path) {
        this.path = path;
        new Thread(() -> {
            List<FileInfo> folders = new ArrayList<>();
            List<FileInfo> audios = new ArrayList<>();
            File[] children = new File(path).listFiles();
            // listFiles gives null when the path is not a readable directory; an empty listing is
            // then posted.
            if (children != null) {
                // Sorting before the split keeps both groups in order; for example "b.mp3", "A",
                // "c" sort to A, b.mp3, c, giving folders A, c, then b.mp3.
                Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
                GreenDAOHelper daoHelper = DatabaseManager.getInstance().getDaoHelper();
                for (File child : children) {
                    String name = child.getName();
                    FileInfo info = new FileInfo(child.getAbsolutePath(), name);
                    if (child.isDirectory()) {
                        folders.add(info);
                    } else if (AUDIO_TYPES.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                        // An audio file the library does not hold is left out.
                        info.song = daoHelper.getSongByPath(info.getPath());
                        if (info.song != null) {
                            audios.add(info);
                        }
                    }
                }
            }
            // Folders first, then the audio files, each group still sorted.
            folders.addAll(audios);
            handler.post(() -> {
                // Cleared and refilled rather than replaced, so the list getFiles returned earlier
                // shows the new rows.
                files.clear();
                files.addAll(folders);
                // The view may have detached while the thread ran.
                if (getView() != null) {
                    getView().onFolderLoaded(path, files);
                }
            });
        }).start();
    }
}
