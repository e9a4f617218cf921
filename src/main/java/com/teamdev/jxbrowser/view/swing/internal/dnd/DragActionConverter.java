/*
 * Translates between AWT drag-and-drop action constants and the browser's DragOperation values.
 * The Converter methods map one action to one operation and back, while the static helper turns an
 * AWT action bitmask into the browser's operation bitmask. The drag-and-drop helper uses both
 * directions when accepting drags and reporting the end of a drag.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.deps.com.google.common.base.Converter;

import java.awt.dnd.DnDConstants;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class DragActionConverter extends Converter<Integer, DragOperation> {

    /**
     * Each AWT action bit adds its value to the result. For example, COPY plus MOVE gives 0x11.
     */
    public static int toDragOperationMask(int dragActionMask) {
        int result = 0;
        if ((dragActionMask & DnDConstants.ACTION_COPY) == DnDConstants.ACTION_COPY)
            result |= 1;
        if ((dragActionMask & DnDConstants.ACTION_MOVE) == DnDConstants.ACTION_MOVE)
            result |= 0x10;
        if ((dragActionMask & DnDConstants.ACTION_LINK) == DnDConstants.ACTION_LINK)
            result |= 2;
        return result;
    }

    /**
     * Only an exact single action matches, so a combined value such as ACTION_COPY_OR_MOVE falls
     * through to OPERATION_NONE.
     */
    @Override
    protected DragOperation doForward(Integer dragAction) {
        if (dragAction == DnDConstants.ACTION_COPY)
            return DragOperation.OPERATION_COPY;
        if (dragAction == DnDConstants.ACTION_MOVE)
            return DragOperation.OPERATION_MOVE;
        if (dragAction == DnDConstants.ACTION_LINK)
            return DragOperation.OPERATION_LINK;
        return DragOperation.OPERATION_NONE;
    }

    /**
     * OPERATION_NONE maps to ACTION_NONE, and any operation not listed here maps to ACTION_COPY.
     */
    @Override
    protected Integer doBackward(DragOperation operation) {
        if (operation == DragOperation.OPERATION_NONE)
            return DnDConstants.ACTION_NONE;
        if (operation == DragOperation.OPERATION_COPY)
            return DnDConstants.ACTION_COPY;
        if (operation == DragOperation.OPERATION_MOVE)
            return DnDConstants.ACTION_MOVE;
        if (operation == DragOperation.OPERATION_LINK)
            return DnDConstants.ACTION_LINK;
        return DnDConstants.ACTION_COPY;
    }
}
