/*
 * Reports "sanxia" as the platform name through the PlatformDiff override.
 */
package com.miletra.sdk;

public class GTGamePlatform extends PlatformDiff {

    @Override
    public String platformName() {
        return "sanxia";
    }
}
