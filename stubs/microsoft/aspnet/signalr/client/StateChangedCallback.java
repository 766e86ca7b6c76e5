// Plain stand-in for the SignalR classic Java client: called when the connection state changes.
package microsoft.aspnet.signalr.client;

public interface StateChangedCallback {

    void stateChanged(ConnectionState oldState, ConnectionState newState);
}
