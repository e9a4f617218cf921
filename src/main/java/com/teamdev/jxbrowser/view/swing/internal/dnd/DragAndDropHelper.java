/*
 * Connects AWT drag and drop on a Swing component to a browser widget, in both directions. For
 * drops, DropListener checks the incoming transferable against a list of parsers, turns it into
 * metadata or drop data, and forwards enter, over, exit and drop events to the widget with
 * component and screen coordinates. For drags that start in the browser, a DragStarted event
 * stores the data, image and offset in the shared DragContext. The AWT drag only begins when a
 * gesture is recognized while that context is dragging. DragCursorUpdated events set the operation
 * that dragOver uses to accept or reject. The helper starts detached, and attach must run before
 * any events flow.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd;

import static com.teamdev.jxbrowser.ui.internal.Geometry.newPoint;
import static com.teamdev.jxbrowser.ui.internal.Geometry.scaleDown;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DragStarted;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.Display;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.view.swing.graphics.BitmapImage;
import com.teamdev.jxbrowser.view.swing.internal.ComponentLocator;
import com.teamdev.jxbrowser.view.swing.internal.Platform;
import com.teamdev.jxbrowser.view.swing.internal.ToolkitConverters;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.FileTransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.HtmlTransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.TextTransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.TransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.UrlTransferableParser;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Handles Drag&Drop on a target component.
 */
public final class DragAndDropHelper {

    private final BrowserWidget widget;
    private final JComponent component;
    private final ToolkitLibrary toolkitLibrary;
    private final DragContext context;
    private final DropTarget dropTarget;
    private final DragGestureRecognizer dragGestureRecognizer;
    /**
     * Not final because onDisplayChanged replaces it; its scale factor converts coordinates when
     * the platform is not DPI aware.
     */
    private Display display;
    /**
     * Both subscriptions are set only by attach, and detach unsubscribes them only when the state
     * says they exist.
     */
    private Subscription dragStarted;
    private Subscription dragCursorUpdated;
    private State state;

    public DragAndDropHelper(JComponent component, ToolkitLibrary toolkitLibrary, BrowserWidget widget,
                             Display display) {
        this.toolkitLibrary = toolkitLibrary;
        this.widget = widget;
        this.component = component;
        this.display = display;
        context = new DragContext();
        // The null component keeps the drop target inactive until attach assigns the real
        // component.
        dropTarget = new DropTarget(null, new DropListener());
        DragSource dragSource = new DragSource();
        // The recognizer also starts with no component and offers copy, move and link; its
        // gestures go to DragListener.
        dragGestureRecognizer = dragSource.createDefaultDragGestureRecognizer(
                null, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK,
                new DragListener()
        );
        // dragGestureRecognized sets the drag image and offset on the component's transfer
        // handler, so the component needs a handler for those calls to reach.
        component.setTransferHandler(new DefaultTransferHandler());
        state = State.DETACHED;
    }

    public void attach() {
        // A repeated attach returns here, so the subscriptions are never registered twice.
        if (state == State.ATTACHED) return;
        dropTarget.setComponent(component);
        dragGestureRecognizer.setComponent(component);
        dragStarted = widget.on(DragStarted.class, this::onStartDragging);
        dragCursorUpdated = widget.on(DragCursorUpdated.class, this::updateDragCursor);
        state = State.ATTACHED;
    }

    public void detach() {
        // A repeated or early detach returns here, so unsubscribe is never called on subscriptions
        // that were not created.
        if (state == State.DETACHED) return;
        dropTarget.setComponent(null);
        dragGestureRecognizer.setComponent(null);
        dragStarted.unsubscribe();
        dragCursorUpdated.unsubscribe();
        state = State.DETACHED;
    }

    /**
     * The stored operation is read by updateDragOperation on each dragOver, so the widget's latest
     * cursor choice decides whether AWT accepts the drag.
     */
    private void updateDragCursor(DragCursorUpdated event) {
        context.setOperation(event.getDragOperation());
    }

    /**
     * This only records the drag in the context; the AWT drag starts later, in
     * dragGestureRecognized.
     */
    private void onStartDragging(DragStarted event) {
        BrowserTransferable transferable = BrowserTransferable.newInstance(toolkitLibrary);
        transferable.setData(event.getDropData());
        Image image = BitmapImage.toToolkit(event.getDragImage());
        Image image_1x = BitmapImage.toToolkit(event.getDragImage1X());
        // The 1x image and the full image are combined, so the drag image can be drawn at either
        // resolution.
        Image dragImage = Platform.getInstance().createMultiResolutionImage(image_1x, image);
        Point offset = ToolkitConverters.toPoint(event.getDragImageOffset());
        // On macOS both offset components are negated, so an offset of (10, 5) is stored as (-10,
        // -5).
        if (Environment.isMac()) {
            offset.x = -offset.x;
            offset.y = -offset.y;
        }
        context.startDragging(transferable, dragImage, offset);
    }

