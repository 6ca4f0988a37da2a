/*
 * Connects, on its own thread, to the connection URL of the record the player picked, and passes
 * the link's peer name, state and packets to its ServerInterface.
 */
package bluetooth1;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;

/**
 * The inviting phone's side: connects to the service record the player chose.
 */
public class Server extends Link {

    private final ServerInterface listener;
    private String url;

    public Server(ServerInterface listener) {
        this.listener = listener;
    }

    public void makeConnections(ServiceRecord record, int security) {
        // Stored before the thread starts, since open reads it there; the false argument does not
        // require this side to be master.
        url = record.getConnectionURL(security, false);
        new Thread(this).start();
    }

    L2CAPConnection open() throws IOException {
        return (L2CAPConnection) Connector.open(url);
    }

    void setDeviceName(String name) {
        listener.setDeviceName(name);
    }

    void setDeviceConnection(boolean flag) {
        listener.setDeviceConnection(flag);
    }

    void message(byte[] messageBytes) {
        listener.messageToServer(messageBytes);
    }
}
