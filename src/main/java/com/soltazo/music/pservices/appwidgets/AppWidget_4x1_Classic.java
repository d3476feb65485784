/*
 * Renders the 4x1 classic music widget from the state of a MusicService. update builds one
 * RemoteViews with the current song's title, artist, shuffle, repeat and play/pause icons, and
 * pushes it at once. It then loads the cover through Glide on the service's UI thread and pushes
 * the same views again with the cover added. One shared instance keeps the last Glide target, so
 * each new update cancels the previous cover load. The cover's pixel size and corner radius are
 * read from resources once and cached in static fields.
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

public class AppWidget_4x1_Classic extends BaseAppWidget {
    /**
     * Created lazily by getInstance and shared by every caller, so imageTarget is shared across
     * all updates.
     */
    private static AppWidget_4x1_Classic instance;
    /**
     * Cover edge in pixels, read from app_widget_classic_image_size on the first update with a
     * song; 0 means it has not been read yet.
     */
    private static int imageSize;
    /**
     * Corner radius read from app_widget_card_radius; like imageSize, 0.0F marks a value not yet
     * read.
     */
    private static float cornerRadius;
    /**
     * Target of the latest cover request, kept so the next update can cancel it before starting
     * its own.
     */
    private Target<Bitmap> imageTarget;


    public static synchronized AppWidget_4x1_Classic getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Classic();
        }
        return instance;
    }

    @Override
    protected int[] getDimensions() {
        return new int[]{300, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {

        // Tablets and large or extra-large screens get the large layout; every other device gets
        // the regular one.
        if (isTablet(context) || isXLargeScreen(context) || isLargeScreen(context)) {

            return R.layout.app_widget_classic_large;
        }

        return R.layout.app_widget_classic;
    }

    @Override
    public void update(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_4x1_classic");
        if (service == null) {
            return;
        }

        this.appWidgetIds = appWidgetIds;

        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        linkButtons(service, views);

        boolean playing = service.isPlaying();
        final Song song = AppSettings.getCurrentSong(service);

        // A cursorId of -1 is treated as no current song, and the else branch shows the
        // empty-state message and hides the controls.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);


            // The titles block is hidden only when title and artist are both empty; in that case
            // the shuffle and repeat icons also keep whatever the layout defines.
            if (TextUtils.isEmpty(song.title) && TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            } else {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);

                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setViewVisibility(com.utility.R.id.text, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.text, getArtistText(song));

                if (service.getShuffleMode() == MusicService.SHUFFLE_MODE_SHUFFLE) {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget_active);

                } else {
                    views.setImageViewResource(R.id.ib_shuffle, R.drawable.ic_shuffle_widget);
                }

                int repeatMode = service.getRepeatMode();

                // Any other repeat mode leaves the icon the layout defines.
                if (repeatMode == MusicService.REPEAT_MODE_NONE) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeat_widget);
                } else if (repeatMode == MusicService.REPEAT_MODE_ALL) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatall_widget_active);
                } else if (repeatMode == MusicService.REPEAT_MODE_THIS) {
                    views.setImageViewResource(R.id.ib_repeat, R.drawable.ic_repeatone_widget_active);
                }

            }

            // While playing the button shows pause, otherwise play, so it always offers the
            // opposite of the current state.
            views.setImageViewResource(R.id.button_toggle_play_pause, playing ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);
            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // Pushed before the cover loads so the text and buttons appear without waiting for
            // Glide; the cover callback later pushes these same views again with the image set.
            pushUpdate(service, views, appWidgetIds);

            // Because these fields are static, the resources are read only once per process and
            // every later update reuses the cached values.
            if (imageSize == 0) {
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_classic_image_size);
            }
            if (cornerRadius == 0.0F) {
                cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }

            // Glide and resource lookups use the application context, so the request is not tied
            // to any activity's lifecycle.
            final Context appContext = service.getApplicationContext();

            // Glide's into call must run on the main thread, so the load is posted through the
            // service.
            service.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    // Clearing the old target cancels its request, so a slow result for a previous
                    // song cannot replace this song's cover.
                    if (imageTarget != null) {
                        Glide.clear(imageTarget);
                    }
                    // Asks Glide for a centre-cropped bitmap of imageSize by imageSize pixels,
                    // built from the song's artwork with setFromFile(true) on the builder.
                    imageTarget = ArtworkLoader.ArtworkRequestBuilder.of(Glide.with(appContext),song).setFromFile(true).build().build().centerCrop()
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

                                // Both outcomes end here. A null bitmap means the load failed and
                                // falls back to the bundled ic_cover_widget image. A loaded bitmap
                                // is rounded with cornerRadius before it is set.
                                private void applyCover(Bitmap resource) {
                                    if (resource == null) {

                                        Bitmap cover = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_cover_widget);
                                        views.setImageViewBitmap(com.utility.R.id.image, cover);
                                    } else {

                                        resource = createRoundedBitmap(createBitmapDrawable(appContext.getResources(), resource), imageSize, imageSize, cornerRadius, 0.0F, cornerRadius, 0.0F);
                                        views.setImageViewBitmap(com.utility.R.id.image, resource);
                                    }

                                    pushUpdate(service, views, appWidgetIds);
                                }
                            });
                }
            });



        } else {
            // No text or icons are set on this path, so only the visibility change is pushed.
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);

            pushUpdate(service, views, appWidgetIds);

        }

    }

    @Override
    public String getWidgetName() {
        return "app_widget_4x1_classic";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }

}
