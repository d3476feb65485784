/*
 * Tests the ringtone editor at two levels. The first is SoundFile: reading WAV and MP3 files, then
 * writing chosen frame ranges back out. The second is RingtoneEditActivity: loading a song, saving
 * an edited part and playing a preview. The MP3 input is built bit by bit by mp3, so each frame's
 * gain is known and can be checked again through getFrameGains. The activity tests register a
 * temporary folder as the media library, start the editor with a file path as its Intent data, and
 * wait for the waveform to hold the sound before editing the start and end fields.
 */
package com.soltazo.music.ui.editor;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.creator.musicplayer.winamp.R;
import com.soltazo.music.TestMedia;
import com.soltazo.music.data.DatabaseManager;
import com.soltazo.music.data.models.Song;
import com.soltazo.music.media.MediaScanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * MPEG-1 layer III mono frames at 44.1 kHz and 128 kbps, each with the given global gain in
     * its first granule's side info.
     */
    private File mp3(int... gains) throws IOException {
        // mp3 can run only once per test: TemporaryFolder.newFile throws if tones.mp3 already
        // exists.
        File file = tmp.newFile("tones.mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int gain : gains) {
                // 417 bytes is the layer III frame length for 128 kbps at 44.1 kHz: 144 × 128000 /
                // 44100 = 417.96, cut to 417. MediaStoreProvider.mp3Duration steps through frames
                // by the same length, and the test expects getByteOffset(1) to be 417.
                byte[] frame = new byte[417];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xFB;
                frame[2] = (byte) 0x90;
                frame[3] = (byte) 0xC4;
                // The gain's position in bits from the frame start: 32 header bits plus 18 plus
                // 21, which is 71, so its eight bits fill bits 71 to 78.
                int bit = 4 * 8 + 18 + 21;
                // Copies gain most significant bit first; only its low 8 bits are written, so
                // values above 255 lose their upper bits. Bit 71 + i goes to byte (71 + i) / 8
                // under mask 0x80 >> ((71 + i) % 8). For gain 200 (11001000), the top bit sets
                // 0x01 in byte 8, and the rest set 0x80 | 0x10 in byte 9.
                for (int i = 0; i < 8; i++) {
                    if ((gain >> (7 - i) & 1) == 1) {
                        frame[(bit + i) / 8] |= (byte) (0x80 >> ((bit + i) % 8));
                    }
                }
                out.write(frame);
            }
        }
        return file;
    }

    @Test
    public void wavAndMp3LoadAndWriteTheirFrames() throws Exception {
        SoundFile wav = SoundFile.create(TestMedia.wav(tmp.getRoot(), "four.wav", 4000).getPath(), fraction -> true);
        // 4000 ms of WAV gives 28 frames, 7 per second at 8000 Hz. getByteOffset answers -1 for a
        // WAV frame.
        assertEquals(28, wav.getNumFrames());
        assertEquals(8000, wav.getSampleRate());
        assertEquals(-1, wav.getByteOffset(3));

        File trimmed = tmp.newFile("trimmed.wav");
        // Writes 7 frames starting at frame 7, the second second of audio. Read back, that is 7
        // frames lasting 1 s, within 0.01.
        wav.writeFile(trimmed, 7, 7);
        SoundFile back = SoundFile.create(trimmed.getPath(), fraction -> true);
        assertEquals(7, back.getNumFrames());
        assertEquals(1.0, 7.0 * back.getSamplesPerFrame() / back.getSampleRate(), 0.01);
        File middle = tmp.newFile("middle.wav");
        // Two ranges, 7 frames from frame 0 and 14 from frame 14, joined into 21 frames.
        wav.writeFileSplit(middle, 0, 7, 14, 14);
        assertEquals(21, SoundFile.create(middle.getPath(), fraction -> true).getNumFrames());

        SoundFile mp3 = SoundFile.create(mp3(10, 200, 50).getPath(), fraction -> true);
        assertEquals(3, mp3.getNumFrames());
        // Only the first three entries are compared, whatever the array's length; they must be the
        // gains mp3 wrote, in order.
        assertArrayEquals(new int[]{10, 200, 50}, java.util.Arrays.copyOf(mp3.getFrameGains(), 3));
        assertEquals(44100, mp3.getSampleRate());
        assertEquals(128, mp3.getBitrate());
        assertEquals(417, mp3.getByteOffset(1));
        File cut = tmp.newFile("cut.mp3");
        // Cutting frame 1 alone keeps its gain, 200, so MP3 frames are copied whole.
        mp3.writeFile(cut, 1, 1);
        assertArrayEquals(new int[]{200}, java.util.Arrays.copyOf(SoundFile.create(cut.getPath(), f -> true).getFrameGains(), 1));

        // An unknown extension gives null rather than throwing.
        assertNull(SoundFile.create(tmp.newFile("song.xyz").getPath(), fraction -> true));
    }

    @Test
    public void editorShowsTheSongAndSavingRegistersTheNewFile() throws Exception {
        File music = tmp.newFolder("music");
        File source = TestMedia.wav(music, "Album/Artist/melody.wav", 4000);
        TestMedia.register(music);
        new MediaScanner(RuntimeEnvironment.getApplication(), new MediaScanner.ScanListener() {
            public void onScanStarted() {}
            public void onScanProgress(String folder) {}
            public void onScanFinished(List<Song> songs) {}
        }).scan();
        // The test waits until the scan has put the one song in the database before starting the
        // editor.
        TestMedia.idleUntil(() -> DatabaseManager.getInstance().getDaoHelper().getSongList().size() == 1);

        RingtoneEditActivity editor = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent().setData(Uri.parse(source.getPath()))).setup().get();
        WaveformView waveform = editor.findViewById(R.id.waveform);
        TestMedia.idleUntil(waveform::hasSoundFile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The shown name is the file name without its extension. 28 equals the frame count of the
        // same 4000 ms WAV in the first test.
        assertEquals("melody", ((TextView) editor.findViewById(R.id.audio_name)).getText().toString());
        assertEquals(28, waveform.getMaxPos());

        // Start at 1 and end at 2, with focus moved to each field before its text changes. The
        // duplicate then gives 2 s plus 3 s, 5 s at 7 frames per second.
        for (int[] field : new int[][]{{R.id.starttext, 1}, {R.id.endtext, 2}}) {
            TextView time = editor.findViewById(field[0]);
            time.requestFocus();
            time.setText(String.valueOf(field[1]));
        }
        editor.findViewById(R.id.btn_duplicate).performClick();
        // Runs the work the duplicate click posted before saving opens the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save_preview).performClick();
        FileSaveDialog dialog = (FileSaveDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_file_name)).setText(" ");
        dialog.findViewById(R.id.btn_file_save).performClick();
        assertEquals(editor.getString(R.string.msg_file_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_file_name)).setText("tone");
        dialog.findViewById(R.id.btn_file_save).performClick();
        // The saved file lands in RingtoneMaker/music under external storage, with the typed name
        // and the source's .wav extension.
        File saved = new File(Environment.getExternalStorageDirectory(), "RingtoneMaker/music/tone.wav");
        TestMedia.idleUntil(editor::isFinishing);
        assertTrue(editor.isFinishing());
        assertEquals(editor.getString(R.string.save_success_message), ShadowToast.getTextOfLatestToast());
        // Duplicate: 0 to 2 s, then 1 s to the end, 35 frames of 1/7 s.
        assertEquals(35, SoundFile.create(saved.getPath(), f -> true).getNumFrames());
        // The save must also add the file to the media store. MediaStoreProvider keeps inserted
        // rows and returns them in every query, so the saved path appears in the DATA column.
        android.database.Cursor stored = editor.getContentResolver().query(
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Audio.Media.DATA}, null, null, null);
        boolean found = false;
        while (stored.moveToNext()) {
            found |= saved.getPath().equals(stored.getString(0));
        }
        assertTrue(found);
    }

    @Test
    public void aPreviewSeeksAndRewindsWithinItsPartAndClosingReleasesThePlayer() throws Exception {
        // 766 frames of 1152 samples at 44.1 kHz last about 20.01 s, long enough for the 5 s to 15
        // s part; every gain is 0.
        File source = mp3(new int[766]);
        // Registers the folder where mp3 wrote the file.
        TestMedia.register(tmp.getRoot());
        ActivityController<RingtoneEditActivity> controller = Robolectric.buildActivity(RingtoneEditActivity.class,
                new Intent().setData(Uri.parse(source.getPath()))).setup();
        RingtoneEditActivity editor = controller.get();
        TestMedia.idleUntil(((WaveformView) editor.findViewById(R.id.waveform))::hasSoundFile);
        for (int[] field : new int[][]{{R.id.starttext, 5}, {R.id.endtext, 15}}) {
            TextView time = editor.findViewById(field[0]);
            time.requestFocus();
            time.setText(String.valueOf(field[1]));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        SeekBar bar = editor.findViewById(R.id.seekbar_preview);

        // The trim preview plays 5 s to 15 s of the file from a player of that part alone.
        editor.findViewById(R.id.play_preview).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1.1 s the bar reads 1, not 6, so it counts whole seconds from the part's start.
        assertEquals(1, bar.getProgress());
        // Rewinding goes back to the part's start, progress 0.
        editor.findViewById(R.id.rew).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, bar.getProgress());
        // A user drag (fromUser true) to 3 seeks the preview; 200 ms later the bar still reads 3.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, bar.getProgress());

        // The private player is read before teardown so its state can still be checked after
        // destroy.
        java.lang.reflect.Field field = RingtoneEditActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(editor);
        // Teardown must release the player (END is the shadow's state after release), abandon
        // audio focus and stop rescheduling work. getNextScheduledTaskTime gives Duration.ZERO
        // when nothing is queued on the looper.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNotNull(shadowOf(editor.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
