/*
 * Stand-in for the phone's device control API (backlight and vibration motor). This machine has no
 * such device, so every request is accepted and nothing happens.
 */
package com.nokia.mid.ui;

/**
 * Backlight and vibration requests of the device.
 */
public final class DeviceControl {

    private DeviceControl() {
    }

    /**
     * Asks for the given light at the given level (0 to 100).
     */
    public static void setLights(int num, int level) {
    }

    /**
     * Asks for the vibration motor at the given frequency (0 to 100) for duration milliseconds.
     */
    public static void startVibra(int freq, long duration) {
    }

    /**
     * Asks for the vibration motor to stop.
     */
    public static void stopVibra() {
    }
}
