/*
 * Stand-in for the AdMob ad service's request; the service itself is not rebuilt here, so the
 * request goes nowhere and its test devices are not kept.
 */
package com.google.ads;

public class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public void addTestDevice(String device) {
    }
}
