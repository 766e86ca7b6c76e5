// Plain stand-in for the SignalR classic Java client: result of an asynchronous operation. No operation completes here (nothing is ever connected or sent), so done actions are kept but never run.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

public class SignalRFuture<V> {

    private final List<Action<V>> doneActions = new ArrayList<>();

    public SignalRFuture<V> done(Action<V> action) {
        doneActions.add(action);
        return this;
    }
}
