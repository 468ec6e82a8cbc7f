/*
 * Starts live view on window 1 through VMSNetSDK, sends PTZ commands, and checks the path, flag
 * and XML the server recorded for the last command. A plain camera under V2.6.0 goes to
 * /msp/mobile/mag/ptz and carries its own index code. A cascaded camera under V2.5.0 goes to
 * /mag/ncgPtz and carries a longer code in place of cam-102. The command numbers are pinned
 * exactly as the SDK emits them. PTZ is refused until live view shows a picture. stopLive frees
 * window 1 after each test.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.consts.SDKConstant.PTZCommandConstant;

import org.junit.After;
import org.junit.Test;

import standin.Platform;

/** PTZ commands reach the MAG stand-in as the XML the SDK built. */
public class PtzTest extends PlatformTestBase {

    @After
    public void stopLive() {
        sdk.stopLiveOpt(1);
    }

    /**
     * The version is set before login so that it governs the commands. The wait for play state 2
     * matters because PTZ is refused while no picture shows.
     */
    private void startLive(String version, String camera) throws Exception {
        platform.setVersion(version);
        login();
        Result live = new Result();
        sdk.startLiveOpt(1, camera, surface(), LiveSDKConstant.SUB_STREAM, live);
        assertTrue(live.await());
        until(() -> 2 == playState("liveBusinessList", 1));
    }

    @Test
    public void plainCameraOnA26PlatformGoesThroughTheLoginAddress() throws Exception {
        startLive("V2.6.0", "cam-101");
        Result move = new Result();
        // The move passes 4 as its last argument, yet the XML carries IIndex 0. The preset command
        // below shows its own last argument as IIndex 5.
        sdk.sendPTZCtrlCommand(1, true, PTZCommandConstant.ACTION_START, PTZCommandConstant.CUSTOM_CMD_UP, 4, move);
        assertTrue(move.await());
        Platform.Command command = platform.lastCommand();
        assertEquals("/msp/mobile/mag/ptz", command.path);
        assertEquals(1, command.flag);
        assertTrue(command.xml, command.xml.contains("<SzCamIndexCode>cam-101</SzCamIndexCode><IPtzCommand>21"
                + "</IPtzCommand><IAction>0</IAction><IIndex>0</IIndex>"));

        Result preset = new Result();
        sdk.sendPTZCtrlCommand(1, false, PTZCommandConstant.ACTION_STOP, PTZCommandConstant.CUSTOM_CMD_GOTO_PRESET, 5, preset);
        assertTrue(preset.await());
        assertTrue(platform.lastCommand().xml.contains("<IPtzCommand>39</IPtzCommand><IAction>1</IAction><IIndex>5</IIndex>"));

        Result click = new Result();
        // The click position and window size go into Param1 to Param3; the fourth value is not
        // checked here.
        sdk.ptzThirdEnlargeControl(1, 10, 20, 640, 480, click);
        assertTrue(click.await());
        assertTrue(platform.lastCommand().xml.contains("<Param1>10</Param1><Param2>20</Param2><Param3>640</Param3>"));
    }

    @Test
    public void cascadedCameraOnAnOlderPlatformGoesToTheMag() throws Exception {
        startLive("V2.5.0", "cam-102");
        Result move = new Result();
        sdk.sendPTZCtrlCommand(1, true, PTZCommandConstant.ACTION_START, PTZCommandConstant.CUSTOM_CMD_LEFT, 4, move);
        assertTrue(move.await());
        Platform.Command command = platform.lastCommand();
        assertEquals("/mag/ncgPtz", command.path);
        assertEquals(17, command.flag);
        // The cascaded command's XML opens with PTZControl and carries the cascaded code, not the
        // name cam-102.
        assertTrue(command.xml, command.xml.startsWith("<PTZControl><SzCamIndexCode>34020000001310000102</SzCamIndexCode>"));

        Result preset = new Result();
        sdk.sendPTZCtrlCommand(1, false, PTZCommandConstant.ACTION_START, PTZCommandConstant.CUSTOM_CMD_SET_PRESET, 3, preset);
        assertTrue(preset.await());
        // A preset on the cascaded path carries its number in IPresetIndex.
        assertTrue(platform.lastCommand().xml.contains("<IPresetIndex>3</IPresetIndex>"));

        Result click = new Result();
        sdk.ptzThirdEnlargeControl(1, 1, 2, 3, 4, click);
        assertTrue(click.await());
        assertEquals("/mag/ncgPtz", platform.lastCommand().path);
    }

    @Test
    public void ptzIsRefusedWhileNoPictureShows() throws Exception {
        login();
        Result move = new Result();
        sdk.sendPTZCtrlCommand(1, true, PTZCommandConstant.ACTION_START, PTZCommandConstant.CUSTOM_CMD_UP, 4, move);
        // No live view was started. The failure arrives before the call returns, since ok is read
        // without await.
        assertFalse(move.ok);
    }
}
