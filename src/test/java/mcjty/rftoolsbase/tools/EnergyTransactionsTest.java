/*
 * Checks the view that EnergyTransactions.input builds over a Battery. It covers what the view
 * reports, that commit keeps inserts and abort undoes them, and that refused or empty requests
 * never make the journal capture state. Every test shares the fields below, including one open
 * transaction and a journal whose getter counts its calls.
 */
package mcjty.rftoolsbase.tools;

import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import team.reborn.energy.api.EnergyStorage;

import org.junit.Test;

import static org.junit.Assert.*;

public class EnergyTransactionsTest {
    private final EnergyExample.Battery battery = new EnergyExample.Battery(1000);
    private int captures;
    private final EnergyTransactions.Journal<Integer> journal = new EnergyTransactions.Journal<>(() -> {
        captures++;
        return battery.stored;
    }, s -> battery.stored = s);
    /**
     * JUnit 4 makes a new instance for each test, so every test starts with an empty battery, a
     * zero count and a fresh transaction.
     */
    private final EnergyStorage view = input(battery);
    /**
     * Has room for 10 but says it cannot receive, so its view must report no insertion and accept
     * nothing.
     */
    private final EnergyExample.Battery refusing = new EnergyExample.Battery(10) {
        @Override
        public boolean canReceive() {
            return false;
        }
    };
    private final TransactionContext transaction = new TransactionContext();

    private EnergyStorage input(EnergyExample.Battery storage) {
        return EnergyTransactions.input(storage, () -> List.of(journal));
    }

    @Test
    public void inputReportsTheStorage() {
        battery.stored = 300;
        assertEquals(300, view.getAmount());
        assertEquals(1000, view.getCapacity());
        assertTrue(view.supportsInsertion());
        assertFalse(view.supportsExtraction());
        assertFalse(input(refusing).supportsInsertion());
        assertNull(EnergyTransactions.input(null, List::of));
    }

    @Test
    public void inputReportsTheGivenAmountAndCapacity() {
        // The extra suppliers replace the battery's own amount and capacity in what the view
        // reports.
        EnergyStorage given = EnergyTransactions.input(battery, List::of, () -> 7, () -> 9);
        assertEquals(7, given.getAmount());
        assertEquals(9, given.getCapacity());
    }

    @Test
    public void commitKeepsInsertsAndAbortRestoresTheStateBeforeTheFirst() {
        assertEquals(400, view.insert(400, transaction));
        // After the 400, only 600 of the 1000 is free, so the 700 request is cut to 600.
        assertEquals(600, view.insert(700, transaction));
        transaction.commit();
        transaction.close();
        assertEquals(1000, battery.stored);
        battery.stored = 100;
        try (TransactionContext aborted = new TransactionContext()) {
            view.insert(400, aborted);
            view.insert(300, aborted);
            assertEquals(800, battery.stored);
        }
        // Inside the transaction 100 + 400 + 300 made 800; closing it uncommitted goes back to
        // 100, the value before the first insert rather than the value before the second.
        assertEquals(100, battery.stored);
    }

    @Test
    public void extractGivesNothing() {
        battery.stored = 500;
        assertEquals(0, view.extract(100, transaction));
        assertEquals(500, battery.stored);
    }

    @Test
    public void negativeAmountsThrow() {
        assertThrows(IllegalArgumentException.class, () -> view.insert(-1, transaction));
        assertThrows(IllegalArgumentException.class, () -> view.extract(-1, transaction));
    }

    @Test
    public void refusedInsertsLeaveTheJournalsUntouched() {
        assertEquals(0, view.insert(0, transaction));
        assertEquals(0, input(refusing).insert(10, transaction));
        assertEquals(0, input(new EnergyExample.Battery(0)).insert(10, transaction));
        // A zero request, a battery that refuses and one with no capacity all accept 0, and none
        // of them makes the journal capture state.
        assertEquals(0, captures);
    }

    @Test
    public void requestsOverIntRangeAreClamped() {
        // 5,000,000,000 is beyond the int range, so the view can ask for at most
        // Integer.MAX_VALUE, and all of that fits.
        assertEquals(Integer.MAX_VALUE, input(new EnergyExample.Battery(Integer.MAX_VALUE)).insert(5_000_000_000L, transaction));
    }
}
