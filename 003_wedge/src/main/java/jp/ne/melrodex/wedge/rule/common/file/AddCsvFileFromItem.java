package jp.ne.melrodex.wedge.rule.common.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定されたファイル名のCSVファイルへレコードを追加する。<br>CSVファイルの先頭に追加するヘッダ文字列は持たない。<br>
 * 単なるテキストファイルへの追加のみを行う。<br>
 * ファイル名はデータレベルとしてItemに渡される。<br>
 * 第二引数以降が追加データになる。<br>
 * CSVファイル対応の詳細は以下の通り。<br>
 * 各列の区切りはカンマ「,」とし、各行の区切りは改行コード「Line feed」とする。<br>
 */
public class AddCsvFileFromItem extends AbstractBusinessRule {
	
	// 区切り文字
	private final String SEPARATOR = ",";
	// 改行文字
	private final String NEWLINE = "\n";
	// 第二引数以降の入力レコード数
	int inCount = 0;
	
	// 出力ファイル名の項目
	DataInterface outFileName = null;
	
	// CSVファイル用データ配列
	Object [] inData = null;
	// 書き出しデータ
	StringBuffer outData = null;
	
	/**
	 * 変換処理<br>
	 * 
	 *
	 * @return 変換処理結果コード(1 = 正常, 2 = 異常, 6 = 対象データ無し)
	 * @see #getIOParameter()
  	*/
	public int execute() {
		BufferedWriter out = null;
		try {
			File i;
			do {
				//追加対象データ無し
				if(inCount == 0) {
					this.setServerParameter("対象データは存在しません。");
					return 6;
				}
				//ファイル名の指定がない時の処理
				String FileName = outFileName.getValue();
				if(FileName == null || FileName.length() == 0) {
					this.setServerParameter("ファイル名が指定されていません。");
					return 2;
				}
				//ファイルの生成
				i = new File(FileName);
				//CSVファイルの内容作成
				outData = new StringBuffer();
				// The row count is taken from the first data record only.
				int lines = ((DataInterface)inData[0]).getSize();

				int columns = 0;
				int line = 0;
				for(int li = 0;li < lines; li++) {
					int col = 0;
					// Every column but the last is followed by a comma, and the last by a line
					// feed. Values are written as they are, with no quoting, so a comma inside a
					// value shifts the columns after it.
					for(;col < (inCount - 1); col++){
						outData.append(
							 ((DataInterface)inData[col]).getValueNullToSpace(li)+
							 SEPARATOR
						);
					}//for j end
						outData.append(
							((DataInterface)inData[col]).getValueNullToSpace(li)+
							NEWLINE
						);
				}//for li end
				//出力
				//書き出しオブジェクトの生成(true指定で、追加モード)
				out = new BufferedWriter(new FileWriter(FileName,true));
				out.write(outData.toString());
		
			}while(false);
		} catch (Exception e) {
			this.writeLog("",e);
			this.setServerParameter("エラーが発生しました\n"+e.getMessage());
			return 2;
		}finally{
			// Closing flushes the buffer, so a write error may first show up here. It then
			// overrides the normal result with 2.
			if(out != null) {
				try{
					out.close();
					out = null;
				}catch(Exception eee){
					this.writeLog("",eee);
					this.setServerParameter("エラーが発生しました\n"+eee.getMessage());
					return 2;
				}//try end
			}//if out != null end
		}
		return 1;
	}

	/**
	 * インターフェースのチェック<br>
	 * ファイル名を指定する項目のチェック。<br>
	 * 第二引数以降のチェック<br>
	 *
	 * @return 前処理チェック結果コード(1 = 正常)
	 */
	public int getIOParameter() {
		/** 第二引数以降の入力レコード数
		  * 第一引数はファイル指定文字列なので
		  *「総Record数 - 1」
		  */
		inCount = this.getInRecordCount() - 1;
		// Record 0 is the file name, so data records start at index 1 and are stored from
		// inData[0].
		inData = new Object[inCount];
		//指定ファイルのコネクター
		outFileName = this.getInRecord(0);
		int numCount = 0;
		//追加対象のコネクター
		for(int i = 1;i <= inCount;i++) {
			inData[i-1] = this.getInRecord(i);
		}//for i end
		return 1;
	}
	/**
	 * 後処理<br>
	 * 変数のクリア<br>
	 */
	public void exit() {
		outFileName = null;
		outData = null;
		for(int i = 0;i < inCount; i++) {
			inData[i]  = null;
		}//for i end
	}

}
