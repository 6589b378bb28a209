/*
 * Configures one column of an already built table from a CS_TABLE_D record. setProperty stores
 * eleven string values by index. createComponent finds the DefaultTable in manager.tables under
 * hid and the Item under itemId, then copies column width, visibility, editability and text onto
 * the item as properties. It can also build a cell renderer and a cell editor by reflection from
 * class names, and registers the finished item on the table under itemId. A missing table or item
 * is reported through manager.setError and nothing is changed, so the table must exist before its
 * column records run.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.lang.reflect.Constructor;

import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * TableDクラス
 * <RecordDef> CS_TABLE_D
 */
public final class TableDCreater extends AbstractCreater {

  /**
   * TABLE ID
   */
  String hid = null;

  /**
   * ID
   */
  String id = null;

  /**
   * アイテムID
   */
  String itemId = null;

  /**
   * Text
   */
  String text = null;

  /**
   * カラム幅
   */
  String columnWidth = null;

  /**
   * 可視属性
   */
  String visible = null;

  /**
   * 入力可否フラグ
   */
  String editable = null;

  /**
   * Rendere
   */
  String renderer = null;

  /**
   * Rendere
   */
  String rendererCName = null;

  /**
   * Editor
   */
  String editor = null;

  /**
   * Editor
   */
  String editorCName = null;

  /**
   * Rendere
   */
  Object cellRenderer = null;

  /**
   * Editor
   */
  Object cellEditor = null;

  /**
   * Table
   */
  DefaultTable table = null;

  /**
   * 定義タグの取得 CS_TABLE_Dで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    ElementList rt = compoentnElement.match("./record[@name=\"CS_TABLE_D\"]");
    return rt;
  }

  /**
   * コンポーネント生成
   */
  public void createComponent() throws Throwable {
    table = (DefaultTable) (manager.tables.get(hid));
    if (table == null) {
      manager.setError("!Error TABLE=" + hid + " がありませんでした");
      return;
    }

    // !Error
    Item theItem = (Item) manager.items.get(itemId);
    if (theItem == null) {

      manager.setError("!Error ITEM=" + itemId + " がありませんでした");
      return;
    }

    // 項目情報生成
    /* 属性追加 */
    theItem.addProperty("COLUMNWIDTH",
                        (columnWidth));

    // VISIBLE
    if ( (visible) != null) {
      // VISIBLE, EDITABLE and TEXT are added only when set, unlike COLUMNWIDTH above, which is
      // added even when null.
      theItem.addProperty("VISIBLE",
                          (visible));
    }

    // EDITABLE
    if ( (editable) != null) {
      theItem.addProperty("EDITABLE",
                          (editable));
    }

    // TEXT
    if ( (text) != null) {
      theItem.addProperty("TEXT", (text));
    }

    // CELL RENDERER
    cellRenderer = createCellRenderer(rendererCName, manager, theItem);
    // The helper returns null for an empty class name or after reporting a failure, and in either
    // case no CELLRENDERER property is added.
    if (cellRenderer != null) {
      theItem.addProperty("CELLRENDERER", cellRenderer);
    }

    // CELL EDITOR
    cellEditor = createCellEditor(editorCName, table, manager, theItem);
    if (cellEditor != null) {
      theItem.addProperty("CELLEDITOR", cellEditor);
    }

    // Runs after every property is set, so the table receives the item fully configured.
    table.addProperty(itemId, theItem);
  }

  /**
   * プロパティーをセット
   * @param _id        int
   * @param _value     String
   */
  public void setProperty(int _id, String _value) {
    // Indexes 0 to 10 map in order to hid, id, itemId, text, columnWidth, visible, editable,
    // renderer, rendererCName, editor and editorCName; any other index is ignored.
    switch (_id) {
      case 0: {
        hid = _value;
        break;
      }
      case 1: {
        id = _value;
        break;
      }
      case 2: {
        itemId = _value;
        break;
      }
      case 3: {
        text = _value;
        break;
      }
      case 4: {
        columnWidth = _value;
        break;
      }
      case 5: {
        visible = _value;
        break;
      }
      case 6: {
        editable = _value;
        break;
      }
      case 7: {
        renderer= _value;
        break;
      }
      case 8: {
        rendererCName = _value;
        break;
      }
      case 9: {
        editor = _value;
        break;
      }
      case 10: {
        editorCName = _value;
        break;
      }
    }
  }

  /**
   * Component Typeを返す
   * @return int
   */
  public int getComponentType() {
    return 11;
  }

  /**
   * TerminateComponentインターフェースを実装
   * 保持している値を解放する
   */
  public void terminate() {
    hid = null;
    id = null;
    itemId = null;
    text = null;
    columnWidth = null;
    visible = null;
    editable = null;
    renderer= null;
    rendererCName = null;
    editor= null;
    editorCName = null;
    cellRenderer = null;
    cellEditor = null;
    table = null;
    super.terminate();
  }

  /**
   * CellRendererの生成
   * @param className String
   * @param manager Manager
   * @param theItem Item
   * @return Object
   * @throws Exception
   */
  private static Object createCellRenderer(String className, Manager manager, Item theItem) throws Exception {
    Object ret = null;
    try{
      // An empty class name means no renderer: null is returned without reporting an error.
      if (className.equals("")) {
        return ret;
      }

      Class componentClass = Class.forName(className);
      // The class must declare a constructor whose single parameter is exactly the item's runtime
      // class, because getDeclaredConstructor matches parameter types exactly.
      Constructor co = componentClass.getDeclaredConstructor(new Class[]{theItem.getClass()});
      ret = co.newInstance(new Object[]{theItem});
      return ret;
    } catch (Throwable throwable) {
      // Any failure, from a missing class to the constructor throwing, is reported as fatal error
      // WEE0001 with the class name, and the method then returns null.
      manager.setFatalError("WEE0001",
                            11,
                            className,
                            "",
                            "",
                            "",
                            throwable);
    }finally{
      // The value returned from the try block is fixed before this runs, so clearing ret here does
      // not change a successful result.
      ret = null;
    }
    return ret;
  }

  /**
   * CellEditorの生成
   * @param className String
   * @param table DefaultTable
   * @param manager Manager
   * @param theItem Item
   * @return Object
   */
  private static Object createCellEditor(String className, DefaultTable table, Manager manager, Item theItem) {

    Object ret = null;
    try {
      if (className.equals("")) {
        return ret;
      }

      Class componentClass = Class.forName(className);

      // A null enum list from the item's data is replaced by an empty array, so the constructor is
      // passed a String array in every case.
      String[] enumArray = theItem.getData().getEnum();
      if(enumArray == null){
        enumArray = new String[0];
      }
      // テキストフィールドに。
      JTextField f = new JTextField();
      // The editor class needs a declared constructor taking a String array and the item's class,
      // in that order.
      Constructor co = componentClass.getDeclaredConstructor(new Class[]{enumArray.getClass(), theItem.getClass()});
      ret = co.newInstance(new Object[]{enumArray, theItem});

      return ret;
    } catch (Throwable throwable) {
      manager.setFatalError("WEE0001",
                            11,
                            className,
                            "",
                            "",
                            "",
                            throwable);
    } finally {
      ret = null;
    }
    return ret;
  }

}
