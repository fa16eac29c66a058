/*
 * Null-to-default helpers and a builder for the row filter used by each list fragment.
 */
package com.priberen.mathtrain;

public class Utils
{
	public static String NzString(String input)
	{
		return input == null ? "" : input;
	}

	public static int NzInteger(Object input)
	{
		// Non-String input throws ClassCastException; non-numeric text throws
		// NumberFormatException.
		return input == null ? 0 : Integer.valueOf(((String)input));
	}
	
	public static String getQueryCondition(String parentID)
	{
		// "favorite" and "seen" get fixed filters; other IDs are appended, e.g. "5" gives
		// "V8iL1Uq2=5".
		return parentID == null ? "" : 	("favorite".equals(parentID) ? "isFavorite = 1 AND w93831iD = 1 " : 
										("seen".equals(parentID) ? "isSeen = 1 AND w93831iD = 1 " : "V8iL1Uq2=" + parentID));
	}	
}
