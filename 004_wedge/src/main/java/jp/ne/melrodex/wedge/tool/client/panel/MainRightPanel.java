/*
 * Shows the right-side area: a header with an up-folder button and a path label, above a card area
 * where one named card is visible at a time. Each card is kept both in a CardLayout and in a name
 * table. A card must be added with addCard before it can be shown or fetched by name.
 * setActiveChild and setActiveCard show a card and remember it as the active one. active shows a
 * card and hands it a node without changing the remembered card. The owning window gets the
 * up-folder button through getUpFolderButton and attaches its own action there.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseInterface;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.component.TitleLabel;
import jp.ne.melrodex.wedge.tool.client.component.ToolbarButton;

/**
 * ヘッダとカード表示領域を持つ右側のパネルです。
 */
public class MainRightPanel extends BasePanel implements BaseInterface{
	
	private ToolbarButton button = new ToolbarButton();
	private TitleLabel label = new TitleLabel();
	private BasePanel header = new BasePanel();
	private BasePanel cardPanel = new BasePanel();
	private Hashtable cards = new Hashtable();
	private BaseCard activeCard = null;
	
	//このオブジェクトのリスナーオブジェクトを保持する
	Vector listeners = new Vector();
	int listenerCount = 0;
	/**
	 * デフォルトコンストラクタです。
	 * <br>
	 * カードの動作を決定します。
	 */
	public MainRightPanel() {
		super();
		// The button is fixed at 24 by 24 pixels at the left of the header, and the label in the
		// centre takes the remaining width.
		button.setPreferredSize(new Dimension(24,24));
		button.setIcon(IconManager.ICON_UPFOLDER);
		button.setToolTipText(WedgeMessage.getToolClientMessage("TCH0001"));
		header.setLayout(new BorderLayout());
		header.add(button, BorderLayout.WEST);
		header.add(label, BorderLayout.CENTER);

		cardPanel.setLayout(new CardLayout());
		this.setLayout(new BorderLayout());
		this.add(header, BorderLayout.NORTH);
		this.add(cardPanel, BorderLayout.CENTER);
		
		button.addActionListener(this.new MyActionListener());
	}
	class MyActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
		}
	}
	
	public void addCard(String name, BaseCard card){
		// The same name keys both the table and the CardLayout, so showing and fetching by name
		// refer to the same card.
		cards.put(name, card);
		cardPanel.add(name,card);
	}

	public BaseCard getCard(String name){
		return (BaseCard)cards.get(name);
	}

	public void setActiveChild(String name){
		CardLayout cl = (CardLayout)cardPanel.getLayout();
		cl.show(cardPanel, name);
		// For a name that was never added, CardLayout keeps the current card visible, but
		// activeCard becomes null.
		activeCard =    (BaseCard)cards.get(name);
	}

	
	public void setActiveCard(String name){
		CardLayout cl = (CardLayout)cardPanel.getLayout();
		cl.show(cardPanel, name);
		activeCard =    (BaseCard)cards.get(name);
	}
	public BaseCard getActiveCard(){
		return activeCard;
	}

	/**
	 * Unlike setActiveCard, this leaves activeCard unchanged. A name that was never added ends in
	 * a NullPointerException when activate is called on the missing card.
	 */
	public void active(String name, BaseNode newNode){
		CardLayout cl = (CardLayout)cardPanel.getLayout();
		cl.show(cardPanel, name);
		((BaseCard)cards.get(name)).activate(newNode);
	}

	public void setFullPath(String path){
		label.setText(path);
	}

	public BaseButton getUpFolderButton() {
		// The field's type is ToolbarButton; the cast gives callers the BaseButton type.
		return (BaseButton)button;
	}
}
