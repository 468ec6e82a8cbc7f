/*
 * Lifecycle states of a playback player, which adds PAUSE to the live states.
 */
package com.dalsabex.mcrsdk.rtsp.play;

public enum PlaybackState {
	INIT,
	STREAM,
	DISPLAY,
	PAUSE,
	RELEASE
}
