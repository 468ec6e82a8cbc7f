/*
 * Callback that receives a player message as a code plus two integer arguments.
 */
package com.dalsabex.mcrsdk.rtsp.play;

public interface MediaPlayerMessageCallback {
    void onMessageCallback(int what, int arg1, int arg2);
}
