package jp.ne.melrodex.wedge.common.library;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

/**
 * 各種定数情報を格納するクラスです。
 * </p>
 * 
 */
public class WedgeAppConstant {

	/** メニュー情報を保有するファイル名 */
	public static String FILE_MENU;
	/** バッチ情報を保有するファイル名 */
	public static String FILE_BATCHCONTROL;
	/** ラベル情報を保有するファイル名 */
	public static String FILE_LABEL;
	/** メッセージ情報を保有するファイル名 */
	public static String FILE_MESSAGE;
	/** ジョブ名情報を保有するファイル名 */
	public static String FILE_JOBNAME;

	/** ラベル定義情報を保持する。 */
	public static Properties m_XMLabal = null;
	/** メニュー定義情報を保持する。 */
	public static Properties m_XMmenuData = null;
	/** メッセージ定義情報を保持する。 */
	public static Properties m_XMMessage = null;
	/** ジョブ定義情報を保持する。 */
	public static Properties m_XMJobName = null;
	/** バッチコントロール指定情報を保持する。 */
	public static Properties m_XMBatchControl = null;

	/** レコード番号の連番値 */
	public static int WEDGE_RECORD_NUMBER = 0;
    
	/** アプリケーションモード定数 **/
	/** アプリケーションとして動作している場合*/
    public static final String XMODE_APP  = "app";
    /** Webモードとして動作している場合*/
    public static final String XMODE_WEB  = "web";
    /** WEDGE稼動モードとして動作している場合*/
    public static final String XMODE_RUN  = "run";
    /** 開発テスト用のアプリケーションとして動作している場合*/
    public static final String XMODE_TEST = "test";
    
    /** リポジトリー機能に対するアクセスモード：ネットワーク資源*/
    public static final String XREPOSITORY_MODE_NET   = "net";
    /** リポジトリー機能に対するアクセスモード：ローカル資源*/
    public static final String XREPOSITORY_MODE_LOCAL = "local";    

	/**
	 * コンストラクタです。
	 */
	WedgeAppConstant() {
	}

	/**
	 * ラベルデータを取得します。
	 * @param key キー値
	 * @return ラベル文字列
	 */
	public synchronized static String getWEDGE_Label(String key) {
		String XMLabelData = "Not Found Label File";
		URL theURL = null;

		// This loads lazily on first use. The class-level lock serializes loading and lookups.
		if (m_XMLabal == null) {
			try {
				m_XMLabal = new Properties();
				theURL = new URL(FILE_LABEL);
				InputStream is = theURL.openStream();
				m_XMLabal.load(is);
			} catch (IOException e) {
				// A failed load resets m_XMLabal to null, so the next call retries the file.
				m_XMLabal = null;
				return XMLabelData;
			}
		}
		// A missing key returns the key itself, so callers always get a non-null string.
		XMLabelData = ((String)m_XMLabal.get(key));

		if (XMLabelData == null) {
			XMLabelData = key;
		}
		return XMLabelData;
	}
    
	/**
	 * メニュー情報を取得します。
	 * @return XMlmenuData
	 */
	public synchronized static Properties getWEDGE_MenuData() {
		URL theURL = null;

		if (m_XMmenuData == null) {
			try {
				m_XMmenuData = new Properties();
				theURL = new URL(FILE_MENU);
				InputStream is = theURL.openStream();
				m_XMmenuData.load(is);
			} catch (IOException e) {
				// This is reset to null on failure, so the next call tries the load again, as in
				// the label, message, job and batch getters.
				m_XMmenuData = null;
			}
		}
		return m_XMmenuData;

	}

