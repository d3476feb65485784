/*
 * Loads a whole MP3 or 16-bit PCM WAV file into memory and indexes it as frames in three parallel
 * arrays of offset, length and gain, which WaveformView reads for drawing. create picks the reader
 * by file extension: readMp3 scans for valid Layer III headers, and readWav walks the RIFF chunks.
 * The timing getters give frame size and rate. The write methods copy whole frames back out,
 * adding a patched copy of the original header for WAV. Everything is read once in create, so
 * later calls need no file access.
 */
package com.soltazo.music.ui.editor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Locale;

/**
 * An audio file cut into frames, each with its byte range and a gain for the waveform: MP3 by its
 * frame headers (gain from the side info's global gain) and PCM WAV in frames of 1152 samples.
 * Writing copies frames in the source's format.
 */
public class SoundFile {

    /**
     * Called as frames are indexed, with the share read so far; returning false ends the scan
     * early.
     */
    public interface ProgressListener {
        /**
         * Returns false to stop reading.
         */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Indexed by the header's four-bit bitrate field; indexes 0 and 15 are rejected before any
     * lookup.
     */
    private static final int[] MPEG1_BITRATES = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_BITRATES = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * Indexed by the two-bit rate field, then shifted down for the lower MPEG versions in readMp3.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};
    private static final int WAV_FRAME_SAMPLES = 1152;

    private byte[] bytes;
    private int sampleRate;
    private int channels;
    private int samplesPerFrame;
    private int numFrames;
    /**
     * Parallel arrays: entry i of each describes frame i. For MP3 only the first numFrames entries
     * are valid, because capacity grows ahead of use.
     */
    private int[] frameOffsets;
    private int[] frameLengths;
    private int[] frameGains;
    /**
     * Stays 0 for MP3; a WAV data chunk always starts past the 12-byte RIFF header, so a value
     * above 0 marks the file as WAV.
     */
    private int wavDataOffset;

