package mcjty.rftoolsbase.tools;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

import mcjty.lib.varia.IEnergyStorage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

import team.reborn.energy.api.EnergyStorage;

/**
 * Transaction aware energy insertion adapters. Before energy is actually inserted, the given snapshot journals are updated for the
 * surrounding transaction so that the captured state can be restored if the transaction is aborted.
 */
public final class EnergyTransactions {

    private EnergyTransactions() {
    }

    /**
     * A tiny state journal. Capture the mutable state of the participant in {@link #createSnapshot()} and restore it in
     * {@link #readSnapshot(Object)}.
     */
    public static final class Journal<S> extends SnapshotParticipant<S> {
        /**
         * Capture runs when a snapshot is taken, and restore runs only when that snapshot is read
         * back.
         */
        private final Supplier<S> capture;
        private final Consumer<S> restore;

        public Journal(Supplier<S> capture, Consumer<S> restore) {
            this.capture = capture;
            this.restore = restore;
        }

        @Override
        protected S createSnapshot() {
            return capture.get();
        }

        @Override
        protected void readSnapshot(S snapshot) {
            restore.accept(snapshot);
        }
    }

    /**
     * An input only energy view reporting the stored and maximum energy of the given storage. Returns null if there is no storage.
     */
    public static EnergyStorage input(IEnergyStorage storage, Supplier<List<SnapshotParticipant<?>>> journals) {
        if (storage == null) {
            return null;
        }
        return input(storage, journals, storage::getEnergyStored, storage::getMaxEnergyStored);
    }

    /**
     * An input only energy view reporting the given amount and capacity. Returns null if there is no storage.
     */
    public static EnergyStorage input(IEnergyStorage storage, Supplier<List<SnapshotParticipant<?>>> journals, LongSupplier energy, LongSupplier capacity) {
        if (storage == null) {
            return null;
        }
        return new EnergyStorage() {
            @Override
            public boolean supportsInsertion() {
                return storage.canReceive();
            }

            @Override
            public boolean supportsExtraction() {
                return false;
            }

            @Override
            public long getAmount() {
                return energy.getAsLong();
            }

            @Override
            public long getCapacity() {
                return capacity.getAsLong();
            }

            @Override
            public long insert(long maxAmount, TransactionContext transaction) {
                // Negative amounts are rejected rather than treated as zero.
                if (maxAmount < 0) {
                    throw new IllegalArgumentException("Negative energy transfer");
                }
                // Zero requests and storages that cannot receive return early and leave the
                // journals untouched.
                if (maxAmount == 0 || !storage.canReceive()) {
                    return 0;
                }
                // Amounts are clamped to int range for receiveEnergy. For example, 5,000,000,000
                // becomes 2,147,483,647. This first call passes true, and the journals are touched
                // only if it would accept something.
                int simulated = storage.receiveEnergy((int) Math.min(maxAmount, Integer.MAX_VALUE), true);
                if (simulated <= 0) {
                    return 0;
                }
                // Journals are updated before the real insert, so an aborted transaction restores
                // the state from before this insert. The list is fetched on every call.
                for (SnapshotParticipant<?> journal : journals.get()) {
                    journal.updateSnapshots(transaction);
                }
                // The returned amount comes from the real call, with the same clamp as the check
                // above.
                return storage.receiveEnergy((int) Math.min(maxAmount, Integer.MAX_VALUE), false);
            }

            @Override
            public long extract(long maxAmount, TransactionContext transaction) {
                if (maxAmount < 0) {
                    throw new IllegalArgumentException("Negative energy transfer");
                }
                // Extraction always yields 0, matching supportsExtraction returning false.
                return 0;
            }
        };
    }
}
