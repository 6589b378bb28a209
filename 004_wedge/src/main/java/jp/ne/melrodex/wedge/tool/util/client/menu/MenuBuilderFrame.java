/*
 * Builds the user-register window: a File menu, a four-column account table, and Add, Remove and
 * Encode buttons, all routed to one actionPerformed. That method picks an action by event source.
 * It either runs the shared FileChooser and passes the chosen absolute path to an abstract hook
 * (userFileIsLoaded, externalFileIsLoaded, menuFileIsLoaded, saveUserFile), or it edits the table
 * model tm directly. Subclasses read and fill tm and the menuRoot and userRoot trees, and
 * errorDialog shows their failures in one reused warning dialog.
 */
package jp.ne.melrodex.wedge.tool.util.client.menu;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

public abstract class MenuBuilderFrame extends JFrame implements ActionListener {
  protected Element menuRoot = null;
  protected Element userRoot = null;
  protected Dialog dialog = null;

  /**
   * The component fields declared at the end of the class are initialized before this body runs,
   * so they can be wired here; tm and chooser stay null until they are set below.
   */
  public MenuBuilderFrame() {
    super();
    mainJMenuBar.add(file);
    openMenu.addActionListener(this);
    openUser.addActionListener(this);
    openExternal.addActionListener(this);
    saveUser.addActionListener(this);

    file.add(openUser);
    file.add(saveUser);
    file.add(openExternal);

    setJMenuBar(mainJMenuBar);

    // With auto-resize off, column widths stay as set and the table scrolls sideways, so the
    // 250-pixel width of column 2 is kept.
    detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // テーブルの設定
    String colName[] = {"user", "password", "password(encoded)", "desktop" };
    // Starts with zero rows; rows come from the loaders or the Add button.
    tm = new AcountTableModel(this, colName, 0);
    detailTable.setModel(tm);
    detailScroll.getViewport().add(detailTable);
    detailPanel.add(detailScroll, BorderLayout.CENTER);
    detailTable.getColumnModel().getColumn(2).setPreferredWidth(250);

    addButton.addActionListener(this);
    removeButton.addActionListener(this);
    encodeButton.addActionListener(this);
    footerPanel.add(addButton);
    footerPanel.add(removeButton);
    footerPanel.add(encodeButton);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(detailPanel, BorderLayout.CENTER);
    getContentPane().add(footerPanel, BorderLayout.SOUTH);

    setSize(600, 400);

    // One chooser serves every open and save dialog, each showing only .wdg files, and each caller
    // resets its title before use.
    String openSuffixes[] = { "wdg" };

    chooser = new FileChooser();
    chooser.addFilter(openSuffixes, "Webtribe User File(*.wdg)");

    setTitle("User register");
  }

  public abstract void menuFileIsLoaded(String fileName);
  public abstract void userFileIsLoaded(String fileName);
  public abstract void externalFileIsLoaded(String fileName);
  public abstract void saveUserFile(String fileName);
  public abstract void encode();

  /**
   * Creates the dialog on first use, with this frame as owner, and reuses it afterwards, resetting
   * its title, types and message on each call.
   */
  protected void errorDialog(String message) {
    if (dialog == null) {
      dialog = new Dialog();
      dialog.setOwner(this);
    }
    dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
    dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
    dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
    dialog.setMessage(message);
    dialog.show("JOptionPane");
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == openUser) {
      chooser.setDialogTitle("Open user.wdg");
      chooser.setSelectedFile(new File("user.wdg"));
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        userFileIsLoaded(chooser.getSelectedFile().getAbsolutePath());
      }
    } else if (e.getSource() == openExternal) {
      // No file is preselected here, so the chooser keeps whatever file was selected last.
      chooser.setDialogTitle("Open other xml");
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        externalFileIsLoaded(chooser.getSelectedFile().getAbsolutePath());
      }
    } else if (e.getSource() == openMenu) {
      chooser.setDialogTitle("Open Menu Definition File");
      chooser.setSelectedFile(new File("menu.wdg"));
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        menuFileIsLoaded(chooser.getSelectedFile().getAbsolutePath());
      } else {
        // Cancelling the menu definition dialog ends the program with status 0.
        System.exit(0);
      }
    } else if (e.getSource() == saveUser) {
      chooser.setDialogTitle("Save user.wdg");
      chooser.setSelectedFile(new File("user.wdg"));
      if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
        saveUserFile(chooser.getSelectedFile().getAbsolutePath());
      }
    } else if (e.getSource() == addButton) {
      // A new row holds four empty strings, so encode skips it until a plain password is typed in.
      String[] user = {"", "", "", ""};
      tm.addRow(user);
    } else if (e.getSource() == removeButton) {
      // getSelectedRow returns -1 when nothing is selected, so Remove then does nothing.
      if (detailTable.getSelectedRow() >= 0) {
        tm.removeRow(detailTable.getSelectedRow());
      }
    } else if (e.getSource() == encodeButton) {
      encode();
    }
  }

  protected void processWindowEvent(WindowEvent e) {
    // Closing the window ends the whole program with status 1 instead of only disposing of the
    // frame.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(1);
    } else {
      super.processWindowEvent(e);
    }
  }

  protected void setUsers(Element root) {
  }

  protected void setDesktops(Element root) {
  }

  /**
   * Column 2 cannot be edited by hand because encode and the loaders set it; every other cell
   * follows DefaultTableModel, which allows editing.
   */
  static class AcountTableModel extends DefaultTableModel {

    private final MenuBuilderFrame frame;

    public AcountTableModel(MenuBuilderFrame frame,
      Object[] columnNames, int rowCount) {
      super(columnNames, rowCount);
      this.frame = frame;
    }

    // セルが編集可能かどうかの定義
    public boolean isCellEditable(int row, int col) {
      // 暗号化したパスワードは編集ができないようにする
      if (col == 2) {
        return false;
      }

      // デフォルトに従う
      return super.isCellEditable(row, col);
    }

  }

  protected JMenuBar mainJMenuBar = new JMenuBar();
  protected JMenu file = new JMenu("File");
  protected JMenuItem openMenu = new JMenuItem("OpenMenuDefinition");
  protected JMenuItem openUser = new JMenuItem("Open");
  protected JMenuItem saveUser = new JMenuItem("Save");
  protected JMenuItem openExternal = new JMenuItem("Open other xml");

  protected JPanel detailPanel = new JPanel(new BorderLayout());
  protected JScrollPane detailScroll = new JScrollPane();
  protected JTable detailTable = new JTable();
  protected DefaultTableModel tm = null;

  protected JPanel footerPanel = new JPanel();
  protected JButton addButton = new JButton("Add");
  protected JButton removeButton = new JButton("Remove");
  protected JButton encodeButton = new JButton("Encode");

  protected FileChooser chooser = null;
}
