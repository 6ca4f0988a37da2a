/*
 * Runs one L2CAP link on the thread a subclass starts with itself: run gets the link from open,
 * reports the peer's name and then the connected state, and passes each received packet on to
 * message until receive throws. When a link that had opened is lost, it is closed and reported as
 * disconnected. sendData and close can come from other threads while run waits in receive.
 */
package bluetooth1;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.RemoteDevice;

/**
 * One L2CAP link to the other phone. Its thread opens the link, reports the peer's name and the
 * connection, then hands on each packet it receives until the link is closed or lost.
 */
abstract class Link implements Runnable {

    /**
     * Null until open returns; volatile so that sendData and close, called from other threads, see
     * the link once run has stored it.
     */
    private volatile L2CAPConnection connection;

    abstract L2CAPConnection open() throws IOException;

    abstract void setDeviceName(String name);

    abstract void setDeviceConnection(boolean flag);

    abstract void message(byte[] messageBytes);

    public void run() {
        try {
            connection = open();
            String name;
            try {
                // The name is asked of the device, not a cache; if that fails, null is passed on
                // as the name.
                name = RemoteDevice.getRemoteDevice(connection).getFriendlyName(false);
            } catch (IOException e) {
                name = null;
            }
            setDeviceName(name);
            setDeviceConnection(true);
            while (true) {
                // A fresh buffer of the receive MTU each turn, so any one packet fits whole;
                // receive returns the bytes filled, and only those are copied out, so a 12-byte
                // packet gives a 12-byte array.
                byte[] buffer = new byte[connection.getReceiveMTU()];
                int length = connection.receive(buffer);
                byte[] messageBytes = new byte[length];
                System.arraycopy(buffer, 0, messageBytes, 0, length);
                message(messageBytes);
            }
        } catch (IOException e) {
            // A failure inside open leaves connection null, so nothing is reported; only a link
            // that had opened is closed and reported lost.
            if (connection != null) {
                close();
                setDeviceConnection(false);
            }
        }
    }

    public void sendData(byte[] data) throws IOException {
        if (connection == null) {
            throw new IOException("not connected");
        }
        connection.send(data);
    }

    public void close() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }
}
