/*
 * Drives each default callback that BrowserView installs on an off-screen browser by calling on()
 * with hand-built params and an action, the way the engine would. It then works the resulting
 * Swing or AWT dialog, chooser or menu through the find, press and close helpers of TestSupport.
 * Each test checks the answer the action records, through awaitAnswer and value, for accepting and
 * in most cases also for cancelling or closing. A new browser in a framed view is made before each
 * test and every window is disposed after, so no dialog or menu carries over to the next test.
 */
package com.teamdev.jxbrowser.view.swing.callback;

import com.teamdev.jxbrowser.browser.callback.*;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.DownloadTarget;
import com.teamdev.jxbrowser.menu.ContextMenuItem;
import com.teamdev.jxbrowser.menu.SpellCheckMenu;
import com.teamdev.jxbrowser.net.tls.Certificate;
import com.teamdev.jxbrowser.ui.Color;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.teamdev.jxbrowser.engine.RenderingMode.OFF_SCREEN;
import static com.teamdev.jxbrowser.view.swing.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The default callbacks as BrowserView registers them, asked as the engine asks them.
 */
class DefaultCallbacksTest {

    /**
     * Base64 text of a certificate, decoded to bytes and passed first in
     * clientCertificateSelectsChosenSubject.
     */
    private static final String CERTIFICATE = "MIIBRTCB66ADAgECAghAeuxJNJAdtzAKBggqhkjOPQQDAjAWMRQwEgYDVQQDEwtUZXN0IENsaWVudDAgFw0yNjEyMTgwMDE1MjhaGA8yMTI2MTEyNDAwMTUyOFowFjEUMBIGA1UEAxMLVGVzdCBDbGllbnQwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATekPSbjCufSoLyrnJ2PW3I/jGawGvqxgsi/3QmpSHz5Yz+h/KolbF1AAlzjZA6sOaibDJMFcCXt75IlWMsxb+HoyEwHzAdBgNVHQ4EFgQUEsShTf27sZdQKAksuIA5J6nkH3EwCgYIKoZIzj0EAwIDSQAwRgIhAMi8LUwEVDYiDShTtOGJ+TC+6vur2H0eZUx7WBAKaEv/AiEA7uiLTGYs50H+pnb0I4zQbDp0c4MvQUsf/S1vpUrWv48=";

    /**
     * Base64 text of a second certificate, passed second; the test expects its subject, listed at
     * index 1, to read CN=Second.
     */
    private static final String SECOND_CERTIFICATE = "MIIBOTCB4aADAgECAghu0NIpEs0xTTAKBggqhkjOPQQDAjARMQ8wDQYDVQQDEwZTZWNvbmQwIBcNMjYxMjE4MDAxNjA4WhgPMjEyNjExMjQwMDE2MDhaMBExDzANBgNVBAMTBlNlY29uZDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABPcG2kCtHgNjMHO1AfiJss5e6Gdy/YPZQ7CvRixmhFAKeCQM7vmuZKz9Lo9BUtWQhlwWNWvZmQPFoXsLcXk6HnOjITAfMB0GA1UdDgQWBBQQLz7SpmzbVMWWBovGLDxRCn1pbTAKBggqhkjOPQQDAgNHADBEAiAsHojWWKs2MSKwh/iMxpLwbx0xhcRrCGxAm4aDecA0mgIgGpW3IJmKY4p4IGYFZG6gzSjnd9XtJEygM0FL2sWhVcs=";

    /**
     * JUnit creates and removes this directory for each test; it holds the files and folders the
     * choosers pick.
     */
    @TempDir
    Path dir;
    private BrowserImpl browser;
    private JFrame frame;

    @BeforeEach
    void showView() {
        browser = newBrowser(OFF_SCREEN);
        // The view is put in a showing frame so the dialogs have an owner window and their
        // components can show.
        frame = showInFrame(BrowserView.newInstance(browser));
    }

    @AfterEach
    void closeWindows() {
        disposeWindows();
    }

