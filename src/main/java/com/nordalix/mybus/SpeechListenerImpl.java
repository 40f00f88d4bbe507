/*
 * Receives speech synthesizer playback callbacks for the real-time activity but acts on none of
 * them. Every method body is empty, so buffering, progress, pause, resume and end events, and any
 * error passed to onEnd, are ignored.
 */
package com.nordalix.mybus;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;

class SpeechListenerImpl implements SynthesizerPlayerListener {
    final RTimeActivity activity;

    SpeechListenerImpl(RTimeActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onBufferPercent(int arg0, int arg1, int arg2) {
    }

    @Override
    public void onEnd(SpeechError arg0) {
    }

    @Override
    public void onPlayBegin() {
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayPercent(int arg0, int arg1, int arg2) {
    }

    @Override
    public void onPlayResumed() {
    }
}
