package org.MediaPlayer.PlayM4;

import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's native decoder and renderer (not available here). It decodes nothing:
 * a stream is a head chunk and then frame chunks, each starting with its own length as a 4-byte
 * big-endian int; the head carries the picture width and height at bytes 8 and 12. A frame that
 * is "shown" becomes the picture that getJPEG returns. File mode plays a file that pre-record
 * wrote, a frame every FRAME_MS milliseconds, on a thread of its own.
 */
public class Player {
    public static final int FRAME_MS = 40;
    private static final int MAX_PORTS = 16;
    private static final Player instance = new Player();

    public static class MPInteger {
        public int value;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    private static class Port {
        byte[] head;
        byte[] picture;
        int width;
        int height;
        boolean playing;
        boolean paused;
        int speed = 1;
        long playedMs;
        boolean preRecord;
        boolean headRecorded;
        MPRect region;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        PlayerCallBack.PlayerFileRefCB fileRefCB;
        PlayerCallBack.PlayerPlayEndCB endCB;
        List<byte[]> fileFrames;
        int frameIndex;
        Thread fileThread;
    }

    private final Port[] ports = new Port[MAX_PORTS];
    private int soundPort = -1;
    private int lastError;

    public static Player getInstance() {
        return instance;
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (null == ports[i]) {
                ports[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    private Port port(int nPort) {
        Port p = nPort >= 0 && nPort < MAX_PORTS ? ports[nPort] : null;
        lastError = null == p ? 2 : 0;
        return p;
    }

    public synchronized boolean freePort(int nPort) {
        if (null == port(nPort)) {
            return false;
        }
        stop(nPort);
        ports[nPort] = null;
        return true;
    }

    public synchronized int getLastError(int nPort) {
        return lastError;
    }

    public synchronized boolean setStreamOpenMode(int nPort, int mode) {
        return null != port(nPort);
    }

    public synchronized boolean openStream(int nPort, byte[] head, int size, int bufSize) {
        Port p = port(nPort);
        if (null == p || null == head || size < 16 || bufSize <= 0) {
            return false;
        }
        setHead(p, copy(head, size));
        return true;
    }

    private static void setHead(Port p, byte[] head) {
        p.head = head;
        p.width = ByteBuffer.wrap(head).getInt(8);
        p.height = ByteBuffer.wrap(head).getInt(12);
    }

    public synchronized boolean closeStream(int nPort) {
        Port p = port(nPort);
        if (null == p || null == p.head) {
            return false;
        }
        p.head = null;
        return true;
    }

    public synchronized boolean renderPrivateData(int nPort, int type, int flag) {
        return null != port(nPort);
    }

    public synchronized boolean setDisplayCB(int nPort, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = port(nPort);
        if (null != p) {
            p.displayCB = cb;
        }
        return null != p;
    }

    public synchronized boolean setFileRefCB(int nPort, PlayerCallBack.PlayerFileRefCB cb) {
        Port p = port(nPort);
        if (null != p) {
            p.fileRefCB = cb;
        }
        return null != p;
    }

    public synchronized boolean setFileEndCB(int nPort, PlayerCallBack.PlayerPlayEndCB cb) {
        Port p = port(nPort);
        if (null != p) {
            p.endCB = cb;
        }
        return null != p;
    }

    public synchronized boolean setPreRecordFlag(int nPort, boolean flag) {
        Port p = port(nPort);
        if (null != p) {
            p.preRecord = flag;
            p.headRecorded = false;
        }
        return null != p;
    }

    public synchronized boolean setPreRecordCallBack(int nPort, PlayerCallBack.PlayerPreRecordCB cb) {
        Port p = port(nPort);
        if (null != p) {
            p.preRecordCB = cb;
        }
        return null != p;
    }

    /**
     * In this stub the holder is only checked for null and nothing is drawn on it, whereas the
     * library's player renders the decoded picture onto that surface.
     */
    public synchronized boolean play(int nPort, SurfaceHolder holder) {
        Port p = port(nPort);
        if (null == p || null == p.head || null == holder) {
            return false;
        }
        p.playing = true;
        p.paused = false;
        if (null != p.fileFrames && null == p.fileThread) {
            p.fileThread = new Thread(() -> playFile(nPort, p), "PlayM4-file-" + nPort);
            p.fileThread.start();
        }
        return true;
    }

    /**
     * The holder is only checked here and no window is attached to it, unlike the library, which
     * directs the rendering of the given region to that surface.
     */
    public synchronized boolean setVideoWindow(int nPort, int regionNum, SurfaceHolder holder) {
        Port p = port(nPort);
        return null != p && p.playing && null != holder;
    }

    public synchronized boolean stop(int nPort) {
        Port p = port(nPort);
        if (null == p || !p.playing) {
            return false;
        }
        p.playing = false;
        p.fileThread = null;
        notifyAll();
        if (soundPort == nPort) {
            soundPort = -1;
        }
        return true;
    }

    public synchronized boolean pause(int nPort, int pause) {
        Port p = port(nPort);
        if (null == p || !p.playing) {
            return false;
        }
        p.paused = 1 == pause;
        notifyAll();
        return true;
    }

    /**
     * Stand-in for the decoder's play speed: each shown frame then counts as speed frames of
     * played time.
     */
    public synchronized boolean setPlaySpeed(int nPort, int speed) {
        Port p = port(nPort);
        if (null == p || !p.playing || speed <= 0) {
            return false;
        }
        p.speed = speed;
        return true;
    }

    public synchronized boolean inputData(int nPort, byte[] data, int size) {
        Port p = port(nPort);
        if (null == p || null == p.head || null == data || size <= 0) {
            return false;
        }
        byte[] frame = copy(data, size);
        if (p.preRecord && null != p.preRecordCB) {
            if (!p.headRecorded) {
                p.preRecordCB.onPreRecord(nPort, p.head, p.head.length);
                p.headRecorded = true;
            }
            p.preRecordCB.onPreRecord(nPort, frame, size);
        }
        show(nPort, p, frame);
        return true;
    }

    private void show(int nPort, Port p, byte[] frame) {
        if (!p.playing || p.paused) {
            return;
        }
        p.picture = frame;
        p.playedMs += (long) FRAME_MS * p.speed;
        if (null != p.displayCB) {
            p.displayCB.onDisplay(nPort, frame, frame.length, p.width, p.height, (int) p.playedMs, 0, 0);
        }
    }

    public synchronized boolean playSound(int nPort) {
        Port p = port(nPort);
        if (null == p || !p.playing) {
            return false;
        }
        soundPort = nPort;
        return true;
    }

    public synchronized boolean stopSound() {
        boolean on = -1 != soundPort;
        soundPort = -1;
        return on;
    }

    public synchronized boolean getPictureSize(int nPort, MPInteger width, MPInteger height) {
        Port p = port(nPort);
        if (null == p || null == p.picture) {
            return false;
        }
        width.value = p.width;
        height.value = p.height;
        return true;
    }

    /**
     * The buffer receives the stored frame bytes exactly as they were input, with no JPEG
     * encoding, while the library's getJPEG fills it with a JPEG image of the current picture.
     */
    public synchronized boolean getJPEG(int nPort, byte[] buffer, int size, MPInteger outSize) {
        Port p = port(nPort);
        if (null == p || null == p.picture || p.picture.length > size) {
            return false;
        }
        System.arraycopy(p.picture, 0, buffer, 0, p.picture.length);
        outSize.value = p.picture.length;
        return true;
    }

    public synchronized boolean setDisplayRegion(int nPort, int regionNum, MPRect rect,
                                                 SurfaceHolder holder, int enable) {
        Port p = port(nPort);
        if (null == p || !p.playing) {
            return false;
        }
        p.region = rect;
        return true;
    }

    public synchronized boolean openFile(int nPort, String path) {
        Port p = port(nPort);
        if (null == p || null == path) {
            return false;
        }
        List<byte[]> chunks = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    break;
                }
                if (length < 4) {
                    return false;
                }
                byte[] chunk = new byte[length];
                ByteBuffer.wrap(chunk).putInt(length);
                in.readFully(chunk, 4, length - 4);
                chunks.add(chunk);
            }
        } catch (IOException e) {
            lastError = 3;
            return false;
        }
        if (chunks.size() < 2 || chunks.get(0).length < 16) {
            lastError = 4;
            return false;
        }
        setHead(p, chunks.remove(0));
        p.fileFrames = chunks;
        p.frameIndex = 0;
        if (null != p.fileRefCB) {
            p.fileRefCB.onFileRefDone(nPort);
        }
        return true;
    }

