/*
 * Holds the sample rate, the sample width in bits and the channel count for audio capture or
 * playback, defaulting to 16000 Hz, 16-bit, mono.
 */
package com.dalsabex.mcrsdk.talk.module;

public class GatherParams{
    public static final int PCM_8BIT = 8;
    public static final int PCM_16BIT = 16;
    public static final int CHANNEL_MONO = 1;
    public static final int CHANNEL_STEREO = 2;
    public static final int SAMPLE_RATE_8000 = 8000;
    public static final int SAMPLE_RATE_16000 = 16000;
    public static final int SAMPLE_RATE_32000 = 32000;
    public static final int SAMPLE_RATE_44100 = 44100;




    //采样率
    private int sampleRate = SAMPLE_RATE_16000;
    //采样精度
    private int bitPerSample = PCM_16BIT;
    // 声道：单声道：CHANNEL_MONO，立体声：CHANNEL_STEREO
    private int channels = CHANNEL_MONO;

    public GatherParams() {

    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Setters do no range checks; a rate the device cannot handle shows up as false from
     * startGather or startPlay.
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBitPerSample() {
        return bitPerSample;
    }

    /**
     * AudioStreamManager treats any value other than PCM_8BIT as 16-bit.
     */
    public void setBitPerSample(int bitPerSample) {
        this.bitPerSample = bitPerSample;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
