/*
 * Configures a text-based add action for the server data list: the constructor sets the action's
 * name, tooltip and button label from resource keys, and the three hooks give the inherited add
 * logic the target list, the attribute name to update and the attribute built from a selected
 * element.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;

public class IoAddFromText extends AbstractIOAddFromText {
  /**
   * Command 文字列と処理機能のコンストラクタ
   */
  public IoAddFromText(){
    putValue(Action.NAME, getResourceMessage("camc.table.IoAddFromText.001"));
    putValue(Action.SHORT_DESCRIPTION,
             getResourceMessage("camc.table.IoAddFromText.002"));
    putValue("BUTTON_TEXT",
             getResourceMessage("camc.table.IoAddFromText.003"));
  }

  protected String getDataListName(){
    return "SERVERDATAS";
  }

  protected String[] getUpdateAttributeNames(){
    return new String[]{ServerIOElement.SERVERDATA};
  }

  /**
   * Both this array and the name array hold one entry, here a ServerDataRef built from the
   * selection.
   */
  protected IAttribute[] getUpdateAttributes(IElement sel){
    return new IAttribute[]{
        AttributeBuilder.getInstance().createAttribute(ServerDataRef.class, sel)
    };
  }
}