    public boolean isDragging() {
        return context.isDragging();
    }

    /**
     * Later drag and drop events scale their coordinates with the new display's factor.
     */
    public void onDisplayChanged(Display display) {
        this.display = display;
    }

    private enum State {
        ATTACHED,
        DETACHED
    }

    /**
     * Keeps Drag&Drop context.
     */
    private static class DragContext {

        /**
         * This state is shared by the drop and drag listeners and is set from the widget's drag
         * events.
         */
        private Transferable transferable;
        private Image dragImage;
        private Point imageOffset;
        private boolean dragging;
        private DragOperation operation = DragOperation.OPERATION_NONE;

        /**
         * The operation is reset to NONE on each new drag, so dragOver rejects until the widget
         * sends a cursor update.
         */
        void startDragging(Transferable transferable, Image image, Point offset) {
            this.transferable = transferable;
            this.dragImage = image;
            this.imageOffset = offset;
            operation = DragOperation.OPERATION_NONE;
            dragging = true;
        }

        /**
         * Only the flag is cleared; the transferable, image and offset stay until the next
         * startDragging overwrites them.
         */
        void endDragging() {
            dragging = false;
        }

        boolean isDragging() {
            return dragging;
        }

        Transferable getTransferable() {
            return transferable;
        }

        Image getDragImage() {
            return dragImage;
        }

        Point getImageOffset() {
            return imageOffset;
        }

        DragOperation getOperation() {
            return operation;
        }

        void setOperation(DragOperation operation) {
            this.operation = operation;
        }
    }

    private class DropListener extends DropTargetAdapter {

        /**
         * The parsers run in a fixed order (text, URL, HTML, file), and each one receives the same
         * builder.
         */
        private final List<TransferableParser> parsers;

        DropListener() {
            parsers = new ArrayList<>();
            parsers.add(new TextTransferableParser());
            parsers.add(new UrlTransferableParser(toolkitLibrary));
            parsers.add(new HtmlTransferableParser());
            parsers.add(new FileTransferableParser());
        }

        /**
         * When the URL is empty and the text is in URL format, the text is copied into the URL
         * first. The second step then fills empty text from the URL. If both are empty, both stay
         * empty.
         */
        private void postProcessParsedData(DropData.Builder builder) {
            if (builder.getUrl().isEmpty() && UrlTransferableParser.isDataFormat(builder.getText())) {
                builder.setUrl(builder.getText());
            }
            if (builder.getText().isEmpty()) {
                builder.setText(builder.getUrl());
            }
        }

        /**
         * The transferable is accepted when at least one parser recognizes it.
         */
        private boolean canParse(Transferable transferable) {
            for (TransferableParser parser : parsers) {
                if (parser.canParse(transferable))
                    return true;
            }
            return false;
        }

        /**
         * Every parser gets the builder, whatever canParse returned, and the combined result is
         * post-processed before it is built.
         */
        private DropData parse(Transferable transferable) {
            DropData.Builder builder = DropData.newBuilder();
            for (TransferableParser parser : parsers) {
                parser.parse(transferable, builder);
            }
            postProcessParsedData(builder);
            return builder.build();
        }

        /**
         * Uses the same parsers as parse, but with a metadata builder and no post-processing.
         */
        private DropMetadata parseMetadata(Transferable transferable) {
            DropMetadata.Builder builder = DropMetadata.newBuilder();
            for (TransferableParser parser : parsers) {
                parser.parse(transferable, builder);
            }
            return builder.build();
        }

        private void updateDragOperation(DropTargetDragEvent dtde) {
            DragOperation operation = context.getOperation();
            if (operation == DragOperation.OPERATION_NONE)
                dtde.rejectDrag();
            else {
                // Any operation other than NONE is accepted with its AWT action, for example
                // OPERATION_MOVE gives ACTION_MOVE.
                dtde.acceptDrag(new DragActionConverter().reverse().convert(operation));
            }
        }

