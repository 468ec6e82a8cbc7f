/*
 * Exercises live view on window 1: start, camera info, capture, recording, audio, zoom and stop.
 * It also checks the failure codes for an unknown camera, for no picture yet, and for short or
 * missing storage. The After hook stops window 1, so no stream outlives its test.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dalsabex.mcrsdk.rtsp.RtspClient;
import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.CustomRect;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Live view through VMSNetSDK on a camera of the platform stand-in. */
public class LiveTest extends PlatformTestBase {

    @After
    public void stopLive() {
        sdk.stopLiveOpt(1);
    }

    /**
     * Returns only once the play state reaches 2, meaning the picture is shown, since capture and
     * recording fail before that.
     */
    private void startLive(String camera) throws Exception {
        login();
        Result live = new Result();
        sdk.startLiveOpt(1, camera, surface(), LiveSDKConstant.MAIN_HIGH_STREAM, live);
        assertTrue(live.await());
        until(() -> 2 == playState("liveBusinessList", 1));
    }

    @Test
    public void liveShowsThePictureAndCapturesRecordsAndZooms() throws Exception {
        startLive("cam-101");
        CameraInfo camera = sdk.getLiveCameraInfo(1);
        assertEquals("cam-101", camera.getSysCode());

        File shots = dir("shots");
        assertEquals(LiveSDKConstant.CAPTURE_SUCCESS, sdk.captureLiveOpt(1, "shot.jpg", shots.getPath()));
        // The captured file is read as text and must contain the RTSP URL built from the port, the
        // camera and its stream options.
        String picture = new String(Files.readAllBytes(new File(shots, "shot.jpg").toPath()), StandardCharsets.UTF_8);
        String url = "rtsp://127.0.0.1:" + platform.port() + "/realplay://cam-101:MAIN:TCP?cnid=1&pnid=3&token=tk";
        assertTrue(picture, picture.contains(url));

        File records = dir("records");
        records.mkdirs();
        // Recording takes the directory first, then the file name, the reverse of captureLiveOpt.
        assertEquals(LiveSDKConstant.RECORD_SUCCESS, sdk.startLiveRecordOpt(1, records.getPath(), "live.mp4"));
        File record = new File(records, "live.mp4");
        // Waits until more than 200 bytes are written, then checks that the file starts with the
        // stream head.
        until(() -> record.length() > 200);
        sdk.stopLiveRecordOpt(1);
        assertBeginsWithStreamHead(record);

        assertTrue(sdk.startLiveAudioOpt(1));
        assertTrue(sdk.stopLiveAudioOpt(1));
        // Maps the 640 by 480 source to a 1280 by 960 target centred on the same point; passing
        // false with nulls turns zoom off.
        assertTrue(sdk.zoomLiveOpt(1, true, new CustomRect(0, 0, 640, 480), new CustomRect(-320, -240, 960, 720)));
        assertTrue(sdk.zoomLiveOpt(1, false, null, null));
        assertTrue(sdk.stopLiveOpt(1));
        // A second stop on a stopped window returns false.
        assertFalse(sdk.stopLiveOpt(1));
    }

    /**
     * A recording stopped at once must not grow during five frame periods, and the next recording
     * must still begin with the stream head.
     */
    @Test
    public void aRecordingStoppedAtOnceStaysStoppedAndTheNextGetsTheStream() throws Exception {
        startLive("cam-101");
        File records = dir("records");
        records.mkdirs();
        assertEquals(LiveSDKConstant.RECORD_SUCCESS, sdk.startLiveRecordOpt(1, records.getPath(), "quick.mp4"));
        sdk.stopLiveRecordOpt(1);
        File quick = new File(records, "quick.mp4");
        long stopped = quick.length();
        Thread.sleep(5 * RtspClient.FRAME_MS);

        assertEquals(LiveSDKConstant.RECORD_SUCCESS, sdk.startLiveRecordOpt(1, records.getPath(), "next.mp4"));
        File next = new File(records, "next.mp4");
        until(() -> next.length() > 200);
        sdk.stopLiveRecordOpt(1);
        assertEquals(stopped, quick.length());
        assertBeginsWithStreamHead(next);
    }

    @Test
    public void aCameraThatIsNotFoundFails() throws Exception {
        login();
        Result live = new Result();
        // A camera the platform does not know makes startLiveOpt report failure.
        sdk.startLiveOpt(1, "cam-999", surface(), LiveSDKConstant.MAIN_HIGH_STREAM, live);
        assertFalse(live.await());
    }

    @Test
    public void nothingIsCapturedOrRecordedBeforeThePictureShowsOrWithoutStorage() throws Exception {
        login();
        // With no live view started, capture and record fail and audio is refused.
        assertEquals(LiveSDKConstant.CAPTURE_FAILED, sdk.captureLiveOpt(1, "shot.jpg", dir("shots").getPath()));
        assertEquals(LiveSDKConstant.RECORD_FAILED, sdk.startLiveRecordOpt(1, dir("records").getPath(), "a.mp4"));
        assertFalse(sdk.startLiveAudioOpt(1));
        // With 100 blocks total, free and available, capture reports SD_CARD_SIZE_NOT_ENOUGH
        // rather than CAPTURE_FAILED, so the storage check runs first.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
        assertEquals(LiveSDKConstant.SD_CARD_SIZE_NOT_ENOUGH, sdk.captureLiveOpt(1, "shot.jpg", dir("shots").getPath()));
        // With storage removed, recording reports SD_CARD_UN_USABLE.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(LiveSDKConstant.SD_CARD_UN_USABLE, sdk.startLiveRecordOpt(1, dir("records").getPath(), "a.mp4"));
    }
}
