package com.dalsabex.mcrsdk.rtsp;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's RTSP engine (not available here). It opens no connection: an engine
 * started on an address of the form rtsp://host:port/... sends a stream head (data type 1) and
 * then, until stopped, a frame (data type 2) every FRAME_MS milliseconds from a thread of its
 * own. Each chunk starts with its length as a 4-byte big-endian int; the head then holds "HEAD"
 * and the picture width and height, a frame its sequence number and the address it was asked for.
 */
public class RtspClient {
    public static final int FRAME_MS = 40;
    private static final int WIDTH = 352;
    private static final int HEIGHT = 288;
    private static final RtspClient instance = new RtspClient();

    private final Map<Integer, Engine> engines = new HashMap<>();
    private int nextHandle;
    private int lastError;

    private static class Engine {
        final RtspClientCallback callback;
        volatile Thread thread;

        Engine(RtspClientCallback callback) {
            this.callback = callback;
        }
    }

    public static RtspClient getInstance() {
        return instance;
    }

    public synchronized int createRtspClientEngine(RtspClientCallback callback, int type) {
        if (null == callback) {
            lastError = 1;
            return -1;
        }
        engines.put(nextHandle, new Engine(callback));
        return nextHandle++;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized boolean startRtspProc(final int handle, final String url, String user, String pwd) {
        final Engine engine = engines.get(handle);
        if (null == engine || null != engine.thread) {
            lastError = 2;
            return false;
        }
        if (null == url || !url.matches("rtsp://[^/:]+:\\d+/.+")) {
            lastError = 3;
            return false;
        }
        engine.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer head = ByteBuffer.allocate(16).putInt(16).put("HEAD".getBytes())
                        .putInt(WIDTH).putInt(HEIGHT);
                engine.callback.onDataCallBack(handle, 1, head.array(), 16, 0, 0, 0);
                byte[] address = url.getBytes(Charset.forName("UTF-8"));
                for (int seq = 0; Thread.currentThread() == engine.thread; seq++) {
                    ByteBuffer frame = ByteBuffer.allocate(8 + address.length)
                            .putInt(8 + address.length).putInt(seq).put(address);
                    engine.callback.onDataCallBack(handle, 2, frame.array(), frame.capacity(), 0, 0, 0);
                    try {
                        Thread.sleep(FRAME_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "RtspClient-" + handle);
        engine.thread.start();
        return true;
    }

    public boolean stopRtspProc(int handle) {
        Thread thread;
        synchronized (this) {
            Engine engine = engines.get(handle);
            if (null == engine || null == engine.thread) {
                return false;
            }
            thread = engine.thread;
            engine.thread = null;
        }
        if (thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    public synchronized boolean releaseRtspClientEngineer(int handle) {
        return null != engines.remove(handle);
    }

    public String generatePlaybackUrl(PlaybackInfo info) {
        if (null == info || null == info.getMagIp() || null == info.getPlaybackUrl()) {
            return null;
        }
        return "rtsp://" + info.getMagIp() + ":" + info.getMagPort() + "/" + info.getPlaybackUrl();
    }
}
