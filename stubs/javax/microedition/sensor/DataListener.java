/*
 * Stand-in for the JSR 256 sensor API, which no registry serves: the listener a sensor connection
 * sends its samples to.
 */
package javax.microedition.sensor;

public interface DataListener {

    /**
     * Receives one buffer of samples, one Data per channel.
     */
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
