/*
 * Drives a device inquiry and then one service search at a time through the discovery callbacks.
 * Devices are queued as the inquiry finds them. When it completes, they are searched in turn, and
 * each completed search starts the next. Found records are kept under their key, and the key is
 * appended to the canvas's list. openConnection hands the record for a chosen key back to the
 * canvas, and abort stops whatever is still running.
 */
package bluetooth1;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

import game.DisplayableCanvas;

/**
 * Finds the phones that offer the game's service: an inquiry for devices, then a service search
 * on each device in turn. Each device that offers the service is added to the canvas's keys under
 * its friendly name (else its address), which the device screen lists.
 */
public class ServiceDiscoveryList implements DiscoveryListener {

    private final DisplayableCanvas canvas;
    private final UUID[] uuids;
    private DiscoveryAgent agent;
    private final Vector devices = new Vector();
    private final Hashtable records = new Hashtable();
    /**
     * True while the inquiry started in the constructor runs, so abort knows whether to cancel it.
     */
    private boolean inquiring;
    /**
     * Transaction ID of the running service search, or -1 when none runs.
     */
    private int searchID = -1;

    public ServiceDiscoveryList(DisplayableCanvas canvas, String uuid, int inquiryAccessCode) {
        this.canvas = canvas;
        uuids = new UUID[] {new UUID(uuid, false)};
        try {
            agent = LocalDevice.getLocalDevice().getDiscoveryAgent();
            inquiring = agent.startInquiry(inquiryAccessCode, this);
        } catch (BluetoothStateException e) {
            // Without a Bluetooth stack the device screen keeps SEARCHING, with Cancel.
            System.out.println("ServiceDiscoveryList: " + e);
        }
    }

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        devices.addElement(btDevice);
    }

    public void inquiryCompleted(int discType) {
        inquiring = false;
        searchNext();
    }

    /**
     * Called from both completion callbacks, so it is synchronized. A device whose search cannot
     * start is dropped and the next one tried; the loop ends with one search running or the queue
     * empty.
     */
    private synchronized void searchNext() {
        searchID = -1;
        while (searchID == -1 && !devices.isEmpty()) {
            RemoteDevice device = (RemoteDevice) devices.elementAt(0);
            devices.removeElementAt(0);
            try {
                searchID = agent.searchServices(null, uuids, device, this);
            } catch (BluetoothStateException e) {
                System.out.println("ServiceDiscoveryList: " + e);
            }
        }
    }

    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        // Only the first record of each reply is used, and its host device gives the key.
        RemoteDevice device = servRecord[0].getHostDevice();
        String key;
        try {
            key = device.getFriendlyName(false);
        } catch (IOException e) {
            key = null;
        }
        if (key == null) {
            key = device.getBluetoothAddress();
        }
        // A second reply under a key already listed keeps the first record and adds no row, so two
        // devices sharing a friendly name show as one.
        if (!records.containsKey(key)) {
            records.put(key, servRecord[0]);
            canvas.keys.addElement(key);
        }
    }

    public void serviceSearchCompleted(int transID, int respCode) {
        searchNext();
    }

    public void openConnection(String key) {
        canvas.serviceDiscoveryListOpen((ServiceRecord) records.get(key));
    }

    public void abort() {
        // The queue is emptied first, so the completion callbacks that follow the cancels find
        // nothing left to search.
        devices.removeAllElements();
        if (inquiring) {
            agent.cancelInquiry(this);
        }
        if (searchID != -1) {
            agent.cancelServiceSearch(searchID);
        }
    }
}
