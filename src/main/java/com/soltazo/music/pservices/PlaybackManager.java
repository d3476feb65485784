/*
 * A static front door to MusicService for the screens. bindToService starts the service, binds it
 * with a ServiceBinder, and keeps that connection keyed by a fresh ContextWrapper. On connect,
 * ServiceBinder stores the service in the shared musicService field. Every playback call is
 * skipped while that field is null, and unbindFromService finds the connection again through the
 * wrapper in the returned ServiceBinding.
 */
package com.soltazo.music.pservices;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.soltazo.music.data.models.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * What the screens call to play music: binds MusicService and hands calls on to it.
 */
public class PlaybackManager {

    /**
     * Shared by every binding: set on each connect and cleared on a disconnect.
     */
    public static MusicService musicService;

    /**
     * Weak keys let an entry drop once its wrapper is no longer reachable; keys are the wrappers
     * made in bindToService, not the callers' contexts.
     */
    private static final WeakHashMap<Context, ServiceBinder> connectionMap = new WeakHashMap<>();

    /**
     * Token returned to a caller; its wrapper is the key that finds the connection to unbind.
     */
    public static final class ServiceBinding {
        final ContextWrapper wrappedContext;

        ServiceBinding(ContextWrapper wrappedContext) {
            this.wrappedContext = wrappedContext;
        }
    }

    /**
     * Records the service on connect, then passes both connect and disconnect on to the caller's
     * callback, which may be null.
     */
    private static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection callback;

        ServiceBinder(ServiceConnection callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            musicService = ((MusicService.MusicBinder) service).getService();
            if (callback != null) {
                callback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // The callback runs before the field is cleared, so it can still reach the service
            // while handling the disconnect.
            if (callback != null) {
                callback.onServiceDisconnected(className);
            }
            musicService = null;
        }
    }

    /**
     * Starts and binds the service; null when it cannot be bound.
     */
    public static ServiceBinding bindToService(Context context, ServiceConnection callback) {
        // A new wrapper per call gives each binding its own map key, even when one context binds
        // twice.
        ContextWrapper contextWrapper = new ContextWrapper(context);
        // Starting as well as binding keeps the service alive after unbinding, until quit calls
        // stopSelf.
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        if (contextWrapper.bindService(new Intent(contextWrapper, MusicService.class), binder,
                Context.BIND_AUTO_CREATE)) {
            connectionMap.put(contextWrapper, binder);
            return new ServiceBinding(contextWrapper);
        }
        // Null means the bind failed; unbindFromService accepts it and does nothing.
        return null;
    }

    public static void unbindFromService(ServiceBinding binding) {
        if (binding == null) {
            return;
        }
        // Removing before unbinding means a second unbind of the same binding finds nothing and
        // skips unbindService.
        ServiceBinder binder = connectionMap.remove(binding.wrappedContext);
        if (binder != null) {
            binding.wrappedContext.unbindService(binder);
        }
    }

    /**
     * The song that stands for "no song": cursorId -1.
     */
    public static Song getDefaultSong() {
        // A new instance on each call; title, artist and data are empty and the album fields are
        // left unset.
        Song song = new Song();
        song.cursorId = -1;
        song.title = "";
        song.artistName = "";
        song.data = "";
        return song;
    }

    /**
     * Never null: the default song while nothing is loaded.
     */
    public static Song getCurrentSong() {
        return musicService != null ? musicService.getCurrentSong() : getDefaultSong();
    }

    public static boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    /**
     * Plays the list in its own order from startPosition; only openAndShuffleQueue shuffles.
     */
    public static void openQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        if (musicService != null) {
            // Shuffle is turned off first, so the service's openQueue keeps the list order; this
            // also broadcasts the mode change.
            musicService.setShuffleMode(MusicService.SHUFFLE_MODE_NONE);
            musicService.openQueue(queue, startPosition, startPlaying);
        }
    }

    /**
     * Plays the list in a shuffled order that starts with a random song.
     */
    public static void openAndShuffleQueue(List<Song> queue, boolean startPlaying) {
        if (musicService != null && queue != null && !queue.isEmpty()) {
            // Shuffle mode is set before the open, so openQueue shuffles the new list with the
            // random song first: for 5 songs, if nextInt gives 3, song 3 plays first.
            musicService.setShuffleMode(MusicService.SHUFFLE_MODE_SHUFFLE);
            musicService.openQueue(queue, new Random().nextInt(queue.size()), startPlaying);
        }
    }

    public static void setShakeChangeSong(boolean enabled) {
        if (musicService != null) {
            musicService.setShakeChangeSong(enabled);
        }
    }

    public static void playSongAt(int position) {
        if (musicService != null) {
            musicService.playSongAt(position);
        }
    }

    public static void playOrPause() {
        if (musicService != null) {
            // Plays or pauses depending on the service's current state, and pause may fade.
            if (musicService.isPlaying()) {
                musicService.pause();
            } else {
                musicService.play();
            }
        }
    }

    public static void playNextSong() {
        if (musicService != null) {
            musicService.playNextSong(true);
        }
    }

    public static void playPreviousSong() {
        if (musicService != null) {
            musicService.back();
        }
    }

    public static List<Song> getPlayingQueue() {
        // Without a service, a new empty list; adding to it reaches no queue.
        return musicService != null ? musicService.getPlayingQueue() : new ArrayList<>();
    }
}
