/*
 * An exception carrying an error category and a numeric code looked up from SndaErrorMessages. The
 * constructor chooses the message array by errType and offsets the index: type 1 adds 1000, type 0
 * adds 2000 and type 2 adds 3000. For example, type 1 with index 5 gives code 1005.
 */
package com.quararex.function;

/**
 * 
 * 错误信息类
 *
 */
public class SndaError extends Exception {

	private String message = "";
	private int errType;
	private int errCode;
	
	public SndaError(int errIndex, int errType)
	{	
		this.errType = errType;
		
		// An out-of-range index or any other type leaves the message empty and errCode 0. No
		// detail message is passed to Exception, so getMessage() returns null; the text is
		// available through getErrMsg.
		if (this.errType == 1) 
		{
			if ((errIndex >= 0) && (errIndex < SndaErrorMessages.serviceErrorMessages.length)) 
			{
				this.message = SndaErrorMessages.serviceErrorMessages[errIndex];
				errCode = errIndex + 1000;
			}
		} 
		else if (this.errType == 0) 
		{
			if ((errIndex >= 0) && (errIndex < SndaErrorMessages.environmentErrorMessages.length)) 
			{
				this.message = SndaErrorMessages.environmentErrorMessages[errIndex];
				errCode = errIndex + 2000;
			}
		} 
		else if (this.errType == 2) 
		{
			if ((errIndex >= 0) && (errIndex < SndaErrorMessages.keyPressMessages.length)) 
			{
				this.message = SndaErrorMessages.keyPressMessages[errIndex];
				errCode = errIndex + 3000;
			}
		}
	}
	
	public int getErrCode()
	{
		return errCode;
	}
	
	public String getErrMsg() 
	{
		return message;
	}
	
	public int getErrType()
	{
		return errType;
	}
}
