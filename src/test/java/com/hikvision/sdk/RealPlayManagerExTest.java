/*
 * Plays window 1 of RealPlayManagerEx from an RTSP address that names the camera and stream. It
 * then captures, records, toggles audio and sends PTZ commands. Unlike VMSNetSDK, the manager
 * takes the server host and port on each PTZ call, and the boolean argument selects the ncgPtz
 * path under /msp/mobile. An address that is not RTSP fails to start and leaves nothing to stop.
 * stop runs after each test to free window 1 of this singleton.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.consts.SDKConstant.PTZCommandConstant;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/** Windows by number: RealPlayManagerEx plays an RTSP address it is given. */
public class RealPlayManagerExTest extends PlatformTestBase {
    private final RealPlayManagerEx manager = RealPlayManagerEx.getInstance();

    @After
    public void stop() {
        manager.stopRealPlay(1);
    }

    @Test
    public void playsAnAddressAndControlsIt() throws Exception {
        Result play = new Result();
        // The window is addressed by number and given the full address; no login is made in this
        // test.
        manager.startRealPlay(1, "rtsp://127.0.0.1:" + platform.port() + "/realplay://cam-101:MAIN:TCP", surface(), play);
        assertTrue(play.await());
        until(() -> 2 == playState(manager, "liveBusinessList", 1));

        File dir = dir("window");
        // The argument order here is directory then file name. Capture succeeds before the
        // directory is created, while mkdirs is called before startRecord.
        assertEquals(LiveSDKConstant.CAPTURE_SUCCESS, manager.capture(1, dir.getPath(), "1.jpg"));
        dir.mkdirs();
        assertEquals(LiveSDKConstant.RECORD_SUCCESS, manager.startRecord(1, dir.getPath(), "1.mp4"));
        until(() -> new File(dir, "1.mp4").length() > 0);
        manager.stopRecord(1);
        assertTrue(manager.openAudio(1));
        assertTrue(manager.turnoffAudio(1));

        Result move = new Result();
        manager.ptzCommand(1, "http://127.0.0.1", "" + platform.port(), PTZCommandConstant.ACTION_START,
                PTZCommandConstant.CUSTOM_CMD_DOWN, false, "cam-101", 0, move);
        assertTrue(move.await());
        assertEquals("/msp/mobile/mag/ptz", platform.lastCommand().path);
        // The plain command carries a SessionId and the camera code given in the call.
        assertTrue(platform.lastCommand().xml.contains("<SessionId>123456</SessionId><SzCamIndexCode>cam-101</SzCamIndexCode>"));

        Result preset = new Result();
        manager.ptzCommand(1, "http://127.0.0.1", "" + platform.port(), PTZCommandConstant.ACTION_START,
                PTZCommandConstant.CUSTOM_CMD_GOTO_PRESET, true, "gb-7", 6, preset);
        assertTrue(preset.await());
        assertEquals("/msp/mobile/mag/ncgPtz", platform.lastCommand().path);
        assertTrue(platform.lastCommand().xml.contains("<IPresetIndex>6</IPresetIndex>"));

        assertTrue(manager.stopRealPlay(1));
    }

    @Test
    public void anAddressThatIsNotRtspFails() throws Exception {
        Result play = new Result();
        manager.startRealPlay(1, "http://127.0.0.1/realplay", surface(), play);
        assertFalse(play.await());
        // stopRealPlay reports false when the window never started.
        assertFalse(manager.stopRealPlay(1));
    }
}
