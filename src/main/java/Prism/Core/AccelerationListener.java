/*
 * Callback through which a sensor hands over its three axis readings.
 */
package Prism.Core;

/**
 * Receives the accelerometer's three axes from AccelerometerListener.
 */
public interface AccelerationListener {

    void onAcceleration(float x, float y, float z);
}
