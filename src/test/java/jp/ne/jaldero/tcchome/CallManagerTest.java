/*
 * Unit tests for CallManager's number rules: which numbers may take the dialling prefix, how the
 * prefix is added and removed, detection of 184 and 186 numbers, and hyphenated display
 * formatting.
 */
package jp.ne.jaldero.tcchome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    private final CallManager call = new CallManager(RuntimeEnvironment.getApplication());

    @Test
    public void canPrefixRefusesShortCodesFreeDialAndSharp() {
        // Three-digit numbers are refused and four-digit ones accepted. Numbers starting 00, 0120
        // or # are refused.
        assertFalse(call.canPrefix("110"));
        assertTrue(call.canPrefix("1100"));
        assertFalse(call.canPrefix("0012"));
        assertFalse(call.canPrefix("0120123456"));
        assertFalse(call.canPrefix("#8000"));
        assertTrue(call.canPrefix("0312345678"));
    }

    @Test
    public void prefixIsRemovedAfter184AndAddedOnlyOnce() {
        // Removing the prefix also strips a leading 184 written before it. A 184 written after the
        // prefix is kept.
        assertEquals("0312345678", call.delPrefixToNumber("1840037692" + "0312345678"));
        assertEquals("1840312345678", call.delPrefixToNumber("0037692" + "1840312345678"));
        assertEquals("00376920312345678", call.addPrefixToNumber("0312345678"));
        // Adding the prefix to a number that already has it leaves the number unchanged, so the
        // prefix never appears twice.
        assertEquals("00376920312345678", call.addPrefixToNumber("00376920312345678"));
    }

    @Test
    public void is184or186AndDialFormat() {
        assertTrue(call.is184or186("1840312345678"));
        assertTrue(call.is184or186("1860312345678"));
        assertFalse(call.is184or186("0312345678"));
        assertEquals("03-1234-5678", call.getDialFormat("0312345678"));
    }
}
