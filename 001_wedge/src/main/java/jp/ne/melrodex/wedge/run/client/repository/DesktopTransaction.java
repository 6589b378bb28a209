/*
 * Holds one desktop's repository as UTF-8 bytes and describes the server request that fetches it:
 * getInputRecord names the desktop set by setDesktopName, and getServerXml and
 * getServerTransaction return fixed identifiers. The reply is stored by parseXmlData, which unzips
 * XML, fills the control record from the header and reduces the rest to record-name and value
 * lines, or by parseTxtData, which copies the stream as is. getReader reads the stored bytes back
 * until clear drops them.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

public class DesktopTransaction extends AbstractTransaction {

	//デスクトップ名
	private String desktopName = "";

	//リポジトリ
	private byte[] repository = null;

	/**
	 * @param runClientConfig
	 */
	public DesktopTransaction(RunClientConf runClientConfig, boolean error) {
		this(runClientConfig.getDesktopRepositoryPath(), runClientConfig.getRepositoryServletPath(), runClientConfig.getRepositoryMode(), error);
	}
	
	/**
	 * @param devDir
	 * @param actionUrl
	 */
	public DesktopTransaction(String devDir, String actionUrl, String repMode, boolean error) {
		super(devDir, actionUrl, repMode, error);
	}

	/**
	 * デスクトップ名の設定
	 */
	public void setDesktopName(String desktopName) {
		this.desktopName = desktopName;
	}

	/**
	 * GZIP圧縮されたXMLデータのXmlRecordRepositoryを取得する
	 */
	public void parseXmlData(InputStream is, int pool) throws IOException, UnsupportedEncodingException{

		DataInputStream inputStream = new DataInputStream(new GZIPInputStream(is));
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
		StringBuffer buf = new StringBuffer();

		// SRVDATAのヘッダを処理する
		String line = null;
		int lineNum = 1;
		boolean skip = false;
		while((line = reader.readLine()) != null){
			if(skip){
				// スキップの場合
				skip = false;
				continue;
			}
			if(lineNum < 34){
				// ヘッダレコードの場合
				// ヘッダの3行以降をインデックスとして扱う
				if(lineNum >= 3 && lineNum - 3 < getControlRecord().size()){
					// Cuts the 7 characters of value=" and the trailing 3 of "/>, so a line ending
					// value="ABC"/> yields ABC.
					String value = line.substring(line.indexOf("value=") + 7, line.length() - 3);
					getControlRecord().set(lineNum - 3, value);
				}
				++lineNum;
				continue;
			}
			// ディスクリプションレコードの場合
			if(line.equals("</record>")){
				continue;
			}
			if(line.equals("</server_data>")){
				continue;
			}
			if(line.startsWith("<record")){
				// Drops the first 14 characters, the length of <record name=", and the last 2, so
				// <record name="ABC"> gives ABC.
				String recordName = line.substring(14, line.length() - 2);
				// For TRAN_ID no record= line is written and the flag makes the loop drop the next
				// line, its field, so TRAN_ID never reaches the stored text.
				if(recordName.equals("TRAN_ID")){
					// ＴＲＡＮ＿ＩＤの場合、フィールドの次の行をスキップする
					skip = true;
					continue;
				}
				buf.append("record=" + recordName + "\n");
				continue;
			}
			String value = line.substring(line.indexOf("value=") + 7);
			buf.append(value.substring(0, value.length() - 3) + "\n");
		}

		// Byteに変換する
		repository = buf.toString().getBytes("UTF8");
		
		// This also closes the stream the caller passed in.
		is.close();
		inputStream.close();
		reader.close();
	}

	/**
	 * テキストデータのXmlRecordRepositoryを取得する
	 *
	 * @param is ストリーム
	 * @param pool 履歴使用(close,use)
	 * @exception IOException エラー
	 */
	public void parseTxtData(InputStream is, int pool) throws IOException {

		//文字列操作変数
		String sql = "";

		//ストリームの読み込み
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int count;
		byte[] buffer = new byte[128 * 1024];
		// Copies the whole stream in 128 KB chunks; unlike parseXmlData it leaves the stream open.
		while ((count = is.read(buffer)) != -1) {
			//コピー
			bytes.write(buffer, 0, count);
		}

		//ディスクリプション情報の変数
		repository = bytes.toByteArray();
	}

	/**
	 * リポジトリ情報の取得
	 */
	public BufferedReader getReader() throws UnsupportedEncodingException{
		// Null when nothing is stored: before any parse, after clear, or after an empty reply;
		// each call starts a new reader at the first byte.
		if(repository == null || repository.length == 0){
			return null;
		}
		ByteArrayInputStream input = new ByteArrayInputStream(repository);
		return new BufferedReader(new InputStreamReader(input, "UTF8"));
	}

	/**
	 * リセット
	 */
	public void clear() {
		//ディスクリプションリポジトリ
		repository = null;
	}
	
	/**
	 * 入力レコード
	 */
	public void getInputRecord(StringBuffer sbuf){
		sbuf.append("<record name=\"CS_DESKTOP_PNAME\" type=\"text\">\n");
		sbuf.append("<field name=\"DESKTOP_PNAME\" value=\"");
		sbuf.append(desktopName);
		sbuf.append("\"/>\n");
		sbuf.append("</record>\n");
	}
	

	/**
	 * サーバXML
	 */
	public String getServerXml(){
		return "WEDGE_XM_DESKTOP";
	}

	/**
	 * サーバトランザクション
	 */
	public String getServerTransaction(){
		return "SELECT_XM_DESKTOP";
	}

	/**
	 * 名前
	 */
	public String getName(){
		return desktopName;
	}		
}
