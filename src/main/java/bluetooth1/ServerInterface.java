package bluetooth1;

import javax.bluetooth.ServiceRecord;

/**
 * What the inviting phone's Server and ServiceDiscoveryList report to the game.
 */
public interface ServerInterface {

    void messageToServer(byte[] messageBytes);

    void setDeviceName(String name);

    void setDeviceConnection(boolean flag);

    void serviceDiscoveryListOpen(ServiceRecord rec);
}
