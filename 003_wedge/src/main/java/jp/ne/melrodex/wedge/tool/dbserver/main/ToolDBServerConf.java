/*
 * Holds the ToolDBServer settings read from conf/ToolDBServer.wdg. setProperties walks
 * configModule and fills the fields, and the getters return them; WedgeDBMain takes its driver,
 * URL and user and password lists from here. getStatementClassName matches database and driver
 * metadata against the saved db/depend subtree to choose a statement class name, and falls back to
 * the default entry. releaseObject, which terminate and finalize reach, clears the lists and nulls
 * most fields before handing off to the base class.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * ToolDBServer の設定のラッパークラス
 */
public class ToolDBServerConf extends AbstractWedgeConf
{

	private String execMode = null;
	private String registryServerProtocol = null;
	private String registryServerUrl = null;
	private String jdbcDriver = null;
	private String jdbcUrl = null;
	/**
	 * Users and passwords come from the same db/connect element, so index i of each list belongs
	 * to one connection.
	 */
	private Vector dbUserSet = null;
	private Vector dbPassSet = null;
	/**
	 * -1 when the isolation attribute is empty. When the attribute is absent it is
	 * TRANSACTION_READ_COMMITTED; otherwise it is the value of the named java.sql.Connection
	 * constant.
	 */
	private int isolationLevel = -1;
	
	private String errorLogFileName = null;
	private String warningLogFileName = null;
	private String informationLogFileName = null;
	private String debugLogFileName = null;

	private boolean testLogMode = false;
	private String testLogFileName = null;

	/**
	 * The db/depend subtree, kept so getStatementClassName can walk its children on each call.
	 */
	private Element elDbDpendClass = null;
	private String defaultStatementClassName = null;

	/**
	 * Stays -1 unless network/rmi/port is given.
	 */
	protected int rmiPort = -1;

	// 設定ファイルの要素名
	private static final String REL_XPATH_JDBC = "db/jdbc";
	private static final String REL_XPATH_DEPEND = "db/depend";
	private static final String NODE_DB = "db";
	/**
	 * Resolves to "db/depend/db". Likewise NODE_PRODUCT is "class/product" and NODE_DRIVER is
	 * "class/driver", relative to one depend entry.
	 */
	private static final String REL_XPATH_DB = REL_XPATH_DEPEND + "/" + NODE_DB;
	private static final String NODE_CLASS = "class";
	private static final String NODE_PRODUCT = NODE_CLASS + "/product";
	private static final String NODE_DRIVER = NODE_CLASS + "/driver";
	private static final String ATTRIB_VERSION = "version";
	private static final String ATTRIB_MAJOR_VERSION = "major";
	private static final String ATTRIB_MINOR_VERSION = "minor";
	private static final String ATTRIB_STATEMENT = "statement";
	
	/**
	 * コンストラクタ
	 */
	public ToolDBServerConf() throws Exception
	{
		super();
		// These inherited fields are assigned after super() returns.
		configFileName = "conf/ToolDBServer.wdg";
		moduleName = "ToolDBServer";
	}

