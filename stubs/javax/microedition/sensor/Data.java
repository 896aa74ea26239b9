/*
 * Stand-in for the JSR 256 sensor API, which no registry serves: the samples of one channel.
 */
package javax.microedition.sensor;

public interface Data {

    ChannelInfo getChannelInfo();

    /**
     * The samples when the channel's data type is ChannelInfo.TYPE_DOUBLE.
     */
    double[] getDoubleValues();

    /**
     * The samples when the channel's data type is ChannelInfo.TYPE_INT.
     */
    int[] getIntValues();
}
