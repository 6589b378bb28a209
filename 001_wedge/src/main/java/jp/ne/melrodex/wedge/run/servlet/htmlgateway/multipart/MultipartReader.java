/*
 * Parses a multipart/form-data request body and hands its values to the gateway's input items.
 * read buffers the whole body in memory and walks it line by line with a ByteArrayReader,
 * switching between a header state and a body state. Each finished part is stored in a table under
 * its name. Parts without a Content-Type are stored as Strings, and parts with one are stored as
 * MultipartBinaryData. The getters and loadFormData only see what read has already stored.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGateway;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.Hdata;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.HdataManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HTMLGatewayQueryGetLogRecord;

public class MultipartReader {

	private static final String CONTENT_DISPOSITION = "Content-Disposition:";

	private static final String CONTENT_TYPE = "Content-Type:";

	private static final String BOUNDARY = "boundary=";

	/**
	 * Maps each part name to a Vector of its values in arrival order; a repeated name appends to
	 * the same Vector.
	 */
	private Hashtable table = null;

	/**
	 * コンストラクタ
	 */
	public MultipartReader() {
		table = new Hashtable();
	}

	public void read(HttpServletRequest request, String encoding) 
					throws Exception {

		//	共通変数
		String contentType = request.getContentType();
		// The boundary is everything after "boundary=" up to the end of the header, prefixed with
		// "--" as body delimiter lines are; for example "boundary=abc" gives "--abc" and the
		// closing marker "--abc--".
		int boundaryBegin = contentType.indexOf(BOUNDARY);

		//バウンダリを取得
		String boundary = 
				"--" + contentType.substring(
							boundaryBegin + BOUNDARY.length(), 
							contentType.length());

		ByteArrayOutputStream binaryData = null;
		ByteArrayReader bar = null;
		String boundaryChk = boundary + "--";
		byte[] boundaryByte = null;
		byte[] boundaryChkByte = null;
		
		try{
			// The boundaries are encoded in the request encoding so binary lines can be compared
			// byte for byte; an unsupported encoding falls back to the platform default.
			boundaryByte = boundary.getBytes(encoding);
		}catch(UnsupportedEncodingException ex){
			boundaryByte = boundary.getBytes();
		}

		try{
			boundaryChkByte = boundaryChk.getBytes(encoding);
		}catch(UnsupportedEncodingException ex){
			boundaryChkByte = boundaryChk.getBytes();
		}
		
		//	バイトデータ取得
		try {
			ServletInputStream sin = request.getInputStream();
			binaryData = new ByteArrayOutputStream();
			int file = 0;
			byte[] buffer = new byte[2000];
			// Reads the entire body in 2000-byte chunks before any parsing starts.
			while (true) {
				file = sin.read(buffer);
				if (file == -1) {
					break;
				}
				binaryData.write(buffer, 0, file);
			}
			//	ByteArrayを生成
			bar = new ByteArrayReader(binaryData.toByteArray(), encoding);
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}

		String line = null;
		String disposition = null;
		String partContentType = null;
		String paramName = null;
		boolean header = true;
		boolean first = true;
		StringBuffer textBuffer = null;
		String lineStringOld = null;
		byte[] lineByteOld = null;
		
		while (true) {
			if (header) {
				line = bar.readDataString();
				if (line != null) {
					if (line.startsWith(CONTENT_DISPOSITION)) {
						//Content-Disposition取り出し
						disposition = line.substring(CONTENT_DISPOSITION.length() -1,
							line.length());
						int filename = disposition.indexOf(" name=\"");
						
						if(filename == -1){
							// A part header without a name attribute aborts the whole read with a
							// RuntimeException.
							throw new RuntimeException(
							WedgeMessage.getHtmlGatewayMessage(
							"MR_DISPOSITION_NO_NAME"));
						}
						
						paramName =
							disposition.substring(filename + " name=\"".length(),
								disposition.indexOf("\"", filename + " name=\"".length()));
						
					} else if (line.startsWith(CONTENT_TYPE)) {
						//Content-Type取り出し
						partContentType =
							line.substring(CONTENT_TYPE.length() + 1,
								line.length());
					} else if (line.length() == 0) {
						// A blank line ends the part headers; new buffers are opened for the body.
						header = false;
						binaryData = new ByteArrayOutputStream();
						textBuffer = new StringBuffer();
					}
				} else {
					//	最後
					break;
				}
			} else {
				
				// The presence of a Content-Type header alone decides between binary and text
				// handling.
				if (partContentType != null) {
					//	データ部分
					byte[] buf = bar.readDataByte();
					
					if (buf != null) {
						// A line equal to either boundary closes the part; the file name is empty
						// when the disposition has no filename attribute.
						if(byteArrayCompare(boundaryByte, buf) || 
										byteArrayCompare(boundaryChkByte, buf)){
							
							int filename = disposition.indexOf(" filename=\"");
							String fileName = null;
							if (filename == -1){
								fileName = "";
							}else{
								fileName = disposition.substring(
									filename + " filename=\"".length(),
									disposition.indexOf("\"",
									filename + " filename=\"".length()));
							}
							
							tableSet(paramName, new MultipartBinaryData(
									binaryData.toByteArray(), fileName, partContentType));
							header = true;
							disposition = null;
							partContentType = null;
							
							first = true;
						} else {
							// The line ending reported for each line is held back and written only
							// before the next data line, so the ending just before the boundary is
							// left out of the stored data.
							if(first){
								first = false;
							} else {
								binaryData.write(lineByteOld);
							} 
							lineByteOld = bar.getReturnCode();
							binaryData.write(buf);
						}

					} else {
						// A null from the reader ends parsing, even in the middle of a part.
						break;
					}
				} else {
					line = bar.readDataString();
					if (line!= null) {
						// Text parts are closed by string comparison with the boundary and are
						// stored as the buffered text.
						if (line.equals(boundary) || line.equals(boundaryChk)) {
							header = true;
							disposition = null;
							partContentType = null;
							tableSet(paramName, textBuffer.toString());
							
							first = true;
						} else {
							if(first){
								first = false;
							} else {
								textBuffer.append(lineStringOld);
							}
							lineStringOld = bar.getReturnString();
							textBuffer.append(line);
						}

					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * The first value for a name creates its Vector; later values append to it.
	 */
	private void tableSet(String paramName, Object data){
		Object obj = table.get(paramName);
		if (obj == null) {
			obj = new Vector();
			((Vector) obj).add(data);
			table.put(paramName, obj);
		} else {
			((Vector) obj).add(data);
		}
	}

	/**
	 * 文字情報を取得する。
	 * @return 文字情報	*/
	public String getTextValue(String key) {
		Object value = table.get(key);
		if (value == null) {
			return null;
		}
		// Returns only the first value; if that value is binary data, the String cast throws
		// ClassCastException.
		return (String) ((Vector) value).get(0);
	}
	
	/**
	 * True only when both arrays have the same length and every byte matches.
	 */
	private boolean byteArrayCompare(byte[] buf1, byte[] buf2){
		if(buf1.length != buf2.length){
			return false;
		}
		for(int loop = 0; loop < buf1.length; ++loop){
			if(buf1[loop] != buf2[loop]){
				return false;
			}
		}		
		return true;
	}

	/**
	 * MultipartBianryを取得する。
	 * @return MultipartBianry	*/
	public MultipartBinaryData
		getMultipartBinaryData(String key, int index) {
		Vector vec = (Vector) table.get(key);
		if (vec == null) {
			return null;
		}
		// Vector.get throws for an index outside 0 to size-1.
		return (MultipartBinaryData) vec.get(index);
	}

	/**
	 * MultipartBianryのサイズを取得する
	 * @return サイズ	*/
	public int getMultipartBinaryDataSize(String key) {
		Vector vec = (Vector) table.get(key);
		if (vec == null) {
			return 0;
		}
		// Unknown keys report 0 values.
		return vec.size();
	}

	/**
	 * マルチパートデータをロードする
	 * @param manager HTMLゲートウェイマネージャ	*/
	public void loadFormData(HTMLGatewayManager manager) {

		// 格納される入力項目情報をすべて呼び出す
		HdataManager itemManager = manager.getItemManager();

		Hdata item = null;
		Enumeration names = table.keys();

		HTMLGatewayQueryGetLogRecord l = null;
		// トレースログが出力されている場合のデータトランスファー記録を生成
		boolean traceMode = manager.getTraceLog().getTraceMode();
		// The query log record is created only in trace mode and is written once after all names
		// are processed.
		if (traceMode) {
			l =
				new HTMLGatewayQueryGetLogRecord(WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_QUERYGET_START"),
					manager);
		}

		if (names != null) {
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();

				//パラメータ名から入力項目情報を取得
				item = (Hdata) itemManager.get(name);

				// Only names that the item manager knows are loaded; the rest are at most logged.
				if (item != null) {
					Vector values = (Vector) table.get(name);
					if (values != null) {
						// トレースログが出力されている場合のデータトランスファー記録に出力
						if (traceMode) {
							l.writeQueryDataGet(item, values);
						}
						for (int cnt = 0; cnt < values.size(); cnt++) {

							Object data = null;
							Object selectdata = values.get(cnt);

							// A binary part contributes only its file name; text is unformatted
							// first when the configuration enables input formatting.
							if(selectdata instanceof MultipartBinaryData){
								data = ((MultipartBinaryData)selectdata).getFileName();
							}else{
								if(manager.getConf().isInputFormat()){
									data = item.getUnFormat((String) selectdata);
								}else{
									data = selectdata;
								}
							}

							//項目発見、格納操作

							// 項目にあった型をとりだして添字へ登録する。
							int type = item.getItemType();
							if (type >= 11) {
								item.addObject(data);
							} else {
								//ベクター項目でない場合は一度にdataに追加
								item.addObject(data);
							}

							//入力チェック
							if (item.isDefaultCheck()) {
								item.checkUseWedgeDataCheck(
									itemManager.getErrNameItem(),
									itemManager.getErrMessageItem(),
									false);
							}
						}

					}
					values = null;
				} else {
					//トレースモードONかつ、画面識別子、想定外識別子以外
					//という条件を満たしたときにクエリの警告を出す
					if(!name.equals(HTMLGateway.queryFrame)
						&& !name.equals(HTMLGateway.queryExecution)
						&& !name.equals(HTMLGateway.queryTrace)){
							if (traceMode) {
								l.writeQueryDataGetMiss(name);
							}
					}
				}
				item = null;
			}
			//ログ記録されている場合書き出し
			if (traceMode) {
				manager.log(l);
			}
		}
		l = null;
	}
}
