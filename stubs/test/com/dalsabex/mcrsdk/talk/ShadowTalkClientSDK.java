package com.dalsabex.mcrsdk.talk;

import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the maker's native talk library (not available here) and for the intercom device
 * and server it talks to, as a Robolectric shadow of TalkClientSDK. Login needs a server address,
 * a port and a user id; a talk needs a login and a user to talk to. While a talk is on, the device
 * plays back what it is sent: a thread of its own hands each piece to the PCM listeners, one piece
 * every PACE_MS milliseconds, after a first delay of LATENCY_MS; at most QUEUE pieces wait, more are
 * dropped. Messages sent while logged in, and group messages while in a group, come back to the
 * message listeners.
 */
@Implements(TalkClientSDK.class)
public class ShadowTalkClientSDK {
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_STATE = 2;
    private static final long PACE_MS = 20;
    private static final long LATENCY_MS = 100;
    private static final int QUEUE = 50;

    private final Set<TalkPCMDataLister> pcmListeners = new CopyOnWriteArraySet<>();
    private final Set<TalkMsgListener> msgListeners = new CopyOnWriteArraySet<>();
    private final Set<TalkErrorListener> errorListeners = new CopyOnWriteArraySet<>();
    private volatile SDKTalkLoginInfo login;
    private volatile long userData;
    private volatile Thread device;
    private volatile BlockingQueue<byte[]> sent;
    private volatile int errorCode;
    private volatile long bytesReceived;
    private volatile short group = -1;
    private volatile int channel = -1;

    @Implementation
    protected static boolean initLib() {
        return true;
    }

    @Implementation
    protected static void finiLib() {
    }

    @Implementation
    protected synchronized boolean login(SDKTalkLoginInfo info, long errorListenerUserData) {
        if (null == info || null == info.servIP || info.servIP.isEmpty() || info.servPort <= 0
                || null == info.userID || info.userID.isEmpty()) {
            return fail(ERROR_PARAM, "login: a server address, a port and a user id are needed", errorListenerUserData);
        }
        login = info;
        userData = errorListenerUserData;
        return true;
    }

    @Implementation
    protected synchronized void logout() {
        stopTalk();
        group = -1;
        login = null;
    }

    @Implementation
    protected synchronized boolean startTalk(SDKTalkCallInfo info) {
        if (null == login || null != device) {
            return fail(ERROR_STATE, "startTalk: not logged in or already talking", userData);
        }
        if (null == info || null == info.toUserID || info.toUserID.isEmpty()) {
            return fail(ERROR_PARAM, "startTalk: no user to talk to", userData);
        }
        final BlockingQueue<byte[]> queue = new ArrayBlockingQueue<>(QUEUE);
        sent = queue;
        channel = info.channelNum;
        device = new Thread(() -> playBack(queue), "talk-device");
        device.start();
        return true;
    }

    private void playBack(BlockingQueue<byte[]> queue) {
        try {
            Thread.sleep(LATENCY_MS);
            while (Thread.currentThread() == device) {
                byte[] pcm = queue.poll(PACE_MS, TimeUnit.MILLISECONDS);
                if (null != pcm) {
                    for (TalkPCMDataLister listener : pcmListeners) {
                        listener.onTalkPCMDataListener(pcm, pcm.length, userData);
                    }
                    Thread.sleep(PACE_MS);
                }
            }
        } catch (InterruptedException e) {
            // the talk was stopped
        }
    }

    @Implementation
    protected boolean inputAudioData(byte[] pcmData, int size) {
        BlockingQueue<byte[]> queue = sent;
        if (null == queue || null == device || null == pcmData || size <= 0 || size > pcmData.length) {
            return false;
        }
        byte[] copy = new byte[size];
        System.arraycopy(pcmData, 0, copy, 0, size);
        bytesReceived += size;
        queue.offer(copy);
        return true;
    }

    @Implementation
    protected int getDeviceEncodeType() {
        SDKTalkLoginInfo info = login;
        return null != device && null != info ? info.codecType : -1;
    }

    @Implementation
    protected void stopTalk() {
        Thread thread = device;
        device = null;
        sent = null;
        if (null != thread && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Implementation
    protected synchronized boolean joinGroup(SDKTalkGroupJoinInfo info) {
        if (null == login || null == info) {
            return fail(ERROR_STATE, "joinGroup: not logged in", userData);
        }
        group = info.vChannel;
        return true;
    }

    @Implementation
    protected synchronized boolean quitGroup() {
        boolean joined = -1 != group;
        group = -1;
        return joined;
    }

    @Implementation
    protected synchronized boolean startGroupTalk() {
        return -1 != group || fail(ERROR_STATE, "startGroupTalk: not in a group", userData);
    }

    @Implementation
    protected void stopGroupTalk() {
    }

    @Implementation
    protected boolean sendMsg(SDKTalkMsgInfo info) {
        if (null == login || null == info) {
            return fail(ERROR_STATE, "sendMsg: not logged in", userData);
        }
        return reply(0, info.toUserID, info.msgContent);
    }

    @Implementation
    protected boolean sendGroupMsg(SDKTalkGroupMsgInfo info) {
        if (null == login || null == info || info.vChannel != group) {
            return fail(ERROR_STATE, "sendGroupMsg: not in that group", userData);
        }
        return reply(1, String.valueOf(info.vChannel), info.msgContent);
    }

    private boolean reply(int type, String from, String content) {
        for (TalkMsgListener listener : msgListeners) {
            listener.onTalkMsgListener(type, from, content, userData);
        }
        return true;
    }

    @Implementation
    protected boolean addTalkPCMDataLister(TalkPCMDataLister listener) {
        return null != listener && (pcmListeners.add(listener) || pcmListeners.contains(listener));
    }

    @Implementation
    protected boolean addTalkMsgListener(TalkMsgListener listener) {
        return null != listener && (msgListeners.add(listener) || msgListeners.contains(listener));
    }

    @Implementation
    protected boolean addTalkErrorListener(TalkErrorListener listener) {
        return null != listener && (errorListeners.add(listener) || errorListeners.contains(listener));
    }

    @Implementation
    protected int getErrorCode() {
        return errorCode;
    }

    private boolean fail(int code, String message, long data) {
        errorCode = code;
        for (TalkErrorListener listener : errorListeners) {
            listener.onTalkErrorListener(code, message, data);
        }
        return false;
    }

    /** The PCM bytes the library has been given while talking: what a test observes. */
    public long bytesReceived() {
        return bytesReceived;
    }

    /** The channel the device was called on by the last talk started. */
    public int channel() {
        return channel;
    }

    public boolean isTalking() {
        return null != device;
    }
}
