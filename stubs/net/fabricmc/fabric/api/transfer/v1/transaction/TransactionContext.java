// Stand-in for the Fabric Transfer API's transaction, which is not served here. One level, no nesting:
// commit() keeps what happened; closing it uncommitted aborts it, running the actions given to onAbort.
package net.fabricmc.fabric.api.transfer.v1.transaction;

import java.util.ArrayList;
import java.util.List;

public class TransactionContext implements AutoCloseable {
    private final List<Runnable> aborts = new ArrayList<>();
    private boolean committed;

    public void onAbort(Runnable action) {
        aborts.add(action);
    }

    /**
     * Only sets a flag and leaves the transaction usable; Fabric's commit closes it.
     */
    public void commit() {
        committed = true;
    }

    @Override
    public void close() {
        if (!committed) {
            aborts.forEach(Runnable::run);
        }
    }
}
