// Plain stand-in for the SignalR classic Java client: callback run when an operation completes.
package microsoft.aspnet.signalr.client;

public interface Action<E> {

    void run(E obj) throws Exception;
}
