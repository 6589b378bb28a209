package jp.ne.melrodex.wedge.run.common.exchanger.defaults;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;

/**
 *  Ver1.0.0.で定義されたリクエストクライアントとサーバー間のデータ交換を行います。
 *  インタフェースを実装したクラスです。
 *
 */
public class Ver100Iexchanger implements ExchangerInterface {

	/**
	 * Holds whichever manager was set last, through either setManager overload.
	 */
	private Object manager;
	
	/**
	 *  管理用オブジェクトを設定します。
	 *  
	 *  @param manager 管理用オブジェクト 
	 */
	public void setManager(Object manager) {
		this.manager = manager;
	}
	
	/**
	 *  管理用オブジェクトを取得します。
	 *  
	 *  @return manager 管理用オブジェクト 
	 */
	public Object getManager() {
		return manager;
	}
	
	/**
	 * データの交換オブジェクト(Ver1.0.0)を構築します。
	 * 
	 * @param idatas 送信用項目データコレクション
	 * @param controlRecord 送信用コントロールレコード
	 * @return 交換用文字列
	 */
	public Object createObject(List idatas, ControlRecord controlRecord) throws Exception{
		
		Object controlValue;
		int idataSize;
		StringBuffer outputData = new StringBuffer();
		// 制御レコードはアプリケーションサーバの読む XM_ControlRecord の並び（ServletTransaction.CONTROL_INDEX）で書く
		for(int i = 0; i< ServletTransaction.CONTROL_INDEX.length ; i++){
			// A negative CONTROL_INDEX entry has no control value and is written as an empty
			// record, which keeps every later record at its position.
			controlValue = ServletTransaction.CONTROL_INDEX[i] < 0 ? null : controlRecord.getControlValueObject(ServletTransaction.CONTROL_INDEX[i]);
			if (controlValue == null){
				outputData.append("");
				outputData.append("\u001e");
				outputData.append("\u001f");
			}else if(controlValue instanceof String){
				outputData.append((String)controlValue);
				outputData.append("\u001e");
				outputData.append("\u001f");
			}else if(controlValue instanceof Vector){
				Vector valueVector = (Vector)controlValue;
				for(int j=0; j< valueVector.size(); j++){
					outputData.append((String)valueVector.get(j));
					outputData.append("\u001e");
				}
				outputData.append("\u001f");
			}
		}
		// A null item list writes no item records, so the output holds only the control records.
		if(idatas != null){
			idataSize = idatas.size();
		}else{
			idataSize = 0;
		}
		for(int i = 0; i< idataSize ; i++){
			exportData((Idata)idatas.get(i), outputData);
			outputData.append("\u001f");
		}
		return outputData.toString();
	}

	/**
	 * Idataの内容を区切り文字付の文字列に変換して追加します。
	 * @param idata Idata
	 * @param outputData 出力先バッファ
	 */
	private void exportData(Idata idata, StringBuffer outputData) throws Exception
	{
		int listSize = idata.getSize();
		String obj;
		//データ部分を行単位に関連付けます。
		for(int i = 0; i< listSize; i++){
			obj = idata.getString(i);
			//項目データ内容を作成します。
			if(obj != null)
				outputData.append(obj).append("\u001e");
			else
				outputData.append("\u001e");
		}
	}
	
	/**
	 * データの文字列からコントロールレコードを取り出し、指定されたコントロールレコードにセットします。
	 * 
	 * @param dataobject データ文字列
	 * @param controlRecord コントロールレコードオブジェクト
	 */
	public void parseControlRecord(Object dataobject, ControlRecord controlRecord){
		String requestData = (String)dataobject;
		String[] dataLine = WedgeLibrary.strToken(requestData, "\u001f");
		String dataStr;
		String[] transferedData;
		int transferedSize = dataLine.length;
		Vector controlValue = null;
		// The control records come in XM_ControlRecord's order (ServletTransaction.CONTROL_INDEX), the
		// item data after them; input with fewer records leaves the remaining control values untouched.
		for (int xmIndex = 0; xmIndex < ServletTransaction.CONTROL_INDEX.length ; xmIndex++){
			if(transferedSize <= xmIndex){ break;	}
			int controlIndex = ServletTransaction.CONTROL_INDEX[xmIndex];
			// Negative entries were written as empty records by createObject, and skipping them
			// here means no control value is overwritten.
			if(controlIndex < 0){ continue; }

			dataStr = dataLine[xmIndex];
			transferedData = WedgeLibrary.strToken(dataStr, "\u001e");
			// Zero or one value is stored as a String, with null becoming an empty string. Two or
			// more values are stored as a Vector, matching how createObject writes them.
			if(transferedData == null){
				controlRecord.setControlValue(controlIndex, "");
			}else if(transferedData.length == 0){
				controlRecord.setControlValue(controlIndex, "");
			}else if(transferedData.length == 1){
				if(transferedData[0] == null)
					controlRecord.setControlValue(controlIndex, "");
				else
					controlRecord.setControlValue(controlIndex, transferedData[0]);
			}else{
				controlValue = new Vector();
				for(int i = 0 ; i<transferedData.length; i++){
					controlValue.add(transferedData[i]);
				}
				controlRecord.setControlValueVector(controlIndex,controlValue);
				controlValue = null;
			}
		}
	}

