package com.dalsabex.mcrsdk.rtsp;

/**
 * Stand-in for the playback address parts of the maker's RTSP engine (not available here).
 */
public class PlaybackInfo {
    private String magIp;
    private int magPort;
    private String playbackUrl;

    public void setMagIp(String magIp) { this.magIp = magIp; }
    public void setMagPort(int magPort) { this.magPort = magPort; }
    public void setPlaybackUrl(String playbackUrl) { this.playbackUrl = playbackUrl; }

    String getMagIp() { return magIp; }
    int getMagPort() { return magPort; }
    String getPlaybackUrl() { return playbackUrl; }
}
