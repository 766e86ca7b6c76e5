// Plain stand-in for the SignalR classic Java client: platform services (HTTP, logging) a connection would use.
package microsoft.aspnet.signalr.client;

public interface PlatformComponent {
}
