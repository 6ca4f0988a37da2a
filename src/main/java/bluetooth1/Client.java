package bluetooth1;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.L2CAPConnectionNotifier;
import javax.microedition.io.Connector;

/**
 * The joining phone's side: offers the L2CAP service at url and waits on its own thread for the
 * inviting phone to connect.
 */
public class Client extends Link {

    private final ClientInterface listener;
    private L2CAPConnectionNotifier notifier;

    public Client(ClientInterface listener, String url) {
        this.listener = listener;
        try {
            // Links accepted here send packets of the default size; without it BlueCove's
            // emulated stack leaves their transmit MTU unset and every send fails.
            notifier = (L2CAPConnectionNotifier) Connector.open(url + ";TransmitMTU=" + L2CAPConnection.DEFAULT_MTU);
            new Thread(this).start();
        } catch (IOException e) {
            // Without a Bluetooth stack nobody can join: the waiting screen stays, with Cancel.
            System.out.println("Client: " + e);
        }
    }

    L2CAPConnection open() throws IOException {
        return notifier.acceptAndOpen();
    }

    void setDeviceName(String name) {
        listener.setDeviceName(name);
    }

    void setDeviceConnection(boolean flag) {
        listener.setDeviceConnection(flag);
    }

    void message(byte[] messageBytes) {
        listener.messageToClient(messageBytes);
    }

    public void close() {
        super.close();
        try {
            if (notifier != null) {
                notifier.close();
            }
        } catch (IOException e) {
        }
    }
}
