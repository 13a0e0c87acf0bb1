/*
 * Wraps a Battery in the view that EnergyTransactions.input builds, with a Journal that reads and
 * writes its stored count. It then inserts each amount argument through that view inside one
 * TransactionContext and prints the results. Committing keeps the inserts; with abort, closing the
 * transaction uncommitted rolls stored back.
 */
package mcjty.rftoolsbase.tools;

import java.util.List;

import mcjty.lib.varia.IEnergyStorage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import team.reborn.energy.api.EnergyStorage;

/** Plays the caller: fills a battery in one transaction. Args: capacity, amounts, [abort]. */
public final class EnergyExample {

    /** A battery that receives up to what is free. */
    public static class Battery implements IEnergyStorage {
        final int capacity;
        /**
         * Package-private so that the journal lambdas and the tests can read and overwrite it
         * directly.
         */
        int stored;

        Battery(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean canReceive() {
            return true;
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Takes the smaller of the request and the free room: capacity 1000, stored 700 and a
            // request of 500 give 300, and a full battery gives 0.
            int accepted = Math.min(maxReceive, capacity - stored);
            if (!simulate) {
                stored += accepted;
            }
            return accepted;
        }

        @Override
        public int getEnergyStored() {
            return stored;
        }

        @Override
        public int getMaxEnergyStored() {
            return capacity;
        }
    }

    /** Runs the example. */
    public static void main(String[] args) {
        Battery battery = new Battery(Integer.parseInt(args[0]));
        // The getter lets the journal capture stored, and the setter puts that value back when the
        // transaction aborts.
        var journal = new EnergyTransactions.Journal<Integer>(() -> battery.stored, s -> battery.stored = s);
        EnergyStorage view = EnergyTransactions.input(battery, () -> List.of(journal));
        // A trailing abort is a flag, so the loop bound below leaves it out instead of parsing it
        // as an amount.
        boolean abort = args[args.length - 1].equals("abort");
        try (TransactionContext transaction = new TransactionContext()) {
            for (int i = 1; i < args.length - (abort ? 1 : 0); i++) {
                System.out.println("accepted " + view.insert(Long.parseLong(args[i]), transaction) + ", stored " + view.getAmount());
            }
            System.out.println("extract " + view.extract(100, transaction));
            if (!abort) {
                transaction.commit();
            }
        }
        // Read after the try has closed, so args 1000 400 700 print 1000 / 1000, and the same args
        // with abort added print 0 / 1000.
        System.out.println(battery.stored + " / " + battery.capacity);
    }
}
