package midelix.mkarmsoft.testsmallmultirep;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

// The TSC slip printer over Bluetooth: an RFCOMM (serial port profile) socket to the bonded
// printer; the TSPL commands go to it as UTF-8 text.
public class TSCPrinter {

    /**
     * This is the standard Serial Port Profile UUID. The printer must offer that service for
     * connect() to succeed.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket mmSocket = null;
    public OutputStream OutStream = null;

    // Connects to the printer with this address; OutStream stays null when it can't.
    // A port that is still open is kept.
    public void openport(String address, BluetoothAdapter adapter) {
        // A live socket and stream are reused, so calling openport before every print reconnects
        // only after a drop or a closeport.
        if (mmSocket != null && mmSocket.isConnected() && OutStream != null) return;
        OutStream = null;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // A running discovery slows down or breaks an RFCOMM connect, so it is stopped first.
            adapter.cancelDiscovery();
            mmSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            mmSocket.connect();
            OutStream = mmSocket.getOutputStream();
        } catch (Exception e) {
            OutStream = null;
        }
    }

    public String status() {
        // This only reports whether a stream is held; it does not test the link.
        if (OutStream == null) return "";
        return "Ready";
    }

    public void sendcommand(String command) throws IOException {
        if (OutStream == null) throw new IOException("The printer port is not open");
        OutStream.write(command.getBytes("UTF-8"));
        OutStream.flush();
    }

    public void clearbuffer() throws IOException {
        sendcommand("CLS\r\n");
    }

    public void closeport() {
        try {
            if (mmSocket != null) mmSocket.close();
        } catch (Exception ignored) {
        }
        // Both fields are cleared even when close fails, so the next openport always connects
        // again.
        mmSocket = null;
        OutStream = null;
    }
}
