package jp.ne.melrodex.wedge.common.element;

import java.util.Map;

/**
 * すべてのエレメントが実装しなければならないインターフェースです。
 * 
 */
public interface ElementInterface {

	/**
	 * Common property keys; COMMENT is stored under "MEMO", not "COMMENT".
	 */
	public static final String	ID = "ID";
	public static final String	LOGICAL_NAME = "LOGICAL_NAME";
	public static final String	PHYSICAL_NAME = "PHYSICAL_NAME";
	public static final String	COMMENT = "MEMO";

	/**
	 * Selectors for which name form to use, from 1 to 4.
	 */
	public static final int	TYPE_ID = 1;
	public static final int	TYPE_LOGICAL_NAME = 2;
	public static final int	TYPE_PHYSICAL_NAME = 3;
	public static final int	TYPE_NAMEMASTER_VALUE = 4;

/**
 * Set id of element
 * @param id java.lang.String
 */
void setId(String id);

/**
 * Get id of element
 * @return java.lang.String
 */
String getId();

/**
 * Set logical name of element.
 * The key is LOGICAL_NAME
 * @param logicalName java.lang.String
 */
void setLogicalName(String logicalName);

/**
 * Return logical name of element.
 * The key is LOGICAL_NAME
 * @return java.lang.String
 */
String getLogicalName();

/**
 * Set physical name of element.
 * @param physicalName java.lang.String
 */
void setPhysicalName(String physicalName);

/**
 * Return physical name of element.
 * @return java.lang.String
 */
String getPhysicalName();

/**
 * Set comment of element.
 * 
 * @param commnet java.lang.String
 */
void setComment(String commnet);
/**
 * Return comment of element.
 * 
 * @return java.lang.String
 */
String getComment();

/**
 * Add generic property to element.
 * @param key java.lang.String
 * @param value java.lang.String
 */
void addProperty(String key, String value);

/**
 * Return value of property
 * @param name java.lang.String
 * @return java.lang.String
 */
String getProperty(String name);


/**
 * Return generic properties of element.
 * @return java.util.Map
 */
Map getProperties();

/**
 * 親のセット
 * @param parent
 */
void addParent(ElementInterface parent);

/**
 * 親の返却
 * @return ElementInterface[]
 */
ElementInterface[] getParents();

/**
 * 正しさの検証
 * @return boolean
 */
boolean check();
}
