// Stand-in for Team Reborn Energy's EnergyStorage, which is not served here: the called members only.
package team.reborn.energy.api;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public interface EnergyStorage {
    /**
     * Abstract here; Team Reborn gives it a default returning true.
     */
    boolean supportsInsertion();

    boolean supportsExtraction();

    long getAmount();

    long getCapacity();

    long insert(long maxAmount, TransactionContext transaction);

    long extract(long maxAmount, TransactionContext transaction);
}
