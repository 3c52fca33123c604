package com.cy.yyjia.sdk.config;

/**
 * The game's identity sent with every request: set by SdkCenter.init from the manifest.
 */
public class GameConfig {
    /**
     * These are 0 or null until SdkCenter.init has read the manifest.
     */
    public static int gameId;
    public static String channelId;
    public static String gameVersion;
}
