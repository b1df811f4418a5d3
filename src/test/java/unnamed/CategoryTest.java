/*
 * Tests CategoryPanel2, CategoryPanel and their dialogs against a new ReportOptions document, with
 * user.home pointed at a new temporary directory for each test. Panel commands open modal dialogs,
 * so each answer is set up first on a daemon thread by onDialog. The thread polls
 * Window.getWindows for a showing JDialog that does or does not hold a JOptionPane, then runs the
 * Answer on the event thread. A throwable from an answer is stored in failure and rethrown by run
 * after the command returns. onOptionPane records the pane's message in messages and picks an
 * option. tearDown interrupts the remaining answerers and disposes every dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bank.account.Account;
import bank.account.Event;
import bank.account.Statement;
import bank.category.Category;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The categories view (CategoryPanel2 with its dialog), the delete confirmation and the
 * sub-categories view. Dialogs are answered from a helper thread; run under Xvfb.
 */
public class CategoryTest {
    private AppContext context;
    private CategoryManager manager;
    private CategoryPanel2 panel;
    private ReportOptions document;
    private ArrayList messages = new ArrayList();
    private Throwable failure;
    private ArrayList answerers = new ArrayList();

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives each run its own directory, and user.home is set before
        // AppContext and the document are created.
        File home = new File(System.getProperty("java.io.tmpdir"), "cattest" + System.nanoTime());
        home.mkdirs();
        System.setProperty("user.home", home.getPath());
        context = new AppContext();
        AppContext.loadTextResources();
        document = new ReportOptions(context);
        document.initialize();
        // Registered before the panel is built on the event thread below.
        context.put("PROP_MSCA_CMS", new ToolBarFactory(context));
        manager = (CategoryManager) context.get("PROP_21_CTGL_DMC_NM");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel = new CategoryPanel2(context);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Stops answerers still polling, such as one whose dialog never appeared; each checks
        // isInterrupted on every pass.
        for (int i = 0; i < answerers.size(); i++) {
            ((Thread) answerers.get(i)).interrupt();
        }
        // Left-over dialogs are disposed so the next test's findDialog cannot pick them up.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i] instanceof JDialog) {
                        windows[i].dispose();
                    }
                }
            }
        });
    }

    /** What a dialog answerer does with the dialog it found. */
    private interface Answer {
        void answer(JDialog dialog) throws Exception;
    }

    /**
     * Waits on another thread for the next dialog to show (an option pane, or another dialog)
     * and answers it on the event thread.
     */
    private void onDialog(final boolean pane, final Answer answer) {
        Thread t = new Thread() {
            public void run() {
                // Gives up after 200 passes of 50 ms, about ten seconds.
                for (int n = 0; n < 200; n++) {
                    final JDialog dialog = findDialog(pane);
                    // Checked after the search so an interrupted thread never answers a dialog.
                    if (isInterrupted()) {
                        return;
                    }
                    if (dialog != null) {
                        try {
                            // invokeAndWait runs the answer on the event thread, which a showing
                            // modal dialog keeps serving.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    try {
                                        answer.answer(dialog);
                                    } catch (Throwable e) {
                                        // The failure is kept and the dialog disposed so the
                                        // blocked command returns and run can rethrow it.
                                        failure = e;
                                        dialog.dispose();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                        return;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // Daemon, so an answerer still waiting does not keep the JVM running.
        t.setDaemon(true);
        answerers.add(t);
        t.start();
    }

    private static JDialog findDialog(boolean pane) {
        Window[] windows = Window.getWindows();
        // Scans from the end of the window array and returns the first match.
        for (int i = windows.length - 1; i >= 0; i--) {
            if (windows[i] instanceof JDialog && windows[i].isShowing()
                    && pane == (find((JDialog) windows[i], JOptionPane.class) != null)) {
                return (JDialog) windows[i];
            }
        }
        return null;
    }

    /**
     * Depth-first search in component order; returns the first component of the type, or null.
     */
    private static Component find(Container c, Class type) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                return children[i];
            }
            if (children[i] instanceof Container) {
                Component found = find((Container) children[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers a warning or question pane: notes its message, then chooses the option. */
    private void onOptionPane(final int option) {
        onDialog(true, new Answer() {
            public void answer(JDialog dialog) {
                JOptionPane pane = (JOptionPane) find(dialog.getContentPane(), JOptionPane.class);
                messages.add(pane.getMessage());
                // Setting the value closes the option pane's dialog with that option, for example
                // OK_OPTION.
                pane.setValue(new Integer(option));
            }
        });
    }

    /**
     * Any command other than "add" or "edit" deletes.
     */
    private void run(final String command) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                if ("add".equals(command)) {
                    panel.addCategory();
                } else if ("edit".equals(command)) {
                    panel.editCategory();
                } else {
                    panel.deleteCategory();
                }
            }
        });
        // An answer's failure surfaces here as an AssertionError, after the command has returned.
        if (failure != null) {
            throw new AssertionError(failure);
        }
    }

    private void select(final Category c) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.getTable().selectItem(c);
            }
        });
    }

    /**
     * Returns the first category with that name, or null when none matches.
     */
    private Category category(String name) {
        for (int i = 0; i < manager.getCategories().size(); i++) {
            Category c = (Category) manager.getCategories().get(i);
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    @Test(timeout = 30000)
    public void addKeepsTheDialogOpenUntilTheNameIsGiven() throws Exception {
        int before = manager.getCategories().size();
        final Category parent = (Category) manager.getParents().get(1);
        onDialog(false, new Answer() {
            public void answer(final JDialog dialog) {
                ((JComboBox) find(dialog.getContentPane(), JComboBox.class)).setSelectedItem(parent);
                // OK with an empty name: the warning shows, the dialog stays open
                onOptionPane(JOptionPane.OK_OPTION);
                // This click raises the warning modally, and the nested answerer started above
                // closes it, so the isShowing check runs after the warning is gone.
                dialog.getRootPane().getDefaultButton().doClick();
                assertTrue(dialog.isShowing());
                ((TextInput) find(dialog.getContentPane(), TextInput.class)).setText("Books");
                // With a name given, OK closes the dialog and the add completes.
                dialog.getRootPane().getDefaultButton().doClick();
            }
        });
        run("add");
        // Exactly one warning was recorded, so the second OK raised none.
        assertEquals(1, messages.size());
        assertEquals(context.getText("bank.1", "dlg.missing.name"), messages.get(0));
        assertEquals(before + 1, manager.getCategories().size());
        Category added = category("Books");
        assertSame(parent, added.getParentCategory());
        // A category added this way is included in the total.
        assertTrue(added.getIncludeInTotal());
        assertEquals(before + 1, panel.getTable().getTable().getRowCount());
        assertSame(added, panel.getTable().getSelectedItem());
        // The add marks the document modified.
        assertTrue(document.isModified());
    }

    @Test(timeout = 30000)
    public void aMissingParentIsReportedAndCancelAddsNothing() throws Exception {
        int before = manager.getCategories().size();
        onDialog(false, new Answer() {
            public void answer(final JDialog dialog) {
                ((JComboBox) find(dialog.getContentPane(), JComboBox.class)).setSelectedItem(null);
                ((TextInput) find(dialog.getContentPane(), TextInput.class)).setText("Books");
                onOptionPane(JOptionPane.OK_OPTION);
                dialog.getRootPane().getDefaultButton().doClick();
                // The dialog stays open after the warning, and the cancel request then closes it.
                assertTrue(dialog.isShowing());
                ((BaseDialog2) dialog).requestCancel();
            }
        });
        run("add");
        assertEquals(1, messages.size());
        assertEquals(context.getText("bank.1", "dlg.missing.parent.catg"), messages.get(0));
        // Cancelling leaves the category count unchanged.
        assertEquals(before, manager.getCategories().size());
    }

    @Test(timeout = 30000)
    public void editWritesTheDialogBackIntoTheSelectedCategory() throws Exception {
        final Category edited = (Category) manager.getCategories().get(0);
        final Category otherParent = (Category) manager.getParents().get(1);
        // The new parent must differ from the old one, so the assertion after edit shows an actual
        // change.
        assertFalse(otherParent == edited.getParentCategory());
        select(edited);
        onDialog(false, new Answer() {
            public void answer(JDialog dialog) {
                TextInput name = (TextInput) find(dialog.getContentPane(), TextInput.class);
                assertEquals(edited.getName(), name.getText());
                name.setText("Wages");
                ((JComboBox) find(dialog.getContentPane(), JComboBox.class)).setSelectedItem(otherParent);
                dialog.getRootPane().getDefaultButton().doClick();
            }
        });
        run("edit");
        assertEquals("Wages", edited.getName());
        assertSame(otherParent, edited.getParentCategory());
        // The edit changes the existing object in place; it is neither replaced nor moved.
        assertSame(edited, manager.getCategories().get(0));
        assertEquals("Wages", panel.getTable().getTable().getValueAt(0, 0));
    }

    @Test(timeout = 30000)
    public void deleteAsksByUseCountAndClearsTheUses() throws Exception {
        // These three get 0, 1 and 3 uses from the events below, one for each confirmation text.
        Category none = (Category) manager.getCategories().get(0);
        Category one = (Category) manager.getCategories().get(1);
        Category many = (Category) manager.getCategories().get(2);
        ArrayList events = new ArrayList();
        events.add(new Event(new Date(), "a", 1.0, one));
        events.add(new Event(new Date(), "b", 2.0, many));
        events.add(new Event(new Date(), "c", 3.0, many));
        events.add(new Event(new Date(), "d", 4.0, many));
        Account account = ((AccountProvider) context.get("PROP_AP_AP")).getCurrentAccount();
        account.addStatement(new Statement("s", events));
        int before = manager.getCategories().size();

        select(none);
        // Answering No keeps the category, as the count check after the second No shows.
        onOptionPane(JOptionPane.NO_OPTION);
        run("delete");
        select(one);
        onOptionPane(JOptionPane.NO_OPTION);
        run("delete");
        assertEquals(before, manager.getCategories().size());
        select(many);
        onOptionPane(JOptionPane.YES_OPTION);
        run("delete");

        // The texts differ by use count: "none" and "one" take only the name, while "many" also
        // takes the count, here "3".
        assertEquals(context.getText("bank.0", "dlg.confirm.delete.none", new String[] { none.getName() }),
                messages.get(0));
        assertEquals(context.getText("bank.0", "dlg.confirm.delete.one", new String[] { one.getName() }),
                messages.get(1));
        assertEquals(context.getText("bank.0", "dlg.confirm.delete.many", new String[] { "3", many.getName() }),
                messages.get(2));
        assertFalse(messages.get(0).equals(messages.get(1)));
        assertEquals(before - 1, manager.getCategories().size());
        assertFalse(manager.getCategories().contains(many));
        assertEquals(before - 1, panel.getTable().getTable().getRowCount());
        // Deleting many clears its use from all three of its events while event a keeps one.
        assertEquals(0, manager.countUses(many));
        Statement statement = (Statement) account.getStatementList().get(0);
        assertSame(one, ((Event) statement.getEvents().get(0)).getCategory());
        for (int i = 1; i < 4; i++) {
            assertNull(((Event) statement.getEvents().get(i)).getCategory());
        }
    }

    @Test(timeout = 30000)
    public void popupGoesDownAndParentActionGoesUpOneLevel() throws Exception {
        // The sub-categories view is registered under this key before ParentCategoryAction and
        // PopupMenuAction are run.
        final CategoryPanel sub = new CategoryPanel(context);
        context.put("PROP_PARENT_CATEGORY_PANEL", sub);
        ParentCategoryAction up = new ParentCategoryAction();
        up.context = context;
        Category top = (Category) manager.getParents().get(0);

        // at the top level going up changes nothing
        up.actionPerformed(new ActionEvent(this, 0, "up"));
        // At the top level the table lists every parent, with the first parent in row 0.
        assertEquals(manager.getParents().size(), sub.getTable().getTable().getRowCount());
        assertSame(top, sub.getTable().getItemAt(0));

        // the table popup's choice goes down into the selected category
        sub.getTable().selectItem(top);
        // The menu item is the event's source, and the popup's invoker is the sub view's table.
        JPopupMenu popup = new JPopupMenu();
        JMenuItem item = new JMenuItem("open");
        popup.add(item);
        popup.setInvoker(sub.getTable().getTable());
        PopupMenuAction choice = new PopupMenuAction();
        choice.actionPerformed(new ActionEvent(item, 0, "open"));
        assertEquals(manager.getSubCategories(top).size(), sub.getTable().getTable().getRowCount());
        assertSame(manager.getSubCategories(top).get(0), sub.getTable().getItemAt(0));

        // Going up again shows the top level with the category just left both in row 0 and
        // selected.
        up.actionPerformed(new ActionEvent(this, 0, "up"));
        assertSame(top, sub.getTable().getItemAt(0));
        assertSame(top, sub.getTable().getSelectedItem());
    }

    @Test(timeout = 30000)
    public void columnWidthsPersistUnderTheWidthKey() throws Exception {
        // Column 1 is set to 123 and saved; the key is the width key for bank.0 followed by the
        // column index, "1".
        panel.getTable().getTable().getColumnModel().getColumn(1).setWidth(123);
        panel.getTable().saveWidths();
        assertEquals("123", AppContext.getUserSetting(FieldDescriptor.getWidthKey(context, "bank.0") + "1"));
        // A new model built afterwards reads 123 back as the column's preferred width.
        CategoryTableModel again = new CategoryTableModel(context, manager, null);
        assertEquals(123, again.getTable().getColumnModel().getColumn(1).getPreferredWidth());
    }
}
