/*
 * Sends a file's raw bytes as the response, with a content type taken from an input record.
 * getIOParameter binds both input records into fields and returns 2 if either is missing, so
 * execute depends on it having run first. execute returns 1 once the bytes are handed to
 * setResponseByte, or 2 after logging a missing file or a read error; exit drops the bindings.
 */
package jp.ne.melrodex.wedge.rule.html.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * パラメータのファイルを返答する。
 *
 * <br>入力レコード : 1)コンテントタイプの変数, 2)ファイル名
 * <br>出力レコード : なし
 * <br>パラメータ : なし
 */
public class ResponseFile extends AbstractHtmlGatewayRule {

	/** 出力するコンテントタイプ */
	private DataInterface contentType = null;
	/** 返答するファイル名 */
	private DataInterface fileName = null;
	
	/**
	 * {@inheritDoc}
	 * 出力するコンテントタイプ、ファイル名を変数として保持する。
	 */
	public int getIOParameter(){
		contentType = this.getInRecord(0);
		fileName = this.getInRecord(1);

		if(contentType == null || fileName == null) return 2;
		
		return 1;
	}

	/**
	 * {@inheritDoc}
	 *
	 * ファイルを読み込み、返答処理を行う。
	 */
	public int execute() {
		//ファイル入出力の変数。
		FileInputStream ifs      = null;
		DataInputStream dis      = null;
		File            readFile = null;
		byte            buf[]    = null;
		int             ret      = 2;
		int             readNum  = 0;
		int             total    = 0;
		
		super.setContentType(contentType.getValue());
		
		//ファイルからバイトデータに読み込み
		try {
			//ファイルの存在チェック
			readFile = new File(fileName.getValue());
			if((!readFile.exists()) || (!readFile.isFile())){
				throw new FileNotFoundException(fileName.getValue());
			}
			buf = new byte[(int)readFile.length()];

			dis = new DataInputStream(new FileInputStream(readFile));
						
			// read may return fewer bytes than asked, so the loop moves total forward until the
			// buffer is full or read returns -1; a zero-length file skips the loop and sends an
			// empty array.
			while((total < buf.length)&&(readNum = dis.read(buf, total, buf.length - total)) >= 0){
				total += readNum;
			}

			dis.close();
			super.setResponseByte(buf);
			ret = 1;
		} catch (FileNotFoundException e) {
			writeLog("File Not Found:" + fileName.getValue(),e);
		} catch (IOException e) {
			writeLog("File Read Is Abnormal End:" + fileName.getValue(),e);
		}finally{
			readFile = null;
			buf      = null;
		}	
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	public void exit() {
		contentType = null;
		fileName = null;
	}
}
