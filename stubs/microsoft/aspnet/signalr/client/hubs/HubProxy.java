// Plain stand-in for the SignalR classic Java client: proxy of one hub. Nothing is invoked on a server: no connection exists, so invocations never complete.
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.SignalRFuture;

import java.util.ArrayList;
import java.util.List;

public class HubProxy {

    private final String hubName;
    private final List<Object> subscriptions = new ArrayList<>();

    HubProxy(String hubName) {
        this.hubName = hubName;
    }

    public void subscribe(Object handler) {
        subscriptions.add(handler);
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return new SignalRFuture<>();
    }

    public void removeSubscription(String eventName) {
        subscriptions.clear();
    }
}
