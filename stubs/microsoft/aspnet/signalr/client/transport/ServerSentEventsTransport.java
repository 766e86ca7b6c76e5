// Plain stand-in for the SignalR classic Java client: the server-sent-events transport (opens nothing).
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

public class ServerSentEventsTransport implements ClientTransport {

    public ServerSentEventsTransport(Logger logger) {
    }
}
