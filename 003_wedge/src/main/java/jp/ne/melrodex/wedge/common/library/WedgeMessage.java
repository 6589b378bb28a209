/*
 * Looks up message text from thirteen ResourceBundles that share one package prefix, each loaded
 * on first use by its own getter and then kept in a public static field. Each single-argument
 * getter returns the bundle's string for a key. When the bundle or the key can't be found, it
 * returns the key itself instead; getNaming returns the key wrapped in question marks. The
 * overloads that take values fetch that text and fill its {0}-style placeholders through mapping,
 * which uses MessageFormat.
 */
package jp.ne.melrodex.wedge.common.library;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Wedge共通のエラーメッセージファイル<br>
 */
public class WedgeMessage {
	
	/**
	 * Each bundle field stays null until its getter first needs it, and a getter loads only when
	 * the field is null. So code that assigns a bundle to one of these public fields beforehand
	 * makes the getter use that bundle instead of loading one.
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

	/**
	 * Bundle base names are this package prefix plus a file name, for example
	 * "jp.ne.melrodex.wedge.resource.WedgeError".
	 */
	private static String propertiesPath = "jp.ne.melrodex.wedge.resource.";
	
	/**
	 * Each file name is appended to propertiesPath to form a bundle base name, so changing one
	 * changes which properties file its getter loads.
	 */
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

