// Plain stand-in for the SignalR classic Java client: log levels.
package microsoft.aspnet.signalr.client;

public enum LogLevel {
    Critical,
    Information,
    Verbose
}
