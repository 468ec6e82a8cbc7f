package org.MediaPlayer.PlayM4;

/**
 * Stand-in for the callbacks of the maker's native decoder library (not available here).
 */
public class PlayerCallBack {
    public interface PlayerDisplayCB {
        void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp,
                       int nType, int nReserved);
    }

    public interface PlayerPreRecordCB {
        void onPreRecord(int nPort, byte[] pData, int nSize);
    }

    public interface PlayerFileRefCB {
        void onFileRefDone(int nPort);
    }

    public interface PlayerPlayEndCB {
        void onPlayEnd(int nPort);
    }
}
