/*
 * Overrides platformName() to return a fixed name for this channel build.
 */
package com.miletra.sdk;

public class GTGamePlatform extends  PlatformDiff {
    @Override
    public String platformName() {
        return "hygtgame";
    }
}
