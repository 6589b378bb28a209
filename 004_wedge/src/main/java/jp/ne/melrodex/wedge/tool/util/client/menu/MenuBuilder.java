/*
 * Edits a table of user accounts loaded from XML files and writes it back as a user file, filling
 * in the abstract hooks of MenuBuilderFrame. Each loader parses a file with Parser, copies the id,
 * pwd and desktop properties of every user element into the shared model tm, and reattaches tm to
 * detailTable. Column 1 holds a plain password and column 2 the result of
 * WedgeLibrary.getPassword. Only columns 0, 2 and 3 are saved, so a saved file reloads with column
 * 1 empty.
 */
package jp.ne.melrodex.wedge.tool.util.client.menu;

import java.io.FileWriter;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.attestation.desktop.DesktopMenu;

public class MenuBuilder extends MenuBuilderFrame {

  public MenuBuilder() {
    super();
  }

  /**
   * Only stores the parsed tree in menuRoot; a parse failure is printed and leaves menuRoot
   * unchanged.
   */
  public void menuFileIsLoaded(String fileName) {
    try {
      menuRoot = new Parser().parseFromFile(fileName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads users directly under the root, with no tool element, and fills column 2 by passing pwd
   * through getPassword. Rows are appended to those already in the table, and any failure shows
   * message TCE0079.
   */
  public void externalFileIsLoaded(String fileName) {
    try {
      userRoot = new Parser().parseFromFile(fileName);
      Element childs[] =
        userRoot.getElement("users").getChilds();

      if (childs != null) {
        for (int i = 0; i < childs.length; i++) {
          // テーブルに登録
          String[] data = new String[4];
          data[0] = childs[i].getProperty("id");
          data[1] = childs[i].getProperty("pwd");
          data[2] = WedgeLibrary.getPassword(data[1]);
          data[3] = childs[i].getProperty("desktop");

          tm.addRow(data);
        }
      }

      detailTable.setModel(tm);
    } catch (Exception e) {
      errorDialog(WedgeMessage.getToolClientMessage("TCE0079"));
      e.printStackTrace();
    }
  }

  public void userFileIsLoaded(String fileName) {
    try {
      userRoot = new Parser().parseFromFile(fileName);

      // 一度登録している情報を削除
      int rowCount = tm.getRowCount();
      for (int i = 0; i < rowCount; i++) {
        tm.removeRow(0);
      }

      Element childs[] =
        userRoot.getElement("tool").getElement("users").getChilds();

      if (childs != null) {
        for (int i = 0; i < childs.length; i++) {
          // テーブルに登録
          String[] data = new String[4];
          data[0] = childs[i].getProperty("id");
          data[1] = ""; // 暗号解除はしない
          // The stored value goes straight into column 2, the column that saveUserFile writes
          // back.
          data[2] = childs[i].getProperty("pwd");
          data[3] = childs[i].getProperty("desktop");

          tm.addRow(data);
        }
      }

      detailTable.setModel(tm);
    } catch (Exception e) {
      errorDialog(WedgeMessage.getToolClientMessage("TCE0079"));
      e.printStackTrace();
    }
  }

  public void saveUserFile(String fileName) {
    StringBuffer sb = new StringBuffer();

    try {
      // Builds the same tool/users nesting that userFileIsLoaded reads, with one self-closing user
      // element per row.
      sb.append("<tool>\n").append("<users>\n");
      int rowCount = tm.getRowCount();

      for (int i = 0; i < rowCount; i++) {
        sb.append("\t<user");

        String id = (String)tm.getValueAt(i, 0);
        // A double quote in a value is written as &quot; so that it does not end the attribute;
        // Parser reads values as they stand (no entities), so other characters are written as-is.
        sb.append(" id=\"").append(DesktopMenu.escapeAttr(id)).append("\"");
        String pwd = (String)tm.getValueAt(i, 2);
        sb.append(" pwd=\"").append(DesktopMenu.escapeAttr(pwd)).append("\"");
        String desktop = (String)tm.getValueAt(i, 3);
        sb.append(" desktop=\"").append(DesktopMenu.escapeAttr(desktop)).append("\"");

        sb.append(" />\n");
      }

      sb.append("</users>\n").append("</tool>\n");
      FileWriter writer = new FileWriter(fileName);
      writer.write(sb.toString());
      writer.flush();
      writer.close();
    } catch (Exception e) {
      errorDialog(e.toString());
      e.printStackTrace();
    }
  }

  /**
   * Only rows with a non-empty column 1 get a new column 2; other rows keep their value, and a
   * failure on one row is printed while the loop goes on.
   */
  public void encode() {
    int rowCount = tm.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      String pwd = (String)tm.getValueAt(i, 1);
      try {
        if (pwd != null && !pwd.equals("")) {
          tm.setValueAt(WedgeLibrary.getPassword(pwd), i, 2);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void main(String[] args) {
    new MenuBuilder().show();
  }

}
