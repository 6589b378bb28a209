/*
 * Item keeps a row list of values, inherited from Idata, and ties it to one Swing component or a
 * group of buttons, to "before" and "after" execution lists, and to a free key/value property
 * store. Each mutator first calls the superclass and then fires an ItemEventObject whose kind code
 * tells what happened (0 generic, 1 added, 2 inserted, 3 deleted, 4 all deleted, 5 changed, 6
 * imported). The constructor registers the item as its own listener, so dataChanged pushes each
 * change into the component unless the event's component flag is false. executeBefore and
 * executeAfter pass the execution lists to the manager, and executeAfter runs checkData first.
 * When checkData runs during execution and fails, it shows a dialog on the Swing event thread and
 * asks the manager to move focus. The item type changes how values are stored: type 1 holds a
 * single value at index 0, and types 16 and 17 send events to list components.
 */
package jp.ne.melrodex.wedge.run.client.data;

import java.awt.Component;
import java.awt.Font;
import java.awt.im.InputContext;
import java.awt.im.InputSubset;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.component.menu.DefaultMenuItem;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.log.CheckErrorRecord;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.EngineInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ItemEventListener;
import jp.ne.melrodex.wedge.run.client.event.ItemEventObject;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.client.event.ListInterface;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * If データのラッパークラス(委譲クラス)
 */
public final class Item extends Idata implements ItemInterface, ExecutionConstant, EngineInterface, ItemEventListener {

  //親のマネージャー
  protected Manager manager;

  //Wedge if のコンポーネント
  protected ComponentInterface m_Component = null;

  //If グループ用コンポーネント
  protected Vector groupComponents = null;

  //グループコンポーネントの値ベクタ
  protected Vector groupComponentsValue = null;

  //グループのデフォルト値
  protected String groupDefaultValue;

  //Beforeリスト
  protected ExecutionList beforeExecutions = null;

  //Afterリスト
  protected ExecutionList afterExecutions = null;

  //属性コンテナ
  protected HashVector properties = null;

  //　リスナ
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * 日本語入力の有無
   */
  private Character.Subset charSubset[] = null;

  /**
   * コンストラクタ
   * @param clientManager Manager
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public Item(ClientManagerInterface clientManager) throws
      InstantiationException, IllegalAccessException {
    // The cast throws ClassCastException unless the ClientManagerInterface passed in is really a
    // Manager.
    this( (Manager) clientManager);
  }

  /**
   * コンストラクタ
   * @param manager Manager
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  public Item(Manager manager) throws InstantiationException,
      IllegalAccessException {

    super();
    this.manager = manager;
    groupComponents = new Vector();
    groupComponentsValue = new Vector();
    // Timings 1 and 2 are the same codes that executeBefore and executeAfter pass to
    // manager.execute for these two lists.
    beforeExecutions = new ExecutionList(this);
    beforeExecutions.setExecuteTiming(1);
    afterExecutions = new ExecutionList(this);
    afterExecutions.setExecuteTiming(2);
    properties = new HashVector();

    // Self-registration is what makes every fire* call reach dataChanged below, which is how data
    // changes reach the component.
    addItemEventListener(this);

    //初期値は全角入力不可(半角数字)とする
    charSubset = new Character.Subset[] {
        InputSubset.LATIN_DIGITS};
  }

  /**
   * 初期化
   * @param componentInterface ComponentInterface
   */
  public void initialize(ComponentInterface componentInterface) {

    // The link goes both ways: the component gets this item back through setItem, so it can find
    // its data.
    m_Component = componentInterface;
    if (m_Component != null) {
      m_Component.setItem(this);
    }
  }

  /**
   * 終了
   */
  public void terminate() {

    m_Component = null;
    groupDefaultValue = null;
    Manager.clearVector(groupComponents);
    Manager.clearVector(groupComponentsValue);
    Manager.clearVector(properties);
    Manager.clearEngineVector(beforeExecutions);
    Manager.clearEngineVector(afterExecutions);
    Manager.clearVector(properties);
    // The superclass terminate runs last, after this class has released its own collections and
    // execution lists.
    super.terminate();
  }

  /**
   * BeforeExecution を追加します
   * @param execution Execution
   */
  public void addBeforeExecutions(Execution execution) {
    beforeExecutions.add(execution);
  }

  /**
   * AfterExecution を追加します
   * @param execution Execution
   */
  public void addAfterExecutions(Execution execution) {
    afterExecutions.add(execution);
  }

  /**
   * BeforeExecution のリストを返します
   * @return Vector
   */
  public Vector getBeforeExecutions() {
    // The live ExecutionList is returned, so adding to it has the same effect as
    // addBeforeExecutions.
    return beforeExecutions;
  }

