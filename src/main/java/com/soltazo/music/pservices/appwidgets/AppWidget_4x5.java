/*
 * Renders the 4x5 big music widget, which adds the queue position, elapsed and total times and a
 * progress bar to the playback controls. update draws once through bindViews, then arms a Handler
 * loop that runs every 250 ms. Each tick rebinds the views and restarts the Glide cover load for
 * the current song, then reposts itself only while the service is playing. Each update removes the
 * previous loop's runnable, and each tick clears the last Glide target before a new load, so one
 * instance keeps at most one cover request alive. The cover arrives in a separate push that
 * carries only the image.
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

/**
 * 4x5 Big AppWidget
 *
 */
public class AppWidget_4x5 extends BaseAppWidget {
    /**
     * Created lazily by getInstance; every caller shares it, together with its Handler and Glide
     * target.
     */
    private static AppWidget_4x5 instance;
    /**
     * Target of the latest cover request, cleared before each new request.
     */
    private Target<Bitmap> imageTarget;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * creates the instance.
     */
    private Handler handler = new Handler();
    /**
     * Runnable of the current refresh loop, kept so the next update can remove it before posting
     * its own.
     */
    private Runnable updateRunnable = null;


    public static synchronized AppWidget_4x5 getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x5();
        }
        return instance;
    }


    @Override
    public void update(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_big_4x5");
        if (service == null) {
            return;
        }

        this.appWidgetIds = appWidgetIds;
        // Only recreates the Handler if it was set to null, since the field initializer already
        // supplies one.
        if (handler == null) {
            handler = new Handler();
        }

        // The text and controls appear immediately; the cover is first requested by the loop's
        // first tick, 250 ms later.
        bindViews(service, appWidgetIds);


        // Stop the refresh loop of a previous update before starting a new one
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // Here the cover request sits inside the loop, so while playing the artwork is requested
        // again every 250 ms along with the text.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }


                bindViews(service, appWidgetIds);
                final Song song = AppSettings.getCurrentSong(service);

                final Point p = DisplayUtils.getScreenSize(service);
                // The square size is the smaller coordinate of the Point from
                // DisplayUtils.getScreenSize; for (1080, 1920) that gives 1080. No crop or
                // rounding is applied to the result.
                final int imageSize = Math.min(p.x, p.y);


                final Context appContext = service.getApplicationContext();

                // Glide's into call must run on the main thread. The application context keeps the
                // request independent of any activity lifecycle.
                service.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the previous tick's request so only the newest load can deliver
                        // a cover.
                        if (imageTarget != null) {
                            Glide.clear(imageTarget);
                        }

                        imageTarget = ArtworkLoader.ArtworkRequestBuilder.of (Glide.with(appContext),song).setFromFile(true).build().build()
                                .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                    @Override
                                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        applyCover(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        super.onLoadFailed(e, errorDrawable);
                                        applyCover(null);
                                    }

                                    // Starts from a fresh RemoteViews holding only the cover. It
                                    // uses the bundled ic_cover_widget when the load failed
                                    // (null), and the bitmap unchanged otherwise.
                                    private void applyCover(Bitmap resource) {

                                        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), getLayoutId(service));

                                        if (resource == null) {

                                            Bitmap cover = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                            remoteViews.setImageViewBitmap(com.utility.R.id.image, cover);
                                        } else {
                                            remoteViews.setImageViewBitmap(com.utility.R.id.image, resource);
                                        }

                                        pushUpdate(service, remoteViews, appWidgetIds);
                                    }
                                });

                    }
                });
                // Reposts only while playing. Once paused, this tick's rebind and cover load are
                // the last until update is called again.
                if (service.isPlaying()) {

                    handler.postDelayed(this, 250);
                }
            }
        };
        // The first tick always runs 250 ms after update, even when paused.
        handler.postDelayed(updateRunnable, 250);

    }

    @Override
    protected int[] getDimensions() {
        return new int[]{250, 350, 4};
    }

    /**
     * Binds data (song) into views, to display
     */
    private void bindViews(final MusicService service, final int[] appWidgetIds) {
        // A new RemoteViews is built from the single big layout on each call, so each push carries
        // the full state.
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), getLayoutId(service));

        linkButtons(service, remoteViews);
        final boolean playing = service.isPlaying();
        final Song song = AppSettings.getCurrentSong(service);


        // A cursorId of -1 is treated as no current song: only the empty-state message and the
        // hidden controls are pushed.
        if (song.cursorId != -1) {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);


            // Here the title and artist views are hidden individually. With both empty, the
            // position, times, progress, shuffle and repeat views keep their layout state.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                remoteViews.setViewVisibility(com.utility.R.id.title, View.GONE);
                remoteViews.setViewVisibility(com.utility.R.id.text, View.GONE);
            } else {

                remoteViews.setViewVisibility(com.utility.R.id.title, View.VISIBLE);
                remoteViews.setViewVisibility(com.utility.R.id.text, View.VISIBLE);

                remoteViews.setTextViewText(com.utility.R.id.title, song.title);

                // The service position is zero-based and shown one-based: index 0 in a 12-song
                // queue reads 1/12.
                remoteViews.setTextViewText(R.id.position, (service.getPosition() + 1) +
                        "/" + service.getPlayingQueue().size());

                remoteViews.setTextViewText(com.utility.R.id.text, getArtistText(song));

                // Both the end label and the progress value use song.duration. The bar's maximum
                // is 100, so the result of getProgressPercent is read as a percentage.
                long startTime = service.getSongProgressMillis();
                remoteViews.setTextViewText(R.id.endTime, ToastUtils.getTimeString(song.duration));
                remoteViews.setTextViewText(R.id.startTime, ToastUtils.getTimeString(startTime));
                remoteViews.setProgressBar(R.id.pb_playing_song, 100,
                        ToastUtils.getProgressPercent(startTime, song.duration), false);

                if (service.getShuffleMode() == MusicService.SHUFFLE_MODE_SHUFFLE) {
                    remoteViews.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    remoteViews.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                int repeatMode = service.getRepeatMode();

                // Any other repeat mode keeps the layout's icon.
                if (repeatMode == MusicService.REPEAT_MODE_NONE) {
                    remoteViews.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == MusicService.REPEAT_MODE_ALL) {
                    remoteViews.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == MusicService.REPEAT_MODE_THIS) {
                    remoteViews.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }

            }

            // While playing the button shows pause, otherwise play.
            remoteViews.setImageViewResource(R.id.button_toggle_play_pause, playing ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            remoteViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            remoteViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            pushUpdate(service, remoteViews, appWidgetIds);

        } else {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.GONE);

            pushUpdate(service, remoteViews, appWidgetIds);

        }
    }

    @Override
    public int getLayoutId(Context context) {
        // One layout serves every screen size, with no tablet or large-screen variant.
        return  R.layout.app_widget_big;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_big_4x5";
    }

    @Override
    public int getWidgetType() {
        return 5;
    }
}
