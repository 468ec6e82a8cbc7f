/*
 * Keeps its parameters and counts bytes given to inputData while playing; startPlay succeeds only
 * when open with a non-null param.
 */
package com.hikvision.audio;

/**
 * Stand-in for the maker's audio playback engine (not available here): it holds its parameters
 * and counts the bytes it is given to play, and plays nothing.
 */
public class AudioEngine {
    private final int mode;
    private int volume;
    private boolean open;
    private boolean playing;
    private AudioCodecParam param;
    private int aecType;
    private long bytesPlayed;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    public int open() {
        open = true;
        return 0;
    }

    public int setAudioParam(AudioCodecParam param, int type) {
        this.param = param;
        return open ? 0 : -1;
    }

    public int setAECType(int aecType) {
        this.aecType = aecType;
        return 0;
    }

    public int startPlay() {
        playing = open && null != param;
        return playing ? 0 : -1;
    }

    public int stopPlay() {
        playing = false;
        return 0;
    }

    public int close() {
        open = false;
        playing = false;
        return 0;
    }

    public synchronized int inputData(byte[] data, int size) {
        if (!playing || null == data || size <= 0) {
            return -1;
        }
        bytesPlayed += size;
        return 0;
    }

    public synchronized long getBytesPlayed() {
        return bytesPlayed;
    }
}
