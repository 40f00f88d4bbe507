// Stand-in for the iFlytek speech SDK's text-to-speech player: a device with no speech engine or
// audio here. playText reports the start and the end of playback to the listener on the main
// thread; the last text spoken is kept for a look.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SynthesizerPlayer {
    /** The last text handed to playText. */
    public static volatile String lastText;

    private final Context context;
    private int volume = 50;

    private SynthesizerPlayer(Context context) {
        this.context = context;
    }

    public static SynthesizerPlayer createSynthesizerPlayer(Context context, String initParams) {
        return new SynthesizerPlayer(context);
    }

    /**
     * No speech is synthesized or played, so onEnd follows onPlayBegin at once, unlike the real
     * player.
     */
    public void playText(String text, String params, final SynthesizerPlayerListener listener) {
        lastText = text;
        if (listener == null) return;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            public void run() {
                listener.onPlayBegin();
                listener.onEnd(null);
            }
        });
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
