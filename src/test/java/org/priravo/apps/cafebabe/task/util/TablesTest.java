/*
 * Exercises exact and prefix lookup with replacement in PairsTable and SinglesTable, and key-value
 * swapping in OneToManyTable.reverse.
 */
package org.priravo.apps.cafebabe.task.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TablesTest {

    @Test
    public void pairsFindExactlyOrByPrefixAndReplaceInPlace() {
        PairsTable pairs = new PairsTable();
        pairs.put("a1", "b1");
        pairs.put("a2", "c1");
        Pair again = new Pair("a1", "b1");
        // Putting an entry whose key already exists replaces it in place, so the size stays 2 and
        // get returns the new object.
        pairs.put(again);
        assertEquals(2, pairs.size());
        assertSame(again, pairs.get("a1"));
        // find returns the position in insertion order.
        assertEquals(1, pairs.find("a2"));
        // Exact lookup of "a" fails with -1, while find with false matches by prefix and returns
        // the first match, "a1" at 0.
        assertEquals(-1, pairs.find("a"));
        assertEquals(0, pairs.find("a", false));
    }

    @Test
    public void singlesFindExactlyOrByPrefixAndReplaceInPlace() {
        SinglesTable singles = new SinglesTable();
        singles.put("x1");
        singles.put("y1");
        Single again = new Single("x1");
        singles.put(again);
        assertEquals(2, singles.size());
        assertSame(again, singles.get("x1"));
        assertEquals(0, singles.find("x1"));
        assertEquals(-1, singles.find("y"));
        // The prefix "y" matches y1 at position 1.
        assertEquals(1, singles.find("y", false));
    }

    @Test
    public void reverseSwapsOnesAndMany() {
        OneToManyTable table = new OneToManyTable();
        table.put("a1", "b1");
        table.put("a1", "b2");
        table.put("a2", "b1");
        OneToManyTable reversed = table.reverse();
        assertTrue(reversed.contains("b1", "a1") && reversed.contains("b1", "a2") && reversed.contains("b2", "a1"));
        // b2 was never paired with a2, and a1, now only a value, is not found by the one-argument
        // contains.
        assertFalse(reversed.contains("b2", "a2") || reversed.contains("a1"));
    }
}
