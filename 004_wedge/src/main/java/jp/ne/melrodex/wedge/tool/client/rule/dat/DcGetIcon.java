/*
 * Picks the icon key for a data-control tree node from the TYPE field of the node's data record:
 * codes 1 to 4 give INSERT, UPDATE, DELETE and SELECT, with a _FOLDER variant when the record's
 * parent is named DAT_COMM.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractGetNodeIcon;

public class DcGetIcon extends AbstractGetNodeIcon{
  
  
  /**
   * コンストラクタ。
   */
  public DcGetIcon() {
  }
  
  
  //============================================================
  // method (public)
  //============================================================
  /**
   * アイコン名を返す。
   * @param baseNode
   * @return String
   */
  public String getIconName(BaseNode baseNode){
    
    
    // TYPE is read again for each test and equals is called on its value, so a null value throws
    // instead of falling through. For example, TYPE "2" under a parent named DAT_COMM yields
    // ICON_DLCP_UPDATE_FOLDER.
    if (baseNode.getDataRecord().getObject("TYPE").getValue().equals("1")) {
      // INSERT
      if(baseNode.getDataRecord().getParent().getName().equals("DAT_COMM")){
        // Folder
        return "ICON_DLCP_INSERT_FOLDER";
        
      }else {
        return  "ICON_DLCP_INSERT";
      }
      
    } else if (baseNode.getDataRecord().getObject("TYPE").getValue().equals("2")) {
      // UPDATE
      if(baseNode.getDataRecord().getParent().getName().equals("DAT_COMM")){
        // Folder
        return "ICON_DLCP_UPDATE_FOLDER";
        
      }else {
        return  "ICON_DLCP_UPDATE";
      }
    } else if (baseNode.getDataRecord().getObject("TYPE").getValue().equals("3")) {
      // DELETE
      if(baseNode.getDataRecord().getParent().getName().equals("DAT_COMM")){
        // Folder
        return "ICON_DLCP_DELETE_FOLDER";
        
      }else {
        return  "ICON_DLCP_DELETE";
      }
    } else if (baseNode.getDataRecord().getObject("TYPE").getValue().equals("4")) {
      // SELECT
      if(baseNode.getDataRecord().getParent().getName().equals("DAT_COMM")){
        // Folder
        return "ICON_DLCP_SELECT_FOLDER";
        
      }else {
        return  "ICON_DLCP_SELECT";
      }
    } 
    // Any TYPE other than the four codes, including an empty one, gets an empty icon name.
    return "";
  }
  
}
