/*
 * Base class for business rules that run on the client, working with Item records. The constructor
 * sets the rule type through the overridable setThisRuleType. The superclass record loop callbacks
 * are overridden to cast each record to Item and forward it to Item-typed hooks that subclasses
 * override. It also adds item lookups, error message helpers, an error dialog, combined error
 * logging and access to the screen components through the manager.
 */
package jp.ne.melrodex.wedge.rule.base;

import java.awt.Container;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * クライアント（画面）で実行するビジネスルールの基底クラス。<br>
 * 画面、マネージャーの操作はAbstractBusinessRuleのクライアント側のメソッドを使う。
 */
public abstract class AbstractClient extends AbstractBase {

  public AbstractClient() {
    // Called from the constructor, so an override of setThisRuleType runs before subclass field
    // initialisers.
    setThisRuleType();
  }

  /**
   * ルールの種類を自身に設定する
   */
  protected void setThisRuleType() {
    setRuleType(1);
  }

  /**
   * 入力のアイテムを取得する。アイテムでない、範囲外の場合はnull。
   */
  public Item getInItem(int index) {
    DataInterface data = getInRecord(index);
    // A record that is not an Item, including null, gives null.
    return data instanceof Item ? (Item) data : null;
  }

  /**
   * 出力のアイテムを取得する。アイテムでない、範囲外の場合はnull。
   */
  public Item getOutItem(int index) {
    DataInterface data = getOutRecord(index);
    return data instanceof Item ? (Item) data : null;
  }

  /**
   * 出力アイテムの数だけloopOutItemSub()を繰り返す。
   */
  protected int loopOutItem() {
    // Delegates to loopOutRecord; the loopOutRecordSub override below turns each of its callbacks
    // into a loopOutItemSub call.
    return loopOutRecord();
  }

  protected int loopOutRecordSub(DataInterface outRecord, int cnt) {
    // The cast expects every output record to be an Item; any other DataInterface throws
    // ClassCastException.
    return loopOutItemSub((Item) outRecord, cnt);
  }

  protected int loopOutItemSub(Item outItem, int cnt) {
    // The default hook does nothing and returns 1; subclasses override it.
    return 1;
  }

  /**
   * 入力アイテムの数だけloopInItemSub()を繰り返す。
   */
  protected int loopInItem() {
    return loopInRecord();
  }

  protected int loopInRecordSub(DataInterface inRecord, int cnt) {
    // Same forwarding as the output loop, for input records.
    return loopInItemSub((Item) inRecord, cnt);
  }

  protected int loopInItemSub(Item inItem, int cnt) {
    return 1;
  }

  /**
   * 入出力アイテムの組ごとにloopInOutItemSub()を繰り返す。
   */
  protected int loopInOutItem() {
    return loopInOutRecord();
  }

  protected int loopInOutRecordSub(DataInterface inRecord,
                                   DataInterface outRecord, int cnt) {
    // Both records of the pair are cast to Item before the hook is called.
    return loopInOutItemSub((Item) inRecord, (Item) outRecord, cnt);
  }

  protected int loopInOutItemSub(Item inItem, Item outItem, int cnt) {
    return 1;
  }

  /**
   * 入力アイテム(index)のコンポーネントが指定の種類でないエラーメッセージを設定する。
   */
  public void setErrorMessageMustInComp(int index, String componentName) {
    // The index is passed as text: index 2 fills the message's first argument with "2" and the
    // second with the component name.
    this.errorMessage = getErrorMessage("AB_IN_COMP",
        new Object[] {String.valueOf(index), componentName});
  }

  /**
   * 出力アイテム(index)のコンポーネントが指定の種類でないエラーメッセージを設定する。
   */
  public void setErrorMessageMustOutComp(int index, String componentName) {
    this.errorMessage = getErrorMessage("AB_OUT_COMP",
        new Object[] {String.valueOf(index), componentName});
  }

  /**
   * 親コンポーネントを指定してエラーダイアログを表示する。
   */
  public void showErrorDialog(Container parentComponent, String message) {
    RuleLibrary.showErrorDialog(parentComponent, message);
  }

  /**
   * エラーログに記録し、例外のスタックトレースをログに書く。
   */
  public void logError(String message, Throwable thrown) {
    // Writes the message to the error log first, then to the normal log together with the
    // throwable.
    writeErrorLog(message);
    writeLog(message, thrown);
  }

  /**
   * 画面のコンポーネント（ComponentInterface）の一覧を返す。
   */
  protected java.util.List getComponents() {
    return getManager().getComponents();
  }
}
