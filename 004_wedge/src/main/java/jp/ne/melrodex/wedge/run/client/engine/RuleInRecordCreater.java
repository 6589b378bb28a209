/*
 * Builds the input side of a business rule from CS_CRULE_IN_RECORD records. setProperty fills the
 * rule id, record id and item id. createComponent then looks up the BusinessRule in
 * manager.businessrules and the Item in manager.items, and attaches the item as an input record
 * under its physical name. If the rule is missing it prints a message and stops; if the item is
 * missing it prints a message and attaches nothing. RuleOutRecordCreater reuses this whole flow
 * and changes only the attach step through addRuleRecord, so behaviour for output records is
 * changed there rather than in createComponent.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ルール入力レコードクラス
 * <RecordDef> CS_CRULE_IN_RECORD
 */
public class RuleInRecordCreater extends AbstractCreater {

  /**
   * ロジックルール・コンポーネントID
   */
  String cRuleId = null;

  /**
   * ID
   */
  String id = null;

  /**
   * アイテムID
   */
  String itemId = null;

  /**
   * コントラクタ
   */
  public RuleInRecordCreater() {
  }

  /**
   * 定義タグの取得 CS_CRULE_IN_RECORDで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    ElementList rt = compoentnElement.match("./record[@name=\"CS_CRULE_IN_RECORD\"]");
    return rt;
  }

  /**
   * <RuleInRecord>を生成 同時に関連付きの<Businessrule>を検索して、結び付けを行う 検索に失敗すると中身の無いコンポーネントとなる
   */
  public void createComponent() throws Throwable {
    // The rule has to be registered in manager.businessrules under cRuleId before this record is
    // created, or the record is dropped.
    BusinessRule theRule = (BusinessRule)manager.
        businessrules.get(cRuleId);
    if (theRule == null) {
      System.out.println("[In/OutRecord create]no parent Businessrule : ID = " +
                         cRuleId);
      return;
    }

    // レコード構成要素追加
    Item theItem = (Item)manager.items.get(itemId);
    if (theItem == null) {
      System.out.println("[In/OutRecord create]no parent Businessrule : ID = " +
                         id);
    }
    else {

      addRuleRecord(theRule, theItem.getPhysicalName(), theItem);
    }
  }

  /**
   * ルールをItemを追加する。
   * @param theRule BusinessRule
   * @param physicalName String
   * @param theItem Item
   */
  protected void addRuleRecord(BusinessRule theRule, String physicalName,
                               Item theItem) {

    theRule.addInputRecord(theItem.getPhysicalName(), theItem);

  }

  /**
   * プロパティーをセット
   */
  public void setProperty(int _id, String _value) {
    // Index 0 is the rule id, 1 the record id and 2 the item id; any other index is ignored.
    switch (_id) {
      case 0:
        cRuleId = _value;
        break;
      case 1:
        id = _value;
        break;
      case 2:
        itemId = _value;
        break;
    }
  }

  public int getComponentType() {
    return 2;
  }

  /**
   * TerminateComponentインターフェースを実装
   * 保持している値を解放する
   */
  public void terminate() {
    cRuleId = null;
    id = null;
    itemId = null;
    super.terminate();
  }

}
