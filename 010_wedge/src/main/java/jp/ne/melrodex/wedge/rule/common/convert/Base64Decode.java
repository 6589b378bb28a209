/*
 * Decodes each Base64 text value of an input item into a UTF-8 string and stores it at the same
 * position in the matching output item. getIOParameter first requires equal input and output
 * record counts. execute creates the Base64 helper and hands control to loopInOutRecord, and exit
 * drops the helper again.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>日本語</b>:base64形式でエンコードされたTEXT形式のデータをデコードする<br>
 */
public class Base64Decode extends AbstractCommon {
  Base64 base64 = null;
  
  public int getIOParameter() {
    if (getInRecordCount() != getOutRecordCount()) {
      return -4;
    }
    return 1;
  }

	public void exit() {
		base64 = null;
	}

	public int execute() {
		base64 = new Base64();
		return loopInOutRecord(); // 汎用関数を呼び出す
	}
  

  protected int loopInOutRecordSub(DataInterface in , DataInterface out , int index) {
    int errorCount = 2;
    int inSize = in.getSize();
    // All values are copied out before the output is cleared, so the input survives even when in
    // and out are the same item.
    String[] readText = new String[inSize];
    for (int inCnt = 0; inCnt < inSize; inCnt++) {
      readText[inCnt] = in.getString(inCnt);
    }

    // データの読み込み
    // BASE64デコード
    out.dataClear();
    for (int inCnt = 0; inCnt < inSize; inCnt++) {
      try {
        // Null entries pass through as null, which keeps output positions aligned with input
        // positions.
        if (readText[inCnt] == null) {
          out.addString(readText[inCnt]);
        }
        else {
          out.addString(base64.decode(readText[inCnt] , "UTF-8"));
        }
      } catch (UnsupportedEncodingException e) {
        super.writeLog(e.getMessage() , e);
        // The method returns 2 at the first failure, so out keeps only the entries decoded before
        // it.
        return errorCount;
      } catch (IOException e) {
        super.writeLog(e.getMessage() , e);
        return errorCount;
      }
    }

    return 1;
  }

}
