package jp.ne.melrodex.wedge.run.client.component.tab;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public class DefaultTab
extends JTabbedPane
implements ComponentInterface
{

	/**
	 * Managerの参照を保持
	 */
	protected Manager manager;

	/**
	 * Item; コンポーネントのデータ
	 */
	private Item m_Item;

	/**
	 * PhysicalName; コンポーネントの物理名称
	 */
	private String physicalName;

	/**
	 * LogicalName; コンポーネントの論理名称
	 */
	private String logicalName;

	/**
	 * label; コンポーネント表示名称
	 */
	private String label;

	/**
	 * id
	 */
	private String id;

	/**
	 * フォーカス保持時に無効化するかのフラグ
	 */
	private boolean disableWhenHasFocus = false;

	/**
	 * タブ選択を監視するコントローラ
	 */
	protected DefaultTabControler controler;
	/**
	 * Component生成時の初期化処理
	 * オーバーライド
	 */
	public void initialize(){
	}

	/**
	 * 前処理の終了
	 */
	public void terminate(){
		//Componentで処理する場合 - オーバーライド時は上書き
		this.m_Item = null;
		// Unlike the split pane, the manager is cleared here, so any later requestFocus or tab
		// change hits a null manager.
		this.manager = null;
		this.physicalName = null;
		this.logicalName = null;
		this.label = null;
		this.id = null;

	}



	/**
	 * Manager を設定する
	 * @param manager 管理 Manager
	 */
	public void setManager(Manager manager){
		this.manager = manager;
		// Each call adds another listener without removing the previous one, so calling this twice
		// fires stateChanged twice per tab change.
		controler = new DefaultTabControler(manager,this);
		addChangeListener(controler);
	}

	/**
	 * Manager を取得する
	 */
	public Manager getManager(){
		return this.manager;
	}

	/**
	 * フォーカス取得
	 * 有効かつ表示中の場合のみフォーカスを要求する
	 */
	public void requestFocus() {
		// Disabled or hidden tabs ignore focus requests entirely. The manager must be set before
		// this is reached.
		if(this.isEnabled() && this.isVisible()){
			// The expected component is recorded even if focus is later refused below.
			this.manager.setExpectNextComponent(this);
			if (manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
				// In this mode focus is granted only when the manager approves the move from the
				// pending after-component; current component is updated only on that path.
				if (AbstractComponentControler.isRequestFocus(this.manager,
						this.manager.getNextAfterComponent())) {
					super.requestFocus();
					this.manager.setCurrentComponent(this);
				}
			} else {
				// Here the current component is not updated by this class.
				super.requestFocus();
			}
		}
	}


	/**
	 * マウスが押された時
	 * フォーカス移動が必要な場合はフォーカスを取得し、
	 * フォーカス取得後にイベントを再処理する
	 */
	public void processMouseEvent(MouseEvent event){
		// When the manager traps the event, focus is taken first and the event is replayed after
		// the focus change has been processed.
		if(ComponentConstant.isProcessMouseEventTrap(this,event,this.manager)){
			this.requestFocus();//現在のコンポーネントにフォーカスがあっても強制的に取得する
			// The Thread object is only used as a Runnable and is never started; super.run() does
			// nothing since no target was given.
			SwingUtilities.invokeLater(new Thread(){
				public void run() {
					super.run();
					// The event is replayed only if focus was actually gained; if the manager
					// refused focus, the click is dropped.
					if (DefaultTab.this.hasFocus()) {
						DefaultTab.this.processMouseEvent(event);
					}
				}
			});
		}else{
			super.processMouseEvent(event);
		}
	}


	/**
	 * 自身のコンポーネント参照を返す。
	 * @return JComponent コンポーネント
	 */
	public final JComponent getComponent(){
		return this;
	}

	/**
	 * 自身の参照をItemを返す。
	 * @return Item
	 */
	public Item getItem(){
		return this.m_Item;
	}

	/**
	 * PhysicalName; コンポーネントの物理名称 を返す。
	 * @return String コンポーネントの物理名称
	 */
	public String getPhysicalName(){
		return this.physicalName;
	}

	/**
	 * LogicalName; コンポーネントの論理名称 を返す。
	 * @return String コンポーネントの論理名称
	 */
	public String getLogicalName(){
		return this.logicalName;
	}

	/**
	 * Id; コンポーネントの識別Id を返す。
	 * @return String コンポーネントの識別Id
	 */
	public String getId(){
		return this.id;
	}

	/**
	 * ラベルを返す
	 * @return String
	 */
	public String getLabel(){
		return this.label;
	}

	/**
	 * テキストを返す
	 * @return String
	 */
	public String getText(){
		// Text is stored as the component name, so it shares state with getName and setName.
		return this.getName();
	}

	/**
	 * @param item object that will contain this component's data
	 */
	public void setItem(Item item){
		this.m_Item = item;
	}

	/**
	 * PhysicalName; コンポーネントの物理名称 を設定する。
	 * @param String コンポーネントの物理名称
	 */
	public void setPhysicalName(String physicalName){
		this.physicalName = physicalName;
	}

	/**
	 * LogicalName; コンポーネントの論理名称 を設定する。
	 * @param String コンポーネントの論理名称
	 */
	public void setLogicalName(String logicalName){
		this.logicalName = logicalName;
	}

	/**
	 * Id; コンポーネントの識別Id を設定する。
	 * @param String コンポーネントの識別Id
	 */
	public void setId(String id){
		this.id = id;
	}

	/**
	 * ラベルを設定する
	 * @param newValue String
	 */
	public void setLabel(String newValue){
		this.label = newValue;
	}

	/**
	 * テキストを設定する
	 * @param newValue String
	 */
	public void setText(String newValue){
		this.setName(newValue);
	}

	/**
	 * 選択中の前景色を設定
	 * @param color 選択中前景色
	 */
	public void setSelectionForeground(Color color){
	}

	/**
	 * 選択中の背景色を設定
	 * @param color 選択中背景色
	 */
	public void setSelectionBackground(Color color){
	}

	/**
	 * ToolTipTextを設定する
	 */
	public void setToolTipText(){
	}

	/**
	 * 編集可能 Component value (タブでは無効)
	 * @param value 編集可能 true , else , false
	 */
	public void setEditable(boolean value){
	}


	/**
	 * 編集可能かどうか
	 * @return boolean 常に false
	 */
	public boolean isEditable(){
		return false;
	}

	/**
	 * HorizontalAlignment.
	 * @param aliment HorizontalAlignmentの値
	 */
	public void setHorizontalAlignment(int aliment){
	}

	/**
	 * データーが更新された場合ManagerからのEvent発信
	 */
	public void fireDataChanged(EventObject event){
	}

	/**
	 * 実行終了イベント
	 */
	public void fireExecuteDone(int executeType){
	}

}
