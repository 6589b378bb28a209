/*
 * Holds the client's UI components in a Hashtable keyed by name and builds them at start-up.
 * initialize creates the main panel and registers it with its left and right panes, takes the
 * control dialog from the desktop, then builds one TreePanel per "tree" element and one card per
 * "card" element of the ProgramManager definitions. Each is stored under a "tree_" or "card_" key
 * while the shared progress dialog is advanced. Both builders read the "main" entry, so it must be
 * stored first. terminate removes and terminates every stored component.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.util.Enumeration;
import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseInterface;
import jp.ne.melrodex.wedge.tool.client.component.card.Card;
import jp.ne.melrodex.wedge.tool.client.component.card.ContainerCard;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;
import jp.ne.melrodex.wedge.tool.client.panel.MainLeftPanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;
import jp.ne.melrodex.wedge.tool.client.panel.TreePanel;

/**
 * コンポーネント初期化クラス
 *
 * 各コンポーネントの初期化を一括して行う。
 */
public class ComponentManager extends Hashtable
{
	// クラス名
	private String className = "ComponentManager";

	//実行中のメソッド名
	private String methodName = "";

//---------------------------------------------------------------------------
//	参照オプジェクト
//---------------------------------------------------------------------------
	private ProgramManager pm = null;

	//ＵＩコンポーネント（Static変数）
	private static ControlDialog controlDialog = null;


//---------------------------------------------------------------------------
//	初期化／後処理
//---------------------------------------------------------------------------
	public void initialize(ProgramManager pm){
		/****
		//コンポーネントの初期化
		/****/
		this.pm = pm;

		// "main" must be in the table before treeInitialize and cardInitialize run, because both
		// fetch their pane from it.
		MainPanel pan = new MainPanel();
		pan.initialize(pm);
		put("main", pan);
		put("right", pan.right);
		put("left", pan.left);

		// The field is static, so every ComponentManager shares the dialog taken from the most
		// recent initialize.
		controlDialog = pm.desktop.getControlDialog();

		//左ペイン定義の初期化
		treeInitialize(pm);

		//右ペイン定義の初期化
		cardInitialize(pm);

		pan = null;
	}


	public void terminate(){
		/****
		//ターミネート
		/****/
		methodName = "terminate";

		String classname = "";
		BaseInterface bi;
		// Each entry is removed before its terminate call. A value that is not a BaseInterface
		// throws a RuntimeException out of the loop. Any other failure is logged, and the loop
		// goes on with the next key.
		for (Enumeration e = keys(); e.hasMoreElements(); ){
			bi = null;
			classname = (String)e.nextElement();
			try{
				bi = (BaseInterface)get(classname);
				if (bi == null){
					throw new RuntimeException("class=" + classname + " が ComponentManager より取得できません");
				}
				this.remove(classname);
				//ターミネート
				bi.terminate();
				bi = null;
			}catch(ClassCastException ex){
				throw new RuntimeException("class " + classname + " が BaseInterface を継承していません");
			}catch(Exception ex){
				Debug.printErr(ex, className, methodName, "class=" + classname, 2);
			}finally{
			}

		}
		bi = null;

		if (controlDialog != null){
			controlDialog = null;
		}

		//リスト クリア
		clear();
	}


