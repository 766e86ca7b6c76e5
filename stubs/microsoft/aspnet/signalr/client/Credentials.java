// Plain stand-in for the SignalR classic Java client: adds credentials to each request the connection would make.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.Request;

public interface Credentials {

    void prepareRequest(Request request);
}