    /**
     * Reads an MP3 or WAV file; null for any other type.
     */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        // Lowercasing makes the extension test ignore case, so "SONG.MP3" is read as MP3.
        String name = path.toLowerCase(Locale.US);
        if (!name.endsWith(".mp3") && !name.endsWith(".wav")) {
            return null;
        }
        SoundFile soundFile = new SoundFile();
        // The whole file is held in memory for the life of this object.
        soundFile.bytes = Files.readAllBytes(new File(path).toPath());
        if (name.endsWith(".wav")) {
            soundFile.readWav(listener);
        } else {
            soundFile.readMp3(listener);
        }
        return soundFile;
    }

    private void readMp3(ProgressListener listener) throws IOException {
        int pos = 0;
        // An ID3v2 tag at the start is skipped; its size is 10 header bytes plus a length made of
        // four bytes of seven bits each.
        if (bytes.length > 10 && bytes[0] == 'I' && bytes[1] == 'D' && bytes[2] == '3') {
            pos = 10 + ((bytes[6] & 0x7f) << 21 | (bytes[7] & 0x7f) << 14 | (bytes[8] & 0x7f) << 7 | (bytes[9] & 0x7f));
        }
        // Starts at one slot per 100 bytes, never fewer than 16, and doubles whenever it is full.
        int capacity = Math.max(16, bytes.length / 100);
        frameOffsets = new int[capacity];
        frameLengths = new int[capacity];
        frameGains = new int[capacity];
        while (pos + 4 <= bytes.length) {
            int h = (bytes[pos] & 0xff) << 24 | (bytes[pos + 1] & 0xff) << 16 | (bytes[pos + 2] & 0xff) << 8
                    | (bytes[pos + 3] & 0xff);
            int version = (h >> 19) & 3;
            int bitrateIndex = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            // Rejects a word that lacks the 11 sync bits, or has the reserved version, a layer
            // other than III, a free or invalid bitrate or the reserved rate.
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || ((h >> 17) & 3) != 1 || bitrateIndex == 0
                    || bitrateIndex == 15 || rateIndex == 3) {
                // On a mismatch the scan moves on by one byte and tries again, which also steps
                // through junk between frames.
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            // Version 3 keeps the table rate, version 2 halves it and version 0 quarters it, so
            // rate index 0 gives 44100, 22050 or 11025.
            sampleRate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            // Channel mode 3 is mono; every other mode counts as two channels.
            channels = ((h >> 6) & 3) == 3 ? 1 : 2;
            samplesPerFrame = mpeg1 ? 1152 : 576;
            int bitrate = (mpeg1 ? MPEG1_BITRATES : MPEG2_BITRATES)[bitrateIndex] * 1000;
            // With 1152 samples, 128000 bit/s and 44100 Hz: 144 * 128000 / 44100 = 417 bytes, plus
            // 1 when the padding bit is set.
            int length = samplesPerFrame / 8 * bitrate / sampleRate + ((h >> 9) & 1);
            // A frame cut short by the end of the file is left out.
            if (pos + length > bytes.length) {
                break;
            }
            if (numFrames == frameOffsets.length) {
                grow();
            }
            frameOffsets[numFrames] = pos;
            frameLengths[numFrames] = length;
            // Side info follows the 4-byte header, or starts 2 bytes later when the protection bit
            // is 0 and a CRC sits in between.
            frameGains[numFrames] = globalGain(pos + 4 + (((h >> 16) & 1) == 0 ? 2 : 0), mpeg1);
            numFrames++;
            pos += length;
            if (listener != null && !listener.reportProgress((double) pos / bytes.length)) {
                break;
            }
        }
        // A file with no valid frame fails here rather than returning an empty SoundFile.
        if (numFrames == 0) {
            throw new IOException("no MP3 frames");
        }
    }

    /**
     * The largest global gain among the frame's granules and channels, read from its side info.
     */
    private int globalGain(int sideInfo, boolean mpeg1) {
        // Skips the side info's leading fields, whose width depends on version and channel count;
        // each granule-and-channel block is then read 21 bits in, for 8 bits of gain.
        int bit = sideInfo * 8 + (mpeg1 ? 9 + (channels == 1 ? 5 : 3) + 4 * channels : 8 + channels);
        int gain = 0;
        for (int granule = 0; granule < (mpeg1 ? 2 : 1); granule++) {
            for (int channel = 0; channel < channels; channel++) {
                gain = Math.max(gain, bits(bit + 21, 8));
                // Moves to the next granule-and-channel block: 59 bits wide in MPEG-1, 63
                // otherwise.
                bit += mpeg1 ? 59 : 63;
            }
        }
        return gain;
    }

    private int bits(int start, int count) {
        int value = 0;
        for (int i = start; i < start + count; i++) {
            // Reads the most significant bit first; bits past the end of the array read as 0, so
            // side info cut off by the end of the file cannot throw.
            value = value << 1 | (i / 8 < bytes.length ? (bytes[i / 8] >> (7 - i % 8)) & 1 : 0);
        }
        return value;
    }

    private void grow() {
        // Only called when the arrays are full, so numFrames * 2 doubles them; the minimum
        // capacity of 16 keeps the result above zero.
        frameOffsets = java.util.Arrays.copyOf(frameOffsets, numFrames * 2);
        frameLengths = java.util.Arrays.copyOf(frameLengths, numFrames * 2);
        frameGains = java.util.Arrays.copyOf(frameGains, numFrames * 2);
    }

    private void readWav(ProgressListener listener) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Chunks start after the 12-byte RIFF header; 16 bits per sample is assumed until a fmt
        // chunk says otherwise.
        int pos = 12;
        int bitsPerSample = 16;
        int dataSize = -1;
        while (pos + 8 <= bytes.length) {
            String id = new String(bytes, pos, 4, "US-ASCII");
            int size = buffer.getInt(pos + 4);
            if (id.equals("fmt ")) {
                // Inside the fmt chunk, counted from the chunk id: channels at 10, sample rate at
                // 12 and bits per sample at 22.
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
                bitsPerSample = buffer.getShort(pos + 22);
            } else if (id.equals("data")) {
                wavDataOffset = pos + 8;
                // The size is clamped to the bytes actually present, so a truncated file still
                // indexes what it has.
                dataSize = Math.min(size, bytes.length - wavDataOffset);
                break;
            }
            // Chunks are padded to an even length, so an odd size skips one more byte.
            pos += 8 + size + (size & 1);
        }
        // A missing data chunk, a missing rate or any sample width other than 16 ends loading.
        if (dataSize < 0 || sampleRate == 0 || bitsPerSample != 16) {
            throw new IOException("not a 16-bit PCM WAV file");
        }
        samplesPerFrame = WAV_FRAME_SAMPLES;
        // 1152 samples * 2 channels * 2 bytes gives 4608 bytes per stereo frame.
        int frameBytes = samplesPerFrame * channels * 2;
        // Rounds up so a partial last frame is kept: 10000 bytes give 3 frames, the last one 784
        // bytes long.
        numFrames = (dataSize + frameBytes - 1) / frameBytes;
        frameOffsets = new int[numFrames];
        frameLengths = new int[numFrames];
        frameGains = new int[numFrames];
        for (int frame = 0; frame < numFrames; frame++) {
            int start = wavDataOffset + frame * frameBytes;
            int length = Math.min(frameBytes, wavDataOffset + dataSize - start);
            int peak = 0;
            // The i + 1 test stops before a lone trailing byte.
            for (int i = start; i + 1 < start + length; i += 2) {
                peak = Math.max(peak, Math.abs((int) buffer.getShort(i)));
            }
            frameOffsets[frame] = start;
            frameLengths[frame] = length;
            // Shifting the 16-bit peak right by 7 brings it to about 0..256, the scale that
            // WaveformView divides by 255.
            frameGains[frame] = peak >> 7;
            if (listener != null && !listener.reportProgress((double) frame / numFrames)) {
                break;
            }
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public String getChannelMode() {
        return channels == 1 ? "Mono" : "Stereo";
    }

    /**
     * The average bitrate in kbps.
     */
    public int getBitrate() {
        long audioBytes = 0;
        for (int frame = 0; frame < numFrames; frame++) {
            audioBytes += frameLengths[frame];
        }
        // For constant 417-byte frames at 44100 Hz and 1152 samples: 417 * 8 * 44100 / 1152 / 1000
        // ≈ 127.7, rounded to 128; the long total and the double arithmetic keep long files from
        // overflowing.
        return (int) Math.round(audioBytes * 8.0 * sampleRate / ((long) numFrames * samplesPerFrame) / 1000);
    }

    /**
     * Where the frame begins in the file; the end of the file after the last frame. A WAV range
     * does not play on its own (it has no header), so WAV gives -1.
     */
    public int getByteOffset(int frame) {
        if (wav()) {
            return -1;
        }
        if (frame >= numFrames) {
            // An index past the end gives the byte just after the last frame, so a range can end
            // at the end of the audio.
            return frameOffsets[numFrames - 1] + frameLengths[numFrames - 1];
        }
        // Negative indexes clamp to the first frame.
        return frameOffsets[Math.max(0, frame)];
    }

    private boolean wav() {
        return wavDataOffset > 0;
    }

    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // A zero-length second range adds nothing, so this writes a single range.
        writeFileSplit(outputFile, startFrame, numFrames, 0, 0);
    }

    /**
     * Writes the frames of the first range, then those of the second.
     */
    public void writeFileSplit(File outputFile, int startFrame1, int numFrames1, int startFrame2, int numFrames2)
            throws IOException {
        // The audio is collected first because a WAV header needs its size before the data is
        // written.
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        copyFrames(audio, startFrame1, numFrames1);
        copyFrames(audio, startFrame2, numFrames2);
        try (OutputStream out = new FileOutputStream(outputFile)) {
            if (wav()) {
                // Reuses the source's header up to the data chunk and patches the RIFF size at
                // byte 4 and the data chunk's size just before the data.
                byte[] header = java.util.Arrays.copyOf(bytes, wavDataOffset);
                ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(4, wavDataOffset - 8 + audio.size()).putInt(wavDataOffset - 4, audio.size());
                out.write(header);
            }
            audio.writeTo(out);
        }
    }

    /**
     * Writes the first range and then the second, so a selection inside both is heard twice.
     */
    public void writeFileLoop(File outputFile, int startFrame1, int numFrames1, int startFrame2, int numFrames2)
            throws IOException {
        writeFileSplit(outputFile, startFrame1, numFrames1, startFrame2, numFrames2);
    }

    private void copyFrames(OutputStream out, int startFrame, int count) throws IOException {
        // The range is clamped to existing frames, so a count of 0 or a start past the end copies
        // nothing.
        for (int frame = Math.max(0, startFrame); frame < Math.min(numFrames, startFrame + count); frame++) {
            out.write(bytes, frameOffsets[frame], frameLengths[frame]);
        }
    }
}
