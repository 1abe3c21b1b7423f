package com.torridex.voicechanger;

public class JNIInterface {
    private static JNIInterface mJniInterface = null;
    /**
     * Starts true and is set to false when a native library fails to load.
     */
    private static boolean mIsloaded = true;

    /**
     * Lazily creates the shared instance and caches it after the first successful call.
     */
    public static JNIInterface getJniInterface() {
        if(mJniInterface != null) {
            return mJniInterface;
        }
        try {
            mJniInterface = new JNIInterface();
            if(!mIsloaded) {
                // Returns null only if construction throws one of the caught errors or mIsloaded
                // is false.
                mJniInterface = null;
            }
        } catch (UnsatisfiedLinkError ule) {
            ule.printStackTrace();
        } catch (ExceptionInInitializerError eie) {
            eie.printStackTrace();
        }
        return mJniInterface;
    }

    static {
        try {
            // fmod is loaded before vcmain. If fmod fails, vcmain is not attempted. The error is
            // printed and swallowed, so the class still initializes, and getJniInterface returns
            // null.
            System.loadLibrary("fmod");
            System.loadLibrary("vcmain");
        } catch (UnsatisfiedLinkError ule) {
            mIsloaded = false;
            ule.printStackTrace();
        }
    }

    public native int freeAll();

    /**
     * Fmod library
     */
    public native int initFmod();

    public native int releaseFmod();

    public native int playSound(String sFileName, int iSpeed) ;

    public native int pauseSound() ;

    public native int stopSound() ;

    public native int resumeSound() ;

    public native boolean isPlaying();

    public native int finishPlay() ;

    /**
     * Save file function
     */
    public native int saveSound(String oriPath, String distPath, int iSpeed);

    public native boolean isSaving();
    
    public native int finishSave();
}
