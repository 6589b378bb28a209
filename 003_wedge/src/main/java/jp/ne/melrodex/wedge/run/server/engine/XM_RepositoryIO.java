/*
 * Reads a repository data file line by line as UTF-8 text and lets callers test whether the
 * current line is a given record marker such as "record=STRAN". XM_Initialize must run first to
 * open the reader, and XM_Terminate closes it. readLineRepository and isRepositoryRecord draw from
 * the same reader, so they advance one shared position in the file. isRepositoryRecord keeps an
 * unmatched line so the next call can test it against another marker.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/******************************************************************************
        XM_RepositoryIO -- リポジトリデータファイルI/Oクラス

        [説　　明]
                リポジトリデータファイルよりリポジトリ定義を読み込みます。

*******************************************************************************/
public class XM_RepositoryIO {

	/**
	 * Opened by XM_Initialize and set back to null by XM_Terminate; the read methods need it to be
	 * open.
	 */
	private BufferedReader inReader;

	/**
	 * True when the last check matched or no check has run yet, which tells isRepositoryRecord to
	 * read a fresh line; false keeps the current line for another comparison.
	 */
	private boolean flgRepositoryRec = true;		// リポジトリレコード読み込みフラグ
	/**
	 * Line last read by isRepositoryRecord, compared against each marker key until one matches.
	 */
	private String RepositoryRecData = "";			// リポジトリデータレコード
	private String msg;			// デバッグメッセージ用

	// リポジトリレコード区切り
	public static final String REC_SERVERSUB = "record=SERVERSUB";
	public static final String REC_SERVERDATA = "record=SERVERDATA";
	public static final String REC_STRAN = "record=STRAN";
	public static final String REC_STRAN_IN_RECORD = "record=STRAN_IN_RECORD";
	public static final String REC_STRAN_OUT_RECORD = "record=STRAN_OUT_RECORD";
	public static final String REC_DLCP = "record=DLCP";
	public static final String REC_DLCP_IN_RECORD = "record=DLCP_IN_RECORD";
	public static final String REC_DLCP_OUT_RECORD = "record=DLCP_OUT_RECORD";
	public static final String REC_SRULE = "record=SRULE";
	public static final String REC_SRULE_IN_RECORD = "record=SRULE_IN_RECORD";
	public static final String REC_SRULE_OUT_RECORD = "record=SRULE_OUT_RECORD";
	public static final String REC_CALL_STRAN = "record=CALL_STRAN";
	public static final String REC_CALL_STRAN_IN_RECORD = "record=CALL_STRAN_IN_RECORD";
	public static final String REC_CALL_STRAN_OUT_RECORD = "record=CALL_STRAN_OUT_RECORD";
	public static final String REC_DECISION_TABLE = "record=DECISION_TABLE";
	public static final String REC_DECISION_TYPE = "record=DECISION_TYPE";
	public static final String REC_DECISION_DLCP = "record=DECISION_DLCP";

	/**
	 * Common prefix of every record marker above; REC_END is the matching end marker.
	 */
	public static final String REC_KEY = "record=";
	public static final String REC_END = "recordEnd";

	/**************************************************************************
		リポジトリデータファイル読み込みオブジェクトを作成します。
	 *************************************************************************/
	public void XM_Initialize(String pFileName) throws IOException, Throwable {
		// The file is decoded as UTF-8 whatever the platform default is.
		inReader = new BufferedReader(new InputStreamReader(
			new FileInputStream(pFileName) , "UTF-8" ));
	}
	/**************************************************************************
		XM_Initialize()で作成されたメンバ変数に対し、後処理を行います。
	 *************************************************************************/
	public void XM_Terminate () throws IOException, Throwable {
		// The null check lets this be called more than once, or before a successful XM_Initialize.
		if (inReader != null) {
			inReader.close();
			inReader = null;
		}
	}
	/**************************************************************************
		リポジトリ定義レコードを１行単位に取り出します。
	 *************************************************************************/
	public String readLineRepository () throws IOException, Throwable {
		// Returns null at end of file, following BufferedReader.readLine.
		return inReader.readLine();
	}
	/**************************************************************************
		１行読み込み、リポジトリ定義かどうかをチェックします。
	 *************************************************************************/
	public boolean isRepositoryRecord (String pKey) throws IOException, Throwable {

		// After a mismatch no new line is read. For example, if the line is "record=DLCP", a test
		// for REC_STRAN returns false, and a following test for REC_DLCP compares the same line
		// and returns true.
		if (flgRepositoryRec) {
			RepositoryRecData = inReader.readLine();		// １行読み込み
		}

		// The held line must be non-null, so callers must stop testing once the file is exhausted.
		if (RepositoryRecData.equals(pKey)) {
			flgRepositoryRec = true;
		} else {
			flgRepositoryRec = false;
		}
		return flgRepositoryRec;
	}
}
