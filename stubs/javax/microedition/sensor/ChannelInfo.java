/*
 * Stand-in for the JSR 256 sensor API, which no registry serves: what one channel of a sensor
 * delivers.
 */
package javax.microedition.sensor;

public interface ChannelInfo {

    int TYPE_DOUBLE = 1;
    int TYPE_INT = 2;

    /**
     * TYPE_DOUBLE or TYPE_INT.
     */
    int getDataType();
}
