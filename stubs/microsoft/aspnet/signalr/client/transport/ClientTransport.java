// Plain stand-in for the SignalR classic Java client: a transport a connection would use.
package microsoft.aspnet.signalr.client.transport;

public interface ClientTransport {
}
