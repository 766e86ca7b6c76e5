// Plain stand-in for the SignalR classic Java client: called when the connection fails.
package microsoft.aspnet.signalr.client;

public interface ErrorCallback {

    void onError(Throwable error);
}
