// Stand-in for the Fabric Transfer API's SnapshotParticipant, which is not served here: updateSnapshots takes
// a snapshot on its first call in a transaction, and an abort of that transaction reads it back.
package net.fabricmc.fabric.api.transfer.v1.transaction.base;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public abstract class SnapshotParticipant<T> {
    private TransactionContext snapshotted;

    protected abstract T createSnapshot();

    protected abstract void readSnapshot(T snapshot);

    /**
     * Never calls onFinalCommit after a commit, which Fabric's SnapshotParticipant does.
     */
    public void updateSnapshots(TransactionContext transaction) {
        if (snapshotted != transaction) {
            snapshotted = transaction;
            T snapshot = createSnapshot();
            transaction.onAbort(() -> readSnapshot(snapshot));
        }
    }
}