	protected void setProperties() throws WedgeConfigException
	{
		String value = null;

		ElementList elements = null;
		try
		{
			elDbDpendClass = configModule
						.moduleMatchElement(REL_XPATH_DEPEND, true)
						.duplicate();
			
			execMode = configModule
						.moduleMatchProperty("execute",
										"mode",
										true);

			testLogFileName = configModule
						.moduleMatchProperty("testlog",
										"file",
										false);
			// The test-log mode is read only when a non-empty log file name is set.
			if((testLogFileName != null)
					&&
					(testLogFileName.length() > 0))
			{
				value = configModule
							.moduleMatchProperty("testlog",
												"mode",
												false);
				// Only read when a test log file is set; a missing or empty mode keeps
				// testLogMode false.
				if((value != null) && (value.length() > 0))
				{
					// Boolean parsing yields true only for "true" in any letter case; any other
					// text, such as "yes", gives false.
					testLogMode = new Boolean(value).booleanValue();
				}
			}

			registryServerProtocol = configModule
							.moduleMatchProperty("network/regist",
											"protocol",
											false);
			
			registryServerUrl = configModule
							.moduleMatchProperty("network/regist",
											"url",
											true);
			
			jdbcDriver = configModule
						.moduleMatchProperty(REL_XPATH_JDBC,
										"driver",
										true);
			
			jdbcUrl = configModule
						.moduleMatchProperty(REL_XPATH_JDBC,
										"url",
										true);
			
			String rmiPortStr = configModule
							.moduleMatchProperty("network/rmi",
											"port",
											false);
			// An empty or missing port leaves rmiPort at -1. "1099" becomes 1099, and "abc" raises
			// WedgeConfigException carrying the bad text.
			if((null != rmiPortStr) && (0 < rmiPortStr.length()))
			{
				try
				{
					rmiPort = Integer.parseInt(rmiPortStr);
				}
				catch(NumberFormatException e)
				{
					throw new WedgeConfigException
									(e, "Illegal number format in network/rmi/port:"
												+ rmiPortStr);
				}
			}

			// The lists are reused and cleared, so a repeated setProperties call does not append
			// to entries from an earlier read.
			if(dbUserSet != null)
			{
				dbUserSet.clear();
			}
			else
			{
				dbUserSet = new Vector();
			}
			if(dbPassSet != null)
			{
				dbPassSet.clear();
			}
			else
			{
				dbPassSet = new Vector();
			}
			elements = configModule.moduleMatch("db/connect",
												true);
			Iterator iter =  elements.iterator();
			while(iter.hasNext())
			{
				Element element = (Element)iter.next();
				dbUserSet.add(element.getProperty("user"));
				dbPassSet.add(element.getProperty("password"));
				element = null;
			}
			try
			{
				/**
				 * "db/jdbc/@isolation" が存在しているならば取得する。
				 * 無ければConnection.TRANSACTION_READ_COMMITTEDにする。
				 */
				Element el = (Element)configModule.moduleMatch(REL_XPATH_JDBC + "/@isolation", false).firstElement();
				String field = el.getText();
				if(field.length() == 0)
				{
					isolationLevel = -1;
				}
				else
				{
					Field connField;
					try
					{
						// The attribute text is looked up as a public field name of
						// java.sql.Connection, for example TRANSACTION_SERIALIZABLE.
						// connectionClass is loaded on first use and then reused. An unknown name
						// raises WedgeConfigModuleNotDefException carrying that name.
						connField = (connectionClass == null ?
								(connectionClass = classForName("java.sql.Connection")) : connectionClass).getField(field);
					}
					catch(NoSuchFieldException e)
					{
						throw new WedgeConfigModuleNotDefException(
								WedgeMessage.getToolDBMessage(
								"DBCF_UNDEF_ISOLATION",
								new String[] { field, e.toString() }));
					}
					try
					{
						// The fields are static, so the object passed to getInt plays no part in
						// the value read.
						isolationLevel = connField.getInt((connectionClass == null ?
								(connectionClass = classForName("java.sql.Connection")) : connectionClass));
					}
					catch(IllegalAccessException e)
					{
						throw new WedgeConfigModuleNotDefException(
								WedgeMessage.getToolDBMessage(
								"DBCF_ERR_CONN_ACCESS", e.toString()));
					}
				}
			}
			catch(NoSuchElementException e)
			{
				isolationLevel = Connection.TRANSACTION_READ_COMMITTED;
			}
			
			// Used by getStatementClassName whenever no depend entry matches or no database name
			// is given.
			defaultStatementClassName = configModule
								.moduleMatchProperty(REL_XPATH_DB + "[@name=\"default\"]/" + NODE_CLASS,
													ATTRIB_STATEMENT,
													true);

			errorLogFileName =
						configModule.moduleMatchProperty("log[@type=\"error\"]",
														"file", true);
			warningLogFileName =
						configModule.moduleMatchProperty("log[@type=\"warning\"]",
														"file", true);
			informationLogFileName =
						configModule.moduleMatchProperty("log[@type=\"info\"]",
														"file", true);
			debugLogFileName =
						configModule.moduleMatchProperty("log[@type=\"debug\"]",
														"file", true);
		}
		finally
		{
			// Runs on every exit path, including a thrown config exception.
			if(elements != null)
			{
				elements.clear();
				elements = null;
			}
		}
	}

