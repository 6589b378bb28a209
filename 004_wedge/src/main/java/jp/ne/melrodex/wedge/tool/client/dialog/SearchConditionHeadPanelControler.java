/*
 * Handles the search header's events for a dialog whose manager is a ControlDialog; initialize
 * must run before any handler. searchButtonClicked reads the selected card and, by the dialog's
 * SelectingType, either filters the parent's application data on a key field (THIS) or runs the
 * card's server transaction with the typed text (DB). It then fills the parent's top table, hides
 * this dialog's main view and writes a status line to the parent. The end button clears
 * ReturnIterator and hides the view, and a tab change moves focus to the active card's text field.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import javax.swing.JTabbedPane;

public class SearchConditionHeadPanelControler   implements SearchConditionHeadPanelListener {

    DialogMainPanel view = null;
    DialogManager pm = null;
    public SearchConditionHeadPanelControler() {
        super();
    }
    public void initialize(DialogManager pm) {
        this.pm = pm;
        view = (DialogMainPanel)pm.component.get("main");                    
  }


    /**
     * A tab must be selected, and its component is cast to SearchConditionCard. Each lookup array
     * holds exactly one entry.
     */
    public void searchButtonClicked() {
        /**
         * 検索ボタン押下にて子インスタンスで
         * 親インスタンスの処理を行う。
         */

      String  names[]  = {"PHYSICAL_NAME"};
      String  filter[] = {""};
      String  type[]   = {""};

      JTabbedPane tabCard = ((SearchConditionHeadPanel)pm.component.get("find_head")).getTabCard();
      
      // THIS: a null or empty key field falls back to PHYSICAL_NAME, and both parent tables are
      // cleared before new data is fetched.
      if( ((ControlDialog)pm).SelectingType.equals("THIS") ) {
        String  keyFieldName = ((SearchConditionCard)tabCard.getSelectedComponent()).getKeyFieldName();
          if (keyFieldName == null) {
              keyFieldName = "PHYSICAL_NAME";
          }else if( keyFieldName.equals("") ) {
              keyFieldName = "PHYSICAL_NAME";
          }
        names[0]  = keyFieldName;
        filter[0] = ((SearchConditionCard)tabCard.getSelectedComponent()).getTxtSearchFilter();
          ((ControlDialog)pm).parentPm.clearTopTableData("dialog_data", "detail_record");
          ((ControlDialog)pm).parentPm.clearBottomTableData("dialog_data", "detail_record");

        ((ControlDialog)pm).parentPm.getApplicationManagerData(names, filter);
        ((ControlDialog)pm).parentPm.setTopTableData("dialog_data", "detail_record");
        
      }else if( ((ControlDialog)pm).SelectingType.equals("DB") ) {
            // サーバ問い合わせタイプ     
          ((ControlDialog)pm).parentPm.ExecServerTran = ((SearchConditionCard)tabCard.getSelectedComponent()).getServerTranName();
          
            ((SearchConditionCard)tabCard.getSelectedComponent()).getKeyFieldName();
            
            // DB: the key field is always "DUMMY", of type CHAR, and the filter is the typed text.
            names[0]  = "DUMMY";
            filter[0] = ((SearchConditionCard)tabCard.getSelectedComponent()).getTxtSearchFilter();
            type[0]   = "CHAR";

            ((ControlDialog)pm).parentPm.getManagerData(names, filter, type);
            ((ControlDialog)pm).parentPm.setTopTableData("dialog_data", "detail_record");
          
      }else {
          // For any other SelectingType the method returns here, so the view stays visible and the
          // status line is not changed.
          System.out.println("Dialog Xml [selecting_type] No Match ");
          return;
      }
      view.setVisible(false);
      

      setParentStatusMsg(tabCard.getTitleAt(tabCard.getSelectedIndex()), filter);
        
    }
    
    public void setParentStatusMsg(String title, String[] filter) {
        ((DialogMainPanel)((ControlDialog)pm).parentPm.component.get("main")).setStatusMessage(
            new StringBuffer(
            ).append("現在の表示状態　：　"
            ).append( title
            ).append(" = '"
            ).append(filter[0]
            ).append("'").toString());
        
    }

    public void endButtonClicked() {
        ((ControlDialog)pm).ReturnIterator = null;
        view.setVisible(false);
        
    }
    
    public void tabChanged() {
        // Any exception is ignored, so a failed focus request has no effect on the tab change.
        try {
            if (view.getActiveSearchConditionCard() != null) {
                view.getActiveSearchConditionCard().setFocusForTxtSearchFilter();
            }
        }catch (Exception e) {
        }
    }
    
}
