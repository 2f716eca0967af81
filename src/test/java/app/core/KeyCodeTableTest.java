/*
 * Pins values in KeyCodeTable's two static maps, the plain keyCodes and the shiftedKeyCodes, and
 * the rule that a character found in neither map gives 0.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class KeyCodeTableTest {

    @Test
    public void plainTableHoldsLettersDigitsAndSymbols() {
        // 'a' at 0x04 and 'z' at 0x1D span 26 consecutive codes, one for each letter.
        assertEquals(0x04, (int) KeyCodeTable.getKeyCode('a'));
        assertEquals(0x1D, (int) KeyCodeTable.getKeyCode('z'));
        // Digits run from '1' at 0x1E to '9' at 0x26, and '0' follows at 0x27 rather than coming
        // before '1'.
        assertEquals(0x1E, (int) KeyCodeTable.getKeyCode('1'));
        assertEquals(0x26, (int) KeyCodeTable.getKeyCode('9'));
        assertEquals(0x27, (int) KeyCodeTable.getKeyCode('0'));
        assertEquals(0x2C, (int) KeyCodeTable.getKeyCode(' '));
        assertEquals(0x31, (int) KeyCodeTable.getKeyCode('\\'));
        assertEquals(0x33, (int) KeyCodeTable.getKeyCode(';'));
        assertEquals(0x38, (int) KeyCodeTable.getKeyCode('/'));
    }

    @Test
    public void shiftedTableReusesTheCodeOfTheSameKeyCap() {
        // A shifted character gets the same code as the unshifted character on its key, so the
        // code alone does not tell 'A' from 'a'.
        assertEquals(KeyCodeTable.getKeyCode('a'), KeyCodeTable.getShiftedKeyCode('A'));
        assertEquals(KeyCodeTable.getKeyCode('1'), KeyCodeTable.getShiftedKeyCode('!'));
        assertEquals(KeyCodeTable.getKeyCode('0'), KeyCodeTable.getShiftedKeyCode(')'));
        assertEquals(KeyCodeTable.getKeyCode('-'), KeyCodeTable.getShiftedKeyCode('_'));
        assertEquals(KeyCodeTable.getKeyCode('/'), KeyCodeTable.getShiftedKeyCode('?'));
        assertEquals(KeyCodeTable.getKeyCode('`'), KeyCodeTable.getShiftedKeyCode('~'));
    }

    @Test
    public void unmappedCharactersGiveZeroAndTablesDoNotOverlap() {
        // The (int) casts unbox the result, so these checks also require a miss to return 0 and
        // not null; a null would throw here.
        assertEquals(0, (int) KeyCodeTable.getKeyCode('A'));
        assertEquals(0, (int) KeyCodeTable.getShiftedKeyCode('a'));
        assertEquals(0, (int) KeyCodeTable.getKeyCode('\u00e9'));
        assertEquals(0, (int) KeyCodeTable.getKeyCode('\n'));
        assertEquals(0, (int) KeyCodeTable.getShiftedKeyCode(null));
        // No character sits in both maps, so each character has at most one code and one shift
        // state.
        for (Character c : KeyCodeTable.keyCodes.keySet()) {
            assertFalse(String.valueOf(c), KeyCodeTable.shiftedKeyCodes.containsKey(c));
        }
    }
}
