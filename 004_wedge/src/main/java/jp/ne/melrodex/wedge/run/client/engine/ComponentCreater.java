/*
 * Creates screen components from CS_COMPONENT records. createComponentClass instantiates the class
 * named in the record, gives it the manager and, for ExecutableInterface implementations, a
 * controller; createComponent then sets ID, names, label, tooltip and the manager's default font
 * and registers the component. importComponent does the same from preset values with fewer
 * settings.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * フレーム･ウィンドウ上に配置されるコンポーネントを生成するクラスです。
 */
public final class ComponentCreater extends AbstractCreater
{
	String id = null;
	String logicalName = null;
	String physicalName = null;
	String className = null;
	String text = null;
	String tooltipText = null;
  
	/**
	 * 要素リストを作成します。
	 * @param element
	 * @return	ElementList
	 */
	public ElementList getElementList(Element element)
	{
		return (element.match("./record[@name=\"CS_COMPONENT\"]"));
	}
  
	/**
	 * コンポーネントのインスタンスをメモリ上に生成します。
	 */
	public void createComponent()
	{
		// Null means loading failed and was already reported through setFatalError.
		Object o = createComponentClass(className,manager);
		if (o == null)
		{
			return;
		}
		// createComponentClass already cast the object to ComponentInterface, so a class of
		// another type is reported there and never reaches this line.
		ComponentInterface c = (ComponentInterface)o;
		c.setId(id);
		c.setPhysicalName(physicalName);
		c.setLogicalName(logicalName);
		c.setLabel(text);
		manager.addComponent(c);
		// An empty tooltip leaves the component's tooltip untouched.
		if ( tooltipText.length() > 0 )
		{
			c.setToolTipText(tooltipText);
		}
    
		c.setFont(manager.managers.getDefaultFont());
    
		return;
	}
  
	/**
	 * コンポーネントの属性値を保持します。
	 * @param i コンポーネント属性のインデックス値です。
	 * @param s コンポーネント属性の値です。
	 */
	public void setProperty(int i, String s)
	{
		switch (i)
		{
		case 0:
			id = s;
			break;
		case 1:
			logicalName = s;
			break;
		case 2:
			physicalName = s;
			break;
		case 3:
			className = s;
			break;
		case 4:
			text = s;
			break;
		case 5:
			tooltipText = s;
			break;
		}
	}
  
	/**
	 * すべての参照を削除します。
	 */
	public void terminate()
	{
		id = null;
		logicalName = null;
		physicalName = null;
		className = null;
		text = null;
		tooltipText = null;
	}
  
	/**
	 * コンポーネントの直接インポートを行う: 名前(1)、ID(2)、クラス(3)から生成してマネージャーに登録し、返す
	 */
	public Object importComponent()
	{
		Object o = createComponentClass(className,manager);
		if (o != null)
		{
			ComponentInterface c = (ComponentInterface)o;
			// The physical name doubles as the ID; label, tooltip and font are not set.
			c.setId(physicalName);
			c.setPhysicalName(physicalName);
			c.setLogicalName(logicalName);
			manager.addComponent(c);
		}
		return o;
	}
	private static Object createComponentClass(String className,Manager manager)
	{
		Object result = null;
		try
		{
			// ClassNotFoundException gives code CLE0001; any other failure, including a failed
			// cast or controller creation, gives CLE0002; both use component type 4.
			result = Class.forName(className).newInstance();
			((ComponentInterface)result).setManager(manager);
			//Executable属性の場合、コントローラを生成する
			if (result instanceof ExecutableInterface) {
				((ExecutableInterface) result).createController(manager);
			}
			return (result);
		}
		catch ( ClassNotFoundException e )
		{
			manager.setFatalError("CLE0001",4,className,e);
			return ( null );
		}
		catch(Throwable t)
		{
			manager.setFatalError("CLE0002",4,className,t);
			return ( null );
		}
	}
  
	/**
	 * コンポーネントのコードを返します。
	 * @return int
	 */
	public int getComponentType()
	{
		return (4);
	}
  
}
