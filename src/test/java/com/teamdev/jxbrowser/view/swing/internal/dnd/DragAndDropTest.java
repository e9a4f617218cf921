/*
 * Exercises the Swing drag and drop bridge of an off-screen BrowserView. The tests cover the
 * switch that installs or removes the render widget's DropTarget, AWT drags over the view turning
 * into engine calls recorded by the widget, and a drag started by the engine and finished with
 * real mouse input through Robot. They also cover the helpers that convert bitmaps, parse
 * transferables and map drag actions. AWT drag and drop events are built by hand, with accept,
 * reject and complete overridden to log into answers, so the view's replies can be checked without
 * a native drag session.
 */
package com.teamdev.jxbrowser.view.swing.internal.dnd;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.DragCursorUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DragOperation;
import com.teamdev.jxbrowser.browser.internal.rpc.DragStarted;
import com.teamdev.jxbrowser.browser.internal.rpc.DropData;
import com.teamdev.jxbrowser.browser.internal.rpc.DropMetadata;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import com.teamdev.jxbrowser.view.swing.graphics.BitmapImage;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.FileTransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.HtmlTransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.TextTransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.TransferableParser;
import com.teamdev.jxbrowser.view.swing.internal.dnd.parser.UrlTransferableParser;

import java.awt.Robot;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;
import static com.teamdev.jxbrowser.view.swing.TestSupport.*;
import static java.awt.dnd.DnDConstants.ACTION_COPY;
import static org.junit.jupiter.api.Assertions.*;

class DragAndDropTest {

    private BrowserImpl browser;
    private BrowserWidget widget;
    private BrowserView view;
    private JComponent renderWidget;
    /**
     * Replies the view gave to drag and drop events, in order, written by the overridden methods
     * of the hand-built events.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @BeforeEach
    void showView() {
        browser = newBrowser(OFF_SCREEN);
        widget = browser.widget();
        view = BrowserView.newInstance(browser);
        showInFrame(view);
        await(() -> view.getComponentCount() == 1 && view.getComponent(0).isShowing());
        // The render widget is the view's only child once it is showing, and it is the component
        // that holds the DropTarget.
        renderWidget = (JComponent) view.getComponent(0);
    }

    @AfterEach
    void closeWindows() {
        disposeWindows();
    }

    @Test
    void switchTurnsBrowserAndWidgetOnAndOff() {
        // Drag and drop starts enabled. Disabling it through the view removes the drop target, and
        // enabling it again is expected to show as enabled on the browser and to restore the
        // target.
        assertNotNull(renderWidget.getDropTarget());
        runOnEdt(() -> view.dragAndDrop().disable());
        assertFalse(view.dragAndDrop().isEnabled());
        assertNull(renderWidget.getDropTarget());
        runOnEdt(() -> view.dragAndDrop().enable());
        assertTrue(browser.dragAndDrop().isEnabled());
        assertNotNull(renderWidget.getDropTarget());
    }

    /**
     * Builds a drag event at (30, 40) that offers copy or move, with copy as the chosen action. It
     * returns the given transferable directly and records the view's accept or reject in answers.
     */
    private DropTargetDragEvent dragEvent(DropTarget target, Transferable transferable) {
        return new DropTargetDragEvent(target.getDropTargetContext(), new java.awt.Point(30, 40),
                                       ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
            @Override
            public Transferable getTransferable() {
                return transferable;
            }

            @Override
            public void acceptDrag(int dragOperation) {
                answers.add("accept " + dragOperation);
            }

            @Override
            public void rejectDrag() {
                answers.add("reject");
            }
        };
    }

