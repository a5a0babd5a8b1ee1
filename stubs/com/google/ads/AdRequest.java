// Stand-in for the old ads SDK's AdRequest (an ad service, not served by any registry).
package com.google.ads;

public class AdRequest
{
	public enum ErrorCode
	{
		INVALID_REQUEST
	}
}
