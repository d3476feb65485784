/*
 * Activity base that binds to the music service on create and passes playback events on to its
 * registered listeners; it implements the listener interface itself. A service connection calls
 * onSongChanged, which registers a broadcast receiver for the service's actions, and a disconnect
 * calls onPlaybackPaused, which unregisters it. The receiverRegistered flag keeps registering and
 * unregistering paired across those calls and onDestroy. Broadcasts reach the activity through a
 * weak reference and become listener calls.
 */
package com.soltazo.music.ui.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.soltazo.music.pservices.MusicService;
import com.soltazo.music.pservices.PlaybackManager;
import com.soltazo.music.pservices.listener.PlaybackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class PlaybackActivity extends BaseActivity implements PlaybackListener
{
    public static final String TAG = "PlaybackActivity";

    /**
     * Token returned by bindToService and passed back to unbindFromService in onDestroy.
     */
    private PlaybackManager.ServiceBinding serviceBinding;
    private PlaybackReceiver playbackReceiver;
    /**
     * True between registerReceiver and unregisterReceiver. Unregistering a receiver that is not
     * registered throws IllegalArgumentException, so every unregister checks this flag first.
     */
    private boolean receiverRegistered;

    /**
     * Listeners are called in the order they were added. Duplicates are allowed, so a listener
     * added twice gets each event twice and needs two removes.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        serviceBinding = PlaybackManager.bindToService(this, new ServiceConnection() {
            @Override public void onServiceConnected(ComponentName name, IBinder service) {
                // A new connection is handled as a song change, so the receiver gets registered
                // and listeners refresh.
                onSongChanged();

            }

            @Override public void onServiceDisconnected(ComponentName name) {
                // Losing the service unregisters the receiver through onPlaybackPaused and tells
                // listeners.
                onPlaybackPaused();

            }
        });
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        PlaybackManager.unbindFromService(serviceBinding);
        // The receiver can still be registered here if the service never disconnected.
        if (receiverRegistered) {
            unregisterReceiver(playbackReceiver);
            receiverRegistered = false;
        }
    }


    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    @Override public void onSongChanged() {
        // Later song changes skip this block, so only one receiver is ever registered at a time.
        if (!receiverRegistered)
        {
            playbackReceiver = new PlaybackReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(MusicService.PLAY_STATE_CHANGED);
            filter.addAction(MusicService.SHUFFLE_MODE_CHANGED);
            filter.addAction(MusicService.REPEAT_MODE_CHANGED);
            filter.addAction(MusicService.META_CHANGED);
            filter.addAction(MusicService.QUEUE_CHANGED);
            filter.addAction(MusicService.MEDIA_STORE_CHANGED);

            registerReceiver(playbackReceiver, filter);
            receiverRegistered = true;
        }

        // Iterating an ArrayList while a callback adds or removes a listener throws
        // ConcurrentModificationException, so listeners must not change the list from inside these
        // calls.
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onSongChanged();
            }
        }
    }

    @Override public void onPlaybackPaused() {
        if (receiverRegistered) {
            unregisterReceiver(playbackReceiver);
            receiverRegistered = false;
        }

        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onPlaybackPaused();
            }
        }
    }

    @Override public void onPlaybackResumed() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onPlaybackResumed();
            }
        }
    }

    @Override public void onSeekChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onSeekChanged();
            }
        }
    }

    @Override public void onPlaybackStateChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onPlaybackStateChanged();
            }
        }
    }

    @Override public void onShuffleChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onShuffleChanged();
            }
        }
    }

    @Override public void onQueueChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onQueueChanged();
            }
        }
    }

    @Override public void onRepeatModeChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) {
                listener.onRepeatModeChanged();
            }
        }
    }


    /**
     * The receiver holds the activity only weakly, so it does not keep it reachable. Once the
     * activity is collected, broadcasts are ignored.
     */
    private static final class PlaybackReceiver extends BroadcastReceiver {

        private final WeakReference<PlaybackActivity> activityRef;

        public PlaybackReceiver(final PlaybackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            PlaybackActivity activity = activityRef.get();
            if (activity != null) {
                switch ( action ) {
                    case MusicService.META_CHANGED: activity.onPlaybackResumed(); break;
                    case MusicService.QUEUE_CHANGED: activity.onSeekChanged(); break;
                    case MusicService.PLAY_STATE_CHANGED: activity.onPlaybackStateChanged(); break;
                    case MusicService.REPEAT_MODE_CHANGED: activity.onQueueChanged(); break;
                    case MusicService.SHUFFLE_MODE_CHANGED: activity.onRepeatModeChanged(); break;
                    case MusicService.MEDIA_STORE_CHANGED: activity.onShuffleChanged(); break;
                    default: break;
                }
            }
        }
    }
}
