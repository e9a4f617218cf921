/*
 * Translates Swing key codes into the engine's key codes through three lookup tables filled once
 * in the constructor. The general table covers letters, digits, numpad digits, F1 to F24, editing
 * and navigation keys, punctuation and left-side modifiers. Two override tables are consulted
 * first, keyed by key location: right-side modifiers and numpad keys. toVirtualKeyCode picks the
 * table by location and falls back to the general one, returning null when nothing matches.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.ui.KeyCode;

import java.util.HashMap;
import java.util.Map;

import static com.teamdev.jxbrowser.ui.KeyCode.*;
import static java.awt.event.KeyEvent.*;

/**
 * Maps Swing key codes to the engine's virtual key codes.
 */
final class NativeKeyCodes {

    /**
     * Keyed by Swing code alone; the only table used for the standard and left key locations.
     */
    private final Map<Integer, KeyCode> keyCodes = new HashMap<>();
    /**
     * Only for KEY_LOCATION_RIGHT: the right-hand variants of Shift, Control, Alt, Meta and
     * Windows.
     */
    private final Map<Integer, KeyCode> rightKeyCodes = new HashMap<>();
    /**
     * Only for KEY_LOCATION_NUMPAD: digit and operator codes that the numpad reports with ordinary
     * key codes.
     */
    private final Map<Integer, KeyCode> numpadKeyCodes = new HashMap<>();

