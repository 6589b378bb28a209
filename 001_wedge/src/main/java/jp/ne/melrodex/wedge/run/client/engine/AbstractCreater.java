package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;

/**
 * コンポーネント作成を行う際の抽象クラス
 */
public abstract class AbstractCreater {

	protected Manager manager = null;
	
	private java.awt.Window owner = null;
	
	/**
	 * プロパティをセットする
	 * @param index インデックス
	 * @param value プロバティ値
	 */
	public abstract void setProperty(int index, String value);
	/**
	 * プロパティ数を返す
	 * @return int プロパティ数
	 */
	public abstract int getPropertyCount();

	/**
	 * コンポーネントの作成を行う。
	 * @return Object コンポーネント
	 */
	public abstract Object createComponent(
	);

	/**
	 * コンポーネントの直接インポートを行う
	 * @return Object
	 */
	public Object importComponent(){
		// Importing defaults to building the component, and subclasses may override it
		// (FrameCreater returns null).
		return createComponent();
	}

	/**
	 * マネージャを返す
	 * @return Manager
	 */
	public Manager getManager() {
		return manager;
	}

	/**
	 * マネージャをセットする
	 * @param manager マネージャ
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
	}

	/**
	 *この creater の破棄
	 * 
	 */
	public void terminate(){
		// Drops the manager and owner references, so getManager returns null after this and later
		// createComponent calls fail.
		this.manager = null;
		this.owner = null;
		
		// Writes a debug line only when a debug writer is set, e.g. <framecreater
		// end-timemills="..." />.
		if(FrameExecuter.getDebugWriter()!=null){
			FrameExecuter.getDebugWriter().print(
												"<"+this.getClass().getSimpleName().toLowerCase()+" ");
			FrameExecuter.getDebugWriter().println("end-timemills=\""+System.currentTimeMillis()+"\" />");
		}
	}

    /**
     * エラーコードを返す
     * @return String
     */
    public String getErrorMessageCode(){
    	return ("WEE0001");
    }

	/**
	 * @return ownerを戻します。
	 */
	public java.awt.Window getOwner(){
		return this.owner;
	}
	/**
	 * @param owner ownerを設定します。
	 */
	public void setOwner(java.awt.Window owner){
		this.owner = owner;
	}
}