	/**
	 * データの文字列から項目値をIdataオブジェクトにセットします。
	 * 
	 * @param dataobject データ文字列
	 * @param idatas 項目データコレクション
	 * @param debug デバッグフラグ
	 */
	public void parseIdataRecord(Object dataobject, List idatas, boolean debug){
		String requestData = (String)dataobject;
		String[] dataLine = WedgeLibrary.strToken(requestData, "\u001f");
		String dataStr;
		String[] transferedData;
		Idata idata;
		// コントロールレコード(XM_ControlRecord の39件)の後から項目データが始まる
		int controlIndex = ServletTransaction.CONTROL_INDEX.length;
		int transferedSize = 0;
		transferedSize = dataLine.length;
		// Every item is cleared first, so an item with no matching record ends up empty rather
		// than keeping its old values.
		for(int idataIndex = 0; idataIndex < idatas.size(); idataIndex++ ){
			
			idata = (Idata)idatas.get(idataIndex);
			idata.dataClear();
			if(controlIndex >= transferedSize) continue;
			dataStr = dataLine[controlIndex];
			if (dataStr != null){
				transferedData = WedgeLibrary.strToken(dataStr, "\u001e");
				int len = transferedData.length;
				// A text item with no values still gets one empty string, while other item types
				// stay empty.
				if (idata.isText()){
					if(len ==0){
						idata.setString("");
					}
				}

				// Null values become empty strings, so each item keeps one row per received value.
				for(int i = 0 ; i < len; i++){
					if(transferedData[i] == null){
						idata.addString("");
					}else{
						idata.addString(transferedData[i]);
					}
				}
			}
			// The record position advances once per item, so item i reads the record at
			// CONTROL_INDEX.length plus i.
			controlIndex++;
		}
		dataLine = null;
		requestData = null;
	}
	
	/**
	 * データの文字列から項目値をリスト（テンポラリ用）にセットします。
	 * 
	 * @param dataobject データ文字列
	 * @return List 
	 * @throws Exception
	 */
	public List parseIdataRecord(Object dataobject,  boolean debug) throws Exception{
		String requestData = (String)dataobject;
		//データをレコード単位に分ける
		String[] dataLine = WedgeLibrary.strToken(requestData, "\u001f");
		String dataStr;
		String[] transferedData;
		
		List tempIdatas = new HashVector();
		// Every record after the control records becomes a new Idata of item type 11, so the
		// list grows with the input instead of following a fixed item list.
		int controlIndex = ServletTransaction.CONTROL_INDEX.length;
		//一つのリクエストデータから複数のレコードを取り出し
		for(; controlIndex < dataLine.length; controlIndex++){
			Idata idata = new Idata();
			idata.setItemType(11);
			dataStr = dataLine[controlIndex];
			// A null record still adds an Idata with no values, so list positions match record
			// positions.
			if (dataLine[controlIndex] != null){
				transferedData = WedgeLibrary.strToken(dataStr, "\u001e");
				//レコード内の項目数分繰り返し
				int len = transferedData.length;
				for(int i = 0 ; i < len; i++){
					if(transferedData[i] == null){
						idata.addString("");
					}else{
						idata.addString(transferedData[i]);
					}
				}
			}
			tempIdatas.add(idata);
		}
		return tempIdatas;
	}
	
    /**
     * クライアントへの出力
     * 
     * @param obj Object
     * @param con ReferToConnectionInterface
     */
    public void writeOutputStream(Object obj, ReferToConnectionInterface con) throws Exception {

        //エンコードは後でStringクラスと同じにしないとダメ！
        byte[] b = ((String)obj).getBytes("UTF-8");
        // The content length is the UTF-8 byte count, not the character count. For example, a
        // single Japanese character takes three bytes.
        con.setContentLength(b.length);
        
        con.getOutputStream();
        DataOutputStream dos = new DataOutputStream(con.getOutputStream());

        dos.write(b);
        dos.flush();
        dos.close();

    }

