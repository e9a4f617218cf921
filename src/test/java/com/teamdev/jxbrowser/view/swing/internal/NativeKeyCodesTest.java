/*
 * Checks that NativeKeyCodes turns an AWT key code plus key location into the engine's virtual key
 * code. The location separates left from right Shift and Control, and main-row digits and period
 * from the numpad, while Home at the numpad location still maps to plain Home. Enter maps to
 * RETURN.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import org.junit.jupiter.api.Test;

import static com.teamdev.jxbrowser.ui.KeyCode.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

class NativeKeyCodesTest {

    private final NativeKeyCodes keyCodes = new NativeKeyCodes();

    @Test
    void mapsKeysByLocation() {
        assertEquals(KEY_CODE_Z, keyCodes.toVirtualKeyCode(VK_Z, KEY_LOCATION_STANDARD));
        assertEquals(KEY_CODE_F24, keyCodes.toVirtualKeyCode(VK_F24, KEY_LOCATION_STANDARD));
        assertEquals(KEY_CODE_OEM_4, keyCodes.toVirtualKeyCode(VK_OPEN_BRACKET, KEY_LOCATION_STANDARD));
        assertEquals(KEY_CODE_LSHIFT, keyCodes.toVirtualKeyCode(VK_SHIFT, KEY_LOCATION_LEFT));
        assertEquals(KEY_CODE_RSHIFT, keyCodes.toVirtualKeyCode(VK_SHIFT, KEY_LOCATION_RIGHT));
        assertEquals(KEY_CODE_RCONTROL, keyCodes.toVirtualKeyCode(VK_CONTROL, KEY_LOCATION_RIGHT));
        assertEquals(KEY_CODE_7, keyCodes.toVirtualKeyCode(VK_7, KEY_LOCATION_STANDARD));
        assertEquals(KEY_CODE_NUMPAD7, keyCodes.toVirtualKeyCode(VK_7, KEY_LOCATION_NUMPAD));
        assertEquals(KEY_CODE_DECIMAL, keyCodes.toVirtualKeyCode(VK_PERIOD, KEY_LOCATION_NUMPAD));
        assertEquals(KEY_CODE_HOME, keyCodes.toVirtualKeyCode(VK_HOME, KEY_LOCATION_NUMPAD));
    }

    @Test
    void mapsEnterAndLeavesUnknownKeysUnmapped() {
        assertEquals(KEY_CODE_RETURN, keyCodes.toVirtualKeyCode(VK_ENTER, KEY_LOCATION_STANDARD));
        // A key with no mapping, such as Kana, yields null rather than an exception.
        assertNull(keyCodes.toVirtualKeyCode(VK_KANA, KEY_LOCATION_STANDARD));
    }
}
