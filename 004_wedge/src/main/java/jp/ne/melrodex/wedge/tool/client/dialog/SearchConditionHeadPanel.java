/*
 * Builds the search dialog's header: a tabbed pane in the centre and, on the right, a 検索開始 button
 * above an 終了 button. Clicks on either button and every tab change are passed, in registration
 * order, to each SearchConditionHeadPanelListener added through addListener. The class adds no
 * tabs itself; callers fill the pane they get from getTabCard, and the controller treats each tab
 * as a SearchConditionCard.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTabbedPane;

public class SearchConditionHeadPanel extends BasePanel {

        /**
         * Every tab is expected to be a SearchConditionCard, because the controller casts the
         * selected component to that type.
         */
        private BaseTabbedPane TabCard = new BaseTabbedPane();

        private BasePanel pnlSearchRight   = new BasePanel();
        private BasePanel pnlSearchRightNorth  = new BasePanel();
        private BasePanel pnlSearchRightCenter = new BasePanel();
        private BasePanel pnlSearchRightEast   = new BasePanel();
        private BasePanel pnlSearchRightWest   = new BasePanel();
        
        private BaseButton btnSearch       = new BaseButton();
        private BaseButton btnEnd          = new BaseButton();
            
        /**
         * Listeners are called in the order they were added; listenerCount rises by one on each
         * add.
         */
        Vector listeners = new Vector();
	int	listenerCount = 0;
        
        public SearchConditionHeadPanel() {
            super();

            this.setLayout(new BorderLayout());
            this.setBorder(null);
            this.add(TabCard, BorderLayout.CENTER);
            this.add(pnlSearchRight, BorderLayout.EAST);
            this.add(pnlSearchRight, BorderLayout.EAST);
            // All sizes are fixed at 200 by 80, matching the cards shown in the tab pane.
            this.setMaximumSize(new Dimension(200, 80));
            this.setMinimumSize(new Dimension(200, 80));
            this.setSize(new Dimension(200, 80));
            this.setPreferredSize(new Dimension(200, 80));
            
            
            pnlSearchRight.setLayout(new BorderLayout());
            pnlSearchRight.add(pnlSearchRightEast, BorderLayout.EAST);
            pnlSearchRight.add(pnlSearchRightWest, BorderLayout.WEST);
            pnlSearchRight.add(pnlSearchRightNorth, BorderLayout.NORTH);
            pnlSearchRight.add(pnlSearchRightCenter, BorderLayout.CENTER);
            pnlSearchRightCenter.setLayout(new BorderLayout());
            // In the centre panel's BorderLayout, NORTH and SOUTH put the search button at the top
            // and the end button at the bottom.
            pnlSearchRightCenter.add(btnSearch, BorderLayout.NORTH);
            pnlSearchRightCenter.add(btnEnd, BorderLayout.SOUTH);
            
            btnSearch.setText("検索開始");
            btnEnd.setText("終了");
            
            // The three controllers are attached once here; they read the listeners vector at
            // event time, so listeners added later still receive events.
            btnSearch.addActionListener( new searchButtonControler() );
            btnEnd.addActionListener( new endButtonControler() );
            TabCard.addChangeListener( new tabChanged() );
            
                
        }
        

	/**
	 * Calls searchButtonClicked on each listener in turn.
	 */
	class searchButtonControler implements ActionListener {

            public void actionPerformed(ActionEvent e) {
                if( !listeners.isEmpty() ) {
                    for( int i=0; i < listeners.size(); i++ ) {
                        ((SearchConditionHeadPanelListener)listeners.get(i)).searchButtonClicked();
                    }
                }
            }
        }
 
	class endButtonControler implements ActionListener {

            public void actionPerformed(ActionEvent e) {

                if( !listeners.isEmpty() ) {
                    for( int i=0; i < listeners.size(); i++ ) {
                        ((SearchConditionHeadPanelListener)listeners.get(i)).endButtonClicked();
                    }
                }
            }
        }

    /**
     * Calls tabChanged on each listener whenever the tab pane's selection changes.
     */
    class tabChanged implements ChangeListener {

        public void stateChanged(ChangeEvent e) {

            if( !listeners.isEmpty() ) {
                for( int i=0; i < listeners.size(); i++ ) {
                    ((SearchConditionHeadPanelListener)listeners.get(i)).tabChanged();

                }
            }
        }
    }


	/**
	 * Nothing checks for duplicates, so adding a listener twice makes each event reach it twice.
	 */
	public void addListener( SearchConditionHeadPanelListener listener ) {
		listeners.add( listener );
		listenerCount++;
	}



	public BaseTabbedPane getTabCard() {
		return TabCard; 
	}
        
	/**
	 * Returns the live button, so callers can change its text or state.
	 */
	public BaseButton getbtnSearch() {

		return btnSearch; 
	}
        
	public BaseButton getbtnEnd() {

		return btnEnd; 
	}


}
