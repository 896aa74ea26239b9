/*
 * Stand-in for the JSR 256 sensor connection. MicroEmulator's Connector loads
 * org.microemu.cldc.<scheme>.Connection for an address, so this class serves "sensor:" addresses.
 * There is no sensor hardware: it keeps the listener and never sends data.
 */
package org.microemu.cldc.sensor;

import java.io.IOException;

import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

public final class Connection implements ClosedConnection, SensorConnection {

    private DataListener listener = null;

    public final javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith("sensor:acceleration")) {
            throw new IOException("no such sensor: " + name);
        }
        return new Connection();
    }

    /**
     * bufferSize is ignored, and no data is ever delivered. JSR 256 throws
     * IllegalArgumentException for a buffer size below 1.
     */
    public final void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
    }

    public final void removeDataListener() {
        this.listener = null;
    }

    public final void close() throws IOException {
        this.listener = null;
    }
}
