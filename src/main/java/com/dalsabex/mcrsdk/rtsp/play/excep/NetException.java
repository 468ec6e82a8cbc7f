/*
 * Checked exception that carries a detail message together with an integer error code supplied by
 * the thrower.
 */
package com.dalsabex.mcrsdk.rtsp.play.excep;

public class NetException extends Exception {

	private static final long serialVersionUID = 1L;
	
	private static final int NO_ERROR			= 0;
	
	///返回的错误码
	private int mErrorCode							= NO_ERROR; 
	
	public NetException(String detailMessage, int iErrorCode){
		super(detailMessage);
		mErrorCode = iErrorCode;
	}
	
}