  /**
   * AfterExecutions のリストを返します
   * @return Vector
   */
  public Vector getAfterExecutions() {
    return afterExecutions;
  }

  /**
   * コンポーネントを設定します。
   * @param component Component
   */
  public void setComponent(Object component) {

    m_Component = (ComponentInterface) component;
  }

  /**
   * コンポーネントを返します。
   * @return Component
   */
  public JComponent getComponent() {

    // When the item is bound to a DefaultButtonGroup, the first registered group member is
    // returned as the component. An empty group, or a component that is not a JComponent, raises
    // an exception that is caught here and turns into null.
    try {
      if (m_Component instanceof DefaultButtonGroup) {
        return (JComponent) groupComponents.get(0);
      }
      else {
        return (JComponent) m_Component;
      }
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * 関連(グループ)するコンポーネントリストを返します
   * @return Vector
   */
  public Vector getGroupComponents() {
    return groupComponents;
  }

  /**
   * コンポーネントのenable/disenable設定するメソッド
   * @param flag boolean
   */
  public void setEnable(boolean flag) {

    // The main component and then every group member get the flag. For a button group the first
    // member is set twice, which has no extra effect. Every group entry must be a JComponent, or
    // the cast throws.
    if (getComponent() != null) {
      getComponent().setEnabled(flag);
    }

    for (int i = 0; i < groupComponents.size(); i++) {
      ( (JComponent) groupComponents.get(i)).setEnabled(flag);
    }
  }

  /**
   * コンポーネントの表示/非表示設定するメソッド
   * @param flag boolean
   */
  public void setVisible(boolean flag) {

    if (getComponent() != null) {
      getComponent().setVisible(flag);
    }

    for (int i = 0; i < groupComponents.size(); i++) {
      ( (JComponent) groupComponents.get(i)).setVisible(flag);
    }
  }

  /**
   * コンポーネントのフォントを変更します
   * @param font Font
   */
  public void setFont(Font font) {
    if (getComponent() != null) {
      getComponent().setFont(font);
    }
  }

  /**
   * 任意な属性を追加します
   * @param key Object
   * @param value Object
   */
  public void addProperty(Object key, Object value) {
    properties.add(key, value);
  }

  /**
   * 任意の属性を取り出します
   * @param key Object
   * @return Object
   */
  public Object getProperty(Object key) {
    return properties.get(key);
  }

  /**
   * 任意の属性をクリアします
   */
  public void clearProperty() {
    properties.clear();
  }

  /**
   * ラベルを返します
   * @return String
   */
  public String getLabel() {

    if (getComponent() != null) {
      // The component is cast to ComponentInterface for its label. With no component, a message
      // looked up by key with the physical name filled in is returned instead.
      return ( (ComponentInterface) getComponent()).getLabel();
    }
    else {
      return WedgeMessage.getRunClientMessage("CHECK_ERROR_NOCOMP_LABEL", new Object[] {getPhysicalName()});
    }
  }

  /**
   * ラジオボタン用の関連コンポーネントを登録します
   * @param c JComponent
   */
  public void addGroupComponent(JComponent c) {
    groupComponents.add(c);
  }

  /**
   * ラジオボタン用の関連コンポーネントの値を登録します
   * @param c String
   */
  public void addGroupComponentValue(String c) {
    groupComponentsValue.add(c);
  }

  /**
   * ラジオボタン用のデフォルト値を登録します
   * @param value String
   */
  public void setGroupDefaultValue(String value) {
    groupDefaultValue = value;
  }

  /**
   * ラジオボタン用のデフォルト値を返します
   * @return String
   */
  public String getGroupDefaultValue() {
    return groupDefaultValue;
  }

  /**
   * 内部のデータベクタを返します
   * @return Vector
   */
  public Vector getDatas() {
    return (Vector) getList();
  }

  /**
   * データを設定します
   * @param value Object
   * @param rowIndex int
   */
  public void setString(String value, int rowIndex) {

    super.setString(value, rowIndex);
    // The component flag is true here, so this item's own dataChanged writes the new value into
    // the component. The NoCompEvent variants below pass false, so other listeners still get the
    // event but the component is not refreshed.
    fireDataChanged(value, rowIndex, true);
  }

  /**
   * オブジェクトを設定します
   * @param value Object
   * @param rowIndex int
   */
  public void setObject(Object value, int rowIndex) {

    super.setObject(value, rowIndex);
    fireDataChanged(value, rowIndex, true);
  }

  /**
   * オブジェクトを設定します(変更通知しない)
   * @param value Object
   * @param rowIndex int
   */
  public void setObjectNoCompEvent(Object value, int rowIndex) {

    super.setObject(value, rowIndex);
    fireDataChanged(value, rowIndex, false);
  }

  /**
   * オブジェクトを設定します(変更通知しない)
   * @param value Object
   */
  public void addObjectNoCompEvent(Object value) {

    super.addObject(value);
    fireDataAdded(value, false);
  }

  /**
   * StringDataを設定します(変更通知しない)
   * @param value Object
   * @param rowIndex int
   */
  public void setStringNoCompEvent(String value, int rowIndex) {

    super.setString(value, rowIndex);
    fireDataChanged(value, rowIndex, false);
  }

  /**
   * 区切り文字で連結したデータを取り出します
   * @param delimiter String
   * @return String
   */
  public String getValueByDelimiter(String delimiter) {
    // Each element is followed by the delimiter, and nulls become empty text. For example, ["a",
    // null, "b"] with "," gives "a,,b,", and an empty list gives "".
    Iterator iter = getList().iterator();
    StringBuffer sb = new StringBuffer();

    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj == null) {
        obj = "";
      }
      sb.append(obj).append(delimiter);
    }
    return sb.toString();
  }

