/*
 * Draws the 4x1 card home-screen widget from MusicService state: the current song's title, artist,
 * play/pause icon and rounded album art. update pushes the text and buttons at once, then loads
 * the artwork through ArtworkLoader on the UI thread and pushes the same RemoteViews again when
 * the bitmap arrives or fails. A single shared instance keeps the last Glide target, so each new
 * load can clear the one before it.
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

public class AppWidget_4x1_Card extends BaseAppWidget {

    /**
     * Lazily created singleton; getInstance is synchronized, so two threads cannot create two
     * instances.
     */
    private static AppWidget_4x1_Card instance = null;
    /**
     * Holds the last artwork request so the next update can pass it to Glide.clear; it is read and
     * written only inside runOnUiThread.
     */
    private Target<Bitmap> imageTarget;
    /**
     * Static and read once: 0 means not yet loaded from resources.
     */
    private static int imageSize;
    private static float cornerRadius;

    public static synchronized AppWidget_4x1_Card getInstance() {
        if (instance == null) {
            instance = new AppWidget_4x1_Card();
        }
        return instance;
    }

    @Override protected int[] getDimensions() {
        return new int[]{350, 80, 4};
    }

    @Override
    public int getLayoutId(Context context) {
        // Screen checks run in order, note8 then S8 then large, and the first match wins; the
        // plain card layout is the fallback.
        return isNote8Screen(context) ? R.layout.app_widget_card_note8
            : isS8Screen(context) ? R.layout.app_widget_card_s8
            : isLargeScreen(context) ? R.layout.app_widget_card_lager
            : R.layout.app_widget_card;
    }

    @Override
    public void update(final MusicService service, final int[] appWidgetIds) {
        DebugLog.loge("app_widget_4x1_card");
        // A null service makes update do nothing; appWidgetIds stay as they were.
        if (service == null) {
            return;
        }

        // Stored on the base class before any push, so later calls see the ids of this update.
        this.appWidgetIds = appWidgetIds;

        final RemoteViews views = new RemoteViews(service.getPackageName(), getLayoutId(service));

        linkButtons(service, views);

        final boolean isPlaying = service.isPlaying();

        final Song song = AppSettings.getCurrentSong(service);
        // A cursorId of -1 takes the else branch, which shows the no-song message and hides the
        // controls.
        if (song.cursorId != -1) {
            views.setViewVisibility(R.id.msg_no_selected_song, View.GONE);
            views.setViewVisibility(R.id.rl_control_music, View.VISIBLE);

            // The title block is shown if either the title or the artist is non-empty; it is
            // hidden only when both are empty.
            if (!TextUtils.isEmpty(song.title) || !TextUtils.isEmpty(song.artistName)) {
                views.setViewVisibility(R.id.media_titles, View.VISIBLE);
                views.setTextViewText(com.utility.R.id.title, song.title);
                views.setTextViewText(com.utility.R.id.text, getArtistText(song));
            } else {
                views.setViewVisibility(R.id.media_titles, View.GONE);
            }

            views.setImageViewResource(R.id.button_toggle_play_pause,
                isPlaying ? R.drawable.ic_pause_widget : R.drawable.ic_play_widget_active);

            views.setImageViewResource(R.id.button_next, R.drawable.ic_next_widget);

            views.setImageViewResource(R.id.button_prev, R.drawable.ic_previous_widget);

            // This first push shows text and buttons before the artwork loads, which is
            // asynchronous.
            pushUpdate(service, views, appWidgetIds);

            // Pixel size is fetched on the first update only; for example a dimension of 64dp at
            // density 2 is cached as 128 for every later call.
            if (imageSize == 0) {
                imageSize = service.getResources().getDimensionPixelSize(R.dimen.app_widget_card_image_size);
            }

            if (cornerRadius == 0) {
                cornerRadius = service.getResources().getDimension(R.dimen.app_widget_card_radius);
            }

            final Context context = service.getApplicationContext();
            // The Glide request and the clear of the old target run on the UI thread; the
            // callbacks capture views, so the image lands in the same RemoteViews.
            service.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous target goes to Glide.clear before a new request replaces it.
                    if (imageTarget != null) {
                        Glide.clear(imageTarget);
                    }

                    // The first build() makes an ArtworkRequest; the second turns it into a Glide
                    // bitmap request that reads the cover from the song file. The SimpleTarget
                    // asks for an imageSize by imageSize bitmap.
                    imageTarget = ArtworkLoader.ArtworkRequestBuilder.of(Glide.with(context), song)
                        .setFromFile(true)
                        .build()
                        .build()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>(imageSize, imageSize) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A failed load falls through to the default cover and is not
                                // treated as an error.
                                showBitmap(null);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                showBitmap(bitmap);
                            }

                            private void showBitmap(Bitmap bitmap) {
                                if (bitmap == null) {
                                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_cover_widget);
                                    views.setImageViewBitmap(com.utility.R.id.image, bitmap);
                                } else {
                                    // The loaded art is rounded with cornerRadius in the first and
                                    // third corner arguments and 0 in the other two; the default
                                    // cover is not rounded.
                                    bitmap = createRoundedBitmap(createBitmapDrawable(context.getResources(), bitmap),
                                        imageSize, imageSize, cornerRadius, 0, cornerRadius, 0);
                                    views.setImageViewBitmap(com.utility.R.id.image, bitmap);
                                }
                                // A second full push re-sends text, buttons and image together.
                                pushUpdate(service, views, appWidgetIds);
                            }

                        });
                }
            });

        } else {
            views.setViewVisibility(R.id.msg_no_selected_song, View.VISIBLE);
            views.setViewVisibility(R.id.rl_control_music, View.GONE);
            pushUpdate(service, views, appWidgetIds);
        }
    }

    @Override
    public String getWidgetName() {
        return "app_widget_4x1_card";
    }

    @Override
    public int getWidgetType() {
        return 1;
    }
}
