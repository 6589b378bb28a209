package jp.ne.melrodex.wedge.run.client.component.split;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * wedge.run.client.component.split.DefaultSplitPane <br>
 * wedge.run.client.component.split.DefaultSplitPane_v <br>
 */
public class DefaultSplitPane
    extends JSplitPane
    implements ComponentInterface
{
  /**
   * Item; コンポーネントのデータ
   */
  private Item m_Item;

  /**
   * Managerの参照を保持
   */
  protected Manager manager;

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
   * DividerLocation; Double　大きさ
   */
  private double dividerLocation = 0d;

  /**
   * DividerSize; int　大きさ
   */
  private int dividerSize = 0;



  /**
   * コンストラクタ
   * 初期化完了後の処理
   */
  public DefaultSplitPane() {
    // The 0d field initializer runs before this body, so 0.5 here is the effective default: a
    // half-and-half split unless setDividerLocationInitial is called.
    super();
    this.dividerLocation = 0.5d;
    // Captures the look-and-feel's default divider width, so setSplitProperty keeps it unless
    // setDividerSizeInitial overrides it.
    this.dividerSize = this.getDividerSize();

  }

  /**
   * Component生成時の初期化処理
   */
  public void initialize(){
    //前処理
    //Componentで処理する場合 - オーバーライド時は上書き
  }


  /**
   * 画面初期表示時再描写処理
   * 1未満は割合、1以上はピクセル位置として扱う
   */
  public void setSplitProperty(){
    // Values below 1 are a proportion, e.g. 0.3 puts the divider at 30% of the width; JSplitPane
    // applies a proportion only once the pane has a size, so call this after layout.
    if(dividerLocation < 1d){
      this.setDividerLocation(this.dividerLocation);
    }else{
      // Values of 1 or more are pixels, truncated toward zero, e.g. 120.9 becomes 120.
      int location = (int)dividerLocation;
      this.setDividerLocation(location);
    }
    // Applied on every call, so a size of 0 hides the divider.
    this.setDividerSize(this.dividerSize);
  }

  /**
   * 前処理の終了
   */
  public void terminate(){
    //Componentで処理する場合 - オーバーライド時は上書き
    this.m_Item = null;
    // The manager reference is not cleared here, so getManager still returns it after terminate.
    this.physicalName = null;
    this.logicalName = null;
    this.label = null;
    this.id = null;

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
    // Text is stored as the Swing component name, so getText and setText share state with getName
    // and setName.
    return this.getName();
  }

  /**
   * SplitPaneの場合 selectedIndexは無効
   * @return 常に 0
   */
  public final int getSelectedIndex(){
    return 0;
  }


  /**
   * 編集可能かどうか
   * @return boolean 常に false
   */
  public boolean isEditable(){
    return false;
  }

  /**
   * HorizontalAlignmentを設定する (SplitPaneでは無効)
   * @param aliment HorizontalAlignmentの値
   */
  public final void setHorizontalAlignment(int aliment){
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
   * ToolTipTextを設定する
   */
  public void setToolTipText(){
  }

  /**
   * 編集可能 Component value (SplitPaneでは無効)
   * @param value 編集可能 true , else , false
   */
  public void setEditable(boolean value){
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
   * Manager を設定する
   * @param manager 管理 Manager
   */
  public void setManager(Manager manager){
    this.manager = manager;
  }

  /**
   * Manager を取得する
   */
  public Manager getManager(){
    return this.manager;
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
   * DividerLocation; Double　大きさ をセットする。
   * @param location double 大きさ
   */
  /**
   * Width of the first (left) component as laid out; 0 before it is added.
   */
  public int getFirstWidth(){
    return getLeftComponent() == null ? 0 : getLeftComponent().getWidth();
  }

  /**
   * Height of the first (top) component as laid out; 0 before it is added.
   */
  public int getFirstHeight(){
    return getTopComponent() == null ? 0 : getTopComponent().getHeight();
  }

  public void setDividerLocationInitial(double location){
    this.dividerLocation = location;
  }

  /**
   * DividerSize; int　大きさ をセットする。
   * @param size int 大きさ
   */
  public void setDividerSizeInitial(int size){
    this.dividerSize = size;
  }


  /**
   * データーが更新された場合ManagerからのEvent発信
   * 分割位置を中央に戻す
   */
  public void fireDataChanged(EventObject event){
    // Any data change resets the divider to the middle and discards a user-dragged position or the
    // initial location.
    setDividerLocation(0.5d);
  }

  /**
   * 実行終了イベント
   */
  public void fireExecuteDone(int executeType){
  }

  /**
   * マウスが押された時
   * フォーカス移動が必要な場合はフォーカスを取得し、
   * フォーカス取得後にイベントを再処理する
   */
  public void processMouseEvent(MouseEvent event){
    // When the manager traps the event, focus is taken first and the same event is replayed on a
    // later event-queue pass.
    if(ComponentConstant.isProcessMouseEventTrap(this,event,this.manager)){
      // This does not go through a manager-aware requestFocus, so focus is requested directly from
      // Swing.
      this.requestFocus();//現在のコンポーネントにフォーカスがあっても強制的に取得する
      // The Thread object is only used as a Runnable and is never started; invokeLater runs it on
      // the event dispatch thread.
      SwingUtilities.invokeLater(new Thread(){
        public void run() {
          // The event is replayed only if focus actually arrived; otherwise it is dropped. The
          // replay goes back through the trap check, which must return false once focus is held,
          // or the event is re-queued again.
          if (DefaultSplitPane.this.hasFocus()) {
            DefaultSplitPane.this.processMouseEvent(event);
          }
        }
      });
    }else{
      super.processMouseEvent(event);
    }
  }


}
