/*
 * Builds one search card for the search dialog's tab pane: a 検索文字列 label beside a text field, with
 * an empty label row under it, all held in nested BorderLayout panels. The card's size is pinned
 * at 200 by 80. Besides the field text, the card carries three strings that the head panel's
 * controller reads from whichever card is the selected tab: the card name, the server transaction
 * name and the key field name. Those three are stored and returned unchanged.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseLabel;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTextField;

public class SearchConditionCard extends BaseCard {

    /**
     * Outer panel that fills the card; the other panels are nested inside it.
     */
    private     BasePanel pnlSearchPanel    = new BasePanel();
    /**
     * The east, west, north and south panels, here and below, get no components in this class and
     * only act as borders around the centre.
     */
    private     BasePanel pnlSearchPanelEast=new BasePanel();
    private     BasePanel pnlSearchPanelCenter=new BasePanel();
    private     BasePanel pnlSearchItem     = new BasePanel();
    private     BaseLabel lblSearchCategory = new BaseLabel();
    private     BasePanel pnlSearchItemSouth= new BasePanel();
    private     BasePanel pnlSearchItemEast = new BasePanel();
    private     BaseTextField txtSearchFilter = new BaseTextField();
    private     BaseLabel lblSearchFilter     = new BaseLabel();
    private     BasePanel pnlSearchPanelWest  = new BasePanel();
    private     BasePanel pnlSearchPanelSouth = new BasePanel();
    private     BasePanel pnlSearchPanelNorth = new BasePanel();

    private     BasePanel pnlSearchChekWest = new BasePanel();
    /**
     * Its text is never set in this class, so the row under the field stays empty unless a caller
     * fills it.
     */
    private     BaseLabel lblSearchCheck    = new BaseLabel();
    
    //コンディションカード名
    private     String ConditionCard;
    //サーバ問い合わせトランザクション名
    private     String ServerTranName;
    //キーフィールド名(未設定時はPHYSICAL_NAME)
    private     String   KeyFieldName;

    
    /**
     * Maximum, minimum, preferred and current size are all 200 by 80, so a layout manager cannot
     * grow or shrink the card.
     */
    public SearchConditionCard() {
        super();

            this.setLayout(new BorderLayout());
            this.setBorder(null);
            this.setMaximumSize(new Dimension(200, 80));
            this.setMinimumSize(new Dimension(200, 80));
            this.setSize(new Dimension(200, 80));
            this.setPreferredSize(new Dimension(200, 80));
            
            //検索フィルタパネル
            this.add(pnlSearchPanel,  BorderLayout.CENTER);
            
            pnlSearchPanel.setLayout(new BorderLayout());
            pnlSearchPanel.setToolTipText("");
            
            pnlSearchPanelCenter.setLayout(new BorderLayout());
            
            pnlSearchPanelCenter.setLayout(new BorderLayout());
            
            
            pnlSearchItem.setLayout(new BorderLayout());
            
            // All four sizes are 63 by 23, but in the CENTER of a BorderLayout the field still
            // stretches to the width left over after the WEST label.
            txtSearchFilter.setSize(new Dimension(63, 23));
            txtSearchFilter.setMaximumSize(new Dimension(63, 23));
            txtSearchFilter.setMinimumSize(new Dimension(63, 23));
            txtSearchFilter.setPreferredSize(new Dimension(63, 23));
            txtSearchFilter.requestFocus();
            
            // Fixed at 80 by 17 so the label keeps its width on the WEST side.
            lblSearchFilter.setMaximumSize(new Dimension(80, 17));
            lblSearchFilter.setMinimumSize(new Dimension(80, 17));
            lblSearchFilter.setPreferredSize(new Dimension(80, 17));
            lblSearchFilter.setText("検索文字列：");
            
            pnlSearchPanel.add(pnlSearchPanelEast,  BorderLayout.EAST);
            
            pnlSearchPanel.add(pnlSearchPanelCenter, BorderLayout.CENTER);
            pnlSearchPanelCenter.add(pnlSearchItem,  BorderLayout.CENTER);
            
            pnlSearchItem.add(pnlSearchItemSouth, BorderLayout.SOUTH);
            pnlSearchItem.add(pnlSearchItemEast, BorderLayout.EAST);
            pnlSearchItem.add(txtSearchFilter, BorderLayout.CENTER);
            pnlSearchItem.add(lblSearchFilter, BorderLayout.WEST);
            
            // The label row goes under pnlSearchItem, in the SOUTH of the centre panel.
            pnlSearchPanelCenter.add(pnlSearchChekWest,  BorderLayout.SOUTH);
            pnlSearchChekWest.setLayout(new BorderLayout());
            pnlSearchChekWest.add(lblSearchCheck, BorderLayout.WEST);
            
            pnlSearchPanel.add(pnlSearchPanelWest,  BorderLayout.WEST);
            pnlSearchPanel.add(pnlSearchPanelSouth,  BorderLayout.SOUTH);
            pnlSearchPanel.add(pnlSearchPanelNorth,  BorderLayout.NORTH);
        
    }

    public void setTxtSearchFilter(String newValue) {
        txtSearchFilter.setText(newValue);
    }

    /**
     * Reads the field's text at the moment of the call, so it reflects what the user has typed so
     * far.
     */
    public String getTxtSearchFilter() {
        return txtSearchFilter.getText();
    }
    
    /**
     * The controller calls this when the selected tab changes, so typing can go straight into the
     * new card's field.
     */
    public void setFocusForTxtSearchFilter() {
        this.txtSearchFilter.requestFocus();
    }
    
    public boolean hasFocusForTxtSearchFilter() {
        return this.txtSearchFilter.hasFocus();
    }
    
    public void setConditionCard(String newValue) {
        ConditionCard = newValue;
    }

    public String getConditionCard() {
        return ConditionCard;
    }
    
    /**
     * Used only by the controller's DB search, which copies it into the parent manager as the
     * transaction to run.
     */
    public void setServerTranName(String newValue) {
        ServerTranName = newValue;
    }

    public String getServerTranName() {
        return ServerTranName;
    }
    
    /**
     * The controller reads this value in its THIS search.
     */
    public void setKeyFieldName(String newValue) {
        this.KeyFieldName = newValue;
    }
    
    public String getKeyFieldName() {
        return this.KeyFieldName;
    }

}
