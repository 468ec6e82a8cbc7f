/*
 * Exercises two-way talk on window 1 against the talk library's Robolectric shadow, with shadowed
 * AudioRecord and AudioTrack acting as the host's microphone and speaker. Live talk, voice
 * intercom and RealPlayManagerEx talk all need a window that shows a picture. The test watches the
 * window's private talkState ("started" or "stoped", spelled as the code spells it) and byte
 * counters on the shadow, the AudioEngine and the speaker listener. TalkControl and
 * AudioStreamManager are also driven directly. stopAll tears everything down and waits until
 * nothing talks or gathers, because all of these are process-wide singletons.
 */
package com.hikvision.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalsabex.mcrsdk.talk.ShadowTalkClientSDK;
import com.dalsabex.mcrsdk.talk.TalkClientSDK;
import com.dalsabex.mcrsdk.talk.module.AudioStreamManager;
import com.dalsabex.mcrsdk.talk.module.GatherParams;
import com.dalsabex.mcrsdk.talk.module.TalkCallInfo;
import com.dalsabex.mcrsdk.talk.module.TalkControl;
import com.dalsabex.mcrsdk.talk.module.TalkLoginInfo;
import com.hikvision.audio.AudioEngine;
import com.hikvision.sdk.consts.SDKConstant.LiveSDKConstant;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/** Two-way talk: live talk, voice intercom, RealPlayManagerEx, TalkControl and AudioStreamManager. */
public class TalkTest extends PlatformTestBase {
    /**
     * The shadow of the library singleton. It exposes channel, isTalking and bytesReceived to the
     * assertions.
     */
    private final ShadowTalkClientSDK library = Shadow.extract(TalkClientSDK.getInstance());
    /**
     * Total bytes written to any AudioTrack while the speaker listener is registered.
     */
    private final AtomicLong played = new AtomicLong();
    /**
     * Registered in hostAudio and removed in stopAll, so counts from one test do not reach the
     * next.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);

    /** The host's microphone: 10 ms of silence a read. */
    private final ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return sizeInBytes;
        }
    };

    @Before
    public void hostAudio() {
        ShadowAudioRecord.setSource(microphone);
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void stopAll() throws Exception {
        // Live view stops first. closeLiveTalkOpt is then retried on every pass until talkState
        // reads stoped, so a talk that was still starting is closed as well.
        sdk.stopLiveOpt(1);
        until(() -> {
            sdk.closeLiveTalkOpt(1);
            return "stoped".equals(String.valueOf(field(liveBusiness(), "talkState")));
        });
        RealPlayManagerEx.getInstance().stopRealPlay(1);
        until(() -> !library.isTalking() && !AudioStreamManager.getInstance().isGathering());
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    private Object liveBusiness() throws Exception {
        return ((List<?>) field(sdk, "liveBusinessList")).get(0);
    }

    private void startLive(String camera) throws Exception {
        login();
        Result live = new Result();
        sdk.startLiveOpt(1, camera, surface(), LiveSDKConstant.MAIN_HIGH_STREAM, live);
        assertTrue(live.await());
        // Also waits for the window's deviceInfo to be filled, which the talk tests wait for
        // before opening a talk.
        until(() -> 2 == playState("liveBusinessList", 1) && null != field(liveBusiness(), "deviceInfo"));
    }

    private void awaitTalkState(String state) throws Exception {
        until(() -> state.equals(String.valueOf(field(liveBusiness(), "talkState"))));
    }

    @Test
    public void liveTalkCapturesSendsAndPlaysWhatComesBack() throws Exception {
        startLive("cam-101");
        // cam-101 reports 3 talk channels; cam-103, below, reports 2.
        assertEquals(3, sdk.getTalkChannelsOpt(1));
        Result talk = new Result();
        sdk.openLiveTalkOpt(1, 1, talk);
        assertTrue(talk.await());
        awaitTalkState("started");
        // Capture runs at 8000 Hz.
        assertEquals(8000, AudioStreamManager.getInstance().getmGatherParams().getSampleRate());
        // A talk creates audioEngine on the window. Played bytes show audio came back from the
        // library, and bytesReceived shows captured audio reached it.
        until(() -> null != field(liveBusiness(), "audioEngine")
                && ((AudioEngine) field(liveBusiness(), "audioEngine")).getBytesPlayed() > 0);
        assertTrue(library.bytesReceived() > 0);
        AudioEngine engine = (AudioEngine) field(liveBusiness(), "audioEngine");

        sdk.closeLiveTalkOpt(1);
        awaitTalkState("stoped");
        // After close, the old engine refuses input with -1, and gathering, playing and the device
        // encode type are all cleared.
        assertEquals("the engine is stopped", -1, engine.inputData(new byte[2], 2));
        assertFalse(library.isTalking());
        assertFalse(AudioStreamManager.getInstance().isGathering());
        assertFalse(AudioStreamManager.getInstance().isPlaying());
        assertEquals(-1, TalkClientSDK.getInstance().getDeviceEncodeType());
    }

    @Test
    public void switchingTheChannelCallsTheDeviceOnItAndAudioStillComesBack() throws Exception {
        startLive("cam-101");
        Result talk = new Result();
        sdk.openLiveTalkOpt(1, 1, talk);
        assertTrue(talk.await());
        awaitTalkState("started");
        assertEquals(1, library.channel());

        // The channel switch takes effect before the call returns. The talk stays on, and the
        // engine keeps playing bytes.
        sdk.setChangeChannel(2);
        assertEquals(2, library.channel());
        assertTrue(library.isTalking());
        AudioEngine engine = (AudioEngine) field(liveBusiness(), "audioEngine");
        long before = engine.getBytesPlayed();
        until(() -> engine.getBytesPlayed() > before);
    }

    @Test
    public void liveTalkWithAnActivityAndItsRefusals() throws Exception {
        Result early = new Result();
        login();
        // Live view is started and stopped at once, so a talk with a null Activity finds no
        // picture and fails before returning.
        sdk.startLiveOpt(1, "cam-101", surface(), LiveSDKConstant.MAIN_HIGH_STREAM, new Result());
        sdk.stopLiveOpt(1);
        sdk.openLiveTalkOpt(null, 1, 1, early);
        assertFalse("no picture shows", early.ok);

        startLive("cam-101");
        Result talk = new Result();
        sdk.openLiveTalkOpt(Robolectric.setupActivity(Activity.class), 1, 1, talk);
        assertTrue(talk.await());
        awaitTalkState("started");
        Result again = new Result();
        // A second open while a talk is on fails before returning.
        sdk.openLiveTalkOpt(1, 1, again);
        assertFalse("a talk is already on", again.ok);
        // Stopping live view also ends the talk.
        sdk.stopLiveOpt(1);
        awaitTalkState("stoped");

        startLive("cam-103");
        Result refused = new Result();
        // cam-103's user lacks the talk capability, so the open fails, yet the channel count is
        // still reported.
        sdk.openLiveTalkOpt(1, 1, refused);
        assertFalse("the user lacks the talk capability", refused.ok);
        assertEquals(2, sdk.getTalkChannelsOpt(1));
    }

    @Test
    public void voiceIntercomStartsStopsAndReleases() throws Exception {
        startLive("cam-101");
        Result intercom = new Result();
        // The intercom is addressed by server host, port and device index. played > 0 shows audio
        // reached the AudioTrack.
        sdk.startVoiceIntercomWithDeviceID(1, "127.0.0.1", platform.port(), "dev-idx-1", 1, intercom);
        assertTrue(intercom.await());
        awaitTalkState("started");
        until(() -> played.get() > 0);
        sdk.stopVoiceIntercom();
        awaitTalkState("stoped");
        assertFalse(library.isTalking());

        Result again = new Result();
        // After stopVoiceIntercom a new intercom can start, and closeNoLiveTalk releases it.
        sdk.startVoiceIntercomWithDeviceID(1, "127.0.0.1", platform.port(), "dev-idx-1", 1, again);
        assertTrue(again.await());
        Result release = new Result();
        sdk.closeNoLiveTalk(1, release);
        assertTrue(release.await());
        assertFalse(library.isTalking());

        Result noServer = new Result();
        // An empty host with port 0 fails and leaves the window stoped.
        sdk.startVoiceIntercomWithDeviceID(1, "", 0, "dev-idx-1", 1, noServer);
        assertFalse(noServer.await());
        awaitTalkState("stoped");
    }

    @Test
    public void realPlayManagerTalksOnAWindow() throws Exception {
        RealPlayManagerEx manager = RealPlayManagerEx.getInstance();
        Result play = new Result();
        manager.startRealPlay(1, "rtsp://127.0.0.1:" + platform.port() + "/realplay://cam-101:MAIN:TCP", surface(), play);
        assertTrue(play.await());
        Object window = ((List<?>) field(manager, "liveBusinessList")).get(0);
        until(() -> 2 == playState(manager, "liveBusinessList", 1));
        Result noServer = new Result();
        // The failed start is made first to show that it leaves the window stoped, so a later
        // start on the same window is not blocked.
        manager.startTalkingWithChannel(1, "", 0, 1, noServer);
        assertFalse(noServer.await());
        until(() -> "stoped".equals(String.valueOf(field(window, "talkState"))));
        Result talk = new Result();
        manager.startTalkingWithChannel(1, "127.0.0.1", platform.port(), 1, talk);
        assertTrue(talk.await());
        until(() -> "started".equals(String.valueOf(field(window, "talkState"))));
        assertTrue(library.isTalking());
        manager.stopTalking(1);
        until(() -> "stoped".equals(String.valueOf(field(window, "talkState"))));
        assertFalse(library.isTalking());
    }

    @Test
    public void talkControlSendsCapturedPcmToTheLibrary() throws Exception {
        TalkControl control = new TalkControl();
        // Both login and startTalk reject null info with false.
        assertFalse(control.login(null));
        TalkLoginInfo info = new TalkLoginInfo();
        info.servIP = "127.0.0.1";
        info.servPort = platform.port();
        info.userID = "user-1";
        assertTrue(control.login(info));
        assertFalse(control.startTalk(null));
        TalkCallInfo call = new TalkCallInfo();
        call.fromUserID = "user-1";
        call.toUserID = "dev-idx-1";
        long before = library.bytesReceived();
        // startTalk begins gathering. The wait then needs the library to receive captured bytes
        // and the speaker to play returned ones.
        assertTrue(control.startTalk(call));
        assertTrue(AudioStreamManager.getInstance().isGathering());
        until(() -> library.bytesReceived() > before && played.get() > 0);
        // stopTalk ends gathering, playing and the library talk before returning. After logout,
        // startTalk refuses again.
        control.stopTalk();
        assertFalse(AudioStreamManager.getInstance().isGathering());
        assertFalse(AudioStreamManager.getInstance().isPlaying());
        assertFalse(library.isTalking());
        control.logout();
        assertFalse("logged out", control.startTalk(call));
    }

    @Test
    public void audioStreamManagerGathersAndPlays() throws Exception {
        AudioStreamManager audio = AudioStreamManager.getInstance();
        AtomicLong gathered = new AtomicLong();
        // The callback adds up the size of every gathered block.
        audio.setCallBack((pcm, size) -> gathered.addAndGet(size));
        assertFalse(audio.startGather(null));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                return 0;
            }
        });
        // A source that yields 0 bytes makes startGather fail, and the recorder field is set back
        // to null.
        assertFalse("nothing was read", audio.startGather(new GatherParams()));
        assertNull("the recorder is let go", field(audio, "mAudioRecord"));
        ShadowAudioRecord.setSource(microphone);
        assertTrue(audio.startGather(new GatherParams()));
        // Waits for at least 960 bytes, that is 320 × 3.
        until(() -> gathered.get() >= 320 * 3);
        audio.stopGather();
        long stopped = gathered.get();
        // The count must not change in the 50 ms after stopGather, so gathering ends before the
        // call returns.
        Thread.sleep(50);
        assertEquals(stopped, gathered.get());

        // PCM given before startPlay is dropped. After startPlay, all 320 bytes reach the
        // AudioTrack before inputPCMData returns.
        audio.inputPCMData(new byte[320], 320);
        assertEquals("dropped before startPlay", 0, played.get());
        assertTrue(audio.startPlay(new GatherParams()));
        audio.inputPCMData(new byte[320], 320);
        assertEquals(320, played.get());
        audio.stopPlay();
        assertFalse(audio.isPlaying());
    }
}
