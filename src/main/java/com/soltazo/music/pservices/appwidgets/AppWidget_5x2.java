/*
 * Drives a two-row music widget with a progress bar that keeps refreshing while music plays.
 * update() first renders text, controls and progress through updateViews, then schedules a
 * Runnable on a Handler. The Runnable redraws the views, requests cover art on the UI thread, and
 * reposts itself every 250 ms while the service reports playing. The shared instance holds one
 * Handler, the pending Runnable and the last Glide target; each update removes the earlier
 * Runnable before posting its own, so a new call replaces any pending refresh. Artwork is pushed
 * in its own RemoteViews that holds only the image.
 */
package com.soltazo.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.soltazo.music.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.creator.musicplayer.winamp.R;
import com.utility.DebugLog;

public class AppWidget_5x2 extends BaseAppWidget {

    /**
     * Lazily created by the synchronized getInstance(); holds the refresh state for all of this
     * widget's ids.
     */
    private static AppWidget_5x2 instance;

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs it, which
     * is the thread that first calls getInstance().
     */
    private Handler handler = new Handler();
    /**
     * Last Glide cover target, cleared on each tick before a new load is started.
     */
    private Target<Bitmap> coverRequest;
    /**
     * The refresh loop currently scheduled, kept so the next update() can remove it before
     * scheduling a new one.
     */
    private Runnable updateRunnable = null;


    /**
     * Cached from app_widget_small_image_size the first time a tick runs; zero means not yet read.
     */
    private static int imageSize;

    /**
     * Cached from app_widget_card_radius on first use; zero means not yet read.
     */
    private static float cornerRadius;

    @Override
    protected int[] getDimensions() {
        return  new int[]{350, 200, 4};
    }


    public synchronized static AppWidget_5x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x2();
        }
        return instance;
    }

    @Override
    public int getLayoutId(Context context) {
        return R.layout.app_widget_5x2;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x2";
    }

    @Override
    public int getWidgetType() {
        return 2;
    }
    @Override
    public void update(final MusicService musicService, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x2");
        if (musicService == null) return;
        this.appWidgetIds = appWidgetIds;
        if (handler == null) {
            handler = new Handler();
        }
        // Immediate render, so the widget reflects the new state without waiting for the first 250
        // ms tick.
        updateViews(musicService, appWidgetIds);
        // Drops the previous loop's pending post; without this, each update() call would add
        // another loop, and they would all redraw in parallel.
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
                // Each tick rebuilds and pushes the full text, controls and progress views.
                updateViews(musicService, appWidgetIds);
                // The song is read again on every tick, so artwork follows a track change while
                // the loop is running.
                final Song song = AppSettings.getCurrentSong(musicService);
                if (imageSize == 0) {
                    imageSize = musicService.getResources().getDimensionPixelSize(R.dimen.app_widget_small_image_size);
                }if (cornerRadius == 0) {
                    cornerRadius = musicService.getResources().getDimension(R.dimen.app_widget_card_radius);
                }final Context applicationContext = musicService.getApplicationContext();
                // Glide's into() must run on the main thread.
                musicService.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Because this runs on every tick, a load that has not finished within 250
                        // ms is cancelled and a new one started; while playing, that is up to four
                        // cover requests a second.
                        if (coverRequest != null) Glide.clear(coverRequest);
                        coverRequest = ArtworkLoader.ArtworkRequestBuilder.of(Glide.with(applicationContext), song)
                                .setFromFile(true)
                                .build().build()
                                .centerCrop()
                                .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                    @Override
                                    public void onLoadFailed(Exception exception, Drawable drawable) {
                                        super.onLoadFailed(exception, drawable);
                                        applyBitmap(null);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        applyBitmap(bitmap);
                                    }

                                    private void applyBitmap(Bitmap bitmap) {
                                        // A fresh RemoteViews carrying only the image, not the
                                        // text or buttons that updateViews set.
                                        RemoteViews views = new RemoteViews(musicService.getPackageName(), getLayoutId(applicationContext));
                                        if (bitmap == null) {
                                            Bitmap img = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.ic_cover_widget);
                                            views.setImageViewBitmap(com.utility.R.id.image, img);
                                        } else {
                                            Bitmap roundedBitmap = createRoundedBitmap(createBitmapDrawable(musicService.getResources(), bitmap),
                                                    imageSize, imageSize, cornerRadius, 0, 0, 0);
                                            views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
                                        }
                                        pushUpdate(musicService, views, appWidgetIds);
                                    }
                                });
                    }
                });
                // The loop reposts only while playing; after a pause, this tick is the last, and
                // refreshing resumes only when update() is called again.
                if (musicService.isPlaying()) {
                    handler.postDelayed(this, 250);
                }
            }
        };
        handler.removeCallbacks(updateRunnable);
        // The first tick runs 250 ms after update(), after the immediate updateViews render above.
        handler.postDelayed(updateRunnable, 250);
    }
    /**
     * Builds a complete RemoteViews from the service and settings, then pushes it; used both
     * directly by update() and on every tick.
     */
    private void updateViews(MusicService musicService, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));
        linkButtons(musicService, views);
        final boolean isPlaying = musicService.isPlaying();
        Song song = AppSettings.getCurrentSong(musicService);
        // A cursorId of -1 means no song is selected, so only the message is shown.
        if(song.cursorId!=-1)
        {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);
            // Progress text, progress bar, shuffle and repeat are set only when a title or artist
            // exists; otherwise those views keep their layout defaults.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                // This widget shows the song's artist name as stored.
                views.setTextViewText(com.utility.R.id.text, song.artistName);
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
                // The end time comes from the song's stored duration, while the bar scales against
                // the service's getSongDurationMillis(). The two can differ.
                long currentProgress = musicService.getSongProgressMillis();
                views.setTextViewText(R.id.endTime, ToastUtils.getTimeString(song.duration));
                views.setTextViewText(R.id.startTime, ToastUtils.getTimeString(currentProgress));
                // The bar's maximum is 100, so the value from getProgressPercent is treated as a
                // percentage.
                views.setProgressBar(R.id.pb_playing_song, 100, ToastUtils.getProgressPercent(currentProgress, musicService.getSongDurationMillis()), false);
            }
            // The play/pause icon is set whether or not titles are shown.
            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ?
                    R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
            pushUpdate(musicService,views, appWidgetIds);
        }else {
                // With no song the controls block is hidden and the message shown, in a single
                // push.
                views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
                views.setViewVisibility(R.id.rl_control_music, View.GONE);
                pushUpdate(musicService,views, appWidgetIds);
            }
        }
}
