/*
 * Declares a hook for naming the platform, with one shared instance kept in the static field I.
 */
package com.miletra.sdk;

public abstract class PlatformDiff {

	public static PlatformDiff I;
	
	public abstract String platformName();
}
