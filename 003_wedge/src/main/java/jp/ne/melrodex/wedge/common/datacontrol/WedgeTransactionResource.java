/*
 * Variant of the server transaction that, when the repository mode is not "net", tries to load
 * data from a bundled XML resource instead of the servlet. The resource name comes from
 * PROGRAM_NAME in the WEDGE_XM_PROGRAM record. If no program name or resource is found, it falls
 * back to the server path. Locally, the four rule phases run around an import of the resource
 * text.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.net.URL;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * WedgeDataManager に対して実際にトランザクションを実行します。
 * リポジトリモードが "net" 以外の場合はサーバーへの接続を行わず、
 * WEDGE_XM_PROGRAM.PROGRAM_NAME の値を名前とする XML リソースから
 * データを取得し、データ領域に取り込みます。
 */
public class WedgeTransactionResource extends WedgeTransaction
{
	/**
	 * Character encoding used to read the resource text.
	 */
	protected static final String REPOSITORY_ENCODING = "UTF8";

	/**
	 * Prefix joined directly to the program name, so it must end with "/". With "repo/" and
	 * program P1, the path is "repo/P1.xml"; when null, "/P1.xml" is used.
	 */
	protected String repositoryPath = null;

	/**
	 * コンストラクタ。name を "WedgeTransaction" で初期化します。
	 */
	public WedgeTransactionResource (AbstractWedgeConf wedgeConf) {
		super(wedgeConf);
	}

    /**
	 * このオブジェクトで保持している情報からトランザクションを実行します。
	 * 実行結果は、ControlRecord の status と message に格納されています。
	 * @return 実行結果の status と 同じです。
	 */
	public String executeTransaction() {
		URL resource = null;
		String result;

		// サーバーを使う
		if ( wedgeConf.getRepositoryMode().equals("net") ) {
			result = super.executeTransaction();

		// サーバーを使わずリソースから読み込み
		}
		else {
			// Either a missing program name or a missing resource falls back to the server
			// transaction.
			String programName = getProgramName();
			if ( programName == null ) {
				result = super.executeTransaction();
			}
			else {
				resource = getResource(programName);
				if ( resource == null ) {
					result = super.executeTransaction();
				}
				else {
					result = readResource(resource);
				}
			}
		}
	
		return result;
	}

	/**
	 * プログラム名を返します。
	 * @return プログラム名
	 */
	protected String getProgramName() {
		// Returns null when there is no data manager, no such record, or no first row.
		String programName = null;
		if ( m_DataManager != null ) {
			WedgeRecord record = m_DataManager.getObject("WEDGE_XM_PROGRAM",
														"PROGRAM_NAME");
			if ( record != null ) {
				WedgeDataRecord dataRecord = record.firstObject();
				if ( dataRecord != null ) {
					programName = dataRecord.getObject("PROGRAM_NAME").
																				getValue();
				}
			}
		}
		return programName;
	}

	/**
	 * リソース (PROGRAM_NAME.xml) を取得します。
	 * @param programName プログラム名
	 * @return URL
	 */
	protected URL getResource(String programName) {
		String path = null;
		URL resource = null;
		if ( repositoryPath == null ) {
			path = "/" + programName + ".xml";
		}
		else {
			path = repositoryPath + programName + ".xml";
		}
		resource = WedgeLibrary.getResource(path);
		return resource;
	}

	/**
	 * リソースを読み込みデータ領域に取り込みます。
	 * @param resource リソースの URL
	 * @return 実行結果（ステータス）
	 */
	protected String readResource(URL resource) {
		// Unlike the server path, each rule phase here stops on any status other than "1", and the
		// input phases run back to back because nothing is sent.
		String result = "1";
		WedgeDataRecord controlRecord = null;
		String str = null;
		
		try {
			controlRecord = m_DataManager.getControlRecord().firstObject();

			//rule:input_before ------------------------------------
			result = executeInputBeforeRule();
			if ( ! result.equals("1") ) {
				return result;
			}

			//rule:input_after -------------------------------------
			result = executeInputAfterRule();
			if ( ! result.equals("1") ) {
				return result;
			}

			// rule:output_before -----------------------------------
			result = executeOutputBeforeRule();
			if ( ! result.equals("1") ) {
				return result;
			}
			// The resource is imported between output_before and output_after, the same point at
			// which the server path imports its reply.
			str = WedgeLibrary.getStringFromResource(resource,REPOSITORY_ENCODING);
			m_DataManager.Import(m_ParsedTransaction, str);

			// rule:output_after -------------------------------------
			result = executeOutputAfterRule();
			if ( ! result.equals("1") ) {
				return result;
			}
		}
		catch ( Exception e ) {
			controlRecord.getObject("status").setValue("2");
			controlRecord.getObject("message").setValue("When transmitting data " +
														"to a server, the error occurred.");
			controlRecord.getObject("exceptionmessage").setValue(e.getMessage());
			result = "2";
		}
		
		return result;
	}

	/**
	 * リポジトリーのパスをセットします。
	 * @param path リポジトリーのパス
	 */
	public void setRepositoryPath(String path) {
		this.repositoryPath = path;
	}
}
