/*
 * Attaches a fresh controller to each dialog component in the DialogManager's component
 * dictionary, choosing the controller by key: the card_ and tree_ prefixes, find_head and
 * Select_File. The main panel gets its controller first, so the dictionary must already hold a
 * DialogMainPanel under main.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.util.Enumeration;

import jp.ne.melrodex.wedge.tool.client.EventManager;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultCardControler;
import jp.ne.melrodex.wedge.tool.client.panel.TreePanel;

/**
 *ダイアログのイベントリスナーのマネージャ
 *
 *
 */
public class DialogEventManager extends EventManager {

	/**
	 * These fields keep only the last controller created of each kind; each component gets its own
	 * instance.
	 */
	private DefaultCardControler cardControler = null;
	private DialogTreePanelControler treeControler = null;
	private SearchConditionHeadPanelControler SearchControler = null;
	private FileChooserPanelControler FileChooserControler = null;
	/**
	 * コンストラクタ
	 *
	 */
	public DialogEventManager(){
		super();
	}

	/**
	 * 初期設定
	 *
	 */
	public void initialize(DialogManager pm){
		//イベントリスナーを読み込み

		Enumeration keys = pm.component.keys();						//インスタンスが所持しているコンポーネントのキーを取得
		String key = "";
		DialogMainPanelControler mainControler = new DialogMainPanelControler();
		mainControler.initialize(pm);
		((DialogMainPanel) pm.component.get("main")).addListener(mainControler);
		while(keys.hasMoreElements()){								//カード ツリー 検索 ファイル選択
			key = (String)keys.nextElement();
			try{
			// An exception inside the try skips only the current key, since the try sits inside
			// the loop; a card_ component that is not a DialogCard fails the cast and is skipped
			// the same way.
			if(key.substring(0, 5).equals("card_")){		//コンポーネントのキーからカード型のコンポーネントを取り出す
				Object component = pm.component.get(key);
				cardControler = new DialogCardControler();
				((DialogCard)component).addListener(cardControler);			//カードにカード事象リスナーを登録
			}else if(key.substring(0, 5).equals("tree_")){
				Object component = pm.component.get(key);					//コンポーネントのキーからツリー型のコンポーネントを取り出す
				treeControler = new DialogTreePanelControler();
				// Tree, search and file controllers are initialised with pm before registration,
				// while card controllers are not initialised here.
				treeControler.initialize(pm);
				((TreePanel)component).addListener(treeControler);			//ツリーにツリー事象リスナーを登録
			}else
			if(key.equals("find_head")){
				Object component = pm.component.get(key);					//検索コンポーネント
				SearchControler = new SearchConditionHeadPanelControler();
				SearchControler.initialize(pm);
				((SearchConditionHeadPanel)component).addListener(SearchControler);			//検索パネルにリスナーを登録
			}else
			if(key.equals("Select_File")){
				Object component = pm.component.get(key);					//ファイル選択コンポーネント
				FileChooserControler = new FileChooserPanelControler();
				FileChooserControler.initialize(pm);
				((FileChooserPanel)component).addListener(FileChooserControler);			//ファイル選択パネルにリスナーを登録
			}
		}catch(StringIndexOutOfBoundsException e){
			//キーが5文字未満の場合は何もしない
		}catch (Exception e) {
			}
		}
	}



	/**
	 * 終了時の処理
	 */
	public void terminate(){

	}
}
