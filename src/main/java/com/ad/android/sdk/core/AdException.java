package com.ad.android.sdk.core;

import com.ad.android.sdk.core.util.Logger;

public class AdException extends Exception
{
		String message;

		/**
		 * Logs at construction, even if the exception is never thrown. The message lives in its
		 * own field, not in the superclass.
		 */
		public AdException(String msg)
		{
			Logger.error("exception:" + msg);
			message = msg;
		}

	  @Override
	  public String getMessage()
	  {
	  	return message;
	  }
}
