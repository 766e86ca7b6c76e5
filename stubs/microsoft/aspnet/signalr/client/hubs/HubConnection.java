// Plain stand-in for the SignalR classic Java client: a hub connection that only opens a TCP socket to the hub's host and
// port (no SignalR protocol runs, no message is received): start() reports Connected when the socket opens, else goes back
// to Disconnected and reports the ConnectException through the error and closed callbacks.
package microsoft.aspnet.signalr.client.hubs;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Credentials;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.StateChangedCallback;
import microsoft.aspnet.signalr.client.transport.ClientTransport;

public class HubConnection {

    private final String url;
    private final Map<String, String> headers = new HashMap<>();
    private ConnectionState state = ConnectionState.Disconnected;
    private Credentials credentials;
    private MessageReceivedHandler receivedHandler;
    private Runnable onReconnecting;
    private Runnable onReconnected;
    private Runnable onClosed;
    private Runnable onConnected;
    private StateChangedCallback onStateChanged;
    private ErrorCallback onError;
    private Socket socket;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        String base = url.endsWith("/") ? url : url + "/";
        this.url = useDefaultUrl ? base + "signalr/" : base;
    }

    public ConnectionState getState() {
        return state;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public HubProxy createHubProxy(String hubName) {
        return new HubProxy(hubName);
    }

    public String getUrl() {
        return url;
    }

    public void received(MessageReceivedHandler handler) {
        this.receivedHandler = handler;
    }

    public void reconnecting(Runnable handler) {
        this.onReconnecting = handler;
    }

    public void reconnected(Runnable handler) {
        this.onReconnected = handler;
    }

    public void closed(Runnable handler) {
        this.onClosed = handler;
    }

    public void connected(Runnable handler) {
        this.onConnected = handler;
    }

    public void stateChanged(StateChangedCallback handler) {
        this.onStateChanged = handler;
    }

    public void error(ErrorCallback handler) {
        this.onError = handler;
    }

    /**
     * 连上课堂主机的端口即为 Connected 并回调 connected；连不上时回到 Disconnected，并回调 error 和 closed。
     * 返回的 future 不会完成。
     */
    public SignalRFuture<Void> start(ClientTransport transport) {
        setState(ConnectionState.Connecting);
        URI uri = URI.create(url);
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 2000);
            setState(ConnectionState.Connected);
            if (onConnected != null) {
                onConnected.run();
            }
            return new SignalRFuture<>();
        } catch (IOException e) {
            closeSocket();
        }
        setState(ConnectionState.Disconnected);
        if (onError != null) {
            onError.onError(new Exception(new ConnectException("no connection to " + url)));
        }
        if (onClosed != null) {
            onClosed.run();
        }
        return new SignalRFuture<>();
    }

    public void stop() {
        if (state == ConnectionState.Disconnected) {
            return;
        }
        closeSocket();
        setState(ConnectionState.Disconnected);
        if (onClosed != null) {
            onClosed.run();
        }
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private void setState(ConnectionState newState) {
        ConnectionState old = state;
        state = newState;
        if (onStateChanged != null && old != newState) {
            onStateChanged.stateChanged(old, newState);
        }
    }
}
