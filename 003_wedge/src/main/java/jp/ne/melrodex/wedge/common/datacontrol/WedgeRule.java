/*
 * Base rule object that keeps a name, a data manager, and input and output record lists in
 * protected fields, and logs each step. WedgeRuleManager drives any rule in this order:
 * Initialize, setDataManager, the record setters, executeRule, then Terminate.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.WedgeLogFile;

public	class	WedgeRule	implements	WedgeIRuleObject
{
	protected	String						m_Name;
	protected	WedgeDataManager			m_DataManager;
	protected	WedgeRecord					m_InputRecord;
	protected	WedgeRecord					m_OutputRecord;

	/**
	 * A public no-argument constructor is required because WedgeRuleManager creates rules with
	 * Class.newInstance; it then calls Initialize again with the class name, which replaces this
	 * name.
	 */
	public	WedgeRule()
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRule start");
		Initialize("WedgeRule");
	}

	public	WedgeRule( String name )
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRule start");
		WedgeLogFile.writeWedgeLogFile("\t\tname = " +name);
		Initialize(name);
	}

	public	void	Initialize( String name )
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRule Initialize start");
		WedgeLogFile.writeWedgeLogFile("\t\tname = " +name);
		m_Name = name;
	}

	public	void	Terminate()
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRule Terminate start");
		m_Name = null;
	}

	public	String	getWedgeClassName()
	{
		return "WedgeRule";
	}

	public	void	setName( String name )
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRule setName start");
		WedgeLogFile.writeWedgeLogFile("\t\tName = " +name);
		m_Name = name;
	}
	
	public	String	getName()
	{
		return m_Name;
	}

	public	void	setDataManager( WedgeDataManager dataManager )
	{
		m_DataManager = dataManager;
	}

	public	void	setInputRecord( WedgeRecord inputRecord )
	{
		m_InputRecord = inputRecord;
	}
	
	public	void	setOutputRecord( WedgeRecord outputRecord )
	{
		m_OutputRecord = outputRecord;
	}

	/**
	 * Returns an empty string, which the manager passes back unchanged as the rule's result.
	 */
	public	String	executeRule()
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRuleManager executeRule start");
		String result = "";

		return result;
	}

}
