/*
 * Creates the dialog's panels from the DialogManager's tree and card definitions and registers
 * each in this dictionary under keys such as main, left, right, tree_ or card_ plus a name. The
 * dialog type decides what is built: trees and cards for LIST, SELECT and FILE, a file chooser too
 * for FILE, only a search header for FIND, and cards alone otherwise. main is stored first because
 * the tree and card builders fetch their panels from it.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ComponentManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.component.card.ContainerCard;
import jp.ne.melrodex.wedge.tool.client.component.card.TabCard;
import jp.ne.melrodex.wedge.tool.client.panel.MainLeftPanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;
import jp.ne.melrodex.wedge.tool.client.panel.TreePanel;

/**
 *
 *	ダイアログのコンポーネント管理クラス
 *
 */

public class DialogComponentManager extends ComponentManager{

	DialogMainPanel dialog;

	boolean SearchFram;

	/**
	 * コンストラクタ
	 */
	public DialogComponentManager(){
		super();
	}

	/**
	 * 初期設定
	 */
	public void initialize(DialogManager pm){

		dialog = new DialogMainPanel(pm);
		put("main", dialog);											//辞書に格納する

		// DialogType must not be null; for FIND, left and right are not registered.
		if(pm.DialogType.equals("LIST") || pm.DialogType.equals("SELECT")){
					put("left", dialog.left);			//ツリーパネルを辞書に登録
					treeInitialize(pm);
					put("right", dialog.right);
					cardInitialize(pm);
		}else if(pm.DialogType.equals("FIND")){
			FindCardInitialize(pm);
		}else if(pm.DialogType.equals("FILE")){
			put("left", dialog.left);			//ツリーパネルを辞書に登録
			treeInitialize(pm);
			put("right", dialog.right);
			cardInitialize(pm);
			SelFileCardInitialize(pm);
		}else{
			cardInitialize(pm);
			put("right", dialog.right);
		}

	}

	/**
	 * ツリーの初期設定
	 *
	 */
	protected void treeInitialize(DialogManager pm){

		MainLeftPanel LeftPanel = ((DialogMainPanel) get("main")).left;	//ツリーパネルを変数に登録

		Element trees[] = pm.treeDefinition.getChilds("tree");			//ツリーをツリー定義から取得
		for(int i = 0;i < trees.length;i++){
			TreePanel tree = null;
			String treeName = trees[i].getProperty("name");

				tree = new TreePanel();
				tree.setDefinition(trees[i]);
				tree.initialize(pm);

				LeftPanel.addTreepanel(treeName, tree);						//左カードにツリーパネルを登録
				// Overwritten for each tree, so after the loop TreeName holds the key of the last
				// tree.
				pm.TreeName = "tree_" + treeName;							//ツリー名称を記録

			put("tree_" + treeName, tree);									//辞書に登録
		}
	}

	/**
	 * カードの初期設定
	 */
	public void cardInitialize(DialogManager pm){


		MainRightPanel rightPanel = ((DialogMainPanel) get("main")).right;		//カードパネルを変数に取得
		Element cards[] = pm.cardDefinition.getChilds("card");
		for(int i = 0;i < cards.length;i++){

			String cardName = cards[i].getProperty("name");				//カード名称
			String cardType = cards[i].getProperty("type");				//カードタイプ
			BaseCard card = null;										//カード型オブジェクト
			// The card class follows the card's name, not its type attribute: tab and container,
			// in any case, get their own classes and every other name gets a DialogCard.
			if(cardName.toLowerCase().equals("tab")){
				card = new TabCard();
			} else if(cardName.toLowerCase().equals("container")){
				card = new ContainerCard();
			} else {
				card = new DialogCard();
			}

			card.setDefinition(cards[i]);
			card.initialize(pm);
			put("card_" + cardName, card);
			// containerName must not be null. A nested card is added only if its container was
			// registered earlier in definition order; otherwise it stays in the dictionary but is
			// placed nowhere.
			if(card.containerName.equals("")){
				rightPanel.addCard(cardName, card);
			}else{
				BaseCard div = (BaseCard)get("card_" + card.containerName);
				if(div != null){
					div.addCard(cardName, card);
				}
			}
		}

		// Always added last, under the prefixed name in both the right panel and the dictionary.
		ContainerCard nothing = new ContainerCard();
		rightPanel.addCard("card_nothing", nothing);
		put("card_nothing", nothing);									//空のカード

	}

	/**
	 * 検索画面のカード
	 *
	 */

	private void FindCardInitialize(DialogManager pm){
		put("find_head", new SearchConditionHeadPanel());
	}
	private void SelFileCardInitialize(DialogManager pm){
		put("Select_File", new FileChooserPanel(pm));
	}

	/**
	 * 終了時の処理
	 */
	public void terminate(){

	}

}
