/*
 * Builds a one-row home-screen music widget from the service's current state and pushes it through
 * the base class. update() fills a fresh RemoteViews with title, artist and the shuffle, repeat
 * and play/pause icons, and pushes it at once. It then requests cover art on the service's UI
 * thread and pushes the same views again with either a rounded bitmap or a default cover.
 * getInstance() lazily creates one shared instance, which keeps the last Glide target so that each
 * update cancels the previous cover load. When the stored song's cursorId is -1, only a "no song
 * selected" message is pushed and no artwork is requested.
 */
package com.soltazo.music.pservices.appwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.soltazo.music.data.local.settings.AppSettings;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.pservices.MusicService;
import com.soltazo.music.pservices.appwidgets.base.BaseAppWidget;
import com.soltazo.music.pservices.artwork.ArtworkLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.creator.musicplayer.winamp.R;
import com.utility.DebugLog;

public class AppWidget_5x1 extends BaseAppWidget {
    /**
     * Lazily created by the synchronized getInstance(), so concurrent first calls still yield a
     * single shared object.
     */
    private static AppWidget_5x1 instance;

    /**
     * Glide target of the most recent cover load, cleared before each new request so an earlier,
     * slower load cannot deliver its bitmap after a newer song's request starts.
     */
    private Target<Bitmap> coverRequest;

    /**
     * Zero means not yet read; update() loads it once from app_widget_card_radius and then reuses
     * it across calls.
     */
    private static float cornerRadius;

    /**
     * Pixel size of the square cover target; zero means not yet read from
     * app_widget_classic_image_size.
     */
    private static int imageSize;

    @Override
    public int getWidgetType() {
        // Type code 1; the 5x2 and 5x5 widgets in this package return 2 and 5.
        return 1;
    }

    public synchronized static AppWidget_5x1 getInstance() {
        if (instance == null) {
            instance = new AppWidget_5x1();
        }
        return instance;
    }

    @Override
    protected int[] getDimensions() {
        // The 5x2 and 5x5 widgets return the same first and third values and differ only in the
        // second (200 and 550).
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        // When neither the default nor the compact layout setting is on, the layout defaults are
        // applied first; the classic layout id is returned in every case.
        if (!isDefaultLayoutEnabled(context)
                && !isCompactLayoutEnabled(context)) {
            applyLayoutDefaults(context);
        }
        return R.layout.app_widget_classic_5x1;
    }

    @Override
    public String getWidgetName() {
        return "app_widget_5x1_classic";
    }

    @Override
    public void update(MusicService musicService, int[] appWidgetIds) {
        DebugLog.loge("app_widget_5x1_classic");
        if (musicService == null) return;
        // Stored on the base class before any early branch, so later base-class work sees the ids
        // of this call.
        this.appWidgetIds = appWidgetIds;
        // A new RemoteViews each call, so nothing set by an earlier update carries over; buttons
        // are linked before any content is set.
        RemoteViews views = new RemoteViews(musicService.getPackageName(), getLayoutId(musicService));
        linkButtons(musicService, views);
        final boolean isPlaying = musicService.isPlaying();
       final Song song = AppSettings.getCurrentSong(musicService);
        // A cursorId of -1 marks that no song is selected.
        if(song.cursorId!=-1)
        {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // Shuffle and repeat icons are set only inside the else branch, so a song with no
            // title and no artist keeps whatever icons the layout defines.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setTextViewText(com.utility.R.id.text, getArtistText(song));

                if (musicService.getShuffleMode() == MusicService.SHUFFLE_MODE_SHUFFLE) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);
                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }
                int repeatMode = musicService.getRepeatMode();
                // Any other repeat mode keeps the layout's icon.
                if (repeatMode == MusicService.REPEAT_MODE_NONE) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == MusicService.REPEAT_MODE_ALL) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == MusicService.REPEAT_MODE_THIS) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }
            }

            views.setImageViewResource(R.id.button_toggle_play_pause, isPlaying ?
                    R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);
            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);
            // First push shows text and controls right away; the artwork callback below pushes
            // this same views object again with the image added, so that second update still
            // carries the text.
            pushUpdate(musicService,views,appWidgetIds);

            if (imageSize == 0) {
                imageSize = musicService.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
            }
            if (cornerRadius == 0) {
                cornerRadius = musicService.getResources().getDimension(R.dimen.app_widget_card_radius);
            } final Context applicationContext = musicService.getApplicationContext();
            // Glide's into() must be called on the main thread, so the request is built inside a
            // Runnable posted there.
            musicService.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (coverRequest != null) Glide.clear(coverRequest);
                    // The cover is loaded from file, center-cropped and decoded into an imageSize
                    // by imageSize target.
                    coverRequest = ArtworkLoader.ArtworkRequestBuilder.of(Glide.with(applicationContext), song)
                            .setFromFile(true)
                            .build().build()
                            .centerCrop()
                            .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                                @Override
                                public void onLoadFailed(Exception exception, Drawable drawable) {
                                    super.onLoadFailed(exception, drawable);
                                    // A failed load falls back to the bundled default cover
                                    // instead of leaving an older image in place.
                                    applyBitmap(null);
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    applyBitmap(bitmap);
                                }

                                private void applyBitmap(Bitmap bitmap) {
                                    if (bitmap == null) {
                                        Bitmap img = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.ic_cover_widget);
                                        views.setImageViewBitmap(com.utility.R.id.image, img);
                                    } else {
                                        // cornerRadius goes to the first and third corner
                                        // arguments and 0 to the second and fourth; the 5x2 widget
                                        // passes it only in the first.
                                        Bitmap roundedBitmap = createRoundedBitmap(createBitmapDrawable(musicService.getResources(), bitmap),
                                                imageSize, imageSize, cornerRadius, 0, cornerRadius, 0);
                                        views.setImageViewBitmap(com.utility.R.id.image, roundedBitmap);
                                    }
                                    pushUpdate(musicService, views,appWidgetIds);
                                }
                            });
                }
            });
        } else {
            // With no song, controls are hidden and a single update is pushed; no artwork request
            // is made on this path.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(musicService,views, appWidgetIds);
        }
    }

}
