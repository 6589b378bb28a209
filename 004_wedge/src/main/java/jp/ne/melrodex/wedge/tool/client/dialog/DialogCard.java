/*
 * Builds a card from its definition that holds table panels plus an OK and Cancel button row, and
 * switches between showing the upper table, the lower table, or both in a vertical split. Table
 * index 0 is the upper table and gets its own controller, while every other index gets a
 * lower-table controller. Button presses are forwarded to each registered listener as
 * DialogCardListener calls with the program manager cast to DialogManager, so initialize must
 * receive a DialogManager.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseSplitPane;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;

/**
 * Tableを保持するカード 上下のテーブルエリアとボタン部を構成する
 *
 */
public class DialogCard extends BaseCard{

	private BaseButton buttonOK = new BaseButton();
	private BaseButton buttonCancel = new BaseButton();

	private BasePanel panelButton = new BasePanel();

	/**
	 * 初期設定 上下テーブルエリアを設定
	 */
	public void initialize(ProgramManager pm){
		this.pm = pm;
		name = definition.getProperty("name");						//カード名（一覧/詳細）
		if(definition.getElement("container") != null){
			// The container's href name is kept in containerName, and the component manager uses
			// it to nest this card inside that container card.
			containerName = definition.getElement("container").getProperty("href");
			BaseCard container = (BaseCard)pm.component.get("card_" + containerName);
		}
		tableDefinitions = definition.getChilds("table");

		tables =  new BaseTablePanel[tableDefinitions.length];

		DialogTablePanelControler tableControler = null;

		for(int i = 0;i < tables.length;i++){
			String TableName = "";
			String DispType = "";
			Element TableDefinition = null;

			String tableType = tableDefinitions[i].getProperty("type");
			String tableName = tableDefinitions[i].getProperty("href");
			TableDefinition = pm.tableDefinition.getElement("table", "name", tableName);//定義属性を取得
			// A panel is created only for a type of "detail", compared case-insensitively; the
			// type attribute must be present, since toLowerCase is called on it.
			if(tableType.toLowerCase().equals("detail")){
				tables[i] = new DetailTablePanel();
			}
			// A missing definition is only reported on standard output, and the loop still passes
			// null to setDefinition.
			if(TableDefinition == null){
				System.out.println("   定義エラー - Card[" + name + "] 内の Table 定義 [" + tableName + "] は存在しません。");
			}
			tables[i].setDefinition(TableDefinition);							//テーブル定義の登録
			tables[i].initialize(pm);
			//*************************************************
			//↑indexの0が上テーブル それ以外が下テーブル
			//↑下テーブルには別のリスナーを設定
			//*************************************************
			if(i == 0){ //header
				tableControler = new DialogTablePanelControler();
				tables[i].addListener(tableControler);
				tableControler.initialize((DialogManager)pm);
			}else{	//under table
				DialogTableLowerPanelControler TableLowrtControler = new DialogTableLowerPanelControler();
				tables[i].addListener(TableLowrtControler);
				TableLowrtControler.initialize((DialogManager)pm);
			}
		}
		// A single split pane, reused by setButtomCardToVisible to stack tables 0 and 1.
		splits = new BaseSplitPane[1];

		splits[0] = new BaseSplitPane();


		DialogButtonInitialize();
	}
    public void RemoveTable(){
    	super.terminate();
    }
    /**
     * ボタンを設定
     */
	private void DialogButtonInitialize() {

		panelButton.setLayout(new FlowLayout(FlowLayout.CENTER));

		// OKボタン
		buttonOK.setText("OK");
		buttonOK.setActionCommand("OK");
		// OK starts disabled, and nothing in this class enables it again.
		buttonOK.setEnabled(false);
		panelButton.add(buttonOK);

		// キャンセルボタン
		buttonCancel.setText("キャンセル");
		buttonCancel.setActionCommand("CENCEL");
		panelButton.add(buttonCancel);

		buttonOK.addActionListener(new okButtonControler());
		buttonCancel.addActionListener(new cancelButtonControler());

		//下にボタン部を設置
		add(panelButton,BorderLayout.SOUTH);

	}

	//for Listener
	/**
	 * リスナーを設定
	 * @param lis DialogMainPanelControler
	 */
	public void addListener(DialogMainPanelControler lis){
		listeners.add(lis);
	}

	/**
	 * 全項目見えないする
	 */
	public void CardOfUnVisible(){
		// Removes every child, the button row included, leaving the card blank until one of the
		// visibility methods rebuilds it.
		removeAll();
	}

	/**
	 * 下テーブルのみ表示する
	 */
	public void setBottomCardOnlyOfVisible(){
			// Needs at least two tables, since only index 1 is added; the button row must be
			// re-added because removeAll took it off too.
			removeAll();													//全コンポーネントを削除
			add(tables[1]);													//下テーブルのみ追加
			add(panelButton,BorderLayout.SOUTH);	//ボタン追加

			buttonOK.setVisible(true);											//OK表示
	}
	/**
	 * 上下表示用
	 */
	public void setButtomCardToVisible(boolean visible){
		removeAll();													//全コンポーネントを削除

		// false shows only table 0 and hides OK; true stacks table 0 over table 1 and shows OK, so
		// true needs a second table.
		if(visible == false){
			add(tables[0]);													//上テーブルのみ表示
		}else{
			splits[0].setOrientation(JSplitPane.VERTICAL_SPLIT);			//縦に設定
			splits[0].setTopComponent(tables[0]);							//上段コンポーネントを設定
			splits[0].setBottomComponent(tables[1]);						//下段コンポーネントを設定
			add(splits[0]);
		}
		// Re-added on both paths because removeAll dropped it.
		add(panelButton,BorderLayout.SOUTH);							//ボタン追加
		buttonOK.setVisible(visible);									//OK表示切替
	}


	/**
	 * OKボタンを取得
	 * @return ボタン
	 */
	public BaseButton getOkButton(){
		return buttonOK;
	}

	/**
	 * キャンセルボタンを取得
	 * @return ボタン
	 */
	public BaseButton getCancelButton(){
		return buttonCancel;
	}

	//--------------------------------------------------------------------------
	//OKボタンイベント
	class okButtonControler implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			if( ! listeners.isEmpty()){
				for(int i = 0;i < listeners.size();i++){
					((DialogCardListener)listeners.get(i)).okButtonClicked((DialogManager) pm);
				}
			}
		}
	}
	//--------------------------------------------------------------------------


	//キャンセルボタンイベント
	class cancelButtonControler implements ActionListener{
		public void actionPerformed(ActionEvent e) {

			if( ! listeners.isEmpty()){
				// Cancel notifies the same listeners in the same index order as OK.
				for(int i = 0;i < listeners.size();i++){
					((DialogCardListener)listeners.get(i)).cancelButtonClicked((DialogManager) pm);
				}
			}

		}
	}
	//---------------------------------------------------------------------------------------


}
