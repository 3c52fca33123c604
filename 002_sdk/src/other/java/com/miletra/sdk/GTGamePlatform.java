/*
 * Supplies the platform name string reported for this build.
 */
package com.miletra.sdk;

public class GTGamePlatform extends PlatformDiff {

    @Override
    public String platformName() {
        return "sohagame";
    }

}
