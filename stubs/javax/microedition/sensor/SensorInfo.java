/*
 * Stand-in for the JSR 256 sensor API, which no registry serves: one sensor the device offers.
 */
package javax.microedition.sensor;

public final class SensorInfo {

    private final String quantity;
    private final String contextType;

    SensorInfo(String quantity, String contextType) {
        this.quantity = quantity;
        this.contextType = contextType;
    }

    /**
     * The address Connector.open takes to open this sensor.
     */
    public final String getUrl() {
        return "sensor:" + this.quantity + ";contextType=" + this.contextType;
    }
}