    /**
     * InputStreamからContent-Length分のデータを読み込みます。
     * 
     * @param con クライアント接続用のラッパークラス
     * @return Object 文字列に変換されたオブジェクトデータ
     */
    public Object readInputStream(ReferToConnectionInterface con) throws Exception {

        int contentLength = con.getContentLength();
        // A negative length is rejected before any buffer is sized or any byte is read.
        if (contentLength < 0) {
            throw new IOException("Invalid Content-Length: " + contentLength);
        }

        byte[] b = new byte[8192];
        // Initial capacity is capped at 8192 bytes, so a large declared length is not allocated up
        // front; the stream grows as data arrives.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(contentLength, b.length));

        DataInputStream dis = new DataInputStream(con.getInputStream());

        int rlen = 0;
        int len = 0;

        // 一度で必要なバイトが取れない場合があるので、足りるまで繰り返す。
        while (rlen < contentLength) {

            // Each read asks for at most the bytes still owed, so nothing past Content-Length is
            // consumed. For 20000 bytes, the reads request 8192, 8192 and then at most 3616.
            len = dis.read(b, 0, Math.min(b.length, contentLength - rlen));
            // If the stream ends before Content-Length, the bytes read so far are returned instead
            // of failing.
            if (len < 0)
                break;
            bos.write(b, 0, len);
            rlen = rlen + len;
        }

        // The bytes are decoded as UTF-8 to match writeOutputStream, and a zero length yields an
        // empty string.
        return new String(bos.toByteArray(), "UTF8");

    }
    
    /**
     * HttpClientConnectionの終了セレモニーが呼び出されるメソッドです。
     */
    public void terminate(){
        
    }

	/**
	 * オブジェクトを文字列として返します。
	 * @param o トランザクションデータオブジェクト
	 * @return String 文字列に変換したオブジェクト
	 */
	public String getInformation(Object o) {
		
		// The exchange object is already the string, so it is only cast.
		return (String)o;
		
	}

	//-------------------------------------------------------------------------
	// 以下、ExchangerInterface のうち Ver1.0.0 の文字列形式が持たないもの
	// （オプショナルデータと送信元モジュールは送らない。動作情報は保持するだけ）

	private int runModule = 0;
	/**
	 * These exec settings are only stored and read back through the getters; createObject and the
	 * parse methods do not use them.
	 */
	private int targetModule = 0;
	private int connectSide = 0;
	private int connectDirection = 0;

	public void setManager(EngineManagerInterface manager) {
		this.manager = manager;
	}

	/** Ver1.0.0 ではオプショナルデータを送らないので、createObject(idatas, controlRecord) と同じ */
	public Object createObject(List idatas, ControlRecord controlRecord, OptionalDataMap option) throws Exception {
		return createObject(idatas, controlRecord);
	}

	public void setConnectDirection(int direction) { connectDirection = direction; }
	public int getConnectDirection() { return connectDirection; }
	public void setConnectSide(int side) { connectSide = side; }
	public int getConnectSide() { return connectSide; }
	public void setRunModule(int module) { runModule = module; }
	public int getRunModule() { return runModule; }
	public void setTargetModule(int module) { targetModule = module; }
	public int getTargetModule() { return targetModule; }

	public void setExecInfo(int runModule, int targetModule, int connectSide, int connectDirection) {
		setRunModule(runModule);
		setTargetModule(targetModule);
		setConnectSide(connectSide);
		setConnectDirection(connectDirection);
	}

	/**
	 * The call settings have no place in this format and are ignored.
	 */
	public void setCallModule(int callModule) {}
	public void setCallType(int callType) {}
	public void setCallProtocol(int callProtocol) {}

	public void setOriginModule(Object object, int originModule) {}
	/** 送信元モジュールは送られないので 0（不明） */
	public int getOriginModule(Object object) { return 0; }

	/**
	 * This format never reads or writes optional data, so these methods do nothing.
	 */
	public void parseOptionalDataMap(Object object, OptionalDataMap optionalDataMap) {}
	public void parseOptionalDataMap(Object object) {}
	public void setOptionalDataMap(Object object, OptionalDataMap optionalDataMap) {}

}