  /**
   * StringDataを追加します
   * @param value Object
   */
  public void addString(String value) {

    super.addString(value);
    fireDataAdded(value, true);
  }

  /**
   * 指定位置にデータを挿入します
   * @param value Object
   * @param rowIndex int
   */
  public void insertString(String value, int rowIndex) {

    super.insertString(value, rowIndex);
    fireDataInserted(value, rowIndex, true);
  }

  /**
   * ObjectDataを追加します
   * @param value Object
   */
  public void addObject(Object value) {

    super.addObject(value);
    fireDataAdded(value, true);
  }

  /**
   * 指定位置にデータを挿入します
   * @param value Object
   * @param rowIndex int
   */
  public void insertObject(Object value, int rowIndex) {

    super.insertObject(value, rowIndex);
    fireDataInserted(value, rowIndex, true);
  }

  /**
   * 指定位置のデータを削除します
   * @param rowIndex int
   */
  public void remove(int rowIndex) {

    super.remove(rowIndex);
    fireDataDeleted(rowIndex, true);
  }

  /**
   * データを消去します
   */
  public void dataClear() {

    super.dataClear();
    fireDataAllDeleted(true);
  }

  /**
   * リストを消去します
   */
  public void listClear() {

    super.listClear();
    fireDataAllDeleted(true);
  }

  /**
   * 入力可能な桁数を返します
   */
  public int getEntryLength() {
    // With a decimal scale, room is added for the fraction digits plus the point. For example,
    // length 5 and scale 2 give 5 + 2 + 1 = 8, while scale 0 leaves 5.
    int length = getLength();
    if (getScale() > 0) {
      length += getScale() + 1; //小数点分
    }
    return length;
  }

  /**
   * 変更通知しないデータ消去
   */
  public void dataClearNoCompEvent() {

    super.dataClear();
    fireDataAllDeleted(false);
  }

  /**
   * リストをインポートします。
   * @param list List
   */
  public void importList(List list) {

    super.importList(list);
    fireDataImported(true);
  }

  /**
   * 配列をインポートします
   * @param strings String[]
   */
  public void importStringArray(String[] strings) {

    super.importStringArray(strings);
    fireDataImported(true);
  }

  /**
   * 外部データを取り込みます。
   * @param s String 外部データ
   * @param delimiter String ↑での区切り文字
   */
  public void importString(String s, String delimiter) {

    super.importString(s, delimiter);
    fireDataImported(true);
  }

  /**
   * データを指定された区切り文字でエクスポートします
   * @param delimiter String
   * @return String
   */
  public String exportString(String delimiter) {

    return super.exportString(delimiter);
  }

  /**
   * ビューのテキストから値に変換します
   */
  public void importValue(String value) {

    //データをクリア
    listClear();

    //valueを項目ごとに分解して配列に格納する
    String[] datas = WedgeLibrary.strToken(value, "\u001e");

    // Type 1 keeps only the first token and treats a missing or null token as "". Other types
    // append every token in order, turning null tokens into "". The listClear above and each
    // setString/addString fire their own events before the final import notice.
    if (getItemType() == 1) {
      if ( (datas == null) || (datas.length == 0)) {
        setString("");
      }
      else {
        if (datas[0] == null) {
          setString("");
        }
        else {
          setString(datas[0]);
        }
      }
    }
    else {
      if (datas == null) {
        listClear();
      }
      else {
        for (int i = 0; i < datas.length; i++) {
          if (datas[i] != null) {
            addString(datas[i]);
          }
          else {
            addString("");
          }
        }
      }
    }

    //項目タイプ16の場合は取込通知を行わない
    if (getItemType() != 16) {
      fireDataImported(true);
    }
  }

