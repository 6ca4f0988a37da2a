package bluetooth1;

/**
 * What the joining phone's Client reports to the game.
 */
public interface ClientInterface {

    void messageToClient(byte[] messageBytes);

    void setDeviceName(String name);

    void setDeviceConnection(boolean flag);
}