    NativeKeyCodes() {
        // VK_A to VK_Z are consecutive, and the enum name is built from the letter: i = 2 gives
        // "KEY_CODE_C". A name with no matching constant makes valueOf throw
        // IllegalArgumentException here in the constructor.
        for (int i = 0; i < 26; i++) {
            keyCodes.put(VK_A + i, KeyCode.valueOf("KEY_CODE_" + (char) ('A' + i)));
        }
        for (int i = 0; i < 10; i++) {
            keyCodes.put(VK_0 + i, KeyCode.valueOf("KEY_CODE_" + i));
            // VK_NUMPAD0 + i and, at the numpad location, VK_0 + i both reach the same numpad key:
            // i = 5 gives KEY_CODE_NUMPAD5 in both tables.
            keyCodes.put(VK_NUMPAD0 + i, KeyCode.valueOf("KEY_CODE_NUMPAD" + i));
            numpadKeyCodes.put(VK_0 + i, KeyCode.valueOf("KEY_CODE_NUMPAD" + i));
        }
        for (int i = 0; i < 12; i++) {
            // F13 to F24 form a run of their own and need their own base; i = 0 maps VK_F1 to F1
            // and VK_F13 to F13.
            keyCodes.put(VK_F1 + i, KeyCode.valueOf("KEY_CODE_F" + (i + 1)));
            keyCodes.put(VK_F13 + i, KeyCode.valueOf("KEY_CODE_F" + (i + 13)));
        }
        // The pairs alternate Swing code and engine code. The keypad arrows share the plain arrow
        // codes. Modifiers map to their left variants, which the right-location table overrides,
        // and both VK_META and VK_WINDOWS map to the left Windows key.
        put(keyCodes, VK_BACK_SPACE, KEY_CODE_BACK, VK_TAB, KEY_CODE_TAB, VK_CLEAR, KEY_CODE_CLEAR,
            VK_ENTER, KEY_CODE_RETURN,
            VK_PAUSE, KEY_CODE_PAUSE, VK_CAPS_LOCK, KEY_CODE_CAPITAL, VK_ESCAPE, KEY_CODE_ESCAPE,
            VK_SPACE, KEY_CODE_SPACE, VK_PAGE_UP, KEY_CODE_PRIOR, VK_PAGE_DOWN, KEY_CODE_NEXT,
            VK_END, KEY_CODE_END, VK_HOME, KEY_CODE_HOME, VK_LEFT, KEY_CODE_LEFT, VK_UP, KEY_CODE_UP,
            VK_RIGHT, KEY_CODE_RIGHT, VK_DOWN, KEY_CODE_DOWN, VK_KP_LEFT, KEY_CODE_LEFT,
            VK_KP_UP, KEY_CODE_UP, VK_KP_RIGHT, KEY_CODE_RIGHT, VK_KP_DOWN, KEY_CODE_DOWN,
            VK_PRINTSCREEN, KEY_CODE_SNAPSHOT, VK_INSERT, KEY_CODE_INSERT, VK_DELETE, KEY_CODE_DELETE,
            VK_HELP, KEY_CODE_HELP, VK_CONTEXT_MENU, KEY_CODE_APPS, VK_NUM_LOCK, KEY_CODE_NUMLOCK,
            VK_SCROLL_LOCK, KEY_CODE_SCROLL, VK_MULTIPLY, KEY_CODE_MULTIPLY, VK_ADD, KEY_CODE_ADD,
            VK_SEPARATOR, KEY_CODE_SEPARATOR, VK_SUBTRACT, KEY_CODE_SUBTRACT,
            VK_DECIMAL, KEY_CODE_DECIMAL, VK_DIVIDE, KEY_CODE_DIVIDE,
            VK_SEMICOLON, KEY_CODE_OEM_1, VK_EQUALS, KEY_CODE_OEM_PLUS, VK_COMMA, KEY_CODE_OEM_COMMA,
            VK_MINUS, KEY_CODE_OEM_MINUS, VK_PERIOD, KEY_CODE_OEM_PERIOD, VK_SLASH, KEY_CODE_OEM_2,
            VK_BACK_QUOTE, KEY_CODE_OEM_3, VK_OPEN_BRACKET, KEY_CODE_OEM_4,
            VK_BACK_SLASH, KEY_CODE_OEM_5, VK_CLOSE_BRACKET, KEY_CODE_OEM_6, VK_QUOTE, KEY_CODE_OEM_7,
            VK_LESS, KEY_CODE_OEM_102, VK_ALT_GRAPH, KEY_CODE_ALTGR,
            VK_SHIFT, KEY_CODE_LSHIFT, VK_CONTROL, KEY_CODE_LCONTROL, VK_ALT, KEY_CODE_LMENU,
            VK_META, KEY_CODE_LWIN, VK_WINDOWS, KEY_CODE_LWIN);
        put(rightKeyCodes, VK_SHIFT, KEY_CODE_RSHIFT, VK_CONTROL, KEY_CODE_RCONTROL,
            VK_ALT, KEY_CODE_RMENU, VK_META, KEY_CODE_RWIN, VK_WINDOWS, KEY_CODE_RWIN);
        put(numpadKeyCodes, VK_PERIOD, KEY_CODE_DECIMAL, VK_SLASH, KEY_CODE_DIVIDE,
            VK_MINUS, KEY_CODE_SUBTRACT, VK_PLUS, KEY_CODE_ADD, VK_ASTERISK, KEY_CODE_MULTIPLY);
    }

    /**
     * Reads the pairs two at a time, boxing each Swing code to Integer. An odd count throws
     * ArrayIndexOutOfBoundsException, a misplaced type throws ClassCastException, and a repeated
     * key keeps its last value.
     */
    private static void put(Map<Integer, KeyCode> map, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((Integer) pairs[i], (KeyCode) pairs[i + 1]);
        }
    }

    /**
     * The virtual key code of a Swing key at its location, or null for an unmapped key.
     */
    KeyCode toVirtualKeyCode(int swingKeyCode, int keyLocation) {
        // VK_SHIFT at the right location gives KEY_CODE_RSHIFT. At the left or standard location
        // it skips this table and gets KEY_CODE_LSHIFT from the general one.
        if (keyLocation == KEY_LOCATION_RIGHT && rightKeyCodes.containsKey(swingKeyCode)) {
            return rightKeyCodes.get(swingKeyCode);
        }
        // VK_MINUS at the numpad location gives KEY_CODE_SUBTRACT. VK_ADD there is absent from
        // this table and falls through to KEY_CODE_ADD in the general one.
        if (keyLocation == KEY_LOCATION_NUMPAD && numpadKeyCodes.containsKey(swingKeyCode)) {
            return numpadKeyCodes.get(swingKeyCode);
        }
        return keyCodes.get(swingKeyCode);
    }
}
