/*
 * Holds one named option value along with an int code for the module it targets, and converts
 * between those codes and their MODULE_* or REQUEST_* names. getModuleValue maps a name to a code.
 * The String constructor relies on it and rejects names that map to 0. getModuleName maps a code
 * back to its name for toString. The two tables must be kept in step, so a new module needs the
 * same name/code pair in both methods.
 */
package jp.ne.melrodex.wedge.run.common.optionaldata;

import java.io.Serializable;

/** 
 * オプションデータ
 */
public class OptionalData implements OptionalDataConstants, Serializable {


	private static final long serialVersionUID = 1L; //$NON-NLS-1$
	
//	 オプションデータ名 String
	private String name = null;
	
//	 値 Object
	private Object data = null;
	
//	 対象モジュール int を文字列から生成する場合は文字列→タグ変換表参考
	private int target = 0;
	
	/**
	 * オプションデータ作成
	 * @param name
	 * @param data
	 * @param target
	 */
	public OptionalData(String name, Object data, int target) {
		this.name = name;
		this.data = data;
		this.target = target;
	}
	
	/**
	 * オプションデータ作成
	 * @param name
	 * @param data
	 * @param targetName 対象モジュールの名前タグ変換表を参考
	 */
	public OptionalData(String name, Object data, String targetName) {
		this.name = name;
		this.data = data;
		
		// A name that maps to 0 is unknown, so the check below turns it into a RuntimeException;
		// getModuleValue returns 0 for no listed name.
		this.target = getModuleValue(targetName);
		
		if (target == 0) {
			throw new RuntimeException("Miss TargetName. name = \"" + targetName +  "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * データを文字列から取得する 
	 * @param moduleName
	 * @return
	 */
	public static int getModuleValue(String moduleName) {
		
		// Matching ignores case, and moduleName must not be null, since this first
		// equalsIgnoreCase call would throw NullPointerException.
		if (moduleName.equalsIgnoreCase("MODULE_ALL")) { //$NON-NLS-1$
			return -1;
		}

		if (moduleName.equalsIgnoreCase("MODULE_DCSERVLET")) { //$NON-NLS-1$
			return 9;
		}

		if (moduleName.equalsIgnoreCase("MODULE_DCTEST")) { //$NON-NLS-1$
			return 7;
		}

		if (moduleName.equalsIgnoreCase("MODULE_DEBUGSERVER")) { //$NON-NLS-1$
			return 6;
		}

		if (moduleName.equalsIgnoreCase("MODULE_HTMLGATEWAY")) { //$NON-NLS-1$
			return 4;
		}

		if (moduleName.equalsIgnoreCase("MODULE_RUNAPSERVER")) { //$NON-NLS-1$
			return 1;
		}

		if (moduleName.equalsIgnoreCase("MODULE_RUNBATCHSERVER")) { //$NON-NLS-1$
			return 11;
		}

		if (moduleName.equalsIgnoreCase("MODULE_RUNCLIENT")) { //$NON-NLS-1$
			return 5;
		}

		if (moduleName.equalsIgnoreCase("MODULE_RUNDBSERVER")) { //$NON-NLS-1$
			return 2;
		}

		if (moduleName.equalsIgnoreCase("MODULE_RUNSERVLET")) { //$NON-NLS-1$
			return 3;
		}

		if (moduleName.equalsIgnoreCase("MODULE_TRANTEST")) { //$NON-NLS-1$
			return 8;
		}

		if (moduleName.equalsIgnoreCase("MODULE_WEBSERVICE")) { //$NON-NLS-1$
			return 10;
		}
		
		if (moduleName.equalsIgnoreCase("MODULE_DOTNETCLIENT")) { //$NON-NLS-1$
			return 12;
		}
		if (moduleName.equalsIgnoreCase("REQUEST_HEADER")) { //$NON-NLS-1$
			return -2;
		}
		if (moduleName.equalsIgnoreCase("REQUEST_BODY")) { //$NON-NLS-1$
			return -3;
		}

		// A name without the prefix is retried once with "MODULE_" added, so "RUNCLIENT" becomes
		// "MODULE_RUNCLIENT" and yields 5. The retried name starts with the prefix, so the
		// recursion stops there. The prefix test is case-sensitive, so "module_foo" is retried as
		// "MODULE_module_foo" and ends at 0.
		if (!moduleName.startsWith("MODULE_")) //$NON-NLS-1$
			return getModuleValue("MODULE_" + moduleName); //$NON-NLS-1$
		
		
		return 0;
	}	

	/**
	 * 指定のIntで設定された対象モジュール名称を字列として取得する
	 * @param target
	 * @return
	 */
	public static String getModuleName(int target) {
		
		if (target == -1) {
			return "MODULE_ALL"; //$NON-NLS-1$
		} else if (target == 9) {
			return "MODULE_DCSERVLET"; //$NON-NLS-1$
		} else if (target == 7) {
			return "MODULE_DCTEST"; //$NON-NLS-1$
		} else if (target == 6) {
			return "MODULE_DEBUGSERVER"; //$NON-NLS-1$
		} else if (target == 4) {
			return "MODULE_HTMLGATEWAY"; //$NON-NLS-1$
		} else if (target == 1) {
			return "MODULE_RUNAPSERVER"; //$NON-NLS-1$
		} else if (target == 11) {
			return "MODULE_RUNBATCHSERVER"; //$NON-NLS-1$
		} else if (target == 5) {
			return "MODULE_RUNCLIENT"; //$NON-NLS-1$
		} else if (target == 2) {
			return "MODULE_RUNDBSERVER"; //$NON-NLS-1$
		} else if (target == 3) {
			return "MODULE_RUNSERVLET"; //$NON-NLS-1$
		} else if (target == 8) {
			return "MODULE_TRANTEST"; //$NON-NLS-1$
		} else if (target == 10) {
			return "MODULE_WEBSERVICE"; //$NON-NLS-1$
		} else if (target == 12) {
			return "MODULE_DOTNETCLIENT"; //$NON-NLS-1$
		} else if (target == -2) {
			return "REQUEST_HEADER"; //$NON-NLS-1$
		} else if (target == -3) {
			return "REQUEST_BODY"; //$NON-NLS-1$
		} else if (target == 0) {
			return "MODULE_UNKNOWN"; //$NON-NLS-1$
		}

		return null;
		
	}
	
	/**
	 * データ名称を取得する
	 * @return
	 */
	public String getName() {
		return name;
	}
	/**
	 * データを取得する 
	 * @return Object
	 */
	public Object getData() {
		return data;
	}
	/**
	 * 対象モジュールを int型コード値で取得する 
	 * @return
	 */
	public int getTarget() {
		return target;
	}
	
	/**
	 * 文字列化する
	 */
	public String toString() {
		// Produces "name = data : MODULE_NAME", for example "timeout = 30 : MODULE_RUNCLIENT" for
		// target 5.
		return getName()
		+ " = " //$NON-NLS-1$
		+ getData() 
		+ " : " //$NON-NLS-1$
		+ getModuleName(getTarget());
	}

}
