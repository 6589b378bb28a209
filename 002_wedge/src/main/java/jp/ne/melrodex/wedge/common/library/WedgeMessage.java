package jp.ne.melrodex.wedge.common.library;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Webtribe Message Table.<br>
 */
public class WedgeMessage {

	/**
	 * Each bundle starts null and is loaded on the first lookup that needs it, then kept for the
	 * life of the class. The unsynchronized null check can let two threads load the same bundle,
	 * and the last assignment wins.
	 */
	public static ResourceBundle error = null;
	public static ResourceBundle runClient = null;
	public static ResourceBundle runServer = null;
	public static ResourceBundle toolClient = null;
	public static ResourceBundle toolServer = null;
	public static ResourceBundle naming = null;
	public static ResourceBundle license = null;
	public static ResourceBundle engineRepository = null;
	public static ResourceBundle htmlGateway = null;
	public static ResourceBundle toolDBServer = null;
	public static ResourceBundle runDBServer = null;
	public static ResourceBundle rule = null;
	public static ResourceBundle debugTool = null;
	public static ResourceBundle common = null;

	/**
	 * The trailing dot matters, because each base name is appended to it to form a fully qualified
	 * bundle name, for example "jp.ne.melrodex.wedge.resource.Naming".
	 */
	private static String propertiesPath = "jp.ne.melrodex.wedge.resource.";
	private static String errorFile = "WedgeError";
	private static String runClientFile = "RunClient";
	private static String runServerFile = "RunServer";
	private static String toolClientFile = "ToolClient";
	private static String toolServerFile = "ToolServer";
	private static String namingFile = "Naming";
	private static String licenseFile = "License";
	private static String engineRepositoryFile = "EngineRepositoryCreate";
	private static String htmlGatewayFile = "HtmlGateway";
	private static String toolDBServerFile = "ToolDBServer";
	private static String runDBServerFile = "RunDBServer";
	private static String ruleFile = "Rule";
	private static String debugToolFile = "DebugTool";
	private static String commonFile = "Common";
/**
 * Returns the naming text for the key, or "?key?" if it cannot be found.
 * @return java.lang.String
 */
public static String getNaming(String key) {
	// Catching Throwable covers a missing bundle, a missing key and a null key alike, so lookups
	// never throw to the caller.
	try {
		// If loading fails, the field stays null and the load is retried on the next call.
		if (naming == null) {
			naming = ResourceBundle.getBundle(propertiesPath + namingFile);
		}
		return naming.getString(key);
	} catch(Throwable th) {
		// Unlike the other lookups, this one marks a miss with question marks, so "title" comes
		// back as "?title?".
		return "?" + key + "?";
	}
}
	/**
	 * Returns the error message for the key, or the key itself if it cannot be found.
	 * @param key java.lang.String
	 */
	public static String getErrorMessage(String key){
		try {
			if (error == null) {
			    error = ResourceBundle.getBundle(propertiesPath+errorFile);
			}
			return error.getString(key);
		} catch(Throwable e) {
			// The key itself is returned as the fallback text, so a miss still yields a pattern
			// that can be formatted with values.
			return key;
		}
	}
	/**
	 * Returns the error message for the key, formatted with the values.
	 * @param key java.lang.String
	 */
	public static String getErrorMessage(String key, Object[] values){
		// Unlike the single-value overloads, a null array is passed straight to the formatter and
		// is not turned into "null".
		return	mapping(getErrorMessage(key), values);
	}
	/**
	 * Returns the run client message for the key, or the key itself if it cannot be found.
	 * @param key java.lang.String
	 */
	public static String getRunClientMessage(String key){
		try {
			if (runClient == null) {
			    runClient = ResourceBundle.getBundle(propertiesPath+runClientFile);
			}
			return runClient.getString(key);
		} catch(Throwable e) {
			return key;
		}
	}
	/**
	 * Returns the run client message for the key, formatted with the values.
	 * @param key java.lang.String
	 */
	public static String getRunClientMessage(String key, Object[] values){
		return	mapping(getRunClientMessage(key), values);
	}
	/**
	 * Returns the run server message for the key, or the key itself if it cannot be found.
	 * @param key java.lang.String
	 */
	public static String getRunServerMessage(String key){
		try {
			if (runServer == null) {
			    runServer = ResourceBundle.getBundle(propertiesPath+runServerFile);
			}
			return runServer.getString(key);
		} catch(Throwable e) {
			return key;
		}
	}
	/**
	 * Returns the run server message for the key, formatted with the value
	 * (an array supplies all arguments).
	 * @param key java.lang.String
	 */
	public static String getRunServerMessage(String key, Object value){
		// An array is spread across {0}, {1} and so on. Any other value, including null, fills {0}
		// alone.
		if (value instanceof Object[]) {
			return	mapping(getRunServerMessage(key), (Object []) value);
		} else {
			Object[] args = {value};
			return	mapping(getRunServerMessage(key), args);
		}
	}
	/**
	 * Returns the tool client message for the key, or the key itself if it cannot be found.
	 * @param key java.lang.String
	 */
	public static String getToolClientMessage(String key) {
		try {
			if (toolClient == null) {
			    toolClient = ResourceBundle.getBundle(propertiesPath+toolClientFile);
			}		
			return toolClient.getString(key);
		} catch(Throwable e) {
			return key;
		}
	}
	/**
	 * Returns the tool client message for the key, formatted with the values.
	 * @param key java.lang.String
	 */
	public static String getToolClientMessage(String key, Object[] values){
		return	mapping(getToolClientMessage(key), values);
	}
	/**
	 * Returns the tool server message for the key, or the key itself if it cannot be found.
	 * @param key java.lang.String
	 */
	public static String getToolServerMessage(String key) {
		try {
			if (toolServer == null) {
			    toolServer = ResourceBundle.getBundle(propertiesPath+toolServerFile);
			}		
			return toolServer.getString(key);
		} catch(Throwable e) {
			return key;
		}
	}
	/**
	 * Returns the tool server message for the key, formatted with the values.
	 * @param key java.lang.String
	 */
	public static String getToolServerMessage(String key, Object[] values){
		return	mapping(getToolServerMessage(key), values);
	}
	/**
	 * Returns the license message for the key, or the key itself if it cannot be found.
	 * @param key java.lang.String
	 */
	public static String getLicenseMessage(String key) {
		try {
			if (license == null) {
			    license = ResourceBundle.getBundle(propertiesPath+licenseFile);
			}
			return license.getString(key);
		} catch(Throwable e) {
			return key;
		}
	}
	/**
	 * Returns the license message for the key, formatted with the values.
	 * @param key java.lang.String
	 */
	public static String getLicenseMessage(String key, Object[] values){
		return	mapping(getLicenseMessage(key), values);
	}
    /**
     * Returns the repository creation message for the key, or the key itself if it cannot be found.
     * @param key java.lang.String
     */
    public static String getEngineRepositoryMessage(String key) {
        try {
            if (engineRepository == null) {
                engineRepository = ResourceBundle.getBundle(propertiesPath+engineRepositoryFile);
            }
            return engineRepository.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
     * Returns the repository creation message for the key, formatted with the values.
     * @param key java.lang.String
     */
    public static String getEngineRepositoryMessage(String key, Object[] values){
        return mapping(getEngineRepositoryMessage(key), values);
    }
    /**
     * Returns the HTML gateway message for the key, or the key itself if it cannot be found.
     * @param key java.lang.String
     */
    public static String getHtmlGatewayMessage(String key) {
        try {
            if (htmlGateway == null) {
                htmlGateway = ResourceBundle.getBundle(propertiesPath + htmlGatewayFile);
            }
            return htmlGateway.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
     * Returns the HTML gateway message for the key, formatted with the value
     * (null becomes "null", an array supplies all arguments).
     * @param key java.lang.String
     */
    
    public static String getHtmlGatewayMessage(String key, Object value) {
        // Null is substituted as the literal text "null" before formatting, and other values are
        // converted with toString first.
        if (value == null) {
            Object[] args = {"null"};
            return mapping(getHtmlGatewayMessage(key), args);
        } else if (value instanceof Object[]) {
            return mapping(getHtmlGatewayMessage(key), (Object[]) value);
        } else {
            Object[] args = {value.toString()};
            return mapping(getHtmlGatewayMessage(key), args);
        }
    }
    /**
     * Returns the tool DB server message for the key, or the key itself if it cannot be found.
     * @param key
     * @return
     */
    public static String getToolDBMessage(String key){
        try {
            if (toolDBServer == null) {
                toolDBServer = ResourceBundle.getBundle(propertiesPath + toolDBServerFile);
            }
            return toolDBServer.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
    * Returns the tool DB server message for the key, formatted with the value.
    * @param key
    * @return
    */
    public static String getToolDBMessage(String key, Object value) {
        if (value == null) {
            Object[] args = {"null"};
            return mapping(getToolDBMessage(key), args);
        } else if (value instanceof Object[]) {
            return mapping(getToolDBMessage(key), (Object[]) value);
        } else {
            Object[] args = {value.toString()};
            return mapping(getToolDBMessage(key), args);
        }
    }
    /**
     * Returns the run DB server message for the key, or the key itself if it cannot be found.
     * @param key
     * @return
     */
    public static String getRunDBMessage(String key){
        try {
            if (runDBServer == null) {
                runDBServer = ResourceBundle.getBundle(propertiesPath + runDBServerFile);
            }
            return runDBServer.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
    * Returns the run DB server message for the key, formatted with the value.
    * @param key
    * @return
    */
    public static String getRunDBMessage(String key, Object value) {
        if (value == null) {
            Object[] args = {"null"};
            return mapping(getRunDBMessage(key), args);
        } else if (value instanceof Object[]) {
            return mapping(getRunDBMessage(key), (Object[]) value);
        } else {
            Object[] args = {value.toString()};
            return mapping(getRunDBMessage(key), args);
        }
    }
    /**
     * Returns the rule message for the key, or the key itself if it cannot be found.
     * @param key
     * @return
     */
    public static String getRuleMessage(String key){
        try {
            if (rule == null) {
                rule = ResourceBundle.getBundle(propertiesPath + ruleFile);
            }
            return rule.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
    * Returns the rule message for the key, formatted with the value.
    * @param key
    * @return
    */
    public static String getRuleMessage(String key, Object value) {
        if (value == null) {
            Object[] args = {"null"};
            return mapping(getRuleMessage(key), args);
        } else if (value instanceof Object[]) {
            return mapping(getRuleMessage(key), (Object[]) value);
        } else {
            Object[] args = {value.toString()};
            return mapping(getRuleMessage(key), args);
        }
    }
    /**
     * Returns the debug tool message for the key, or the key itself if it cannot be found.
     * @param key
     * @return
     */
    public static String getDebugToolMessage(String key) {
        try {
            if (debugTool == null) {
                debugTool = ResourceBundle.getBundle(propertiesPath + debugToolFile);
            }
            return debugTool.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
    * Returns the debug tool message for the key, formatted with the value.
    * @param key
    * @return
    */
    public static String getDebugToolMessage(String key, Object value) {
        if (value == null) {
            Object[] args = {"null"};
            return mapping(getDebugToolMessage(key), args);
        } else if (value instanceof Object[]) {
            return mapping(getDebugToolMessage(key), (Object[]) value);
        } else {
            Object[] args = {value.toString()};
            return mapping(getDebugToolMessage(key), args);
        }
    }
    /**
     * Returns the common message for the key, or the key itself if it cannot be found.
     * @param key
     * @return
     */
    public static String getCommonMessage(String key){
        try {
            if (common == null) {
                common = ResourceBundle.getBundle(propertiesPath + commonFile);
            }
            return common.getString(key);
        } catch(Throwable e) {
            return key;
        }
    }
    /**
    * Returns the common message for the key, formatted with the value.
    * @param key
    * @return
    */
    public static String getCommonMessage(String key, Object value) {
        if (value == null) {
            Object[] args = {"null"};
            return mapping(getCommonMessage(key), args);
        } else if (value instanceof Object[]) {
            return mapping(getCommonMessage(key), (Object[]) value);
        } else {
            Object[] args = {value.toString()};
            return mapping(getCommonMessage(key), args);
        }
    }
/**
 * Formats the message pattern with the arguments.
 * @return java.lang.String
 * @param format java.lang.String
 * @param args java.lang.Object[]
 */
private static String mapping(String format, Object[] args) {
    // MessageFormat treats single quotes as escapes, so a message containing "can't" must write
    // "can''t". A fallback key that contains unbalanced braces can throw IllegalArgumentException
    // here, because this call is outside the lookup's try.
    return MessageFormat.format(format, args);
}
}
