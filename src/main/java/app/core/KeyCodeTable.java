package app.core;

import java.util.HashMap;

/**
 * KeyCodeTable defines mappings between characters and HID key codes.
 * These are used in Bluetooth keyboard emulation where each character must be translated
 * into a corresponding keyCode to simulate keystrokes on the host device.
 * <p>
 * It includes:
 * - A base table (`keyCodes`) for unshifted characters like 'a', '1', ' '
 * - A shifted table (`shiftedKeyCodes`) for characters requiring SHIFT, like 'A', '!', '@'
 * <p>
 * Usage:
 * - Call `getKeyCode('a')` to get base key code for 'a'
 * - Call `getShiftedKeyCode('A')` to get the same key code for uppercase 'A'
 * Characters that are not mapped return 0.
 */
public abstract class KeyCodeTable {
	/**
	 * Unmapped or null characters give 0, and no entry uses 0, so 0 means no key. Modifier state
	 * is not stored: for shiftedKeyCodes entries the caller must send SHIFT itself.
	 */
	public static final HashMap<Character, Integer> keyCodes;
	public static final HashMap<Character, Integer> shiftedKeyCodes;

	static {
		// Unshifted characters: lowercase letters, digits, symbols without SHIFT
		keyCodes = new HashMap<>();
		// Letters are consecutive, from 'a' 0x04 to 'z' 0x1D. For example, 'c' = 0x04 + 2 = 0x06.
		keyCodes.put('a', 0x04);
		keyCodes.put('b', 0x05);
		keyCodes.put('c', 0x06);
		keyCodes.put('d', 0x07);
		keyCodes.put('e', 0x08);
		keyCodes.put('f', 0x09);
		keyCodes.put('g', 0x0A);
		keyCodes.put('h', 0x0B);
		keyCodes.put('i', 0x0C);
		keyCodes.put('j', 0x0D);
		keyCodes.put('k', 0x0E);
		keyCodes.put('l', 0x0F);
		keyCodes.put('m', 0x10);
		keyCodes.put('n', 0x11);
		keyCodes.put('o', 0x12);
		keyCodes.put('p', 0x13);
		keyCodes.put('q', 0x14);
		keyCodes.put('r', 0x15);
		keyCodes.put('s', 0x16);
		keyCodes.put('t', 0x17);
		keyCodes.put('u', 0x18);
		keyCodes.put('v', 0x19);
		keyCodes.put('w', 0x1A);
		keyCodes.put('x', 0x1B);
		keyCodes.put('y', 0x1C);
		keyCodes.put('z', 0x1D);
		// '0' comes after '9' (0x27), not before '1'.
		keyCodes.put('1', 0x1E);
		keyCodes.put('2', 0x1F);
		keyCodes.put('3', 0x20);
		keyCodes.put('4', 0x21);
		keyCodes.put('5', 0x22);
		keyCodes.put('6', 0x23);
		keyCodes.put('7', 0x24);
		keyCodes.put('8', 0x25);
		keyCodes.put('9', 0x26);
		keyCodes.put('0', 0x27);
		keyCodes.put(' ', 0x2C);
		keyCodes.put('-', 0x2D);
		keyCodes.put('=', 0x2E);
		keyCodes.put('[', 0x2F);
		keyCodes.put(']', 0x30);
		keyCodes.put('\\', 0x31);
		// 0x32 is skipped in both tables: '\\' is 0x31 and ';' is 0x33.
		keyCodes.put(';', 0x33);
		keyCodes.put('\'', 0x34);
		keyCodes.put('`', 0x35);
		keyCodes.put(',', 0x36);
		keyCodes.put('.', 0x37);
		keyCodes.put('/', 0x38);

		// Shifted characters: uppercase letters, symbols
		shiftedKeyCodes = new HashMap<>();
		// Each shifted entry reuses the code of the unshifted key on the same cap. 'A' and 'a' are
		// both 0x04, and '!' and '1' are both 0x1E.
		shiftedKeyCodes.put('A', 0x04);
		shiftedKeyCodes.put('B', 0x05);
		shiftedKeyCodes.put('C', 0x06);
		shiftedKeyCodes.put('D', 0x07);
		shiftedKeyCodes.put('E', 0x08);
		shiftedKeyCodes.put('F', 0x09);
		shiftedKeyCodes.put('G', 0x0A);
		shiftedKeyCodes.put('H', 0x0B);
		shiftedKeyCodes.put('I', 0x0C);
		shiftedKeyCodes.put('J', 0x0D);
		shiftedKeyCodes.put('K', 0x0E);
		shiftedKeyCodes.put('L', 0x0F);
		shiftedKeyCodes.put('M', 0x10);
		shiftedKeyCodes.put('N', 0x11);
		shiftedKeyCodes.put('O', 0x12);
		shiftedKeyCodes.put('P', 0x13);
		shiftedKeyCodes.put('Q', 0x14);
		shiftedKeyCodes.put('R', 0x15);
		shiftedKeyCodes.put('S', 0x16);
		shiftedKeyCodes.put('T', 0x17);
		shiftedKeyCodes.put('U', 0x18);
		shiftedKeyCodes.put('V', 0x19);
		shiftedKeyCodes.put('W', 0x1A);
		shiftedKeyCodes.put('X', 0x1B);
		shiftedKeyCodes.put('Y', 0x1C);
		shiftedKeyCodes.put('Z', 0x1D);
		shiftedKeyCodes.put('!', 0x1E);
		shiftedKeyCodes.put('@', 0x1F);
		shiftedKeyCodes.put('#', 0x20);
		shiftedKeyCodes.put('$', 0x21);
		shiftedKeyCodes.put('%', 0x22);
		shiftedKeyCodes.put('^', 0x23);
		shiftedKeyCodes.put('&', 0x24);
		shiftedKeyCodes.put('*', 0x25);
		shiftedKeyCodes.put('(', 0x26);
		shiftedKeyCodes.put(')', 0x27);
		shiftedKeyCodes.put('_', 0x2D);
		shiftedKeyCodes.put('+', 0x2E);
		shiftedKeyCodes.put('{', 0x2F);
		shiftedKeyCodes.put('}', 0x30);
		shiftedKeyCodes.put('|', 0x31);
		shiftedKeyCodes.put(':', 0x33);
		shiftedKeyCodes.put('"', 0x34);
		shiftedKeyCodes.put('~', 0x35);
		shiftedKeyCodes.put('<', 0x36);
		shiftedKeyCodes.put('>', 0x37);
		shiftedKeyCodes.put('?', 0x38);
	}

	/**
	 * Case matters here: getKeyCode('A') returns 0, because uppercase letters exist only in
	 * shiftedKeyCodes.
	 */
	public static Integer getKeyCode(Character ch) {
		return keyCodes.getOrDefault(ch, 0);
	}

	public static Integer getShiftedKeyCode(Character ch) {
		return shiftedKeyCodes.getOrDefault(ch, 0);
	}
}
