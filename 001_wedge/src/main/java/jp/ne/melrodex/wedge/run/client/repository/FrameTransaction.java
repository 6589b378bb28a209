/*
 * Holds one frame's repository as UTF-8 bytes, fetched by a server request whose input record
 * names the frame set by setFrameName and whose identifiers come from getServerXml and
 * getServerTransaction. parseXmlData unzips an XML reply, fills the control record from its header
 * and keeps record-name and value lines; parseTxtData copies a stream as is. getReader and
 * getRepository expose the stored bytes until clear drops them.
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

public class FrameTransaction extends AbstractTransaction {

	//フレーム名
	private String frameName = "";

	//リポジトリ
	private byte[] repository = null;

	/**
	 * @param runClientConfig
	 */
	public FrameTransaction(RunClientConf runClientConfig, boolean error) {
		// Takes the repository path from getCamcRepositoryPath, with the shared servlet path and
		// repository mode.
		this(runClientConfig.getCamcRepositoryPath(), runClientConfig.getRepositoryServletPath(), runClientConfig.getRepositoryMode(), error);
	}
	
	/**
	 * @param camcDir
	 * @param actionUrl
	 */
	public FrameTransaction(String camcDir, String actionUrl, String repMode, boolean error) {
		super(camcDir, actionUrl, repMode, error);
	}

	/**
	 * フレーム名の設定
	 */
	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	public final static String CHARSET = "UTF8";

	/**
	 * リセット
	 */
	public void clear() {
		try {
			if (repository != null) {
				repository = null;
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * 入力レコード
	 */
	public void getInputRecord(StringBuffer sbuf){
		sbuf.append("<record name=\"PROGRAM_NAME\" type=\"text\">\n");
		sbuf.append("<field name=\"PROGRAM_NAME\" value=\"");
		sbuf.append(frameName);
		sbuf.append("\"/>\n");
		sbuf.append("</record>\n");
	}
	

	/**
	 * サーバXML
	 */
	public String getServerXml(){
		return "WEDGE_XM_CLIENT";
	}

	/**
	 * サーバトランザクション
	 */
	public String getServerTransaction(){
		return "SELECT_XM_CLIENT";
	}

	/**
	 * 名前
	 */
	public String getName(){
		return frameName;
	}	
	

	/**
	 * GZIP圧縮されたXMLデータのXmlRecordRepositoryを取得する
	 */
	public void parseXmlData(InputStream is, int pool) throws IOException {

		DataInputStream inputStream = new DataInputStream(new GZIPInputStream(is));
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
		StringBuffer buf = new StringBuffer();

		//SRVDATAのヘッダを処理する
		String line = null;
		int lineNum = 1;
		while((line = reader.readLine()) != null){
			if(lineNum < 34){
				// ヘッダレコードの場合
				// ヘッダの3行以降をインデックスとして扱う.
				if(lineNum >= 3 && lineNum - 3 < getControlRecord().size()){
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
				// Every record line is kept, TRAN_ID included; the name is what remains after
				// dropping the first 14 characters and the last 2.
				buf.append("record=" + line.substring(14, line.length() - 2) + "\n");
				continue;
			}
			
			// A body line without value= stops the parse with a RuntimeException naming the line;
			// without this check, the -1 from indexOf would start the cut at character 6.
			int index = line.indexOf("value=");
			if(index < 0){
				// 無効なリポジトリ
				throw new RuntimeException("[ERROR!] inValid Repository line=" + line);
			}
			
			String value = line.substring(index + 7);
			// Drops the trailing 3 characters after the 7-character skip, so value="ABC"/> gives
			// ABC.
			buf.append(value.substring(0, value.length() - 3) + "\n");
		}
		
		// Byteに変換する
		repository = buf.toString().getBytes(CHARSET);
		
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

		//ストリームの読み込み
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int count;
		byte[] buffer = new byte[128 * 1024];
		// Reads until end of stream in 128 KB chunks and leaves the stream open.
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
	public BufferedReader getReader() throws UnsupportedEncodingException {
		if(repository == null || repository.length == 0){
			return null;
		}
		ByteArrayInputStream input = new ByteArrayInputStream(repository);
		return new BufferedReader(new InputStreamReader(input, CHARSET));
	}

	/**
	 * @return リポジトリ
	 */
	public byte[] getRepository() {
		// Returns the held array itself, so writes by the caller change what getReader later
		// reads; null before any parse and after clear.
		return repository;
	}
}
