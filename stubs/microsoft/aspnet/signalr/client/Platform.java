// Plain stand-in for the SignalR classic Java client: holds the loaded platform component; nothing here opens a connection.
package microsoft.aspnet.signalr.client;

public class Platform {

    private static PlatformComponent component;

    private Platform() {
    }

    public static void loadPlatformComponent(PlatformComponent platformComponent) {
        component = platformComponent;
    }
}