	public void finalize() throws Throwable{
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}


//---------------------------------------------------------------------------
//	ＵＩ初期化
//---------------------------------------------------------------------------
	private void treeInitialize(ProgramManager pm){
		/****
		//コンポーネントの初期化
		/****/
		MainLeftPanel leftPan = ((MainPanel)get("main")).left;

		// Elements are built in document order. Each "name" property becomes a left-pane key and
		// the "tree_"+name table key.
		Element[] eles = pm.treeDefinition.getChilds("tree");

		String keyName = "";
		TreePanel pan;
		// The progress range is the element count, and after element i the value is i+1. With 3
		// trees it reads 0, 1, 2, 3.
		ProgramManager.progressDlg.setMaxValue(eles.length);
		ProgramManager.progressDlg.setValue(0);
		for (int i = 0; i < eles.length; i++){
			keyName = eles[i].getProperty("name");
			Debug.printManagerInfo("[ComponentManager]TreePanel " + keyName + " を作成。");
			ProgramManager.progressDlg.setMessage("[ComponentManager]TreePanel " + keyName + " を作成");
			
			pan = new TreePanel();
			pan.setDefinition(eles[i]);
			pan.initialize(pm);

			// The same TreePanel is placed in the left pane and stored in the table, so it is
			// reachable both ways.
			leftPan.addTreepanel(keyName, pan);

			put(("tree_" + keyName), pan);
			
			ProgramManager.progressDlg.setValue(i + 1);
		}
	}


//---------------------------------------------------------------------------
//	ＵＩ初期化
//---------------------------------------------------------------------------
	private void cardInitialize(ProgramManager pm){
		/****
		//コンポーネントの初期化
		/****/
		methodName = "cardInitialize";

		MainRightPanel rightPan = ((MainPanel)get("main")).right;

		Element[] eles = pm.cardDefinition.getChilds("card");

		String keyName = "", className = "";
		BaseCard card = null;
		ProgramManager.progressDlg.setMaxValue(eles.length);
		ProgramManager.progressDlg.setValue(0);
		for (int i = 0; i < eles.length; i++){
			keyName = eles[i].getProperty("name");
			card = null;
			className = eles[i].getProperty("type");
			// An empty type gives a plain Card. Otherwise type "X" is loaded as class
			// jp.ne.melrodex.wedge.tool.client.component.card.XCard through its no-argument
			// constructor. A missing class falls back to Card. Any other failure leaves card null,
			// so the element is skipped but still counted in progress.
			if (className.equals("")){
				ProgramManager.progressDlg.setMessage("Card " + keyName + " を作成");
				card = new Card();
			}else{
				try{
					className = "jp.ne.melrodex.wedge.tool.client.component.card." + className + "Card";
					Debug.printManagerInfo(
						"[ComponentManager]Card " + keyName + "(\"" + className + "\") を作成。");
					ProgramManager.progressDlg.setMessage("Card " + keyName + " を作成");
					card  = (BaseCard)Class.forName(className).newInstance();
				}catch(ClassNotFoundException ex){
					Debug.printErr(ex, this.className, methodName, className, 2);
					Debug.printManagerInfo(
						"ComponentManager" + className + " の変わりに " +
						"jp.ne.melrodex.wedge.tool.client.component.card.Card を作成します。");
					card = new Card();
				}catch(Exception ex){
					Debug.printErr(ex, this.className, methodName, className, 2);
				}
			}
			if (card != null){
				card.setDefinition(eles[i]);
				card.initialize(pm);
	
				put(("card_" + keyName), card);
				// An empty containerName puts the card in the right pane. Otherwise it is added to
				// the card stored as "card_"+containerName, which must be defined earlier in the
				// file. If that card is not yet present, the new card is stored but not placed
				// anywhere.
				String containerName = card.containerName;
				if (containerName.equals("")){
					rightPan.addCard(keyName, card);
				}else{
					BaseCard conCard = (BaseCard)get("card_" + containerName);
					if (conCard != null){
						conCard.addCard(keyName, card);
					}
				}
			}
			ProgramManager.progressDlg.setValue(i + 1);
		}

		// Added after all defined cards, an empty ContainerCard under "card_nothing" in both the
		// right pane and the table.
		ContainerCard conCard = null;
		keyName = "card_nothing";
		conCard = new ContainerCard();
		rightPan.addCard(keyName, conCard);
		put(keyName, conCard);
	}


	/**
	 * Returns the static dialog. It is null before any initialize and after terminate.
	 */
	public final ControlDialog getControlDialog(){
		return controlDialog;
	}


}
