/*
 * Reuses RuleInRecordCreater's property handling and lookups for CS_CRULE_OUT_RECORD records. It
 * differs only in which records it matches and in attaching the item to the BusinessRule as an
 * output record instead of an input record.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ルール出力レコードクラス
 * <RecordDef> CS_CRULE_OUT_RECORD
 */
public final class RuleOutRecordCreater extends RuleInRecordCreater {

  /**
   * 定義タグの取得 CS_CRULE_OUT_RECORDで固定
   */
  public ElementList getElementList(Element compoentnElement) {
    // Only records named CS_CRULE_OUT_RECORD are handed to this creator.
    ElementList rt = compoentnElement.match("./record[@name=\"CS_CRULE_OUT_RECORD\"]");
    return rt;
  }

  /**
   * @param theRule BusinessRule
   * @param physicalName String
   * @param theItem Item
   * オーバーライドしています。
   */
  protected void addRuleRecord(BusinessRule theRule, String physicalName,
                               Item theItem) {
    theRule.addOutputRecord(theItem.getPhysicalName(), theItem);
  }

}
