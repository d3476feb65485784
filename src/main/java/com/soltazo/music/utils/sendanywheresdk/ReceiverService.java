/*
 * Runs on the IntentService worker thread, one intent at a time. The transfer client downloads the
 * files offered under the key into the public music folder, and each file gets a music row in the
 * media store. When anything arrived, a media scan runs, and its finish posts SONG_LIST_CHANGED so
 * that listeners such as SongsPresenter reload.
 */
package com.soltazo.music.utils.sendanywheresdk;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.soltazo.music.data.models.Song;
import com.soltazo.music.events.PlaylistEvent;
import com.soltazo.music.events.PlaylistEventType;
import com.soltazo.music.media.MediaScanner;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import sendanywhere.TransferClient;

/**
 * Receives the files offered under the key in extra "key_extra" into the music folder, registers
 * them in the media store and scans them into the library.
 */
public class ReceiverService extends IntentService implements MediaScanner.ScanListener {

    public ReceiverService() {
        super("ReceiverService");
    }

    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        List<File> received = new TransferClient().receive(intent.getStringExtra("key_extra"), musicDir);
        for (File file : received) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            // The title is the file name without its last extension: "a.b.mp3" becomes "a.b", and
            // a name without a dot stays whole.
            values.put(MediaStore.Audio.Media.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        // When nothing was received, no scan runs and no event is posted.
        if (!received.isEmpty()) {
            new MediaScanner(this, this).scan();
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanProgress(String folderScanned) {
    }

    @Override
    public void onScanFinished(List<Song> songList) {
        EventBus.getDefault().post(new PlaylistEvent(PlaylistEventType.SONG_LIST_CHANGED));
    }
}
