/*
 * Shared int result codes for callbacks: cancelled, succeeded or failed.
 */
package com.miletra.sdk.utils;

public interface CallBackState {
    int Cancel = 0;
    int Success = 1;
    int Error = 2;
}
