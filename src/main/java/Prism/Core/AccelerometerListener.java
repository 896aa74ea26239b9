/*
 * Feeds acceleration readings from the device sensor API to an AccelerationListener. The
 * constructor looks up sensors of quantity "acceleration" in the "user" context, opens the first
 * one found, and registers itself for callbacks with a buffer of one sample. dataReceived takes
 * the first sample of channels 0 to 2, stores it in the shared axis array and forwards the three
 * values as floats. release removes the callback registration, closes the connection and drops the
 * listener.
 */
package Prism.Core;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public final class AccelerometerListener implements DataListener {

    private SensorConnection connection = null;
    private SensorInfo[] sensorInfos = null;
    private AccelerationListener listener = null;
    private Data[] dataBuffer = null;
    /**
     * Static, so every instance shares one three-element array, and each constructor replaces it
     * with zeros.
     */
    private static double[] accelValues = null;
    private int[] intBuffer = null;
    private double[] doubleBuffer = null;

    public AccelerometerListener(AccelerationListener listener) {
        accelValues = new double[]{0, 0, 0};
        intBuffer = new int[1];
        doubleBuffer = new double[1];
        try {
            // When no matching sensor exists, the array is empty, no connection is opened and
            // dataReceived is never called.
            sensorInfos = SensorManager.findSensors("acceleration", "user");
            if (sensorInfos.length != 0) {
                try {
                    connection = (SensorConnection) Connector.open(sensorInfos[0].getUrl());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // A buffer size of 1 means each callback carries one value per channel.
                connection.setDataListener(this, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listener = listener;
    }

    /**
     * Whether a reading is double or int is judged from channel 0 alone, and that type is then
     * read from all three channels.
     */
    public final synchronized void dataReceived(SensorConnection connection, Data[] data, boolean isDataLost) {
        if (listener == null) {
            return;
        } else if (isDataLost) {
            return;
        } else {
            dataBuffer = data;
            // Channels 0 to 2 are passed as the three axes. Any other type re-sends the previous
            // values.
            if (dataBuffer[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_DOUBLE) {
                for (int j = 0; j < 3; j++) {
                    double temp = 0.0;
                    doubleBuffer = data[j].getDoubleValues();
                    // The loop runs once, so only the first value of each channel counts, e.g. a
                    // buffer {0.5, 0.7} stores 0.5.
                    for (int i = 0; i <= 0; i++) {
                        temp += doubleBuffer[i];
                    }
                    accelValues[j] = temp;
                }
            } else if (dataBuffer[0].getChannelInfo().getDataType() == ChannelInfo.TYPE_INT) {
                for (int j = 0; j < 3; j++) {
                    double temp = 0.0;
                    intBuffer = data[j].getIntValues();
                    for (int i = 0; i <= 0; i++) {
                        temp += intBuffer[i];
                    }

                    accelValues[j] = temp;
                }
            }


            // For a channel type that is neither double nor int, this sends the values already in
            // the array, which are zeros if no reading has arrived yet.
            listener.onAcceleration((float) accelValues[0], (float) accelValues[1], (float) accelValues[2]);
        }
    }

    /**
     * Acts only if a connection was opened: removes the data listener and closes the connection. A
     * null listener makes later callbacks return at once.
     */
    public final void release() {
        // Because connection is set to null below, a second call does nothing.
        if (connection != null) {
            connection.removeDataListener();
            try {
                connection.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            listener = null;
            connection = null;
            accelValues = null;
            intBuffer = null;
            doubleBuffer = null;
        }
    }
}
