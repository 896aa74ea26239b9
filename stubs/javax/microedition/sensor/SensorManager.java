/*
 * Stand-in for the JSR 256 sensor API, which no registry serves. The device here is taken to have
 * one sensor, the user's accelerometer; it has no hardware behind it and never sends data.
 */
package javax.microedition.sensor;

public final class SensorManager {

    private static final SensorInfo[] ACCELEROMETER = {new SensorInfo("acceleration", "user")};

    private SensorManager() {
    }

    /**
     * The sensors measuring quantity in context (null matches any); none but the accelerometer.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        // A null quantity finds nothing here, while JSR 256 treats a null quantity as any
        // quantity.
        if ("acceleration".equals(quantity) && (contextType == null || "user".equals(contextType))) {
            return ACCELEROMETER;
        }
        return new SensorInfo[0];
    }
}
