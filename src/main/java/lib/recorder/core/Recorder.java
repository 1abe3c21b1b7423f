package lib.recorder.core;

import app.callback.ValueCallback;

/**
 * Records the microphone into a file. start and stop are called from the main thread.
 */
public interface Recorder {

    /**
     * Starts recording into the file at path, replacing its content.
     */
    void start(String path);

    /**
     * Ends the recording and finishes the file. Does nothing when nothing is recording.
     */
    void stop();

    /**
     * Receives the volume of each buffer read while recording.
     */
    void setVolumeCallback(ValueCallback callback);
}
