/*
 * Stand-in for the JSR 256 sensor API, which no registry serves: an open sensor.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    /**
     * Sends every bufferSize samples per channel to the listener.
     */
    void setDataListener(DataListener listener, int bufferSize);

    void removeDataListener();
}
