// Plain stand-in for the SignalR classic Java client: the Android platform component (no HTTP client is created).
package microsoft.aspnet.signalr.client.http.android;

import microsoft.aspnet.signalr.client.PlatformComponent;

public class AndroidPlatformComponent implements PlatformComponent {
}
