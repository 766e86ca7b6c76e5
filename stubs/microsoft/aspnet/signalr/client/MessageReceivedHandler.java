// Plain stand-in for the SignalR classic Java client: called for each message from the hub (never, since no connection is made).
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;

public interface MessageReceivedHandler {

    void onMessageReceived(JsonElement json);
}