	public String getExecuteMode()
	{
		return execMode;	
	}

	public boolean getTestLogMode()
	{
		return testLogMode;	
	}

	public String getTestLogFileName()
	{
		return testLogFileName;	
	}

	public String getRegistryServerProtocol()
	{
		return registryServerProtocol;
	}

	public String getRegistryServerUrl()
	{
		return registryServerUrl;
	}

	public int getRmiPort()
	{
		return rmiPort;
	}

	/**
	 * All inputs and configured values are upper-cased, so every comparison ignores case. The
	 * search checks each db entry whose name occurs inside DBName, and within it each child whose
	 * product version, driver name and driver version occur inside the given values; a blank value
	 * on either side matches anything. A major version, if configured, must equal
	 * DBDriverMajorVersion, and only then is the minor version checked. For example, with driver
	 * 9.4, an entry with major "9" and no minor matches, while major "9" and minor "3" does not.
	 * If DBName is blank or nothing matches, the default class is returned.
	 */
	public String getStatementClassName(
								String DBName,
								String DBProductVersion,
								String DBDriverName,
								String DBDriverVersion,
								int DBDriverMajorVersion,
								int DBDriverMinorVersion
								)
	{
		if(DBName != null)
		{
			DBName = DBName.toUpperCase();
		}
		if(DBProductVersion != null)
		{
			DBProductVersion = DBProductVersion.toUpperCase();
		}
		if(DBDriverName != null)
		{
			DBDriverName = DBDriverName.toUpperCase();
		}
		if(DBDriverVersion != null)
		{
			DBDriverVersion = DBDriverVersion.toUpperCase();
		}
		String className = null;
		Element[] dBDepends = elDbDpendClass.getChilds();
		if((DBName != null) && (DBName.length() != 0))
		{
			for(int dbCnt=0; dbCnt<dBDepends.length; dbCnt++)
			{
				String readDBName = dBDepends[dbCnt].getProperty("name");
				if(readDBName != null)
				{
					readDBName = readDBName.toUpperCase();
				}
				// Containment, not equality: an entry named "abc" matches a DBName of "XABC
				// SERVER".
				if(DBName.indexOf(readDBName) >= 0)
				{
					Element[] dbDepends = dBDepends[dbCnt].getChilds();
					for(int dependCnt=0; dependCnt<dbDepends.length; dependCnt++)
					{
						String dependProductVersion = dbDepends[dependCnt].matchProperty(NODE_PRODUCT, ATTRIB_VERSION);
						String dependDriverName = dbDepends[dependCnt].matchProperty(NODE_DRIVER, "name");
						String dependDriverVersion = dbDepends[dependCnt].matchProperty(NODE_DRIVER, ATTRIB_VERSION);
						String dependDriverMajorVersion = dbDepends[dependCnt].matchProperty(NODE_DRIVER, ATTRIB_MAJOR_VERSION);
						String dependDriverMinorVersion = dbDepends[dependCnt].matchProperty(NODE_DRIVER, ATTRIB_MINOR_VERSION);
						if(dependProductVersion != null)
						{
							dependProductVersion = dependProductVersion.toUpperCase();
						}
						if(dependDriverName != null)
						{
							dependDriverName = dependDriverName.toUpperCase();
						}
						if(dependDriverVersion != null)
						{
							dependDriverVersion = dependDriverVersion.toUpperCase();
						}
						if(dependDriverMajorVersion != null)
						{
							dependDriverMajorVersion = dependDriverMajorVersion.toUpperCase();
						}
						if(dependDriverMinorVersion != null)
						{
							dependDriverMinorVersion = dependDriverMinorVersion.toUpperCase();
						}
						if(((DBProductVersion == null)
							|| (DBProductVersion.length() <= 0)
							|| (dependProductVersion == null)
							|| (dependProductVersion.length() <= 0)
							|| (DBProductVersion.indexOf(dependProductVersion) != -1))
							&&
							((DBDriverName == null)
							|| (DBDriverName.length() <= 0)
							|| (dependDriverName == null)
							|| (dependDriverName.length() <= 0)
							|| (DBDriverName.indexOf(dependDriverName) != -1))
							&&
							((DBDriverVersion == null)
							|| (DBDriverVersion.length() == 0)
							|| (dependDriverVersion == null)
							|| (dependDriverVersion.length() == 0)
							|| (DBDriverVersion.indexOf(dependDriverVersion) != -1))
							&&
							((dependDriverMajorVersion == null)
							|| (dependDriverMajorVersion.length() == 0)
							|| (dependDriverMajorVersion.equals(Integer.toString(DBDriverMajorVersion))
								&&
								((dependDriverMinorVersion == null)
								|| (dependDriverMinorVersion.length() == 0)
								|| (dependDriverMinorVersion.equals(Integer.toString(DBDriverMinorVersion)))))))
						{
							// Later matching children overwrite earlier ones, so the last match
							// within a db entry wins.
							className = dbDepends[dependCnt].getProperty(ATTRIB_STATEMENT);
						}
					}
					// The first db entry that yields a class ends the search; later db entries are
					// not examined.
					if(className != null)
					{
						break;
					}
				}
			}
			if(className == null)
			{
				className = defaultStatementClassName;
			}
		}
		else
		{
			className = defaultStatementClassName;
		}
		return className;	
	}