    /**
     * Sends WINDOW_CLOSING, as the title bar's close control would, to check the answer for
     * dismissing a dialog rather than pressing a button.
     */
    private static void close(Window window) {
        runOnEdt(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    private static JDialog dialogTitled(String title) {
        JDialog dialog = find(JDialog.class, d -> title.equals(d.getTitle()));
        // Each dialog found this way must be modal and have an owner window, or the test fails.
        assertEquals(true, dialog.getOwner() != null && dialog.isModal());
        return dialog;
    }

    @Test
    void alertAnswersOkHoweverClosed() {
        AlertCallback.Action pressed = new AlertCallback.Action();
        browser.get(AlertCallback.class).on(new AlertCallback.Params("Alert", "Hi", "OK"), pressed);
        press("OK");
        assertEquals("ok", pressed.awaitAnswer());

        AlertCallback.Action closed = new AlertCallback.Action();
        browser.get(AlertCallback.class).on(new AlertCallback.Params("Alert", "Hi", "OK"), closed);
        close(dialogTitled("Alert"));
        assertEquals("ok", closed.awaitAnswer());
    }

    @Test
    void confirmAnswersOkOrCancel() {
        ConfirmCallback.Params params = new ConfirmCallback.Params("Confirm", "Sure?", "Yes", "No");
        ConfirmCallback.Action ok = new ConfirmCallback.Action();
        browser.get(ConfirmCallback.class).on(params, ok);
        press("Yes");
        assertEquals("ok", ok.awaitAnswer());

        ConfirmCallback.Action closed = new ConfirmCallback.Action();
        browser.get(ConfirmCallback.class).on(params, closed);
        // Closing counts as cancel here, unlike the alert.
        close(dialogTitled("Confirm"));
        assertEquals("cancel", closed.awaitAnswer());
    }

    @Test
    void promptAnswersTypedTextOrCancels() {
        PromptCallback.Params params = new PromptCallback.Params("Prompt", "Name?", "Ann", "OK", "Cancel");
        PromptCallback.Action ok = new PromptCallback.Action();
        browser.get(PromptCallback.class).on(params, ok);
        // The first showing text field is the prompt's input, prefilled with the default text Ann.
        JTextField field = find(JTextField.class, f -> true);
        assertEquals("Ann", onEdt(field::getText));
        // Clearing the field shows that an empty entry is still answered ok, with an empty value,
        // not as cancel.
        runOnEdt(() -> field.setText(""));
        press("OK");
        assertEquals("ok", ok.awaitAnswer());
        assertEquals("", ok.value());

        PromptCallback.Action closed = new PromptCallback.Action();
        browser.get(PromptCallback.class).on(params, closed);
        close(dialogTitled("Prompt"));
        assertEquals("cancel", closed.awaitAnswer());
    }

    @Test
    void beforeUnloadLeavesOrStays() {
        BeforeUnloadCallback.Params params = new BeforeUnloadCallback.Params("Leave?", "Unsaved", "Leave", "Stay");
        BeforeUnloadCallback.Action leave = new BeforeUnloadCallback.Action();
        browser.get(BeforeUnloadCallback.class).on(params, leave);
        press("Leave");
        assertEquals("leave", leave.awaitAnswer());

        BeforeUnloadCallback.Action stay = new BeforeUnloadCallback.Action();
        browser.get(BeforeUnloadCallback.class).on(params, stay);
        // Closing the dialog counts as stay.
        close(dialogTitled("Leave?"));
        assertEquals("stay", stay.awaitAnswer());
    }

    @Test
    void formRepostRepostsOrCancels() {
        BeforeFormRepostCallback.Params params =
                new BeforeFormRepostCallback.Params("Repost?", "Send again", "Repost", "Cancel");
        BeforeFormRepostCallback.Action repost = new BeforeFormRepostCallback.Action();
        browser.get(BeforeFormRepostCallback.class).on(params, repost);
        press("Repost");
        assertEquals("repost", repost.awaitAnswer());

        BeforeFormRepostCallback.Action cancelled = new BeforeFormRepostCallback.Action();
        browser.get(BeforeFormRepostCallback.class).on(params, cancelled);
        // Here Cancel is pressed instead of closing the window.
        press("Cancel");
        assertEquals("cancel", cancelled.awaitAnswer());
    }

    @Test
    void openFileIsFilteredAndOpensChosenFile() throws Exception {
        // Created in the temporary directory, so the chosen path names a real file.
        File file = Files.createFile(dir.resolve("a.txt")).toFile();
        OpenFileCallback.Action open = new OpenFileCallback.Action();
        browser.get(OpenFileCallback.class).on(new OpenFileCallback.Params("Texts", List.of("txt")), open);
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        // The filter's description is the first params argument, Texts.
        assertEquals("Texts", onEdt(() -> chooser.getFileFilter().getDescription()));
        runOnEdt(() -> chooser.setSelectedFile(file));
        press("Open");
        assertEquals("open", open.awaitAnswer());
        // The answer's value is the path of the chosen file.
        assertEquals(file.toPath(), open.value());

        OpenFileCallback.Action cancelled = new OpenFileCallback.Action();
        browser.get(OpenFileCallback.class).on(new OpenFileCallback.Params("Texts", List.of("txt")), cancelled);
        // Waits until the new chooser shows, so Cancel is pressed in it.
        find(JFileChooser.class, c -> true);
        press("Cancel");
        assertEquals("cancel", cancelled.awaitAnswer());
    }

    @Test
    void openFilesOpensEveryChosenFile() throws Exception {
        File first = Files.createFile(dir.resolve("a.txt")).toFile();
        File second = Files.createFile(dir.resolve("b.txt")).toFile();
        OpenFilesCallback.Action open = new OpenFilesCallback.Action();
        browser.get(OpenFilesCallback.class).on(new OpenFilesCallback.Params("Texts", List.of("txt")), open);
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        runOnEdt(() -> {
            // The current directory is set to the temporary directory holding both files before
            // they are selected.
            chooser.setCurrentDirectory(dir.toFile());
            chooser.setSelectedFiles(new File[] {first, second});
        });
        press("Open");
        assertEquals("open", open.awaitAnswer());
        // Both paths come back, in selection order: a.txt, then b.txt.
        assertEquals(List.of(first.toPath(), second.toPath()), open.value());
    }

    @Test
    void openFolderOpensChosenDirectory() {
        OpenFolderCallback.Action open = new OpenFolderCallback.Action();
        browser.get(OpenFolderCallback.class).on(new OpenFolderCallback.Params(), open);
        JFileChooser chooser = find(JFileChooser.class, c -> true);
        // The folder callback must open a chooser that accepts directories only.
        assertEquals(JFileChooser.DIRECTORIES_ONLY, onEdt(chooser::getFileSelectionMode));
        runOnEdt(() -> chooser.setSelectedFile(dir.toFile()));
        press("Open");
        assertEquals("open", open.awaitAnswer());
        // The answer is the chosen directory itself, the test's temporary directory.
        assertEquals(dir, open.value());
    }

    @Test
    void saveAsPdfSavesChosenFileOrCancels() throws Exception {
        Path pdf = Files.createFile(dir.resolve("page.pdf"));
        SaveAsPdfCallback.Action save = new SaveAsPdfCallback.Action();
        // The params carry the full path, while the dialog shows only its file name, page.pdf.
        browser.get(SaveAsPdfCallback.class).on(new SaveAsPdfCallback.Params(pdf.toString()), save);
        FileDialog dialog = find(FileDialog.class, d -> true);
        assertEquals("page.pdf", onEdt(dialog::getFile));
        // The save dialog is an AWT FileDialog; its file list is an AWT List, found by the item
        // page.pdf and selected before Save is pressed.
        java.awt.List files = find(java.awt.List.class, list -> List.of(list.getItems()).contains("page.pdf"));
        runOnEdt(() -> files.select(List.of(files.getItems()).indexOf("page.pdf")));
        press("Save");
        assertEquals("save", save.awaitAnswer());
        // The answer is the chosen path, equal to the file created above.
        assertEquals(pdf, save.value());

        SaveAsPdfCallback.Action cancelled = new SaveAsPdfCallback.Action();
        // This time the params give only a file name, without a directory.
        browser.get(SaveAsPdfCallback.class).on(new SaveAsPdfCallback.Params("page.pdf"), cancelled);
        find(FileDialog.class, d -> true);
        press("Cancel");
        assertEquals("cancel", cancelled.awaitAnswer());
    }

    @Test
    void startDownloadAnswersChosenPathOrCancels() {
        // The suggested file name comes from the download's target, report.txt.
        StartDownloadCallback.Params params =
                new StartDownloadCallback.Params(new Download(new DownloadTarget("report.txt")));
        StartDownloadCallback.Action download = new StartDownloadCallback.Action();
        browser.get(StartDownloadCallback.class).on(params, download);
        FileDialog dialog = find(FileDialog.class, d -> true);
        // The save dialog is owned by the frame that holds the view.
        assertEquals(frame, dialog.getOwner());
        // Only the directory changes; the file name stays report.txt, so the answer is that name
        // inside the temporary directory.
        runOnEdt(() -> dialog.setDirectory(dir.toString()));
        press("Save");
        assertEquals("download", download.awaitAnswer());
        assertEquals(dir.resolve("report.txt"), download.value());

        StartDownloadCallback.Action cancelled = new StartDownloadCallback.Action();
        browser.get(StartDownloadCallback.class).on(params, cancelled);
        find(FileDialog.class, d -> true);
        press("Cancel");
        assertEquals("cancel", cancelled.awaitAnswer());
    }

    @Test
    void selectColorPreselectsPageColorAndAnswersChosenOne() {
        SelectColorCallback.Action select = new SelectColorCallback.Action();
        // Colour channels here run from 0 to 1: (1, 0, 0, 1) must preselect java.awt.Color.RED in
        // the chooser.
        browser.get(SelectColorCallback.class).on(new SelectColorCallback.Params(new Color(1, 0, 0, 1)), select);
        JColorChooser chooser = find(JColorChooser.class, c -> true);
        assertEquals(java.awt.Color.RED, onEdt(chooser::getColor));
        runOnEdt(() -> chooser.setColor(java.awt.Color.BLUE));
        press("OK");
        assertEquals("select", select.awaitAnswer());
        // Blue picked in the chooser comes back as (0, 0, 1, 1).
        assertEquals(new Color(0, 0, 1, 1), select.value());

        SelectColorCallback.Action cancelled = new SelectColorCallback.Action();
        browser.get(SelectColorCallback.class).on(new SelectColorCallback.Params(new Color(1, 0, 0, 1)), cancelled);
        find(JColorChooser.class, c -> true);
        press("Cancel");
        assertEquals("cancel", cancelled.awaitAnswer());
    }

    /**
     * Wraps each byte array in a Certificate and asks the callback with that list; the varargs let
     * a test pass none, one or several.
     */
    private SelectClientCertificateCallback.Action selectCertificate(byte[]... certificates) {
        List<Certificate> list = Arrays.stream(certificates).map(Certificate::new).toList();
        SelectClientCertificateCallback.Action action = new SelectClientCertificateCallback.Action();
        browser.get(SelectClientCertificateCallback.class).on(
                new SelectClientCertificateCallback.Params("Certificate", "Pick", list, "Select", "Cancel"), action);
        return action;
    }

    @Test
    void clientCertificateSelectsChosenSubject() {
        SelectClientCertificateCallback.Action select = selectCertificate(
                Base64.getDecoder().decode(CERTIFICATE), Base64.getDecoder().decode(SECOND_CERTIFICATE));
        // The chooser lists one entry per certificate by its subject.
        JComboBox<?> subjects = find(JComboBox.class, c -> true);
        assertEquals("CN=Second", onEdt(() -> subjects.getItemAt(1)));
        runOnEdt(() -> subjects.setSelectedIndex(1));
        press("Select");
        assertEquals("select", select.awaitAnswer());
        // The answer's value is the index of the chosen certificate, not the certificate itself.
        assertEquals(1, select.value());
    }

    @Test
    void clientCertificateCancelsEmptyListAndUnparsableCertificate() {
        // An empty list, and bytes that do not parse as a certificate, each answer cancel with no
        // button pressed.
        assertEquals("cancel", selectCertificate().awaitAnswer());
        assertEquals("cancel", selectCertificate(new byte[] {1, 2, 3}).awaitAnswer());
    }

    /**
     * Each request uses the point (10, 10) and a spell-check menu whose only suggestion is hello;
     * in these tests a non-empty misspelled word brings up the spelling menu even when custom
     * items are given, and an empty one brings up the custom menu.
     */
    private ShowContextMenuCallback.Action showContextMenu(String misspelledWord, List<ContextMenuItem> items) {
        ShowContextMenuCallback.Action action = new ShowContextMenuCallback.Action();
        browser.get(ShowContextMenuCallback.class).on(new ShowContextMenuCallback.Params(
                Point.of(10, 10), new SpellCheckMenu(misspelledWord, List.of("hello"), "Add to dictionary"),
                items), action);
        return action;
    }

    @Test
    void spellingMenuReplacesWordOrAddsItToDictionary() {
        ShowContextMenuCallback.Action replace = showContextMenu("helo", List.of(new ContextMenuItem("Custom")));
        press("hello");
        assertEquals("replaceMisspelledWord", replace.awaitAnswer());
        assertEquals("hello", replace.value());
        // Clearing the selected path closes any menu still open before the next request.
        runOnEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());

        // No custom items here; the spelling menu's add item is pressed by its text.
        ShowContextMenuCallback.Action add = showContextMenu("helo", List.of());
        press("Add to dictionary");
        assertEquals("addWordToDictionary", add.awaitAnswer());
        // The word added is the misspelled one, helo, not the suggestion.
        assertEquals("helo", add.value());
    }

    @Test
    void customMenuSelectsItemAndDismissingCloses() {
        ContextMenuItem item = new ContextMenuItem("Custom");
        ShowContextMenuCallback.Action select = showContextMenu("", List.of(item));
        press("Custom");
        assertEquals("selectCustomMenuItem", select.awaitAnswer());
        assertEquals(item, select.value());
        runOnEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());

        ShowContextMenuCallback.Action dismissed = showContextMenu("", List.of(item));
        // Waits until the menu shows, so the clearing below dismisses the open menu.
        find(JMenuItem.class, i -> "Custom".equals(i.getText()));
        runOnEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        // Dismissing the menu without choosing answers close.
        assertEquals("close", dismissed.awaitAnswer());

        // With no custom items and no misspelled word, the request answers close with no user
        // action.
        assertEquals("close", showContextMenu("", List.of()).awaitAnswer());
    }