    /**
     * Delivers a drop at (30, 40) with the copy action on the event dispatch thread, then returns
     * the data the widget last received for a drop. acceptDrop and dropComplete are logged in
     * answers.
     */
    private DropData drop(DropTarget target, Transferable transferable) {
        runOnEdt(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(),
                                                           new java.awt.Point(30, 40), ACTION_COPY, ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return transferable;
            }

            @Override
            public void acceptDrop(int dropAction) {
                answers.add("accept drop");
            }

            @Override
            public void dropComplete(boolean success) {
                answers.add("complete " + success);
            }
        }));
        return widget.dropData();
    }

    @Test
    void dropsIntoViewAsEngineAllows() {
        DropTarget target = renderWidget.getDropTarget();
        Transferable text = new StringSelection("https://example.com/");
        // Three events are sent but exactly two answers are expected. Before DragCursorUpdated
        // reports copy the view rejects, and after it the next over accepts ACTION_COPY.
        runOnEdt(() -> target.dragEnter(dragEvent(target, text)));
        runOnEdt(() -> target.dragOver(dragEvent(target, text)));
        widget.fire(new DragCursorUpdated(DragOperation.OPERATION_COPY));
        runOnEdt(() -> target.dragOver(dragEvent(target, text)));
        assertEquals(List.of("reject", "accept " + ACTION_COPY), answers);
        assertEquals(List.of("text/plain"), widget.dropMetadata().getMimeTypeList());
        java.awt.Point screen = onEdt(renderWidget::getLocationOnScreen);
        assertEquals(Point.of(30, 40), widget.dragLocation());
        assertEquals(Point.of(screen.x + 30, screen.y + 40), widget.dragLocationOnScreen());
        assertEquals(0x11, widget.dragOperations());

        // A plain string that reads as a URL is expected to be dropped as a URL.
        DropData dropped = drop(target, text);
        assertEquals("https://example.com/", dropped.getUrl());
        // A BrowserTransferable that carries only a URL is expected to be dropped with that URL as
        // its text.
        BrowserTransferable url = BrowserTransferable.newInstance(ToolkitLibrary.getInstance(Path.of("x")));
        url.setData(DropData.newBuilder().setUrl("https://example.org/").build());
        assertEquals("https://example.org/", drop(target, url).getText());
        runOnEdt(() -> target.dragExit(new DropTargetEvent(target.getDropTargetContext())));
        // Each AWT call is mirrored by one engine call in the same order, and the exit becomes
        // dragLeave.
        assertEquals(List.of("dragEnter", "dragOver", "dragOver", "drop", "drop", "dragLeave"), widget.dragCalls());
        // The first two answers come from the drag phase, so the drop answers start at index 2;
        // this check covers only the first drop's pair.
        assertEquals(List.of("accept drop", "complete true"), answers.subList(2, 4));
    }

    @Test
    void rejectsWhatNoParserReads() {
        DropTarget target = renderWidget.getDropTarget();
        // A BrowserTransferable with no data set offers nothing that any parser can read.
        Transferable nothing = BrowserTransferable.newInstance(ToolkitLibrary.getInstance(Path.of("x")));
        runOnEdt(() -> target.dragEnter(dragEvent(target, nothing)));
        runOnEdt(() -> target.dragOver(dragEvent(target, nothing)));
        // Both enter and over are rejected, and no call reaches the engine.
        assertEquals(List.of("reject", "reject"), answers);
        assertTrue(widget.dragCalls().isEmpty());
    }

    @Test
    void dragsOutOfViewAndReportsEnd() throws Exception {
        // A 2 by 2 bitmap of 16 zero bytes, 4 per pixel, is used as both drag images.
        Bitmap bitmap = new Bitmap(Size.of(2, 2), new byte[16]);
        DropData data = DropData.newBuilder().setText("dragged").build();
        // The engine starts a drag out of the view. The Robot then presses at the widget's centre,
        // moves 30 pixels diagonally in ten steps of 3 and releases. The engine is expected to be
        // told that the drag ended with OPERATION_NONE.
        widget.fire(new DragStarted(data, bitmap, bitmap, Point.of(1, 1)));
        java.awt.Point center = onEdt(() -> {
            java.awt.Point p = renderWidget.getLocationOnScreen();
            p.translate(renderWidget.getWidth() / 2, renderWidget.getHeight() / 2);
            return p;
        });
        Robot robot = new Robot();
        // Robot waits 50 ms after each action, so the steps are generated one at a time.
        robot.setAutoDelay(50);
        robot.mouseMove(center.x, center.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(center.x + i * 3, center.y + i * 3);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        await(() -> widget.dragCalls().contains("dragEnd"));
        assertEquals(DragOperation.OPERATION_NONE, widget.dragEndOperation());
    }

    @Test
    void convertsBitmapsFromBgra() {
        // The bytes are read as blue 0x10, green 0x20, red 0x30 and alpha 0xFF, which gives ARGB
        // 0xFF302010.
        byte[] pixels = {0x10, 0x20, 0x30, (byte) 0xFF};
        assertEquals(0xFF302010, BitmapImage.toToolkit(new Bitmap(Size.of(1, 1), pixels)).getRGB(0, 0));
    }

    @Test
    void parsersReadWhatTransferableOffers() {
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(Path.of("x"));
        BrowserTransferable transferable = BrowserTransferable.newInstance(toolkit);
        // One transferable carries text, a URL, HTML and a file, so every parser has a part to
        // read.
        transferable.setData(DropData.newBuilder().setText("t").setUrl("https://a.b/").setHtml("<b>h</b>")
                                     .addFileName("/tmp/f").build());
        DropData.Builder data = DropData.newBuilder();
        DropMetadata.Builder metadata = DropMetadata.newBuilder();
        // Each parser fills both the drop data builder and the metadata builder from the same
        // transferable.
        for (TransferableParser parser : List.of(new TextTransferableParser(), new UrlTransferableParser(toolkit),
                                                 new HtmlTransferableParser(), new FileTransferableParser())) {
            assertTrue(parser.canParse(transferable));
            parser.parse(transferable, data);
            parser.parse(transferable, metadata);
        }
        DropData parsed = data.build();
        assertEquals(List.of("t", "https://a.b/", "<b>h</b>", List.of("/tmp/f")),
                     List.of(parsed.getText(), parsed.getUrl(), parsed.getHtml(), parsed.getFileNameList()));
        // Only the text, URL and HTML MIME types are expected; the file adds none to this list.
        assertEquals(List.of("text/plain", "text/uri-list", "text/html"), metadata.build().getMimeTypeList());

        // A string counts as a URL only in parsable form; plain words and a space inside the host
        // are rejected.
        assertTrue(UrlTransferableParser.isDataFormat("https://a.b/c?d=1"));
        assertFalse(UrlTransferableParser.isDataFormat("not a url"));
        assertFalse(UrlTransferableParser.isDataFormat("https://a b"));
    }

    @Test
    void convertsDragActionsBothWays() {
        // Single AWT actions map to their matching engine operation, while the combined
        // copy-or-move maps to none. The reverse converter maps engine operations back to AWT
        // actions.
        DragActionConverter converter = new DragActionConverter();
        assertEquals(DragOperation.OPERATION_COPY, converter.convert(DnDConstants.ACTION_COPY));
        assertEquals(DragOperation.OPERATION_MOVE, converter.convert(DnDConstants.ACTION_MOVE));
        assertEquals(DragOperation.OPERATION_LINK, converter.convert(DnDConstants.ACTION_LINK));
        assertEquals(DragOperation.OPERATION_NONE, converter.convert(DnDConstants.ACTION_COPY_OR_MOVE));
        assertEquals(2, DragActionConverter.toDragOperationMask(DnDConstants.ACTION_LINK));
        assertEquals(DnDConstants.ACTION_NONE, converter.reverse().convert(DragOperation.OPERATION_NONE));
        assertEquals(DnDConstants.ACTION_MOVE, converter.reverse().convert(DragOperation.OPERATION_MOVE));
        assertEquals(DnDConstants.ACTION_LINK, converter.reverse().convert(DragOperation.OPERATION_LINK));
    }
}
