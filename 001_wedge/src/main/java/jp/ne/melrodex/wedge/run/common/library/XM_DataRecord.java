package jp.ne.melrodex.wedge.run.common.library;

import java.util.Enumeration;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;

/**
 * XM_DataRecordクラス
 * <p>
 * TransactionData(Idata[])です。
 * 
 * 
 */
public class XM_DataRecord extends HashVector {

    /**
     * 指定された文字列から分析してデータ項目にインポートします。
     * 
     * @param commandLine　コマンドライン
     */
    public void XM_Import(String commandLine) {
        
        // A null string leaves the current values untouched, unlike the array form, which clears
        // them first.
        if(commandLine == null) return;

        String[] lines = WedgeLibrary.strToken(commandLine, "\u001f");
        XM_Import(lines);

    }
    /**
     * 指定された文字列配列からデータ項目にインポートします。
     * 
     * @param lines　文字列配列
     */
    public void XM_Import(String[] lines) {

        // Items are cleared before import and item i takes lines[i], so the array needs at least
        // one entry per item.
        clearDataValue();
        XM_Data data;
        for (int i = 0; i < size(); i++) {
            data = (XM_Data) get(i);
            data.XM_Import(lines[i]);
        }
    }

    /**
     * 指定された文字列から分析してデータ項目にインポートします。
     * 
     * @param commandLine コマンドライン
     */
    public void addXM_ImportToText(String commandLine) {
        
        if (commandLine == null) return;

        String[] lines = WedgeLibrary.strToken(commandLine, "\t");
        addXM_RecordData( lines );
    }

    /**
     * 指定された文字列から分析してデータ項目にインポートします。
     * 
     * @param commandLine コマンドライン
     */
    public void addXM_ImportToCSVText(String commandLine) {
        
        if (commandLine == null) return;
        // \"を除去
        String uncomma = WedgeLibrary.replace(commandLine,"\"","");
        //配列に分解
        String[] lines = WedgeLibrary.strToken(uncomma, ",");
        
        addXM_RecordData( lines );

    }

    /**
     * 指定された配列からデータ項目にインポートします。 超過分の対処、足りない分の対処は、呼び出し元にて判断の必要有
     * 
     * @param data　データ配列
     */
    private void addXM_RecordData(String[] data) {

        int lineSize = data.length;
        XM_Data xm;
        int idx = 0;
        // Each item gets one value appended as a new row, in list order. Extra values are ignored
        // and items past the last value get nothing, which can leave rows uneven.
        for (Enumeration e = elements(); e.hasMoreElements();) {
            xm = (XM_Data) e.nextElement();
            xm.addString(data[idx]);
            idx++;
            if (idx >= lineSize) break;
        }

    }

    /**
     * 全データ項目のうち最大の行数を返します。
     * 
     * @return 最大行数
     */
    public int getRowSize() {
        
        // For items holding 2, 5 and 3 rows the result is 5, and an empty record gives 0.
        int num = 0;
        int rsize = 0;
        
        XM_Data data = null;
        for (int i = 0; i < size(); i++) {
            data = (XM_Data) get(i);
            num = data.getSize();
            if(num > rsize){
                rsize = num;
            }
        }
        return rsize;
    }

    /**
     * 各データ項目のエクスポート内容をセパレーター付で出力します。
     * 
     * @return　セパレーター付出力文字列
     */
    public String XM_Export() {

        String item1 = null;
        StringBuffer buf = new StringBuffer();
        for (Enumeration e = elements(); e.hasMoreElements();) {
            XM_Data data = (XM_Data) e.nextElement();

            item1 = data.XM_Export();
            if (item1 != null)
                buf.append(item1);

            buf.append("\u001f");

        }
        return buf.toString();
    }

    /**
     * 指定された行のデータ項目の内容をタブ区切りで出力します。
     * 
     * @param sepaLine 出力する行番号
     * @return タブ区切り出力文字列
     */
    public String XM_ExportToText(int sepaLine) {
    	return _XM_ExportToText(sepaLine,"\t");
    }

    /**
     * 指定された行のデータ項目の内容をカンマ区切りで出力します。
     * 
     * @param sepaLine 出力する行番号
     * @return カンマ区切り出力文字列
     */
    public String XM_ExportToCSVText(int sepaLine) {
        return _XM_ExportToText(sepaLine,",");
    }

