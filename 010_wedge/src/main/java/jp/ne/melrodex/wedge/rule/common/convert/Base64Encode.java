/*
 * Encodes each text value of an input item as Base64 of its UTF-8 bytes into the matching output
 * item. A fresh Base64 helper is made per execute, and input and output record counts must agree.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <b>日本語</b>:TEXT形式のデータをbase64形式でエンコードする<br>
 */
public class Base64Encode extends AbstractCommon {

  Base64 base64 = null;

  public int getIOParameter() {
    if (getInRecord().size() != getOutRecord().size()) {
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
    // Values are read before out is cleared, so in and out may be the same item.
    String[] readText = new String[inSize];
    for (int inCnt = 0; inCnt < inSize; inCnt++) {
      readText[inCnt] = in.getString(inCnt);
    }

    // BASE64エンコード
    out.dataClear();
    for (int inCnt = 0; inCnt < inSize; inCnt++) {
      try {
        if (readText[inCnt] == null) {
          // A null value is stored as null rather than encoded, keeping positions aligned.
          out.addString(readText[inCnt]);
        }
        else {
          out.addString(base64.encode(readText[inCnt] , "UTF-8"));
        }
      } catch (UnsupportedEncodingException e) {
        // On failure the method returns 2 at once, leaving out holding only the entries already
        // encoded.
        super.writeLog(e.getMessage() , e);
        return errorCount;
      }
    }

    return 1;
  }
}
