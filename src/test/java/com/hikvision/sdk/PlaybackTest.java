/*
 * Drives recorded playback on window 1 of VMSNetSDK: log in, fetch camera info, query record
 * segments, then play, pause, change speed, capture, record and stop. For cam-101 the answer
 * carries segments and play URLs from a VRM query. For the cascaded cam-102 the SDK builds
 * segments from messages and builds the play address itself. The platform version set before each
 * login decides which request path and flag the server records. Captured pictures are read back as
 * text and searched for the address the player was given. stopPlayback runs after every test so
 * the singleton's window 1 is free for the next one.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hikvision.sdk.consts.SDKConstant.PlayBackSDKConstant;
import com.hikvision.sdk.net.bean.CameraInfo;
import com.hikvision.sdk.net.bean.CustomRect;
import com.hikvision.sdk.net.bean.RecordInfo;
import com.hikvision.sdk.net.bean.RecordSegment;
import com.hikvision.sdk.utils.SDKUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** Recorded playback through VMSNetSDK against the platform stand-in. */
public class PlaybackTest extends PlatformTestBase {

    @After
    public void stopPlayback() {
        sdk.stopPlayBackOpt(1);
    }

    /**
     * Builds a local-time Calendar with seconds and milliseconds zeroed, so two calls with the
     * same arguments format the same. Year and month are fixed, and only day, hour and minute vary
     * between tests.
     */
    private static Calendar time(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, day, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private CameraInfo cameraInfo(String camera) throws Exception {
        Result info = new Result();
        sdk.getPlayBackCameraInfo(1, camera, info);
        assertTrue(info.await());
        // The camera info answer can arrive before the window's device credentials are filled, so
        // this waits for the first playback window's userName to become non-empty. cam-102 is
        // excused because no credentials are awaited for it.
        Object business = ((java.util.List<?>) field(sdk, "playBackBusinessesList")).get(0);
        until(() -> !"".equals(field(business, "userName")) || "cam-102".equals(camera));
        return (CameraInfo) info.value;
    }

    private Result query(String version, String camera, Calendar begin, Calendar end) throws Exception {
        return query(version, camera, begin, end, 1);
    }

    /**
     * Sets the version and logs in again on every call, so each query runs under that version. The
     * result of await is ignored, so a failure answer is still returned and callers check ok
     * themselves.
     */
    private Result query(String version, String camera, Calendar begin, Calendar end, int position) throws Exception {
        platform.setVersion(version);
        login();
        Result records = new Result();
        sdk.queryRecordSegment(1, cameraInfo(camera), begin, end, position, "guid-1", records);
        records.await();
        return records;
    }

    @Test
    public void cameraInfoTakesInTheDeviceCredentials() throws Exception {
        login();
        assertEquals("dev-1", cameraInfo("cam-101").getDeviceID());
        Object business = ((java.util.List<?>) field(sdk, "playBackBusinessesList")).get(0);
        assertEquals("operator", field(business, "userName"));
        assertEquals("dev-pass-1", field(business, "password"));
    }

    @Test
    public void plainCameraRecordsComeFromTheVrm() throws Exception {
        // A window from 08:20 to 09:00 yields two segments, and the second one's begin string, in
        // convertTimeTZ form, shows 08:30.
        Result records = query("V2.6.0", "cam-101", time(1, 8, 20), time(1, 9, 0));
        assertTrue(records.ok);
        RecordInfo info = (RecordInfo) records.value;
        assertEquals(2, info.getSegmentList().size());
        assertEquals("20261201T083000Z", info.getSegmentList().get(1).getBeginTime());
        assertEquals("/msp/mobile/mag/queryVrmRecording", platform.lastCommand().path);

        // Under V2.5.0 the query goes to the path without the /msp/mobile prefix and carries flag
        // 13.
        Result older = query("V2.5.0", "cam-101", time(1, 8, 0), time(1, 9, 0));
        assertTrue(older.ok);
        assertEquals("/mag/queryVrmRecording", platform.lastCommand().path);
        assertEquals(13, platform.lastCommand().flag);

        // A day with no recordings is reported as a failure, not as an empty success.
        assertFalse("no segment", query("V2.6.0", "cam-101", time(5, 0, 0), time(5, 23, 0)).ok);
        Calendar begin = time(1, 8, 0);
        // Passing position 4 must not change the Calendar the caller passed. The formatted strings
        // are compared so only the second-level fields matter.
        query("V2.6.0", "cam-101", begin, time(1, 9, 0), 4);
        assertEquals("the caller's time is kept", SDKUtil.convertTimeTZ(time(1, 8, 0)), SDKUtil.convertTimeTZ(begin));
    }

    @Test
    public void cascadedCameraRecordsAreBuiltFromTheMessages() throws Exception {
        // For the cascaded camera, the second segment is built from the messages: it begins at
        // 08:10, has record type 2, and the query carries flag 10.
        Result records = query("V2.6.0", "cam-102", time(1, 0, 0), time(1, 23, 0));
        assertTrue(records.ok);
        RecordSegment second = ((RecordInfo) records.value).getSegmentList().get(1);
        assertEquals("20261201T081000Z", second.getBeginTime());
        assertEquals(2, second.getRecordType());
        assertEquals(10, platform.lastCommand().flag);

        assertTrue(query("V2.5.0", "cam-102", time(1, 0, 0), time(1, 23, 0)).ok);
        assertEquals("/mag/queryNcgRecording", platform.lastCommand().path);
    }

    @Test
    public void anIncompleteOrEmptyCascadedAnswerFails() throws Exception {
        // On day 2 the cascaded answer holds more than ten segments, which the SDK treats as a
        // failure. Day 5 has none.
        assertFalse("more than ten segments", query("V2.6.0", "cam-102", time(2, 0, 0), time(2, 23, 0)).ok);
        assertFalse("no segment", query("V2.6.0", "cam-102", time(5, 0, 0), time(5, 23, 0)).ok);
    }

    @Test
    public void playbackPlaysPausesCapturesRecordsAndKeepsTime() throws Exception {
        // begin serves both as the query start and as the start of playback, so the address the
        // player gets carries 08:30.
        Calendar begin = time(1, 8, 30);
        Result records = query("V2.6.0", "cam-101", begin, time(1, 9, 0));
        RecordSegment segment = ((RecordInfo) records.value).getSegmentList().get(0);
        Result play = new Result();
        sdk.startPlayBackOpt(1, surface(), segment.getPlayURL(), begin, time(1, 9, 0), play);
        assertTrue(play.await());
        // Capture needs a shown picture, so the test waits for play state 2 before capturing.
        until(() -> 2 == playState("playBackBusinessesList", 1));

        File dir = dir("playback");
        // The captured file is text holding the address the player opened. It must combine the
        // segment's play URL with the server port, the requested begin and end in convertTimeTZ
        // form, and the token.
        assertEquals(PlayBackSDKConstant.CAPTURE_SUCCESS, sdk.capturePlaybackOpt(1, "pb.jpg", dir.getPath()));
        String picture = new String(Files.readAllBytes(new File(dir, "pb.jpg").toPath()), StandardCharsets.UTF_8);
        String url = "rtsp://127.0.0.1:" + platform.port() + "/vod/cam-101/20261201T083000Z?begin="
                + SDKUtil.convertTimeTZ(begin) + "&end=" + SDKUtil.convertTimeTZ(time(1, 9, 0)) + "&token=tk";
        assertTrue(picture, picture.contains(url));

        assertTrue(sdk.pausePlayBackOpt(1));
        long paused = sdk.getOSDTimeOpt(1);
        // While paused, two OSD reads 200 ms apart must be equal. After resuming, the time must
        // grow. paused > begin shows that playback had already moved past its start before the
        // pause.
        Thread.sleep(200);
        assertEquals("no frame is shown while paused", paused, sdk.getOSDTimeOpt(1));
        assertTrue(sdk.resumePlayBackOpt(1));
        until(() -> sdk.getOSDTimeOpt(1) > paused);
        assertTrue(paused > begin.getTimeInMillis());

        // At speed 4 the OSD time is expected to move in steps of 160 ms, that is 4 × 40. The
        // check waits for at least one step and needs the total advance to be a whole multiple of
        // 160, for example fast + 320.
        sdk.setPlaybackSpeed(1, 4);
        long fast = sdk.getOSDTimeOpt(1);
        until(() -> sdk.getOSDTimeOpt(1) >= fast + 4 * 40 && (sdk.getOSDTimeOpt(1) - fast) % 160 == 0);

        // Records until the file passes 100 bytes. After stopping, the file must start with the
        // stream head.
        assertEquals(PlayBackSDKConstant.RECORD_SUCCESS, sdk.startPlayBackRecordOpt(1, "pb.mp4", dir.getPath()));
        until(() -> new File(dir, "pb.mp4").length() > 100);
        sdk.stopPlayBackRecordOpt(1);
        assertBeginsWithStreamHead(new File(dir, "pb.mp4"));

        assertTrue(sdk.setVideoWindowOpt(1, surface().getHolder()));
        assertTrue(sdk.startPlayBackAudioOpt(1));
        assertTrue(sdk.stopPlayBackAudioOpt(1));
        assertTrue(sdk.zoomPlayBackOpt(1, true, new CustomRect(0, 0, 640, 480), new CustomRect(0, 0, 1280, 960)));
        assertTrue(sdk.stopPlayBackOpt(1));
        // Once playback is stopped, the OSD time for the window reads -1.
        assertEquals(-1, sdk.getOSDTimeOpt(1));
    }

    @Test
    public void cascadedPlaybackAddressAndStateChecks() throws Exception {
        // Only the query runs here, so nothing plays yet: pause, capture and record must all fail.
        Calendar begin = time(1, 8, 0);
        query("V2.6.0", "cam-102", begin, time(1, 8, 20));
        assertFalse(sdk.pausePlayBackOpt(1));
        assertEquals(PlayBackSDKConstant.CAPTURE_FAILED, sdk.capturePlaybackOpt(1, "x.jpg", dir("pb").getPath()));
        assertEquals(PlayBackSDKConstant.RECORD_FAILED, sdk.startPlayBackRecordOpt(1, "x.mp4", dir("pb").getPath()));
        Result play = new Result();
        // The play URL is null. For the cascaded camera the SDK builds the address from the
        // camera's cascaded code and begin, which the capture text then shows.
        sdk.startPlayBackOpt(1, surface(), null, begin, time(1, 8, 20), play);
        assertTrue(play.await());
        until(() -> 2 == playState("playBackBusinessesList", 1));
        File dir = dir("ncg");
        assertEquals(PlayBackSDKConstant.CAPTURE_SUCCESS, sdk.capturePlaybackOpt(1, "ncg.jpg", dir.getPath()));
        String picture = new String(Files.readAllBytes(new File(dir, "ncg.jpg").toPath()), StandardCharsets.UTF_8);
        assertTrue(picture, picture.contains("/ncg_playback://34020000001310000102:" + SDKUtil.convertTimeTZ(begin)));
    }
}