  /**
   * ValueをTextに変換する
   */
  public String exportValue() {

    String value = "";
    StringBuffer data = new StringBuffer();

    int size = getSize();

    for (int i = 0; i < size; i++) {
      value = getStringNN(i);
      if (value != null) {
        data.append(value).append("\u001e");
      }
      else {
        data.append("\u001e");
      }
    }
    return data.toString();
  }

  /**
   * 入力前の事前処理を行います
   * @return int
   */
  public int executeBefore() {

    if (Managers.IS_DETAIL_DEBUG) {
      //ここに計測ログ出力
      System.out.print(getPhysicalName() + " Before! ");
      System.out.println("       Current=" +
                         ComponentConstant.getComponentPhysicalName(manager.
          getCurrentComponent()));
    }

    // The manager runs the before list with timing 1. Its return code is passed back unchanged.
    int rtn = manager.execute(beforeExecutions, getComponent(), 1,
                              this, manager);
    if (Managers.IS_DETAIL_DEBUG) {
      //ここに計測ログ出力
      System.out.print(getPhysicalName() + " BeforeEnd! ");
      System.out.println("       Current=" +
                         ComponentConstant.getComponentPhysicalName(manager.
          getCurrentComponent()));
    }
    return rtn;
  }

  /**
   * 入力後の事後処理を行います
   * @return int
   */
  public int executeAfter() {

    if (Managers.IS_DETAIL_DEBUG) {
      //ここに計測ログ出力
      System.out.print(getPhysicalName() + " After! ");
      System.out.print("       Current=" +
                       ComponentConstant.getComponentPhysicalName(manager.
          getCurrentComponent()));
      System.out.println(" , ExpectNext=" +
                         ComponentConstant.getComponentPhysicalName(manager.
          getExpectNextComponent()));
    }

    // The result starts at 1, meaning proceed. A failed built-in check sets -1, and then the after
    // executions are skipped entirely.
    int rtn = 1;

    //カレントコンポーネントが明細部コンポーネントの場合はそのコンポーネント自体でチェック。
    if (! ( (ComponentInterface) getComponent() instanceof DefaultTable)) {
      // The built-in check is skipped when default checking is off or the item type is 99. It is
      // also skipped when the component is a DefaultTable; a null component fails instanceof, so
      // the check still runs then.
      if (isDefaultCheck() && (getItemType() != 99)) {

        if (!checkData(1, true)) {
          rtn = -1;
        }
      }
    }

    if (rtn == 1) {
      rtn = manager.execute(afterExecutions, getComponent(), 2, this,
                            manager);
    }

    if (Managers.IS_DETAIL_DEBUG) {
      //ここに計測ログ出力
      System.out.println(getPhysicalName() + " AfterEnd! (" + rtn + ")");
    }

    return rtn;
  }

  /**
   * チェック実行の有無を返す
   * @return boolean
   */
  public boolean isDefaultCheck() {
    return isDefaultCheck;
  }

  /**
   * データチェックを行います。
   * @param execute int実行タイミング(CompontConstantに準拠)
   * @return boolean true:OK false:NG
   */
  public boolean checkData(int execute) {
    return checkData(execute, false);
  }

  /**
   * データチェックを行います。件数分実行します。
   * @param execute int  実行タイミング(CompontConstantに準拠)
   * @param duringExecute boolean
   * @return boolean true:OK false:NG
   */
  public boolean checkData(int execute, boolean duringExecute) {

    // An empty list passes. Otherwise rows are checked in order, and the loop stops at the first
    // failing row and returns false.
    boolean result = true;
    int datasize = getSize();
    for (int i = 0; i < datasize; i++) {
      result = checkData(execute, getStringNN(i), i, duringExecute);
      if (result == false) {
        break;
      }
    }
    return result;
  }

  /**
   * データチェックを行います。
   * @param execute int  実行タイミング(ExecutionConstantに準拠)
   * @param value Object 値
   * @param rowIndex int  行番号
   * @return boolean true:OK false:NG
   */
  public boolean checkData(int execute, Object value, int rowIndex) {
    return checkData(execute, value, rowIndex, false);
  }

