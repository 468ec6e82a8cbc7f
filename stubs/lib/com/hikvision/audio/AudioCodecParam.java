package com.hikvision.audio;

/**
 * Stand-in for the codec parameters of the maker's audio engine (not available here).
 */
public class AudioCodecParam {
    public int nCodecType;
    public int nSampleRate;
    public int nBitRate;
    public int nBitWidth;
    public int nChannel;
}