	public String getJdbcDriver()
	{
		return jdbcDriver;
	}

	public String getJdbcUrl()
	{
		return jdbcUrl;
	}

	/**
	 * toArray fills a new array on each call, in db/connect order, so callers may keep or change
	 * it.
	 */
	public String[] getJdbcUser()
	{
		return (String[])dbUserSet.toArray(new String[0]);
	}

	public String[] getJdbcPass()
	{
		return (String[])dbPassSet.toArray(new String[0]);
	}

	public int getDBIsolationLevel()
	{
		return isolationLevel;
	}

	public String getErrorLogFileName()
	{
		return errorLogFileName;
	}

	public String getWarningLogFileName()
	{
		return warningLogFileName;
	}

	public String getInformationLogFileName()
	{
		return informationLogFileName;
	}

	public String getDebugLogFileName()
	{
		return debugLogFileName;
	}

	/**
	 * Runs the same release path as terminate before the base class finalizes.
	 */
	protected void finalize() throws java.lang.Throwable
	{
		terminate();
		super.finalize();
	}
	
	public void terminate()
	{
		releaseObject();
	}

	public void releaseObject()
	{
		execMode = null;
		registryServerProtocol = null;
		registryServerUrl = null;
		jdbcDriver = null;
		// Each list is cleared before its reference is dropped.
		if(dbUserSet != null)
		{
			dbUserSet.clear();
			dbUserSet = null;
		}
		if(dbPassSet != null)
		{
			dbPassSet.clear();
			dbPassSet = null;
		}
		errorLogFileName = null;
		warningLogFileName = null;
		informationLogFileName = null;
		debugLogFileName = null;
		// Lets the base class release its own state after this class has released its fields.
		super.releaseObject();
	}

	/**
	 * Caches the Class object for java.sql.Connection, set lazily by setProperties.
	 */
	static Class connectionClass;

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the callers in
	 * setProperties need no catch for it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
