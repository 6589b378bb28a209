/*
 * Holds what a tree node shows and stands for: its names, type, comment, icon, label, tooltip, the
 * data record behind it and its definition element. Subclasses supply the tree structure through
 * getParent. The string fields start empty rather than null, while icon, tooltip, record and
 * definition start null. Tree cells show a node through toString, which returns the label.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.Icon;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * ツリーのノード<br>
 * ノードが表示するデータレコードとその名前、アイコン、ラベルを保持する。
 * 
 */
public abstract class BaseNode {

  /** ID */
  protected String id = "";

  /** 物理名 */
  protected String physicalName = "";

  /** 論理名 */
  protected String logicalName = "";

  /** コメント */
  protected String comment = "";

  /** 種別 */
  protected String type = "";

  /** アイコン */
  protected Icon icon = null;

  /** ラベル */
  protected String label = "";

  /** ツールチップ */
  protected String tooltipText = null;

  /** データレコード */
  protected WedgeDataRecord dataRecord = null;

  /** ノード定義（card 属性に表示するカード名を持つ） */
  protected Element definition = null;

  /**
   * 親ノードのゲット
   * 
   * @return 親ノード（ルートでは null）
   */
  public abstract BaseNode getParent();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getPhysicalName() {
    return physicalName;
  }

  public void setPhysicalName(String physicalName) {
    this.physicalName = physicalName;
  }

  public String getLogicalName() {
    return logicalName;
  }

  public void setLogicalName(String logicalName) {
    this.logicalName = logicalName;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Icon getIcon() {
    return icon;
  }

  public void setIcon(Icon icon) {
    this.icon = icon;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * There is no setter, so tooltipText stays null unless a subclass assigns it.
   */
  public String getTooltipText() {
    return tooltipText;
  }

  public WedgeDataRecord getDataRecord() {
    return dataRecord;
  }

  public void setDataRecord(WedgeDataRecord dataRecord) {
    this.dataRecord = dataRecord;
  }

  public Element getDefinition() {
    return definition;
  }

  public void setDefinition(Element definition) {
    this.definition = definition;
  }

  /**
   * ラベルを文字列として返す
   */
  public String toString() {
    // A node whose label was never set shows blank; if setLabel was given null, toString returns
    // null.
    return label;
  }
}
