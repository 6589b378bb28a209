/*
 * Loads rule definitions through a WedgeParserOfClientRule and runs a rule, named by class,
 * against record lists held by a WedgeDataManager. setDataManager must come before setXML, which
 * hands the current manager to the parser, and before executeRule, which looks up the input and
 * output lists in it. Terminate also terminates that data manager, so a caller sharing it must not
 * use it afterwards.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;

public	class	WedgeRuleManager	implements	WedgeIObject
{
	
	protected	String						m_Name;
	protected	WedgeDataManager			m_DataManager;						 
	
	protected	WedgeParserOfClientRule		m_ParserOfClientRule;


	protected AbstractWedgeConf config = null;



	public	WedgeRuleManager( AbstractWedgeConf	config )
	{
	    this.config = config;
		WedgeLogFile.writeWedgeLogFile("\tWedgeRuleManager start");
		Initialize("WedgeRuleManager");
	}


	public	void	Initialize( String name )
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRuleManager Initialize start");
		WedgeLogFile.writeWedgeLogFile("\t\tname = " +name);
		m_Name = name;
		m_ParserOfClientRule = new WedgeParserOfClientRule( config );
	}

	public	void	Terminate()
	{
		m_Name = null;
		if( this.m_DataManager != null )
		{
			this.m_DataManager.Terminate();
			this.m_DataManager = null;
		}
		if( m_ParserOfClientRule != null )
		{
			m_ParserOfClientRule.Terminate();
			m_ParserOfClientRule = null;
		}
	}

	public	void	setXML( String xml_name ) throws Exception
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRuleManager setXML start");
		WedgeLogFile.writeWedgeLogFile("\t\txml_name = " +xml_name);
		m_ParserOfClientRule.setDataManager( this.m_DataManager );
		m_ParserOfClientRule.setXML( xml_name );
	}

	public	String executeRule( String ruleClassName )
	{
		WedgeLogFile.writeWedgeLogFile("\tWedgeRuleManager executeRule start");
		WedgeLogFile.writeWedgeLogFile("\t\txml_name = " +ruleClassName);
		
		// The parsed rule names the input list by its from-record root and record name, and the
		// output list by its to-record root and record name; both are looked up in the data
		// manager.
		WedgeParsedRule	parsedRule = m_ParserOfClientRule.getObject( ruleClassName );
		
		WedgeParsedRecord	inputXMLRecord = parsedRule.getInputRecord();
		
		String	rootName = inputXMLRecord.getFromRecord();
		String	inputRecordName = inputXMLRecord.getName();
		WedgeRecord inputRecord = m_DataManager.getObject( rootName, inputRecordName );
		
		WedgeParsedRecord	parsedOutputRecord = parsedRule.getOutputRecord();
		String	toRootName = parsedOutputRecord.getToRecord();
		String	outputRecordName = parsedOutputRecord.getName();
		WedgeRecord outputRecord = m_DataManager.getObject( toRootName, outputRecordName );

		String result = "";
		
		try
		{	
			// The class must have a public no-argument constructor and implement WedgeIRuleObject.
			// Any exception, including a ClassCastException or a failure inside the rule, makes
			// the result "2"; otherwise the result is whatever the rule's executeRule returns.
			Object ob = Class.forName( ruleClassName ).newInstance();

			if( ob == null )	{ result = "2"; }
			else
			{
				WedgeIRuleObject rule = (WedgeIRuleObject)ob;
				rule.Initialize( ruleClassName );
				rule.setDataManager( m_DataManager );
				// A list the data manager could not find is not passed on, so the rule's field
				// keeps its earlier value.
				if( inputRecord != null ) rule.setInputRecord( inputRecord );
				if( outputRecord != null ) rule.setOutputRecord( outputRecord );
				result = rule.executeRule();
				rule.Terminate();
				rule = null;
			}
			ob = null;
		}
		catch(Exception e)	{ result = "2"; }
		return result;
	}

	public	String	getWedgeClassName()
	{
		return "WedgeRuleManager";
	}

	public	void	setName( String name )
	{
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

	public	WedgeDataManager	getDataManager()
	{
		return m_DataManager;
	}

}