    /**
     * 指定された行のデータ項目の内容を指定された区切り文字付で出力します。
     * 値に含まれる区切り文字と改行は空白に置き換えます。
     * 
     * @param sepaLine 出力する行番号
     * @param sepa 区切り文字
     * @return 区切り文字付出力文字列
     */
    private String _XM_ExportToText(int sepaLine,String sepa) {

        String item1 = null;
        StringBuffer buf = new StringBuffer();
        for (Enumeration e = elements(); e.hasMoreElements();) {
            XM_Data data = (XM_Data) e.nextElement();

            item1 = data.getString(sepaLine);
            if (item1 != null){
            	// The separator and line breaks inside a value become spaces, so a value cannot
            	// split the row. \r\n is replaced before \n so that it becomes one space, not two.
            	item1 = WedgeLibrary.replace( item1,sepa, " ");
            	item1 = WedgeLibrary.replace(item1,"\r\n", " ");
            	item1 = WedgeLibrary.replace(item1,"\n", " ");
                buf.append(item1);
				
            }

            // Every item, including the last, is followed by the separator, so two items give
            // a\tb\t. A null value leaves an empty field.
            buf.append(sepa);
        }
        return buf.toString();
    }

    /**
     * インポートされた内容をブランクにクリアします。<br>
     */
    public void clearDataValue(){
        for (Enumeration e = elements(); e.hasMoreElements();) {
            XM_Data data = (XM_Data) e.nextElement();
            data.listClear();
        }
    }

	
    /**
     * 他のオブジェクトから転送されたデータをコントロールレコードと項目データに戻します。
     * 
     * @param exchanger 交換インタフェース
     * @param receiveData 受信データ
     * @param controlRecord コントロールレコード
     * @throws Exception
     */
    public void importTransactionData(ExchangerInterface exchanger,Object receiveData,ControlRecord controlRecord) throws Exception {
    	if(receiveData == null) {
    		return;
    	}
    	//コントロールレコードに値を設定
        exchanger.parseControlRecord(receiveData,controlRecord);
    	//項目配列にデータをセット
        exchanger.parseIdataRecord(receiveData, this,false);
    }
    
    /**
     * 他のオブジェクトから転送されたデータをコントロールレコードに戻し、
     * サーバーステータスが未設定または正常の場合のみ項目データに戻します。
     * 
     * @param exchanger 交換インタフェース
     * @param receiveData 受信データ
     * @param controlRecord コントロールレコード
     * @throws Exception
     */
    public void importDcData(ExchangerInterface exchanger,Object receiveData,ControlRecord controlRecord) throws Exception {
    	if(receiveData == null) {
    		return;
    	}
    	//コントロールレコードに値を設定
        exchanger.parseControlRecord(receiveData,controlRecord);
    	//項目配列にデータをセット
        if(controlRecord.getServerStatus() == null
        ||  controlRecord.getServerStatus().equals("1"))
            exchanger.parseIdataRecord(receiveData, this,false);
    }

    
	/**
	 * データをサーバーとの交換オブジェクト形式に変更します。
	 * 
	 * @param exchanger 実インプリメントオブジェクト
	 * @return 交換データオブジェクト 
	 * @throws Exception
	 */
	public Object exportTransactionData(ExchangerInterface exchanger, ControlRecord controlRecord) throws Exception{
		// The record itself is passed as the item list, so items are encoded in list order after
		// the control records.
		return exchanger.createObject(this, controlRecord);
	}

    /**
     * 全項目からXM_DbTransferClassデータを取り出します。
     * 
     * @return transferClasses 各項目のXM_DbTransferClass（項目が無い場合はnull）
     */
    public Vector getDbTransferClasses(){

		// An empty record returns null rather than an empty Vector.
		if(this.size()<1){
			return null;
		}

        XM_Data data = null;
        StringBuffer buf = new StringBuffer();

        Vector transferClasses = new Vector();
        // There is one entry per item in list order, so index i matches item i.
        for (int i = 0; i < this.size(); i++) {
            data = (XM_Data) this.get(i);
            transferClasses.add(data.getXM_DbTransferClass());
        }
        
        return transferClasses;
    }

    
}
