/*
 * Lets the user edit a copy of a library's resource list in a modal dialog and hands the result
 * back only on OK. The constructor copies the library's URLs into workingCopy, builds the buttons,
 * and blocks in setVisible until OK or Cancel hides the dialog. Every edit touches only
 * workingCopy and then refreshes the list, whose rows keep workingCopy's order. onOK refuses an
 * empty selection; otherwise it makes the library adopt the copy and sets libraryChanged. The
 * caller reads that flag after construction and then calls libraryChangeComplete to dispose the
 * window.
 */
package cylavio.tsumego.gui;

import d.Messages;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import cylavio.tsumego.RunTsumego;
import cylavio.tsumego.model.CategoriesAndFiles;
import cylavio.tsumego.model.TsumegoLibrary;

/**
 * Modal dialog to change the selection of problem files. The changes are made on a working copy;
 * OK lets the given library adopt them, Cancel keeps the old selection. The constructor returns
 * once the user has finished choosing.
 */
public class TsumegoLibraryWindow extends JDialog
{
    private static final long serialVersionUID = 1L;

    private TsumegoLibrary library;
    private TsumegoLibrary workingCopy = new TsumegoLibrary();
    private boolean libraryChanged = false;
    private DefaultListModel<String> fileNames = new DefaultListModel<String>();
    private JList<String> fileList = new JList<String>(fileNames);
    private JLabel defaultLabel = new JLabel();

    public TsumegoLibraryWindow(JFrame owner, TsumegoLibrary library)
    {
        super(owner, "Change selection", true);
        this.library = library;
        workingCopy.getResources().addAll(library.getResources());

        JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
        buttons.add(button("Add category ...", e -> onAddCategory()));
        buttons.add(button("Add SGF files ...", e -> onAddFiles()));
        buttons.add(button("Remove selected files", e -> onRemove()));
        buttons.add(button("Remove all", e -> { workingCopy.removeAllResources(); refreshList(); }));
        buttons.add(button("Set default category ...", e -> onSetDefault()));
        JPanel okCancel = new JPanel();
        okCancel.add(button("OK", e -> onOK()));
        // Cancel only hides the dialog, as does closing the window, since a JDialog hides on close
        // by default, so libraryChanged stays false and refreshResources is never called.
        okCancel.add(button("Cancel", e -> setVisible(false)));
        JPanel south = new JPanel(new BorderLayout());
        south.add(defaultLabel, BorderLayout.WEST);
        south.add(okCancel, BorderLayout.EAST);

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel("Selected problem files:"), BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(fileList);
        panel.add(scroll, BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        panel.add(east, BorderLayout.EAST);
        panel.add(south, BorderLayout.SOUTH);
        setContentPane(panel);

        refreshList();
        setSize(650, 450);
        setLocationRelativeTo(owner);
        // The dialog is modal, so this call returns only after the dialog is hidden again.
        setVisible(true);
    }

    public boolean getLibraryChanged()
    {
        return libraryChanged;
    }

    /** The library handed in, holding the new selection once OK was pressed. */
    public TsumegoLibrary getChangedLibrary()
    {
        return library;
    }

    public void libraryChangeComplete()
    {
        dispose();
    }

    private JButton button(String text, ActionListener action)
    {
        JButton button = new JButton(text);
        button.addActionListener(action);
        return button;
    }

    private void refreshList()
    {
        fileNames.clear();
        // Rows follow the working copy's order, so a selected row index is also its resource
        // index, which onRemove relies on.
        for (URL url : workingCopy.getResources())
            fileNames.addElement(TsumegoLibrary.getNiceName(url));
        defaultLabel.setText("Default category: " + CategoriesAndFiles.currentDefaultCatStr());
    }

    /**
     * Lets the user pick a category from the list.
     * @return its number (1-based), or 0 when the dialog was cancelled
     */
    private int chooseCategory(String message, int preselected)
    {
        // A category's number is its 1-based position in this list; preselected must lie between 1
        // and the list's length, or the array index fails.
        String[] categories = CategoriesAndFiles.getCatListForDisplay().split("\n");
        Object choice = JOptionPane.showInputDialog(this, message, "Categories",
            JOptionPane.QUESTION_MESSAGE, null, categories, categories[preselected - 1]);
        // A cancelled dialog yields null, which equals no entry, so 0 comes back; picking the
        // second entry returns 2.
        for (int i = 0; i < categories.length; i++)
            if (categories[i].equals(choice))
                return i + 1;
        return 0;
    }

    private void onAddCategory()
    {
        int cat = chooseCategory("Add the files of this category:", 1);
        if (cat != 0) {
            workingCopy.addResources(cat);
            refreshList();
        }
    }

    private void onSetDefault()
    {
        int cat = chooseCategory("Current default category: " + CategoriesAndFiles.currentDefaultCatStr()
            + "\nNew default category (used when no selection is saved):", RunTsumego.categoryDefault);
        if (cat != 0) {
            // Applied at once rather than through the working copy, so a later Cancel does not
            // undo it; the refresh updates the label.
            RunTsumego.setDefaultCategory(cat);
            refreshList();
        }
    }

    private void onAddFiles()
    {
        JFileChooser chooser = new JFileChooser(RunTsumego.usedSGFFolder);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileNameExtensionFilter("SGF files", "sgf"));
        // A cancelled chooser changes neither the working copy nor the remembered folder.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            for (File file : chooser.getSelectedFiles())
                workingCopy.addResource(file.toURI().toURL());
        } catch (MalformedURLException e) {
            // The exception is wrapped unchecked, so the folder below is then not remembered,
            // while files added before it stay in the working copy.
            throw new RuntimeException(e);
        } finally {
            // A file that cannot be read is in the working copy already: list it, so it can be removed.
            refreshList();
        }
        // The chooser's final folder opens the next chooser and is stored through setLastDir.
        RunTsumego.usedSGFFolder = chooser.getCurrentDirectory();
        RunTsumego.setLastDir(RunTsumego.usedSGFFolder.getPath());
    }

    private void onRemove()
    {
        // URLs are gathered before any removal, because removing by index inside the loop would
        // shift the rows behind each removed one.
        List<URL> chosen = new ArrayList<URL>();
        for (int i : fileList.getSelectedIndices())
            chosen.add(workingCopy.getResources().get(i));
        for (URL url : chosen)
            workingCopy.removeResource(url);
        refreshList();
    }

    private void onOK()
    {
        // The library is never handed an empty selection; the dialog stays open so more files can
        // be added.
        if (workingCopy.getResources().isEmpty()) {
            Messages.showMessage(this, "The selection is empty.\nPlease add at least one problem file.");
            return;
        }
        library.refreshResources(workingCopy);
        // Set only here, after the library has adopted the copy.
        libraryChanged = true;
        setVisible(false);
    }
}