	/**
	 * メッセージを取得します。
	 * @param key キー値
	 * @return メッセージ文字列
	 */
	public synchronized static String getWEDGE_Message(String key) {
		String XMLabelData = "Not Found Message File";
		URL theURL = null;

		if (m_XMMessage == null) {
			try {
				m_XMMessage = new Properties();
				theURL = new URL(FILE_MESSAGE);
				InputStream is = theURL.openStream();
				m_XMMessage.load(is);
			} catch (IOException e) {
				// As with labels, a failed load is retried on the next call.
				m_XMMessage = null;
				return XMLabelData;
			}
		}
		XMLabelData = ((String)m_XMMessage.get(key));
		if(XMLabelData == null){
			XMLabelData = key;
		}

		return XMLabelData;
	}
    
	/**
	 * ジョブ名を取得します。
	 * @param key キー値
	 * @return キーにより取得したジョブ名
	 */
	public synchronized static String getWEDGE_JobName(String key) {
		// The fallback text here says Message, not JobName. It is returned on each failed load.
		String XMJobName = "Not Found Message File";
		URL theURL = null;

		if (m_XMJobName == null) {
			try {
				m_XMJobName = new Properties();
				theURL = new URL(FILE_JOBNAME);
				InputStream is = theURL.openStream();
				m_XMJobName.load(is);
			} catch (IOException e) {
				m_XMJobName = null;
				return XMJobName;
			}
		}
		XMJobName = ((String)m_XMJobName.get(key));

		if(XMJobName == null){
			XMJobName = key;
		}

		return XMJobName;
	}
    
	/**
	 * バッチ情報を取得します。
	 * @param key キー値
	 * @return XMBatchControl キーにより取得したバッチ情報
	 */
	public synchronized static String getWEDGE_Batch(String key) {
		String XMBatchControl = "Not Found BatchControl File";
		URL theURL = null;

		if (m_XMBatchControl == null) {
			try {
				m_XMBatchControl = new Properties();
				theURL = new URL(FILE_BATCHCONTROL);
				InputStream is = theURL.openStream();
				m_XMBatchControl.load(is);
			} catch (IOException e) {
				// A failed load is retried on the next call.
				m_XMBatchControl = null;
				return XMBatchControl;
			}
		}
		XMBatchControl = (String)m_XMBatchControl.get(key);
		if(XMBatchControl == null){
			XMBatchControl = key;
		}
		return XMBatchControl;
	}
    
	/**
	 * XML読み込み用
	 * @param xmlName
	 * @return XMLファイル文字列
	 */
	public synchronized static String getWEDGE_XML(String xmlName) {

		String data = "";
		BufferedReader in = null;
		URL url = null;

		try {
			url = new URL(xmlName);
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer buf = new StringBuffer();

			String line = "";
			while ((line = in.readLine()) != null) {
				buf.append(line + "\n");
			}
			in.close();
			data = buf.toString();
		} catch (IOException e) {
			// An I/O failure is rethrown unchecked, so callers are not forced to handle it.
			throw new RuntimeException(e.toString());
		} finally {
			in = null;
			url = null;
		}
		return data;
	}
    
	/**
	 * ユニークキー生成します。 Wedgeで検索された内容のdataを一意にする為、連番を付加します。
	 * @return WEDGE_RECORD_NUMBER
	 */
	public synchronized static String getWedge_RecordNumber() {
		// This is shared process-wide, starts from 1, and wraps after Integer.MAX_VALUE.
		WEDGE_RECORD_NUMBER++;
		return String.valueOf(WEDGE_RECORD_NUMBER);
	}
    
	/**
	 * データテストに使用するデータを取得します。
	 * @param filePath
	 * @return data
	 */
	public synchronized static String getTestData(String filePath) {
		String data = "";
		try {
			FileReader fr = new FileReader(filePath);
			BufferedReader br = new BufferedReader(fr);
			StringBuffer buf = new StringBuffer();

			String line = "";
			while ((line = br.readLine()) != null) {
				// Line breaks are replaced by single spaces. On an IOException, "" is returned.
				buf.append(line + " ");
			}
			br.close();
			data = buf.toString();

		} catch (IOException e) {
			;
		}
		return data;
	}

}
