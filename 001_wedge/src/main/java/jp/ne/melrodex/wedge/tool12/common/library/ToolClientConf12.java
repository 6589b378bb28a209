/*
 * Loads the client settings from the ToolClient module of conf/ToolClient.wdg into inherited
 * fields, and lets callers look up per-name rule settings and per-command settings in the same
 * module. setProperties pulls each value through configModule: HTTP, font and table options,
 * execute mode, log path, several server endpoints, the idata list class, the login-id file and
 * the HTML register charsets. Optional values are read with a last argument of false and fall back
 * to fixed defaults when they are missing or can't be parsed. Required values are read with true
 * outside any catch, so any exception they throw leaves setProperties.
 */
package jp.ne.melrodex.wedge.tool12.common.library;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIManager;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.ConfigModule;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

public class ToolClientConf12 extends ToolClientConf {
	/**
	 * Both charsets are set only by setProperties and default to MS932 when the element or its
	 * character attribute is absent or empty.
	 */
	protected String htmlRegisterDecodeCharSet;
	protected String htmlRegisterEncodeCharSet;

	/**
	 * @throws Exception
	 */
	public ToolClientConf12() throws Exception {
		super();
		// These are assigned after super() returns, so they override whatever the base constructor
		// set.
		configFileName = "conf/ToolClient.wdg";
		moduleName = "ToolClient";
	}

	public ConfigModule getConfigModule() {
		return configModule;
	}

	protected void setProperties() throws WedgeConfigModuleNotDefException,
			WedgeConfigDefNotFoundException {
		try {

			String value = null;

			// http通信設定
			try {
				value = null;
				// If the lookup throws or gives null (then equalsIgnoreCase throws), the catch
				// leaves addContentLengthForAuth unchanged. Only a case-insensitive "true" turns
				// it on, and nothing here turns it off.
				value = configModule.moduleMatchProperty("http/add-contentlength", "value", false);
				if(value.equalsIgnoreCase("true")) {
					addContentLengthForAuth = true;
				}
			} catch (Throwable t) {}

			// Font and table settings are read only in GUI mode. Otherwise fontName, fontSize,
			// fontStyle, defaultFont and tableRowHeight are not touched here.
			if (StaticPolicy.isGui()) {
				// フォント
				try {
					fontName = configModule.moduleMatchProperty(
							"layout/font", "name", false);
				} catch (Throwable t) {
				}
				if (fontName == null) {
					fontName = "Dialog";
				}
				String sfontSize = null;
				try {
					sfontSize = configModule.moduleMatchProperty("layout/font",
							"size", false);
				} catch (Throwable t) {
				}
				try {
					// parseInt throws on null or non-numeric text, and the catch turns that into
					// 12. For example, "14" gives 14, while a missing size gives 12.
					fontSize = Integer.parseInt(sfontSize);
				} catch (Throwable t) {
					fontSize = 12;
				}
				String fontType = null;
				try {
					fontType = configModule.moduleMatchProperty(
							"layout/font", "type", false);
				} catch (Throwable t) {
				}
				if (fontType == null) {
					fontStyle = Font.PLAIN;
				} else {
					// The match is case-sensitive, so "bold" or any other text falls to PLAIN, and
					// no value gives bold plus italic.
					if (fontType.equals("BOLD")) {
						fontStyle = Font.BOLD;
					} else if (fontType.equals("ITALIC")) {
						fontStyle = Font.ITALIC;
					} else {
						fontStyle = Font.PLAIN;
					}
				}
				// デフォルトフォント設定
				defaultFont = new Font(fontName, fontStyle, fontSize);
				if (defaultFont == null) {
					defaultFont = new Font("Dialog", Font.PLAIN, 12);
				}
				try {
					// Replaces every UIManager default whose key ends in ".font", such as
					// Button.font or Label.font, so Swing components take the configured font from
					// the defaults.
					Enumeration enumKey = UIManager.getDefaults().keys();
					while (enumKey.hasMoreElements()) {
						String key = enumKey.nextElement().toString();
						if (key.endsWith(".font")) {
							UIManager.put(key, defaultFont);
						}
					}
				} finally {
				}
				// テーブル内行高
				String sTableRowHeight = null;
				String autoTableRowHeight = null;
				// If the rowheigt lookup throws, the auto lookup is skipped as well, and auto is
				// then treated as "false".
				try {
					sTableRowHeight = configModule.moduleMatchProperty(
							"layout/table", "rowheigt", false);
					autoTableRowHeight = configModule.moduleMatchProperty(
							"layout/table", "auto", false);
				} catch (Throwable t) {
				}
				if (autoTableRowHeight == null) {
					autoTableRowHeight = "false";
				}
				// -1 is the value used for automatic row height. It is chosen when auto is "true"
				// in any case, or when rowheigt is missing or not an integer. For example, auto
				// "false" with rowheigt "20" gives 20.
				if (autoTableRowHeight.toLowerCase().equals("true")) {
					tableRowHeight = -1;
				} else {
					try {
						tableRowHeight = Integer.parseInt(sTableRowHeight);
					} catch (Throwable t) {
						tableRowHeight = -1;
					}
				}
			}

			// From here on a failed lookup aborts the method, leaving all later fields unset.
			execMode = configModule.moduleMatchProperty("execute", "mode",
					true);

			logPath = configModule.matchProperty("config/log", "path", true);

			// Each server endpoint takes two steps. The module's network/server entry for a name
			// (here Repository) supplies a refer value, which selects the config/network/server
			// element with that name attribute; its protocol and url are then stored.
			String serverName = configModule.moduleMatchProperty(
					"network/server", "name", "Repository", "refer", true);
			Element element = configModule.matchElement(
					"config/network/server[@name=\"" + serverName + "\"]",
					true);
			toolServletProtocol = element.getProperty("protocol");
			toolServletUrl = element.getProperty("url");

			// サーバ設定(データコレクタAPI用接続先)
			{
				serverName = configModule.moduleMatchProperty(
						"network/server", "name", "DCTest", "refer", true);
				element = configModule.matchElement(
						"config/network/server[@name=\"" + serverName + "\"]",
						true);
				dcTestProtocol = element.getProperty("protocol");
				dcTestUrl = element.getProperty("url");
			}

			// サーバ設定(ログイン用接続先)
			{
				serverName = configModule.moduleMatchProperty(
						"network/server", "name", "Login", "refer", true);
				element = configModule.matchElement(
						"config/network/server[@name=\"" + serverName + "\"]",
						true);
				loginServletProtocol = element.getProperty("protocol");
				loginServletUrl = element.getProperty("url");
			}

			registryServerProtocol = configModule.moduleMatchProperty(
					"network/regist", "exchanger", false);

			// サーバ設定(RepositoryExplorer用接続先)
			{
				serverName = configModule.moduleMatchProperty(
						"network/server", "name", "RepExp", "refer", true);
				element = configModule.matchElement(
						"config/network/server[@name=\"" + serverName + "\"]",
						true);
				repExpServletProtocol = element.getProperty("protocol");
				repExpServletUrl = element.getProperty("url");
			}

			// サーバ設定(ApplicationServer用接続先)
			{
				serverName = configModule.moduleMatchProperty(
						"network/server", "name", "Application", "refer", true);
				element = configModule.matchElement(
						"config/network/server[@name=\"" + serverName + "\"]",
						true);
				appServletProtocol = element.getProperty("protocol");
				appServletUrl = element.getProperty("url");
			}

			idataListClassName = configModule.moduleMatchProperty(
					"wedgedef/resource/idata", "list", false);

			// A missing or empty class name falls back to java.util.ArrayList.
			if (idataListClassName == null || idataListClassName.length() == 0) {
				idataListClassName = "java.util.ArrayList";
			}

			loginIdFileName = configModule.moduleMatchProperty("login-id", "file", true);
			
			try {
				// If matchElement gives null, getProperty throws, and the catch applies the same
				// MS932 default as an empty attribute.
				htmlRegisterEncodeCharSet = 
					configModule.matchElement("/config/module/html-register/encode", false).getProperty("character");
				if(htmlRegisterEncodeCharSet == null || htmlRegisterEncodeCharSet.length() == 0) {
					htmlRegisterEncodeCharSet = "MS932";
				}
			} catch(Exception ex) {
				htmlRegisterEncodeCharSet = "MS932";
			}
			try {
				htmlRegisterDecodeCharSet = 
					configModule.matchElement("/config/module/html-register/decode", false).getProperty("character");
				if(htmlRegisterDecodeCharSet == null || htmlRegisterDecodeCharSet.length() == 0) {
					htmlRegisterDecodeCharSet = "MS932";
				}
			} catch(Exception ex) {
				htmlRegisterDecodeCharSet = "MS932";
			}
		} finally {
		}
	}

