/*
 * Builds BusinessRule objects from CS_CRULE records and registers each with the manager. Only rule
 * type 1 carries a rule class: createRuleClass loads it by name as a BusinessRuleInterface, while
 * other types get a BusinessRule with no rule object. importComponent builds one rule from values
 * already set, without a record.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 * ビジネス・ルールを生成するクラスです。
 */
public final class BusinessRuleCreater extends AbstractCreater
{
	String id = null;
	String logicalName = null;
	String physicalName = null;
	String baseClass = null;
	String adapterPName = null;
	String param = null;
	String type = null;
	String defaultCheck = null;
  
	/**
	 * 要素リストを作成します。
	 * @param element
	 * @return	ElementList
	 */
	public ElementList getElementList(Element element)
	{
		return (element.match("./record[@name=\"CS_CRULE\"]"));
	}
  
	/**
	 * ビジネス・ルールのインスタンスをメモリ上に生成します。
	 * @throws	Throwable
	 */
	public void createComponent() throws Throwable
	{
		// A missing or non-numeric type falls back to 1: null or "x" gives 1, "3" gives 3.
		int t = 1;
		try {t = Integer.parseInt(type);}catch (Exception ee){}
		BusinessRule x = createRuleClass(baseClass,t);
		// Null means the class name was empty or loading failed and was already reported; the
		// record is skipped.
		if (x == null)
		{
			return;
		}
		x.setManager(manager);
		x.setId(id);
		x.setPhysicalName(physicalName);
		x.setLogicalName(logicalName);
		x.setParamater(param);
		x.setAdapter(adapterPName);
		manager.addBusinessrule(x);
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
			baseClass = s;
			break;
		case 4:
			adapterPName = s;
			break;
		case 5:
			param = s;
			break;
		case 6:
			type = s;
			break;
		case 7:
			defaultCheck = s;
			break;
		}
	}
  
	/**
	 * コンポーネントのコードを返します。
	 * @return int
	 */
	public int getComponentType()
	{
		return (2);
	}
  
	/**
	 * コンポーネントの直接インポートを行う: 名前(1)から業務ルールを生成してマネージャーに登録し、返す
	 */
	public Object importComponent()
	{
		int t = 1;
		try {t = Integer.parseInt(type);}catch (Exception ee){}
		BusinessRule x = createRuleClass(baseClass,t);
		if (x != null)
		{
			x.setManager(manager);
			// Unlike createComponent, the ID comes from the logical name and no adapter is set;
			// the returned value may be null.
			x.setId(logicalName);
			x.setPhysicalName(physicalName);
			x.setLogicalName(logicalName);
			x.setParamater(param);
			manager.addBusinessrule(x);
		}
		return x;
	}

	private BusinessRule createRuleClass(String className,int type)
	{
		BusinessRule x = new BusinessRule();
		x.setRuleType(type);
		BusinessRuleInterface r = null;
		// タイプ1のみルール・クラスを生成します
		if ( type == 1 )
		{
			try
			{
				// An empty class name for type 1 is only logged, not reported to the manager.
				if ( className == null || className.equals("") )
				{
					System.out.println("[BusinessRule Create]No ClassName : NAME="+physicalName+",ID="+id);
					return (null);
				}
				// A class that does not implement BusinessRuleInterface throws ClassCastException
				// here and is reported under the general code below.
				r = (BusinessRuleInterface) Class.forName(className).newInstance();
				r.setExecuteType(1);
			}
			catch ( ClassNotFoundException e )
			{
				System.out.println("[BusinessRule Create]ClassNotFound : NAME="+physicalName+",CLASS="+className+",ID="+id);
				// Both failures are reported with component type 2, the value getComponentType
				// returns.
				this.manager.setFatalError("CLE0001",2,className,e);
				return ( null );
			}
			catch(Throwable t)
			{
				this.manager.setFatalError("CLE0000",2,className,t);
				return (null);
			}
		}
		// For any type other than 1 the rule stays null.
		x.setRule(r);
		return (x);
	}
  
	/**
	 * すべての参照を削除します。
	 */
	public void terminate()
	{
		id = null;
		logicalName = null;
		physicalName = null;
		baseClass = null;
		adapterPName = null;
		param = null;
		type = null;
		defaultCheck = null;
		super.terminate();
	}
  
}