        @Override
        public void dragEnter(DropTargetDragEvent dtde) {
            // Content that no parser recognizes is rejected, and the widget is never told about
            // it.
            if (!canParse(dtde.getTransferable())) {
                dtde.rejectDrag();
                return;
            }
            com.teamdev.jxbrowser.ui.Point location = ToolkitConverters.toProtoPoint(dtde.getLocation());
            com.teamdev.jxbrowser.ui.Point locationOnScreen = ToolkitConverters.toProtoPoint(ComponentLocator.locationOnScreen(component));
            // The screen location adds the event's component-relative location to the component's
            // screen origin: origin (100, 200) plus location (10, 20) gives (110, 220).
            com.teamdev.jxbrowser.ui.Point screenLocation = newPoint(
                    locationOnScreen.x() + location.x(),
                    locationOnScreen.y() + location.y()
            );
            DropMetadata dropMetadata = parseMetadata(dtde.getTransferable());
            // With COPY and LINK allowed by the source, the mask is 1 | 2 = 3.
            int operations_allowed = DragActionConverter.toDragOperationMask(dtde.getSourceActions());
            // Both points are scaled down by the display factor only when the platform is not DPI
            // aware.
            if (!Platform.getInstance().isDpiAware()) {
                location = scaleDown(location, display.scaleFactor());
                screenLocation = scaleDown(screenLocation, display.scaleFactor());
            }
            widget.dragEnter(dropMetadata, location, screenLocation, operations_allowed);
        }

        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            if (!canParse(dtde.getTransferable())) {
                dtde.rejectDrag();
                return;
            }
            // Acceptance is decided from the operation last reported by the widget, before the new
            // position is sent. No metadata is re-sent after dragEnter.
            updateDragOperation(dtde);
            com.teamdev.jxbrowser.ui.Point location = ToolkitConverters.toProtoPoint(dtde.getLocation());
            com.teamdev.jxbrowser.ui.Point locationOnScreen = ToolkitConverters.toProtoPoint(ComponentLocator.locationOnScreen(component));
            com.teamdev.jxbrowser.ui.Point screenLocation = newPoint(
                    locationOnScreen.x() + location.x(),
                    locationOnScreen.y() + location.y()
            );
            int operations_allowed = DragActionConverter.toDragOperationMask(dtde.getSourceActions());
            if (!Platform.getInstance().isDpiAware()) {
                location = scaleDown(location, display.scaleFactor());
                screenLocation = scaleDown(screenLocation, display.scaleFactor());
            }
            widget.dragOver(location, screenLocation, operations_allowed);
        }

        @Override
        public void dragExit(DropTargetEvent dte) {
            // Tells the widget that the drag has left the component.
            widget.dragLeave();
        }

        @Override
        public void drop(DropTargetDropEvent dtde) {
            com.teamdev.jxbrowser.ui.Point location = ToolkitConverters.toProtoPoint(dtde.getLocation());
            com.teamdev.jxbrowser.ui.Point locationOnScreen = ToolkitConverters.toProtoPoint(ComponentLocator.locationOnScreen(component));
            com.teamdev.jxbrowser.ui.Point screenLocation = newPoint(
                    locationOnScreen.x() + location.x(),
                    locationOnScreen.y() + location.y()
            );
            // The drop is accepted with the user's action before the transferable is parsed;
            // unlike enter and over, there is no canParse check here.
            dtde.acceptDrop(dtde.getDropAction());
            DropData dropData = parse(dtde.getTransferable());
            if (!Platform.getInstance().isDpiAware()) {
                location = scaleDown(location, display.scaleFactor());
                screenLocation = scaleDown(screenLocation, display.scaleFactor());
            }
            widget.drop(dropData, location, screenLocation);
            // The drop is reported as complete after the data has been forwarded to the widget.
            dtde.dropComplete(true);
        }
    }

    private class DragListener extends DragSourceAdapter implements DragGestureListener {

        @Override
        public void dragGestureRecognized(DragGestureEvent dge) {
            // Gestures are ignored unless a DragStarted event has put the context into the
            // dragging state.
            if (!context.isDragging()) {
                return;
            }
            Image dragImage = context.getDragImage();
            Point imageOffset = context.getImageOffset();
            component.getTransferHandler().setDragImage(dragImage);
            component.getTransferHandler().setDragImageOffset(imageOffset);
            // The cursor argument is null, and this listener is registered as the drag source
            // listener, so dragDropEnd is called when the drag finishes.
            dge.getDragSource().startDrag(dge, null, dragImage, imageOffset, context.getTransferable(), this);
        }

        @Override
        public void dragDropEnd(DragSourceDropEvent dsde) {
            com.teamdev.jxbrowser.ui.Point location = ToolkitConverters.toProtoPoint(dsde.getLocation());
            // The AWT drop action is converted to a DragOperation; combined or unknown actions
            // become OPERATION_NONE.
            DragOperation operation = new DragActionConverter().convert(dsde.getDropAction());
            if (!Platform.getInstance().isDpiAware()) {
                location = scaleDown(location, display.scaleFactor());
            }
            // The widget receives an empty first point and the drop location as the second point.
            widget.dragEnd(com.teamdev.jxbrowser.ui.Point.empty(), location, operation);
            // The context is cleared after notifying the widget, so gestures are ignored until the
            // next DragStarted.
            context.endDragging();
        }
    }

    /**
     * Adds nothing to TransferHandler; it gives the component a handler that DragListener can set
     * the drag image on.
     */
    private static final class DefaultTransferHandler extends TransferHandler {
    }
}
