/*
 * Singleton that records microphone PCM on a background thread and plays PCM through a streaming
 * AudioTrack. Capture and playback start and stop independently. startGather opens an AudioRecord
 * from a GatherParams, proves one read works, then starts a thread that passes each 320-byte chunk
 * to the AudioCallBack given to setCallBack. stopGather raises a volatile exit flag, joins that
 * thread, then stops and releases the recorder. startPlay opens the track, inputPCMData writes
 * into it, and stopPlay releases it; these five methods are synchronized on the instance.
 */
package com.dalsabex.mcrsdk.talk.module;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioStreamManager {
    private static final String TAG = "AudioStreamManager";
    private Thread mAudioRecordThread = null;   //采集音频线程
    private AudioRecord mAudioRecord = null;    //音频采集实例
    private byte[] mAudioBuffer = null;         //音频缓存
    private volatile boolean mGathering = false;         //采集标识
    /**
     * Set by stopGather to end the recording loop, and cleared again before each new thread
     * starts.
     */
    private volatile boolean mExitGatherThread = false;  //采集线程退出标识
    private AudioCallBack mAudioCallBack = null; //回调接口
    private AudioTrack mAudioTrack = null;
    private static AudioStreamManager mAudioStreamManager = null;
    boolean mStopRead = false;
    /**
     * Bytes per read and per callback: at the default 16000 Hz, 16-bit mono that is 320 / 2 = 160
     * samples, or 10 ms of audio.
     */
    private final static int AUDIO_BUFFER_SIZE = 320;
    /**
     * True from a successful startPlay until the next stopPlay; inputPCMData writes only while it
     * is set.
     */
    private boolean mTracking;//播放中标识

    private GatherParams gatherParams = null;
    private GatherParams playParams = null;

    public static AudioStreamManager getInstance() {
        if (mAudioStreamManager == null) {
            mAudioStreamManager = new AudioStreamManager();
        }
        return mAudioStreamManager;
    }

    private AudioStreamManager() {
        // The default format is 16000 Hz, 16-bit, mono, so startTalk in TalkControl has parameters
        // even if none were set.
        setGatherParams(new GatherParams());
    }

    /**
     * 设置音频回调方法，外部调用
     */
    public void setCallBack(AudioCallBack audioCallBack) {
        mAudioCallBack = audioCallBack;
    }


    public boolean isGathering() {
        return mGathering;
    }

    /**
     * 开始音频采集，按照采集参数初始化对应类
     */
    public synchronized boolean startGather(GatherParams gatherParam) {
        // A second call while capturing returns true without applying the new parameters.
        if (mGathering) {
            Log.e(TAG, "startGather gathering....");
            return true;
        }
        if (gatherParam == null) {
            Log.e(TAG, "startGather gatherParam == null");
            return false;
        }
        // Stored before the device is opened, so a failed start still leaves these as the current
        // gather parameters.
        gatherParams = gatherParam;
        int sizeInBytes = AudioRecord.getMinBufferSize(gatherParam.getSampleRate(), getInChannel(gatherParam.getChannels()), getBit(gatherParam.getBitPerSample()));

        // getMinBufferSize returns a negative error code for an unsupported rate, channel or
        // encoding, so any value that is not positive means the format cannot be recorded.
        if (sizeInBytes <= 0) {
            Log.d(TAG, "Audio Buffer Size:" + sizeInBytes);
            return false;
        }
        mAudioBuffer = new byte[AUDIO_BUFFER_SIZE];

        try {
            // The recorder's internal buffer has the minimum size from above, while reads take
            // AUDIO_BUFFER_SIZE bytes at a time.
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, gatherParam.getSampleRate(), getInChannel(gatherParam.getChannels()), getBit(gatherParam.getBitPerSample()), sizeInBytes);
            //判断是否创建成功，如果没有创建成功则报错
            if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                Log.e(TAG, "startGather AudioRecord STATE UNINITIALIZED");
                // An uninitialized recorder still holds native resources, so it is released before
                // returning false.
                mAudioRecord.release();
                mAudioRecord = null;
                return false;
            }
            mAudioRecord.startRecording();
            //判断是否开始录音状态
            if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                mAudioRecord.release();
                mAudioRecord = null;
                return false;
            }
            // One trial read confirms that data actually arrives before the thread is started; 0
            // or ERROR_INVALID_OPERATION counts as failure, and the recorder is then let go.
            int readResult = mAudioRecord.read(mAudioBuffer, 0, AUDIO_BUFFER_SIZE);
            Log.i(TAG, "readResult:"+readResult);
            if (AudioRecord.ERROR_INVALID_OPERATION == readResult || 0 == readResult) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
                return false;
            }
        } catch (IllegalStateException ex) {
            Log.e(TAG, "startGather IllegalStateException");
            return false;
        } catch (IllegalArgumentException ee) {
            Log.e(TAG, "startGather IllegalArgumentException");
            return false;
        }

        // Cleared before the new thread starts, or a thread started after an earlier stopGather
        // would exit at once.
        mExitGatherThread = false;
        mAudioRecordThread = new Thread(null, new GatherThread(), "RecordThread");
        mAudioRecordThread.start();
        // Set only after the thread starts; until then the thread's loop skips reading, because it
        // checks this flag on every pass.
        mGathering = true;
        Log.d(TAG, "startGather success");
        return true;
    }

    /**
     * 求音频采集编码参数
     */
    private int getBit(int bitPerSample) {
        // Any value other than PCM_8BIT maps to 16-bit, so 24 gives ENCODING_PCM_16BIT.
        if (bitPerSample == GatherParams.PCM_8BIT) {
            return AudioFormat.ENCODING_PCM_8BIT;
        } else {
            return AudioFormat.ENCODING_PCM_16BIT;
        }
    }

    /**
     * Maps CHANNEL_STEREO to stereo input and every other count to mono, so 1 and 6 both give
     * CHANNEL_IN_MONO.
     */
    private int getInChannel(int channels) {
        if (channels == GatherParams.CHANNEL_STEREO) {
            return AudioFormat.CHANNEL_IN_STEREO;
        } else {
            return AudioFormat.CHANNEL_IN_MONO;
        }

    }

    /**
     * 停止音频采集
     */
    public synchronized void stopGather() {
        // When capture is not running, the body is skipped and the call only clears mGathering, so
        // repeated stops are allowed.
        if (mGathering) {
            mExitGatherThread = true;
            if (mAudioRecordThread != null) {
                try {
                    // Waits until the thread sees mExitGatherThread. A read already in progress
                    // finishes first, and only then is the recorder stopped and released, so the
                    // thread never reads from a released recorder.
                    mAudioRecordThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (mAudioRecord != null) {
                if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    try {
                        mAudioRecord.stop();
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
        mGathering = false;
        Log.d(TAG, "stopGather success");
    }

    public interface AudioCallBack {
        void onPCMData(byte[] pcmData, int size);
    }

    /**
     * 采集线程
     */
    class GatherThread extends Thread {
        @Override
        public void run() {
            if (mAudioRecord == null) {
                return;
            }

            while (!mExitGatherThread) {
                if (mGathering) {
                    int readResult = mAudioRecord.read(mAudioBuffer, 0, AUDIO_BUFFER_SIZE);
                    if (readResult > 0 && mAudioCallBack != null) {
                        Log.d(TAG, "onPCMData readResult:"+readResult);
                        // The same mAudioBuffer array is passed every time and refilled by the
                        // next read, so the callback must copy or consume the bytes before it
                        // returns.
                        mAudioCallBack.onPCMData(mAudioBuffer, readResult);
                    } else {
                        // Zero or a negative error code from read is only logged, and the loop
                        // reads again.
                        Log.d(TAG, "onPCMData readResult:"+readResult);

                    }
                }
            }
        }
    }

    /**
     * 开启音频播放
     */
    public synchronized boolean startPlay(GatherParams playParam) {
        // While already playing, returns true and keeps the current track and format.
        if (mTracking) {
            Log.e(TAG, "startPlay playing ");
            return true;
        }
        if (playParam == null) {
            return false;
        }
        playParams = playParam;
        // A size that is not positive is left to the AudioTrack constructor, which rejects it with
        // IllegalArgumentException, caught below.
        int sizeInBytes = AudioTrack.getMinBufferSize(playParam.getSampleRate(), getOutChannel(playParam.getChannels()), getBit(playParam.getBitPerSample()));
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, playParam.getSampleRate(), getOutChannel(playParam.getChannels()),
                    getBit(playParam.getBitPerSample()), sizeInBytes, AudioTrack.MODE_STREAM);
            if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                Log.e(TAG, "startPlay AudioTrack STATE UNINITIALIZED");
                mAudioTrack.release();
                mAudioTrack = null;
                return false;
            }
            mAudioTrack.play();
        } catch (IllegalStateException ex) {
            mAudioTrack.release();
            mAudioTrack = null;
            return false;
        } catch (IllegalArgumentException iex) {
            mAudioTrack = null;
            return false;
        }
        mTracking = true;

        Log.d(TAG, "startPlay success");
        return true;
    }

    private int getOutChannel(int channels) {
        if (channels == GatherParams.CHANNEL_STEREO) {
            return AudioFormat.CHANNEL_OUT_STEREO;
        } else {
            return AudioFormat.CHANNEL_OUT_MONO;
        }

    }



	/**
	 * 停止播放
	 */
    public synchronized void stopPlay() {
        if (mTracking && mAudioTrack != null) {
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                try {
                    mAudioTrack.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
            }
            mAudioTrack.release();
            mAudioTrack = null;
        }
        mTracking = false;
        Log.d(TAG, "stopPlay success " );
    }


	/**
	 * 播放音频
	 */
    public synchronized void inputPCMData(byte[] buf, int datalen) {
        // Data is dropped unless startPlay has succeeded; in stream mode write blocks until the
        // track has room, and stopPlay waits for it, as both hold this lock.
        if (mTracking && buf != null && mAudioTrack != null) {
            // Writes nothing if the track is not initialized; datalen must not exceed buf.length.
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                Log.d(TAG, "inputPCMData mAudioTrack.write datalen:"+datalen);
                mAudioTrack.write(buf, 0, datalen);
            }
        }
    }

    public boolean isPlaying() {
        return mTracking;
    }

    public GatherParams getmGatherParams() {
        return gatherParams;
    }

    public void setGatherParams(GatherParams gatherParams) {
        this.gatherParams = gatherParams;
    }

    public GatherParams getmPlayParams() {
        return playParams;
    }

    public void setPlayParams(GatherParams playParams) {
        this.playParams = playParams;
    }

}
