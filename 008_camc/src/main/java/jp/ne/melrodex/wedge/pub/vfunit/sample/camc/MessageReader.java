package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * メッセージの取得を行います。
 * <p>メッセージファイルはResourceBundleを参照するため、以下のような
 * ファイル形式とします。</p>
 * <pre>
 * ABC00000
 * ABC00001
 * ABC00002
 * </pre>
 */
public class MessageReader {

	/** メッセージパス定義 */
	private static final String MESSAGE_PATH = "jp.ne.melrodex.wedge.pub.vfunit.sample.camc.message";

	/** メッセージデータ */
	private ResourceBundle bundle = ResourceBundle.getBundle(MESSAGE_PATH);

	/** インスタンス宣言 */
	private static MessageReader instance = null;

	/**
	 * インスタンスを取得し返します。
	 * @return <code>MessageReader</code>オブジェクト
	 */
	private static MessageReader getInstance(){
		// Double-checked lazy creation; the field is not volatile, so the bundle is loaded once
		// per class loader on first use.
		if(instance==null){
			synchronized(MessageReader.class){
				if(instance==null){
					instance = new MessageReader();
				}
			}
		}
		return instance;
	}

	/**
	 * 引数で指定されたキーに対応するメッセージを返します。
	 * @param key キー名
	 * @return メッセージ
	 */
	public static String getMessage(String key) {
		// Formatting with no arguments still applies MessageFormat quoting, so a single quote in a
		// message must be written as two.
		return MessageFormat.format(getInstance().bundle.getString(key), new Object[0]);
	}

	/**
	 * 引数で指定されたキーに対応するメッセージを、パラメータ（または配列）で埋めて返します。
	 * @param key メッセージキー
	 * @return メッセージ
	 */
	public static String getMessage(String key, Object param) {

		// Arrays are spread as separate arguments; any other value, including null, becomes the
		// single argument {0}.
		if(param != null && param.getClass().isArray()) {

			return MessageFormat.format(getInstance().bundle.getString(key), (Object[])param);

		} else {

			return getMessage(key, new Object[] { param });

		}

	}

}
