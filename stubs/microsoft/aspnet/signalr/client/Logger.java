// Plain stand-in for the SignalR classic Java client: log sink of a connection.
package microsoft.aspnet.signalr.client;

public interface Logger {

    void log(String message, LogLevel level);
}