	/**
	 * ログの設定先を取得します。
	 * 
	 * @return String
	 */
	public String getLogPath() {
		return logPath;
	}

	/**
	 * ログの設定先を指定します。
	 * 
	 * @param string
	 */
	public void setLogPath(String string) {
		logPath = string;
	}

	/**
	 * @param loginIdFileName
	 */
	public void setLoginIdFileName(String loginIdFileName) {
		this.loginIdFileName = loginIdFileName;
	}

	/**
	 * @return
	 */
	public String getLoginIdFileName() {
		return loginIdFileName;
	}
	
	/**
	 * Httpレジスタのデコード用キャラクタセットの取得
	 * @return Httpレジスタのデコード用キャラクタセット
	 */
	public String getHtmlRegisterDecodeCharSet() {
		return htmlRegisterDecodeCharSet;
	}
	
	/**
	 * Httpレジスタのエンコード用キャラクタセットの取得
	 * @return Httpレジスタのエンコード用キャラクタセット
	 */
	public String getHtmlRegisterEncodeCharSet() {
		return htmlRegisterEncodeCharSet;
	}
	
	/**
	 * ProjectCreator共通コネクタのルール設定の取得
	 * @param name ルールセット名
	 * @return 設定エレメント
	 */
	public Element getRuleSetting(String name) {
		// Any exception from the lookup becomes null, so callers can't tell a missing rule set
		// from a failed lookup.
		try {
			return configModule.matchElement(
					"/config/module/rule-settings/rule-setting[@name=\"" + name + "\"]",
					false);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * アクションコマンド設定の取得
	 * @param command 対象のコマンドクラス
	 * @return 設定エレメント
	 */
	public Element getActionCommandSetting(Class command) {
		// Matches on Class.getName(), the fully qualified binary name. A null command throws
		// inside the try and so also returns null.
		try {
			return configModule.matchElement(
					"/config/module/action-command-settings/action-command[@target=\"" + command.getName() + "\"]",
					false);
		} catch (Exception ex) {
			return null;
		}
	}
}