    public synchronized boolean closeFile(int nPort) {
        Port p = port(nPort);
        if (null == p || null == p.fileFrames) {
            return false;
        }
        p.fileFrames = null;
        p.head = null;
        return true;
    }

    private void playFile(int nPort, Port p) {
        synchronized (this) {
            while (p.playing && Thread.currentThread() == p.fileThread) {
                if (p.paused) {
                    waitQuietly(0);
                    continue;
                }
                if (p.frameIndex >= p.fileFrames.size()) {
                    p.fileThread = null;
                    if (null != p.endCB) {
                        p.endCB.onPlayEnd(nPort);
                    }
                    return;
                }
                show(nPort, p, p.fileFrames.get(p.frameIndex++));
                waitQuietly(FRAME_MS);
            }
        }
    }

    private void waitQuietly(long ms) {
        try {
            wait(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized long getFileTime(int nPort) {
        Port p = port(nPort);
        return null == p || null == p.fileFrames ? -1L : (long) p.fileFrames.size() * FRAME_MS;
    }

    public synchronized int getFileTotalFrames(int nPort) {
        Port p = port(nPort);
        return null == p || null == p.fileFrames ? -1 : p.fileFrames.size();
    }

    public synchronized boolean setCurrentFrameNum(int nPort, int frameNum) {
        Port p = port(nPort);
        if (null == p || null == p.fileFrames || frameNum < 0 || frameNum >= p.fileFrames.size()) {
            return false;
        }
        p.frameIndex = frameNum;
        p.playedMs = (long) frameNum * FRAME_MS;
        return true;
    }

    /**
     * Played time in milliseconds.
     */
    public synchronized int getPlayedTime(int nPort) {
        Port p = port(nPort);
        return null == p ? -1 : (int) p.playedMs;
    }

    private static byte[] copy(byte[] data, int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        out.write(data, 0, size);
        return out.toByteArray();
    }
}
