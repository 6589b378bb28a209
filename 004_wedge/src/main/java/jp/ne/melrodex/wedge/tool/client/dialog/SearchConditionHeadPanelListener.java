/*
 * Callbacks for a search-condition header panel: setup with a DialogManager, then search-button,
 * end-button and tab-change events.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

public interface SearchConditionHeadPanelListener {
    
    public void initialize( DialogManager dialogMan );
    
    public void searchButtonClicked();
    
    public void endButtonClicked();
    
    public void tabChanged();
}
