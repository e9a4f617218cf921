package com.teamdev.jxbrowser.view.swing.internal;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser limited to the extensions a page accepts, shown under the page's description.
 */
public final class FileChooser extends JFileChooser {

    public FileChooser(String description, List<String> extensions) {
        // Without extensions every file is accepted.
        if (!extensions.isEmpty()) {
            setFileFilter(new FileNameExtensionFilter(description, extensions.toArray(new String[0])));
        }
    }

    public File selectedFile() {
        return getSelectedFile();
    }
}
