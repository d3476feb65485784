/*
 * Drives a large music widget showing the queue position, a progress bar and full-size cover art,
 * refreshed while music plays. update() renders text and controls at once through updateViews,
 * then schedules a Runnable on a Handler. The Runnable redraws, requests artwork on the UI thread,
 * and reposts itself every 250 ms while the service is playing. Each update removes the earlier
 * Runnable before posting its own, and each tick clears the previous Glide target before loading
 * again. Unlike the other widgets in this package, the cover is neither cropped nor rounded, and
 * its size is taken from the screen on every tick.
 */
package com.soltazo.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.MusicService;
import com.soltazo.music.pservices.appwidgets.base.BaseAppWidget;
import com.soltazo.music.pservices.artwork.ArtworkLoader;
import com.soltazo.music.pservices.util.DisplayUtils;
import com.soltazo.music.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.creator.musicplayer.winamp.R;
import com.utility.DebugLog;

public class AppWidget_5x5 extends BaseAppWidget {
    /**
     * Lazily created by the synchronized getInstance(), so one Handler and one refresh loop serve
     * every id of this widget.
     */
    private static AppWidget_5x5 instance;
    /**
     * Bound to the looper of the thread that constructs the instance, since no Looper is passed.
     */
    private Handler handler = new Handler();
    /**
     * Last Glide cover target, cleared before each new load.
     */
    private Target<Bitmap> coverRequest;
    /**
     * Pending refresh loop, kept so the next update() can remove it.
     */
    private Runnable updateRunnable = null;

    @Override
    protected int[] getDimensions() {
        return new int[]{350, 550, 4};
    }

    public synchronized static AppWidget_5x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x5();
        }
        return instance;
    }

    @Override
    public int getWidgetType() {
            // Type code 5; the 5x1 and 5x2 widgets use 1 and 2.
            return 5;
        }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x5;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x5";
    }

    @Override
    public void update(final MusicService musicService, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x5");
        if (musicService == null) return;
        this.appWidgetIds = appWidgetIds;
        if (handler == null) {
            handler = new Handler();
        }
        // Immediate render so the widget does not wait for the first tick.
        updateViews(musicService, appWidgetIds);
        // Removes the old loop's pending post so repeated update() calls leave only one loop
        // scheduled.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // Refreshes the widget every 250 ms while playback continues
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (musicService == null) {
                    return;
                }
                updateViews(musicService, appWidgetIds);
                final Song song = AppSettings.getCurrentSong(musicService);
                // The target size is the shorter screen side, recomputed each tick; a 1080 by 2340
                // screen gives a 1080 by 1080 target.
                Point screenSize = DisplayUtils.getScreenSize(musicService);
                int imageSize = Math.min(screenSize.x, screenSize.y);
                final Context applicationContext = musicService.getApplicationContext();
                musicService.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (coverRequest != null) Glide.clear(coverRequest);
                        // No centerCrop here, so the image is fitted to the square target by the
                        // request's own settings rather than cropped.
                        coverRequest = ArtworkLoader.ArtworkRequestBuilder.of(Glide.with(applicationContext), song)
                                .setFromFile(true)
                                .build().build().into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        applyBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception exception, Drawable drawable) {
                                        super.onLoadFailed(exception, drawable);
                                        applyBitmap(null);
                                    }
                                    private void applyBitmap(Bitmap bitmap) {
                                        // Holds only the image; the text and controls come from
                                        // updateViews' own push.
                                        RemoteViews views = new RemoteViews(musicService.getPackageName(), getLayoutId(applicationContext));
                                        if (bitmap == null) {
                                            Bitmap img = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.ic_cover_widget);
                                            views.setImageViewBitmap(com.utility.R.id.image, img);
                                        } else {
                                            // The loaded bitmap is set as-is, with no rounded
                                            // corners.
                                            views.setImageViewBitmap(com.utility.R.id.image, bitmap);
                                        }
                                        pushUpdate(musicService, views, appWidgetIds);
                                    }
                                });
                    }
                });
                // Reposts only while playing, so the loop stops on the first tick after playback
                // pauses.
                if (musicService.isPlaying()) {
                    handler.postDelayed(this, 250);
                }
            }
        };
        handler.removeCallbacks(updateRunnable);
        // The first tick follows the immediate render by 250 ms.
        handler.postDelayed(updateRunnable, 250);
    }
    /**
     * Builds and pushes the full widget view, including queue position and progress; runs once per
     * update() call and again on every tick.
     */
    private void updateViews(MusicService musicService, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));
        linkButtons(musicService, views);
        boolean isPlaying = musicService.isPlaying();
        Song song = AppSettings.getCurrentSong(musicService);
        // A cursorId of -1 means no song is selected.
        if(song.cursorId!=-1)
            {
                views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
                views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
                // Title and artist views are hidden one by one here rather than through a shared
                // container.
                if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                    views.setViewVisibility(com.utility.R.id.title, View.GONE);
                    views.setViewVisibility(com.utility.R.id.text, View.GONE);
                } else {
                    views.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                    views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                    views.setTextViewText(com.utility.R.id.title, song.title);
                    // Shown one-based: position 0 in a 12-song queue reads "1/12".
                    views.setTextViewText(R.id.position, (musicService.getPosition() + 1) + "/" + musicService.getPlayingQueue().size());
                    views.setTextViewText(com.utility.R.id.text, getArtistText(song));
                    int currentProgress = musicService.getSongProgressMillis();
                    // Progress is scaled against the song's stored duration; the 5x2 widget uses
                    // the service's duration for its bar instead.
                    views.setProgressBar(R.id.pb_playing_song, 100, ToastUtils.getProgressPercent(currentProgress, song.duration), false);

                    if (musicService.getShuffleMode() == MusicService.SHUFFLE_MODE_SHUFFLE) {
                        views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                    } else {
                        views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                    }
                    int repeatMode = musicService.getRepeatMode();
                    if (repeatMode == MusicService.REPEAT_MODE_NONE) {
                        views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                    } else if (repeatMode == MusicService.REPEAT_MODE_ALL) {
                        views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                    } else if (repeatMode == MusicService.REPEAT_MODE_THIS) {
                        views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                    }
                }
                // The play/pause icon is set even when titles are hidden.
                views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ?
                                               R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
                views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
                views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
                pushUpdate(musicService,views, appWidgetIds);

            }else {
                    // With no song the controls block is hidden, the message shown, and a single
                    // update pushed.
                    views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
                    views.setViewVisibility(R.id.rl_control_music, View.GONE);
                    pushUpdate(musicService,views, appWidgetIds);
                }
        }
}
