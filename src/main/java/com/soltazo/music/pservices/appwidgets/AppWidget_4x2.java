/*
 * Renders the 4x2 music widget and keeps its elapsed time and progress bar current while a song
 * plays. update draws the text and controls through bindViews, then starts a Glide load of the
 * current song's cover on the service's UI thread. It then arms a Handler loop that calls
 * bindViews every 250 ms and reposts itself only while the service reports playing. Each update
 * removes the previous loop's runnable first, so a new update replaces the loop rather than adding
 * a second one. One shared instance holds the last Glide target, and the cover size and corner
 * radius are cached in static fields after the first read.
 */
package com.soltazo.music.pservices.appwidgets;

import android.content.Context;
import android.content.res.Resources;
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

public class AppWidget_4x2 extends BaseAppWidget {
    private static AppWidget_4x2 instance;
    private Target<Bitmap> imageTarget;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * creates the instance; the refresh loop runs there.
     */
    private Handler handler = new Handler();
    /**
     * Runnable of the current refresh loop, kept so the next update can remove it before posting
     * its own.
     */
    private Runnable updateRunnable = null;


    /**
     * Cover edge in pixels and corner radius, read from resources on the first update; 0 marks a
     * value not yet read, and being static they keep their value afterwards.
     */
    private static int imageSize;
    private static float cornerRadius;

    /**
     * Creates new instance, if needed.
     */
    public synchronized static AppWidget_4x2 getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x2();
        }
        return instance;
    }


    @Override
    public int getLayoutId(final Context context) {
        // Tablets and large or extra-large screens get the large layout; all others get the small
        // one.
        if (isTablet(context) || isXLargeScreen(context) || isLargeScreen(context)) {
            return R.layout.app_widget_small_large;
        }
        return R.layout.app_widget_small;
    }


    /**
     * Updates UI of widget
     * + Updates Cover by loading new cover asynchronously
     * + Refreshes the playing progress every 250 ms while playing
     *
     * @param service        {@link MusicService} to get current state and current song
     * @param appWidgetIds {@code int[]} to update {@link android.appwidget.AppWidgetManager} layouts
     */
    @Override
    public void update(final MusicService service, final int[] appWidgetIds) {
         if (service == null) {
            return;
        }

        this.appWidgetIds = appWidgetIds;

        // Only recreates the Handler if it was set to null, since the field initializer already
        // supplies one.
        if (handler == null) {
            handler = new Handler();
        }

        // Text and buttons are drawn and pushed first, so they appear before the cover arrives.
        bindViews(service, appWidgetIds);

        final Song song = AppSettings.getCurrentSong(service);

        if (imageSize == 0) {
            final Resources resources = service.getResources();
            imageSize = resources.getDimensionPixelSize(R.dimen.app_widget_small_image_size);
        }

        if (cornerRadius == 0.0F) {
            cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
        }
        final Context appContext = service.getApplicationContext ();
        // Glide's into call must run on the main thread. Using the application context keeps the
        // request independent of any activity lifecycle.
        service.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 // Cancels the previous cover request so an older song's artwork cannot land after
                 // this one.
                 if (imageTarget != null) {
                    Glide.clear(imageTarget);
                }

                // Requests a centre-cropped bitmap of imageSize by imageSize pixels for the
                // current song, with setFromFile(true) on the builder.
                imageTarget = ArtworkLoader.ArtworkRequestBuilder.of (Glide.with(appContext),song).setFromFile(true).build().build().centerCrop()
                        .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                applyCover(null);
                            }

                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                applyCover(resource);
                            }

                            // Unlike bindViews, this starts from a fresh RemoteViews holding only
                            // the cover. It sets the bundled ic_cover_widget on failure (null), or
                            // the loaded bitmap rounded with cornerRadius, and pushes that.
                            private void applyCover(Bitmap resource) {
                                RemoteViews remoteViews = new RemoteViews(service.getPackageName(), getLayoutId(service));

                                if (resource == null) {

                                    Bitmap cover = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                    remoteViews.setImageViewBitmap(com.utility.R.id.image, cover);
                                } else {
                                    resource = createRoundedBitmap(createBitmapDrawable(service.getResources(), resource), imageSize, imageSize, cornerRadius, 0.0F, 0.0F, 0.0F);
                                    remoteViews.setImageViewBitmap(com.utility.R.id.image, resource);
                                }

                                 pushUpdate(service, remoteViews, appWidgetIds);
                            }
                        });
            }
        });

        // Stop the refresh loop of a previous update before starting a new one
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        // Each tick rebinds every view with fresh progress and reposts only if still playing.
        // After a pause, the next tick draws the paused state once and the loop ends until update
        // runs again.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (service == null) {
                    return;
                }

                bindViews(service,appWidgetIds);

                if (service.isPlaying()) {

                    handler.postDelayed(this, 250);
                }
            }
        };
        // The first tick always runs 250 ms after update, even when paused, so the widget gets one
        // rebind before the loop stops.
        handler.postDelayed(updateRunnable, 250);
    }


    @Override
    protected int[] getDimensions() {
        return new int[]{250, 200, 4};
    }

    /**
     * Binds data (song) into views, to display
     */

    private void bindViews(final MusicService service, final int[] appWidgetIds){
        DebugLog.loge("app_widget_small_4x2");

        if (service == null) {
            return;
        }

        // Initialize the collection of view IDs.
        this.appWidgetIds = appWidgetIds;

        // A new RemoteViews is built from the layout on each call, so every push carries the full
        // text and button state rather than only the changes.
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), getLayoutId(service));

        linkButtons(service, remoteViews);

        Song song = AppSettings.getCurrentSong(service);


        boolean playing = service.isPlaying();

        // A cursorId of -1 is treated as no current song: only the empty-state message and the
        // hidden controls are pushed.
        if (song.cursorId != -1) {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.VISIBLE);


            // With title and artist both empty, the titles block is hidden and the shuffle,
            // repeat, time and progress views keep their layout state.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                remoteViews.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.media_titles, View.VISIBLE);
                remoteViews.setTextViewText(com.utility.R.id.title, song.title);
                // The artist field shows artistName exactly as stored.
                remoteViews.setTextViewText(com.utility.R.id.text, song.artistName);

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

                // The end label uses song.duration, while the bar's value compares the elapsed
                // time against service.getSongDurationMillis. With a maximum of 100, the result of
                // getProgressPercent is read as a percentage.
                long startTime = service.getSongProgressMillis();
                remoteViews.setTextViewText(R.id.endTime, ToastUtils.getTimeString(song.duration));
                remoteViews.setTextViewText(R.id.startTime, ToastUtils.getTimeString(startTime));
                remoteViews.setProgressBar(R.id.pb_playing_song, 100, ToastUtils.getProgressPercent(startTime, service.getSongDurationMillis()), false);


            }

            // While playing the button shows pause, otherwise play.
            remoteViews.setImageViewResource(R.id.button_toggle_play_pause,  playing ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            remoteViews.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            remoteViews.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // Pushed on every call, so during playback this runs every 250 ms.
            pushUpdate(service, remoteViews, appWidgetIds);
        } else {
            remoteViews.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(service, remoteViews, appWidgetIds);

        }

    }

    @Override
    public String getWidgetName() {
        return "app_widget_small_4x2";
    }

    @Override
    public int getWidgetType() {
        return 2;
    }
}