  /**
   * データチェックを行います。
   * @param execute int  実行タイミング(ExecutionConstantに準拠)
   * @param value Object 値
   * @param rowIndex int  行番号
   * @param duringExecute boolean  実行中であることを示す。
   * @return boolean true:OK false:NG
   */
  public boolean checkData(int execute, Object value, int rowIndex,
                           boolean duringExecute) {
    // Only in execution mode can a global or manager switch turn checking off. The global switch
    // also clears the shared error flag, while the manager switch returns without touching it.
    if (duringExecute) {

      //フォーカスを戻すか？のチェック
      if (!Managers.getInstance().isCheckExecute()) {
        Managers.getInstance().setCheckError(false);
        return true;
      }

      //マネージャがチェックしないか？のチェック(子テーブルは別）
      if (!manager.isCheckExecute()) {
        return true;
      }
    }

    boolean rtn = true;

    // With no check class every value passes. An exception thrown by the check class is logged and
    // leaves the result true.
    if (getCheckClass() != null) {
      try {
        // A null value calls the overload that takes only the timing, with no row or text.
        if (value != null) {
          rtn = getCheckClass().checkData(execute, value.toString(), rowIndex);
        }
        else {
          rtn = getCheckClass().checkData(execute);
        }
      }
      catch (Throwable t) {
        Managers.getLog().writeError("EXE0007", 14, t);
      }
    }

    if (duringExecute) {

      //エラーの表示とフォーカスの移動を自動的に行う
      if (!rtn) {
        // The result can only be false when a check class exists, so getCheckClass() in this
        // branch is non-null.
        Managers.getInstance().setCheckError(true);

        // The row is copied into a final local so the anonymous Runnable can read it after this
        // method has returned.
        final int errorRow = rowIndex;

        //swing のイベントスレッドで実行させるようにする。
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            //エラーを出す
            CheckErrorRecord record = new CheckErrorRecord(Level.WARNING,
                getCheckClass(), errorRow,
                manager.getContainer());
            Managers.getLog().writeDialog(record);
          }
        });

