/*
 * Records live view of a camera to a file, then plays it back locally to test pause, seek,
 * capture, audio, the end of the file and a missing file. The expected times assume 40 ms steps
 * per frame.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.consts.SDKConstant.PlayBackSDKConstant;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.After;
import org.junit.Test;

/** Local files that live recording wrote, played through VMSNetSDK's PlaybackController. */
public class LocalFileTest extends PlatformTestBase {

    @After
    public void stopLocal() {
        sdk.stopLocalVideo();
    }

    /** Records live view of a camera until the file holds the given number of frames. */
    private File record(int frames) throws Exception {
        login();
        Result live = new Result();
        sdk.startLiveOpt(1, "cam-101", surface(), LiveSDKConstant.MAIN_HIGH_STREAM, live);
        assertTrue(live.await());
        until(() -> 2 == playState("liveBusinessList", 1));
        File dir = dir("local");
        dir.mkdirs();
        File file = new File(dir, "rec" + frames + ".mp4");
        assertEquals(LiveSDKConstant.RECORD_SUCCESS, sdk.startLiveRecordOpt(1, dir.getPath(), file.getName()));
        // More than 20 bytes means the first frame's length after the 16-byte head can be read.
        // For example, 60 frames of 1000 bytes need at least 60016 bytes.
        until(() -> file.length() > 20 && file.length() >= 16 + frames * frameSize(file));
        sdk.stopLiveOpt(1);
        return file;
    }

    /** Every frame of a recording has the length of the first, which follows the 16-byte head. */
    private static int frameSize(File file) throws Exception {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipBytes(16);
            // readInt reads four bytes, big-endian.
            return in.readInt();
        }
    }

    @Test
    public void aRecordedFilePlaysPausesSeeksAndCaptures() throws Exception {
        File file = record(60);
        Result play = new Result();
        sdk.playLocalVideo(file.getPath(), surface(), play);
        assertTrue(play.await());
        long total = sdk.getLocalTotalTime();
        // 60 frames at 40 ms each give at least 2400 ms.
        assertTrue(total >= 60 * 40);

        assertTrue(sdk.pauseLocalVideo());
        Result again = new Result();
        sdk.playLocalVideo(file.getPath(), surface(), again);
        assertFalse("a paused file holds the player", again.await());
        long played = sdk.getLocalPlayedTime();
        // Played time must not move during 150 ms of pause.
        Thread.sleep(150);
        assertEquals(played, sdk.getLocalPlayedTime());
        assertEquals("no capture while paused", PlayBackSDKConstant.CAPTURE_FAILED,
                sdk.localCapture("paused.jpg", dir("local").getPath()));
        assertTrue(sdk.setLocalCurrentFrame(0));
        assertEquals(0, sdk.getLocalPlayedTime());
        assertTrue(sdk.setLocalCurrentFrame(0.5));
        // Seeking to half lands on a 40 ms step: a total of 2440 gives 1220, which rounds down to
        // 1200.
        assertEquals(total / 2 / 40 * 40, sdk.getLocalPlayedTime());
        assertTrue(sdk.resumeLocalVideo());
        until(() -> sdk.getLocalPlayedTime() > total / 2);

        assertTrue(sdk.setLocalAudio(true));
        assertTrue(sdk.setLocalAudio(false));
        assertEquals(PlayBackSDKConstant.CAPTURE_SUCCESS, sdk.localCapture("local.jpg", dir("local").getPath()));
        assertEquals("the shown frame", frameSize(file), new File(dir("local"), "local.jpg").length());
        sdk.setLocalVideoHolder(surface().getHolder());
        sdk.stopLocalVideo();
        // After stop, total time is -1 and pause is refused.
        assertEquals(-1, sdk.getLocalTotalTime());
        assertFalse(sdk.pauseLocalVideo());
    }

    @Test
    public void theEndOfTheFileReportsStatus256AndStops() throws Exception {
        Result play = new Result();
        sdk.playLocalVideo(record(5).getPath(), surface(), play);
        assertTrue(play.await());
        // Status 256 arrives through the callback at the end of the file, and the player then
        // stops, so played time reads -1.
        until(() -> play.statuses.contains(256));
        assertEquals(-1, sdk.getLocalPlayedTime());
    }

    @Test
    public void aMissingFileFails() throws Exception {
        Result play = new Result();
        sdk.playLocalVideo(new File(dir("local"), "missing.mp4").getPath(), surface(), play);
        // The failure is reported synchronously, so ok is checked without await.
        assertFalse(play.ok);
        assertEquals(-1, sdk.getLocalTotalTime());
    }
}
