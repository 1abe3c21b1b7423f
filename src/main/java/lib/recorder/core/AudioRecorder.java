/*
 * Recording needs start before stop: start truncates the file at path, writes a placeholder
 * header, starts the AudioRecord and launches one reader thread. That thread shares file, dataSize
 * and volumeCallback with the caller's side and runs readLoop until the volatile recording flag
 * drops. stop clears the flag, joins the thread, releases the recorder, then seeks back and
 * rewrites the header with the byte count the thread reached. wavHeader and the put helpers build
 * the header in little-endian byte order.
 */
package lib.recorder.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.callback.ValueCallback;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone as mono 16-bit PCM at 44100 Hz into a WAV file. A background thread reads
 * the samples, appends them after a 44-byte header and reports each buffer's volume; stop patches
 * the sizes into the header.
 */
public class AudioRecorder implements Recorder {

    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The last header field, the data size at offset 40, ends at byte 44.
     */
    private static final int HEADER_SIZE = 44;

    private ValueCallback volumeCallback;
    private AudioRecord audioRecord;
    private RandomAccessFile file;
    private Thread thread;
    /**
     * Written by stop on the caller's thread and read by readLoop on the recording thread;
     * volatile makes the loop see the change.
     */
    private volatile boolean recording;
    /**
     * Written only by the recording thread; stop reads it after join, which makes the final count
     * visible.
     */
    private long dataSize;

    @Override
    public void setVolumeCallback(ValueCallback callback) {
        volumeCallback = callback;
    }

    @Override
    public void start(String path) {
        // The minimum buffer size in bytes for this rate and format.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        try {
            file = new RandomAccessFile(path, "rw");
            // Truncating first keeps a shorter recording from leaving the tail of an older file
            // behind its data.
            file.setLength(0);
            // Sizes are 0 until stop knows them.
            file.write(wavHeader(0));
        } catch (IOException e) {
            // Nothing records, so a later stop does nothing.
            e.printStackTrace();
            return;
        }
        // Reset so the header written at stop counts only this recording's bytes.
        dataSize = 0;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        audioRecord.startRecording();
        // Set before the thread starts, so readLoop does not see false and exit at once.
        recording = true;
        // Half the byte size, as each 16-bit sample takes two bytes; a 3584-byte minimum gives
        // 1792 samples.
        final short[] buffer = new short[bufferSize / 2];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(buffer);
            }
        }, "AudioRecorder");
        thread.start();
    }

    /**
     * Runs on the recording thread until stop clears recording. The volume callback is called on
     * this thread too.
     */
    private void readLoop(short[] buffer) {
        // Allocated once and reused for every read.
        byte[] bytes = new byte[buffer.length * 2];
        while (recording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // Zero or negative results write nothing, and the loop checks recording again.
            if (read <= 0) {
                continue;
            }
            long sum = 0;
            for (int i = 0; i < read; i++) {
                short sample = buffer[i];
                // WAV data is little-endian.
                bytes[i * 2] = (byte) sample;
                // High byte second; the sample -2 (0xFFFE) becomes the bytes FE, FF.
                bytes[i * 2 + 1] = (byte) (sample >> 8);
                // At most 32768 squared, 1073741824, which fits in an int; the running sum is a
                // long.
                sum += sample * sample;
            }
            try {
                file.write(bytes, 0, read * 2);
                // Counted in bytes, two per sample read.
                dataSize += read * 2;
            } catch (IOException e) {
                e.printStackTrace();
                // Ends the thread but leaves recording true; stop still joins it and writes a
                // header for the bytes written so far.
                return;
            }
            // Read once into a local, so the value checked against null is the one that gets
            // called.
            ValueCallback callback = volumeCallback;
            if (callback != null) {
                callback.accept(volumeOf(sum, read));
            }
        }
    }

    /**
     * Volume in dB of the buffer's mean power, 0 for silence, about 90 for full scale.
     */
    private static int volumeOf(long sumOfSquares, int count) {
        double mean = (double) sumOfSquares / count;
        // Means below 1 give 0 and never reach log10(0); samples of ±10 give a mean of 100 and 20
        // dB.
        return mean < 1 ? 0 : (int) (10 * Math.log10(mean));
    }

    @Override
    public void stop() {
        // Null before any start, after a start whose file failed to open, and after a previous
        // stop, so stop returns at once.
        if (thread == null) {
            return;
        }
        recording = false;
        try {
            // Waits for the last read and write, so the recorder is not released and the file not
            // closed while the thread still uses them.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status for the caller.
            Thread.currentThread().interrupt();
        }
        thread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        try {
            // Overwrites the placeholder header with the real sizes.
            file.seek(0);
            file.write(wavHeader(dataSize));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        file = null;
    }

    /**
     * The canonical 44-byte PCM WAV header for dataSize bytes of samples.
     */
    private static byte[] wavHeader(long dataSize) {
        int channels = 1;
        int bitsPerSample = 16;
        // One channel of 16 bits gives 2 bytes per frame and 44100 × 2 = 88200 bytes per second.
        int blockAlign = channels * bitsPerSample / 8;
        int byteRate = SAMPLE_RATE * blockAlign;
        byte[] header = new byte[HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        // The whole file minus the 8 bytes of "RIFF" and this field, 44 − 8 = 36 plus data; one
        // second of audio gives 88236.
        putInt(header, 4, (int) (dataSize + 36));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        // The fmt chunk is 16 bytes for PCM, and format code 1 marks PCM.
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, byteRate);
        putShort(header, 32, blockAlign);
        putShort(header, 34, bitsPerSample);
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataSize);
        return header;
    }

    private static void putAscii(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            // Each char is cut to its low byte, which keeps the four-letter ASCII tags intact.
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian; 88200 (0x00015888) is written as 88 58 01 00.
     */
    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }
}