        //※エラーログ（メッセージダイアログボックス）表示後、移動が行われる。
        Managers.getInstance().setCheckErrorIndex(rowIndex);
        // Focus moves to this item's component at the error index that the check class reports.
        manager.setNextFocus(getComponent(), this,
                             getCheckClass().getErrorIndex());
      }
      else {
        Managers.getInstance().setCheckError(false);
      }
    }

    return rtn;
  }

  /**
   * コンポーネントの値を設定します。
   * @param event EventObject
   * @return boolean true:値を変更した false:何もしていない
   */
  public boolean fireSetComponentValue(EventObject event) {

    boolean changed = false;
    // Button groups are read back into the data. The first selected button is found, and the value
    // at the same index in groupComponentsValue is taken, so addGroupComponent and
    // addGroupComponentValue must be called in matching order.
    if (m_Component instanceof ButtonGroup) {

      //グループデータをすべて比較
      String currentData = getStringNN();
      for (int i = 0; i < groupComponents.size(); i++) {
        if ( ( (AbstractButton) groupComponents.get(i)).isSelected()) {

          // For example, with current data "A" and selected button 1 holding "B", "B" is stored
          // and true is returned. If no button is selected, nothing changes and false is returned.
          String newData = groupComponentsValue.get(i).toString();
          if (!currentData.equals(newData)) {
            changed = true;
          }
          // setString runs even when the value is unchanged, so a change event still fires.
          setString(newData);
          break;
        }
      }
    }
    else {
      //コンポーネントがグループでない場合は、現在の値は保持するため、設定は不要。
    }
    return changed;
  }

  /**
   * データ変化イベントをセットします
   * @param listener ItemEventListener
   */
  public void addItemEventListener(ItemEventListener listener) {

    // The listener interface's Class is looked up once and cached in the static field. Add, remove
    // and fire all use that same key, so their entries match in EventListenerList.
    listenerList.add(itemEventListenerClass == null ?
                     (itemEventListenerClass = classForName(
        "jp.ne.melrodex.wedge.run.client.event.ItemEventListener")) :
                     itemEventListenerClass, listener);
  }

  /**
   * リスナリストからリスナを削除します
   * @param listener ItemEventListener
   */
  public void removeItemEventListener(ItemEventListener listener) {

    listenerList.remove(itemEventListenerClass == null ?
                        (itemEventListenerClass = classForName(
        "jp.ne.melrodex.wedge.run.client.event.ItemEventListener")) :
                        itemEventListenerClass, listener);
  }

  private void fireDataAdded(Object data, boolean isComponentEvent) {

    // This runs after the superclass append, so size minus one is the new row. For example, a list
    // that grows to 3 reports row 2.
    fireDataChanged(new ItemEventObject(this,
                                        1,
                                        getSize() - 1, data,
                                        isComponentEvent));
  }

  private void fireDataInserted(Object data, int rowIndex,
                                boolean isComponentEvent) {

    fireDataChanged(new ItemEventObject(this,
                                        2,
                                        rowIndex, data, isComponentEvent));
  }

  private void fireDataDeleted(int rowIndex, boolean isComponentEvent) {

    fireDataChanged(new ItemEventObject(this,
                                        3,
                                        rowIndex, null, isComponentEvent));
  }

  private void fireDataAllDeleted(boolean isComponentEvent) {

    // Row -1 marks an event that covers the whole list rather than one row; the import event below
    // uses it too.
    fireDataChanged(new ItemEventObject(this,
                                        4,
                                        -1, null, isComponentEvent));
  }

  private void fireDataChanged(Object data, int rowIndex,
                               boolean isComponentEvent) {

    fireDataChanged(new ItemEventObject(this,
                                        5,
                                        rowIndex, data, isComponentEvent));
  }

  private void fireDataImported(boolean isComponentEvent) {

    fireDataChanged(new ItemEventObject(this,
                                        6,
                                        -1, null,
                                        isComponentEvent));
  }

  /**
   * dataChangedメソッド
   * データが変換された場合コンポーネントの値を更新する
   * @param e ItemEventObject
   */
  public void dataChanged(ItemEventObject e) {

    //コンポーネントのデータ変更による変更通知でない場合は処理を実行しない。
    if (m_Component == null || e.isCompoentEvent() == false) {
      // Events fired with the component flag false, such as those from the NoCompEvent methods,
      // never reach the component.
      return;
    }

    // Type 17 routes to the list-data handler and type 16 to the key-data handler, but only when
    // the component implements ListInterface. All other types go through the generic
    // ComponentInterface handler.
    if (getItemType() == 17) {
      if (m_Component instanceof ListInterface) {
        ( (ListInterface) m_Component).fireListDataChanged(e);
      }
    }
    else if (getItemType() == 16) {
      if (m_Component instanceof ListInterface) {
        ( (ListInterface) m_Component).fireKeyDataChanged(e);
      }
    }
    else {
      ( (ComponentInterface) m_Component).fireDataChanged(e);
    }

    // After each refresh of a text component, the caret is moved back to the start.
    if (m_Component instanceof JTextComponent) {
      ( (JTextComponent) m_Component).setCaretPosition(0);
    }
  }

  /**
   * ItemEventObjectを生成、fireDataChangedを発行します
   */
  public void fireDataChanged() {
    fireDataChanged(new ItemEventObject(this, 0, -1, null, true));
  }

  /**
   * トランザクションが終了した場合に呼び出されます
   * コンポーネントに取込通知を行います
   */
  public void transactionEnd() {
    fireDataImported(true);
  }

  /**
   * リスナへの伝播処理を行います
   * @param e ItemEventObject
   */
  public void fireDataChanged(ItemEventObject e) {

    // EventListenerList stores flat pairs of class and listener. Walking backwards from the last
    // pair notifies the most recently added listener first, so the item's own listener, added in
    // the constructor, runs after any added later.
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == (itemEventListenerClass == null ?
                           (itemEventListenerClass = classForName(
          "jp.ne.melrodex.wedge.run.client.event.ItemEventListener")) :
                           itemEventListenerClass)) {
        ( (ItemEventListener) listeners[i + 1]).dataChanged(e);
      }
    }
  }

  /**
   * イベントリスナーリストを返します
   * @return EventListenerList
   */
  public EventListenerList getItemEventListeners() {
    return listenerList;
  }

  /**
   * 自身を返します
   * @return Item
   */
  public Item getData() {
    return this;
  }

  /**
   * 配列インデックスを返します
   * @param value String
   * @return int
   */
  public int getRowIndex(String value) {

    // An empty list gives no match. A null element, first or later, maps to null as compare.
    Object first = getDatas().isEmpty() ? null : getDatas().firstElement();
    // The value is read before the loop, and each pass compares it and then preloads element i +
    // 1. For example, with ["x","y"] and "y", pass 0 misses and loads "y", and pass 1 returns 1.
    // The first match wins, and value must be non-null because equals is called on it.
    String compare = first == null ? null : first.toString();
    for (int i = 0, size = getSize(); i < size; i++) {
      if (value.equals(compare)) {
        return i;
      }
      if (i + 1 < datas.size()) {
        Object next = datas.get(i + 1);
        compare = next == null ? null : next.toString();
      }
    }
    return -1;
  }

  /**
   * データを設定します
   * @param value String
   */
  public void setValue(String value) {
    setValue(value, 0);
  }

  /**
   * データを設定します
   * @param value String
   * @param index int
   */
  public void setValue(String value, int index) {
    try {
      // Type 1 ignores the index and writes slot 0, appending when the list is empty. Because the
      // return is inside the try block, the finally block still fires a change event with the
      // given index.
      if (itemType == 1) {
        if (datas.size() == 0) {
          datas.add(value);
        }
        else {
          datas.set(0, value);
        }
        return;
      }

      //nullの場合はリストをクリアする
      if (value == null) {
        // After a null clears the list, the size check below finds nothing to set, so only the
        // change event follows.
        listClear();
      }

      if (index < 0)return;

      // An index at or past the end stores nothing, but the change event still fires. For example,
      // index 5 on a list of size 2 reports row 5 without storing anything.
      if (index < datas.size()) {
        datas.set(index, value);
        return;
      }

    }
    catch (Throwable t) {
      Managers.getLog().writeError("EXE0008", 7,
                                   this, t);
    }
    finally {
      //データ変化を通知する
      fireDataChanged(value, index, true);
    }
  }

  /**
   * データを返します
   * @return String
   */
  public String getValue() {
    return getValue(0);
  }

  /**
   * データを返します
   * @param index int
   * @return String
   */
  public String getValue(int index) {
    //十分な要素を持たない場合はnullを返す

    Object data = null;

    // Type 1 ignores the index. An empty list gets "" appended, which fires an add event, and ""
    // is returned.
    if (itemType == 1) {
      if (datas.size() == 0) {
        addString("");
        return "";
      }

      Object tmp = datas.get(0);
      if (tmp == null) {
        data = "";
      }
      else {
        data = tmp.toString();
      }
    }
    else {
      // For other types, an index past the end gives null, and a stored null gives "".
      if (datas.size() <= index) {
        data = null;
      }
      else {
        Object tmp = datas.get(index);
        if (tmp == null) {
          data = "";
        }
        else {
          data = tmp.toString();
        }
      }
    }
    if (data == null)return null;

    return data.toString();
  }

  /**
   * データを追加します
   * @param value String
   */
  public void addValue(String value) {
    // Type 1 replaces its single value instead of appending, and null becomes "". Other types
    // append the value as it is, even null.
    if (itemType == 1) {
      if (value == null)value = "";
      setValue(value);
      return;
    }
    datas.add(value);
    //データ変化を通知する
    fireDataAdded(value, true);
  }

  /**
   * 任意の位置にデータを追加します
   * @param value String
   * @param index int
   */
  public void addValue(String value, int index) {

    if (itemType == 1) {
      if (value == null)value = "";
      setValue(value);
      return;
    }

    //任意の位置が存在しない場合は、専用の配列を作成する
    while (datas.size() < index + 1) {
      datas.add("");
    }
    //設定したい位置にデータを設定
    setValue(value, index);
  }

  /**
   * 任意の位置にデータを挿入します
   * @param value String
   * @param index int
   */
  public void insertRow(String value, int index) {

    //nullの場合は削除
    if (value == null) {
      // A null value removes the row at index instead of inserting.
      removeValue(index);
      return;
    }

    if (itemType == 1) {
      if (value == null)value = "";
      setValue(value);
      return;
    }

    if (value == null)value = "";
    //任意の位置が存在しない場合は、専用の配列を作成する
    while (datas.size() < index) {
      datas.add("");
    }
    //設定したい位置にデータを設定
    datas.add(index, value);
    //データ変化を通知する
    fireDataInserted(value, index, true);

  }

  public void insertValue(String value, int rowIndex) {
    if(datas == null){
      return;
    }
    // rowIndex counts from 1 here, so rowIndex 1 maps to slot 0. addValue overwrites or pads
    // rather than shifting the rows down.
    addValue(value, rowIndex - 1);
  }

  /**
   * 配列から任意のインデックスを消去します
   * @param index int
   */
  public void removeValue(int index) {

    // Type 1 is blanked through setValue(""), which fires a change event. For other types an
    // out-of-range index is ignored without any event.
    if (itemType == 1) {
      //カラにする
      setValue("");
    }
    else {
      if (index < 0)return;
      if (getSize() <= index)return;
      datas.remove(index);
      //データ変化を通知する
      fireDataDeleted(index, true);
    }
  }

  /**
   * データを文字列で返します
   * @return String
   */
  public String toString() {
    StringBuffer buff = new StringBuffer();
    buff.append("Item(");
    buff.append("LogicalName=");
    buff.append(getLogicalName()).append(",");
    buff.append("PhysicalName=");
    buff.append(getPhysicalName());
    buff.append(")");
    return buff.toString();
  }

  /**
   * 警告用ログファイルに出力します。
   * @param message String
   * @param ex Throwble
   */
  public void writeWarningLog(String message, Throwable ex) {
    writeErrorLog(Level.WARNING, message, ex);
  }

  /**
   * 情報レベルのログファイルに出力します。
   * @param message String
   * @param ex Throwable
   */
  public void writeInformationLog(String message, Throwable ex) {
    writeErrorLog(Level.INFO, message, ex);
  }

  /**
   * エラーログファイルに出力します。
   * @param message String
   * @param ex Throwable
   */
  public void writeErrorLog(Level level, String message, Throwable ex) {

    if (Managers.getLog() != null) {
      Managers.getLog().write(level, message, ex);
    }
    else {
      // Without a shared log, every level falls back to the superclass warning log.
      super.writeWarningLog(message, ex);
    }
  }

  /**
   * IMEの属性を設定します
   * @param cs Character.Subset[]
   */
  public void setCharacterSubsets(Character.Subset[] cs) {
    charSubset = cs;
  }

  public Character.Subset[] getCharacterSubsets() {
    return charSubset;
  }

  /**
   * IMEの仕様を設定します
   * @param ic InputContext
   */
  public void setIME(java.awt.im.InputContext ic) {
    //入力文字種が空の場合は何もしない
    if (getCharacterSubsets() != null && getCharacterSubsets().length == 0) {
      // An empty subset array means the input method is left alone. A null array is still passed
      // on.
      return;
    }

    // Without an input context, the frame's context is used only while the frame is showing.
    // Otherwise ic stays null when it is passed on.
    if (ic == null) {
      if (manager != null && manager.getFrame() != null) {
        if (manager.getFrame().isShowing()) {
          ic = manager.getFrame().getInputContext();
        }
      }
    }
    ComponentConstant.setCharacterSubsets(ic, getCharacterSubsets());
  }

  /**
   * 項目のタイプ種別を設定します
   * @param value int
   */
  public void setDataType(int value) {
    // The default subset for the new type replaces any subset set earlier. A custom
    // setCharacterSubsets call therefore only lasts if it comes after setDataType.
    super.setDataType(value);
    //この中の処理で日本語入力ON/OFFのデフォルトを設定
    setCharacterSubsets(ComponentConstant.getDefaultCharactorSubsets(value));
  }

  /**
   * 関連するメニューアイテムを返します
   * @return JMenuItem
   */
  public JMenuItem getMenuComponent() {
    if (manager != null && manager.getFrame() != null) {
      JMenuBar menu = manager.getFrame().getMenu();

      if (menu != null) {
        // Top-level menus are searched in order, and the first DefaultMenuItem bound to this item
        // wins.
        for (int i = 0, count = menu.getMenuCount(); i < count; i++) {
          JMenuItem result = getMenuItem(menu.getMenu(i));
          if (result != null) {
            return result;
          }
        }
      }

    }
    return null;
  }

  /**
   * 指定されたJMenu以下にあるコンポーネントを返します
   * @param menu JMenu
   * @return JMenuItem
   */
  private JMenuItem getMenuItem(JMenu menu) {

    // The search is depth-first: submenus are searched recursively, and other plain menu items are
    // skipped.
    for (int i = 0, count = menu.getItemCount(); i < count; i++) {
      JMenuItem item = menu.getItem(i);
      if (item != null) {

        if ((Object) item instanceof DefaultMenuItem) {
          if ( ( (DefaultMenuItem) (Object) item).getItem() == this) {
            return item;
          }
        }
        else if (item instanceof JMenu) {
          JMenuItem result = getMenuItem( (JMenu) item);
          if (result != null) {
            return result;
          }
        }
      }
    }
    return null;
  }

  /**
   * 関連するコンポーネントを返します
   * @return Component
   */
  public Component getToolBarComponent() {

    if (manager != null && manager.getFrame() != null) {
      JToolBar toolBar = manager.getFrame().getToolBar();
      if (toolBar != null) {
        // Only direct children of the toolbar are checked, matched by the identity of their item.
        for (int i = 0, count = toolBar.getComponentCount(); i < count; i++) {
          Component com = toolBar.getComponentAtIndex(i);
          if (com instanceof ComponentInterface) {
            if ( ( (ComponentInterface) com).getItem() == this) {
              return com;
            }
          }
        }
      }

    }
    return null;
  }

  /**
   * クラス名からクラスを取得します
   * @param s String
   * @return Class
   */
  static Class classForName(String s) {
    try {
      try {
        // A ClassNotFoundException is wrapped as a NoClassDefFoundError and thrown on unchecked,
        // so callers need no throws clause.
        return java.lang.Class.forName(s);
      }
      catch (java.lang.ClassNotFoundException classnotfoundexception) {
        throw new java.lang.NoClassDefFoundError().initCause(classnotfoundexception);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  //検査例外を宣言せずにそのまま再送出する
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    // The unchecked cast to T lets any Throwable be thrown without declaring it. The
    // RuntimeException return type lets callers write "throw rethrow(t)", so the compiler treats
    // that path as ending there.
    throw (T) throwable;
  }

  /**
   * This cache is shared by all Item instances and is filled on first use by the listener methods.
   */
  static Class itemEventListenerClass;
}