	/**
	 * ネーミングメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getNaming(String error) {

		String ret = null;

		// Catching Throwable turns a missing bundle, a missing key or a null key into the fallback
		// text instead of an exception. A failed getBundle leaves the field null, so the load is
		// tried again on the next call.
		try {
			if (naming == null) {
				// getBundle resolves the base name jp.ne.melrodex.wedge.resource.Naming for the
				// default locale.
				naming = ResourceBundle.getBundle(propertiesPath + namingFile);
			}
			ret = naming.getString(error);
		} catch (Throwable t) {
			// Unlike the other getters, this wraps an unresolved name in question marks: key FOO
			// yields ?FOO?.
			ret = "?" + error + "?";
		}

		return ret;
	}

	/**
	 * エラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getErrorMessage(String error) {

		String ret = null;

		try {
			// The field is qualified with the class name because the parameter named error hides
			// the static field of the same name.
			if (WedgeMessage.error == null) {
				WedgeMessage.error = ResourceBundle.getBundle(propertiesPath + errorFile);
			}
			ret = WedgeMessage.error.getString(error);
		} catch (Throwable t) {
			// Returning the key keeps the output identifiable: a missing ERR01 comes back as
			// ERR01.
			ret = error;
		}

		return ret;
	}

	/**
	 * エラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getErrorMessage(String error, Object[] values) {
		// The looked-up text, or the key on failure, goes through mapping, so {0} is replaced by
		// values[0], {1} by values[1], and so on.
		return mapping(getErrorMessage(error), values);
	}

	/**
	 * 実行クライアントメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRunClientMessage(String error) {

		String ret = null;

		try {
			if (runClient == null) {
				runClient = ResourceBundle.getBundle(propertiesPath + runClientFile);
			}
			ret = runClient.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * 実行クライアントメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRunClientMessage(String error, Object[] values) {
		return mapping(getRunClientMessage(error), values);
	}

	/**
	 * 実行サーバメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRunServerMessage(String error) {

		String ret = null;

		try {
			if (runServer == null) {
				runServer = ResourceBundle.getBundle(propertiesPath + runServerFile);
			}
			ret = runServer.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * 実行サーバメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRunServerMessage(String error, Object values) {

		String ret = null;

		// An Object[] is used directly as the argument list. Any other value, null included, is
		// wrapped in a one-element array, so a single argument can be passed without building an
		// array.
		if (values instanceof Object[])
			ret = mapping(getRunServerMessage(error), (Object[])values);
		else {
			Object[] objs = new Object[1];
			// The object itself is stored rather than its toString(), so MessageFormat formats it
			// by its type (a Number with the default locale's number format, a Date as a date).
			// The single-value overloads further down pass text instead.
			objs[0] = values;
			ret = mapping(getRunServerMessage(error), objs);
		}

		return ret;
	}
	
	/**
	 * ツールエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getToolClientMessage(String error) {

		String ret = null;

		try {
			if (toolClient == null) {
				toolClient = ResourceBundle.getBundle(propertiesPath + toolClientFile);
			}
			ret = toolClient.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * ツールエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getToolClientMessage(String error, Object[] values) {
		return mapping(getToolClientMessage(error), values);
	}
	
	/**
	 * ツールエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getToolServerMessage(String error) {

		String ret = null;

		try {
			if (toolServer == null) {
				toolServer = ResourceBundle.getBundle(propertiesPath + toolServerFile);
			}
			ret = toolServer.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * ツールエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getToolServerMessage(String error, Object[] values) {
		return mapping(getToolServerMessage(error), values);
	}
	
	/**
	 * ライセンスメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getLicenseMessage(String error) {

		String ret = null;

		try {
			if (license == null) {
				license = ResourceBundle.getBundle(propertiesPath + licenseFile);
			}
			ret = license.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * ライセンスメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getLicenseMessage(String error, Object[] values) {
		return mapping(getLicenseMessage(error), values);
	}

	/**
	 * リポジトリー生成エラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getEngineRepositoryMessage(String error) {

		String ret = null;

		try {
			if (engineRepository == null) {
				// The base name here is EngineRepositoryCreate, taken from engineRepositoryFile.
				engineRepository = ResourceBundle.getBundle(propertiesPath + engineRepositoryFile);
			}
			ret = engineRepository.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * リポジトリー生成エラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getEngineRepositoryMessage(String error, Object[] values) {
		return mapping(getEngineRepositoryMessage(error), values);
	}

	/**
	 * ゲートウェイエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getHtmlGatewayMessage(String error) {

		String ret = null;

		try {
			if (htmlGateway == null) {
				htmlGateway = ResourceBundle.getBundle(propertiesPath + htmlGatewayFile);
			}
			ret = htmlGateway.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * ゲートウェイエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getHtmlGatewayMessage(String error, Object values) {

		String ret = null;
		
		if (values instanceof Object[])
			ret = mapping(getHtmlGatewayMessage(error), (Object[])values);
		else {
			Object[] objs = new Object[1];
			// toString() turns the value into plain text before formatting, so a number is
			// inserted as its digits without locale formatting; this step needs values to be
			// non-null.
			objs[0] = values.toString();
			ret = mapping(getHtmlGatewayMessage(error), objs);
		}
		
		return ret;
	}
	
	/**
	 * ツールDBエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getToolDBMessage(String error) {

		String ret = null;

		try {
			if (toolDBServer == null) {
				toolDBServer = ResourceBundle.getBundle(propertiesPath + toolDBServerFile);
			}
			ret = toolDBServer.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * ツールDBエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getToolDBMessage(String error, Object values) {

		String ret = null;
		
		// Same dispatch as the gateway overload: an array passes through, and any other value is
		// wrapped as its text.
		if (values instanceof Object[])
			ret = mapping(getToolDBMessage(error), (Object[])values);
		else {
			Object[] objs = new Object[1];
			objs[0] = values.toString();
			ret = mapping(getToolDBMessage(error), objs);
		}
		
		return ret;
	}
	
	/**
	 * 実行DBエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRunDBMessage(String error) {

		String ret = null;

		try {
			if (runDBServer == null) {
				runDBServer = ResourceBundle.getBundle(propertiesPath + runDBServerFile);
			}
			ret = runDBServer.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * 実行DBエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRunDBMessage(String error, Object values) {

		String ret = null;
		
		if (values instanceof Object[])
			ret = mapping(getRunDBMessage(error), (Object[])values);
		else {
			Object[] objs = new Object[1];
			objs[0] = values.toString();
			ret = mapping(getRunDBMessage(error), objs);
		}
		
		return ret;
	}
	
	/**
	 * コンパイラールールエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRuleMessage(String error) {

		String ret = null;

		try {
			if (rule == null) {
				rule = ResourceBundle.getBundle(propertiesPath + ruleFile);
			}
			ret = rule.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * コンパイラールールエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getRuleMessage(String error, Object values) {

		String ret = null;
		
		if (values instanceof Object[])
			ret = mapping(getRuleMessage(error), (Object[])values);
		else {
			Object[] objs = new Object[1];
			objs[0] = values.toString();
			ret = mapping(getRuleMessage(error), objs);
		}
		
		return ret;
	}
	
	/**
	 * デバッグエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getDebugToolMessage(String error) {

		String ret = null;

		try {
			if (debugTool == null) {
				debugTool = ResourceBundle.getBundle(propertiesPath + debugToolFile);
			}
			ret = debugTool.getString(error);
		} catch (Throwable t) {
			ret = error;
		}

		return ret;
	}

	/**
	 * デバッグエラーメッセージを取得し返します。
	 * @param error エラーコード
	 */
	public static String getDebugToolMessage(String error, Object values) {

		String ret = null;
		
		if (values instanceof Object[])
			ret = mapping(getDebugToolMessage(error), (Object[])values);
		else {
			Object[] objs = new Object[1];
			objs[0] = values.toString();
			ret = mapping(getDebugToolMessage(error), objs);
		}
		
		return ret;
	}
	
	/**
	 * 変換します。
	 */
	private static String mapping(String message, Object[] objs) {
		// MessageFormat treats {n} as placeholders and single quotes as quoting, so It''s {0} with
		// objs {"x"} gives It's x. A placeholder with no matching entry, or any placeholder when
		// objs is null, stays in the output as literal {n}.
		return MessageFormat.format(message, objs);
	}
}