    @Test
    void popupOpensInOwnFrameAndClosesWithIt() {
        // The popup browser shares the opener's engine.
        BrowserImpl popup = new BrowserImpl(browser.engine());
        OpenPopupCallback.Action proceed = new OpenPopupCallback.Action();
        // The rectangle gives x 120, y 80, width 300 and height 200.
        browser.get(OpenPopupCallback.class).on(new OpenPopupCallback.Params(popup, Rect.of(120, 80, 300, 200)), proceed);
        assertEquals("proceed", proceed.awaitAnswer());
        BrowserView view = find(BrowserView.class, v -> v.getBrowser() == popup);
        // The popup's view sits in its own JFrame, reached as the view's window ancestor.
        JFrame popupFrame = (JFrame) onEdt(() -> SwingUtilities.getWindowAncestor(view));
        assertEquals(new java.awt.Point(120, 80), onEdt(popupFrame::getLocation));
        // The rectangle sets the frame's location and the size of its content pane, not the outer
        // frame with its borders.
        assertEquals(new java.awt.Dimension(300, 200), onEdt(() -> popupFrame.getContentPane().getSize()));

        close(popupFrame);
        // The popup browser is closed as soon as the closing event has been dispatched, while the
        // frame's disposal is awaited.
        assertTrue(popup.isClosed());
        await(() -> !popupFrame.isDisplayable());
    }

    @Test
    void printShowsEnginePreviewAndPopupsAreAllowed() {
        PrintCallback.Action print = new PrintCallback.Action();
        browser.get(PrintCallback.class).on(new PrintCallback.Params(), print);
        // Print is answered by asking for the engine's own print preview.
        assertEquals("showPrintPreview", print.awaitAnswer());
        // Creating popups is allowed by default.
        assertTrue(browser.get(CreatePopupCallback.class).on(new CreatePopupCallback.Params()).isCreate());
    }
}
