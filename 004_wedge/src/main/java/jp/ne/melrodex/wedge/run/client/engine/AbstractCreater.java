/*
 * Base for the creators that turn definition records into runtime objects. execute asks the
 * subclass for its records through getElementList, passes each record's child values to
 * setProperty by position, then calls createComponent, so the subclass fields written by
 * setProperty are the state createComponent reads. Manager, program name and owner window must be
 * set before execute, and callers run terminate afterwards; terminate is empty here.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Window;
import java.util.AbstractList;
import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * 定義レコードからコンポーネントを生成するクラス用の抽象クラスです。
 */
public abstract class AbstractCreater implements CreaterInterface
{
	/**
	 * Set by execute or setManager; subclasses read it to register what they build and to report
	 * errors.
	 */
	protected Manager manager = null;
	protected String programName = null;
	protected Window owner = null;
  
	/**
	* 対象レコードごとに属性値をセットし、インスタンスを生成します。
	* @param	manager
	*/
	public void execute(Manager manager)
	{
		try
		{
			this.manager = manager;
			// The subclass narrows the root element of the manager's frame transaction down to its
			// own record type.
			AbstractList eList = getElementList(manager.frameTransaction.getElement());
			if ( eList == null )
			{
				manager.setError(getErrorMessageCode(),getComponentType(),"",null);
				return;
			}
			Iterator it = eList.iterator();
			while (it.hasNext())
			{
				Element element = (Element) it.next();
				Element[] childs = element.getChilds();
				// Children are visited last to first, and child i always goes to property i, so a
				// record with three children gives setProperty(2), then 1, then 0. Fields beyond a
				// record's child count keep the previous record's values.
				for (int i=childs.length;i>0;i--)
				{
					setProperty(i-1,childs[i-1].getProperty("value"));
				}
				// A failure in one record is reported as fatal and the loop goes on with the next
				// record.
				try
				{
					createComponent();  // 画面コンポーネントを生成
				}
				catch (Throwable e)
				{
					manager.setFatalError(getErrorMessageCode(),getComponentType(),e);
				}
			}
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
		}
	}
  
	/**
	 * 管理マネージャを返します。
	 * @return Manager
	 */
	public Manager getManager()
	{
		return ( manager );
	}

	/**
	 * マネージャをセットする
	 * @param manager マネージャ
	 */
	public void setManager(Manager manager)
	{
		this.manager = manager;
	}

	/**
	 * コンポーネントの直接インポートを行う(画面定義のレコードを通さずに一つ生成して返す)
	 * @return Object 生成したもの(既定では生成しない)
	 */
	public Object importComponent()
	{
		return null;
	}
  /**
   * すべての参照を削除します。
   */
	public void terminate(){}
  
	/**
	 * プログラム名を返します。
	 * @return String
	 */
	public String getProgramName()
	{
		return ( programName );
	}
  
	/**
	 * ウィンドウを返します。
	 * @return Window
	 */
	public Window getOwner()
	{
		return ( owner );
	}
  
	/**
	 * プログラム名をセットします。
	 * @param programName
	 */
	public void setProgramName(String programName)
	{
		this.programName = programName;
	}
  
	/**
	 * ウィンドウをセットします。
	 * @param w
	 */
	public void setOwner(Window w)
	{
		owner = w;
	}
  
	/**
	 * エラー・メッセージ・コードを返します。
	 * @return String
	 */
	public String getErrorMessageCode()
	{
		return ("WEE0001");
	}
  
	/**
	 * メモリ上にコンポーネントのインスタンスを生成します。
	 * @throws	Throwable
	 */
	public abstract void createComponent() throws Throwable;
  
	/**
	 * コンポーネントの属性値を保持します。
	 * @param index コンポーネント属性のインデックス値です。
	 * @param value コンポーネント属性の値です。
	 */
	public abstract void setProperty(int index, String value);
  
	/**
	 * 生成対象のコンポーネントをエレメントから抽出します。
	 * @param element DOMエレメントです。
	 * @return ElementList
	 */
	public abstract ElementList getElementList(Element element);
  
	/**
	 * コンポーネントのコードを返します。
	 * @return int
	 */
	public abstract int getComponentType();
}
