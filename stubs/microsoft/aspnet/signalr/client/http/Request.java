// Plain stand-in for the SignalR classic Java client: an HTTP request the connection would send; only its headers are kept.
package microsoft.aspnet.signalr.client.http;

import java.util.HashMap;
import java.util.Map;

public class Request {

    private final Map<String, String> headers = new HashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
