/*
 * Remaps execution result codes according to a macro string: parseMacroString scans it for
 * @{WORD(RESULT)} entries and stores WORD in the field for RESULT, and getResult later replaces an
 * incoming code with the code that WORD names. getSkipCount returns the count taken from a SKIPn
 * word by the most recent getResult, so it is only meaningful when read after that call.
 */
package jp.ne.melrodex.wedge.pub.client.execute;

import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.ExecuteParameterMacroInterface;

public class DefaultExecuteParameterMacro implements ExecuteParameterMacroInterface  {
  
  /**
   * Per-result replacement words set by parseMacro; an empty value matches no word in getResult,
   * so that result code is returned unchanged.
   */
  private String returnOk = "";
  private String returnError = "";
  private String returnCancel = "";
  private String returnUserError = "";
  private String returnSkip = "";
  private String returnSkipAll = "";
  
  private String returnStop = "";
  private String returnStopSelectAll = "";
  
  /**
   * Skip count from the last getResult that mapped to a SKIP word; getResult resets it to 1 on
   * entry so a count from an earlier call never carries over.
   */
  private int skipCount = 1;
  
  public int getResult(int result, Vector dataList, int size) {
    
    String data = "";
    skipCount = 1;
    
    // 1=OK, 2=ERROR, 3=SKIP, 4=CANCEL, 6=USER_ERROR, 8=SKIP_ALL, 11=STOP, 12=STOP_SELECT_ALL
    if(result == 1) {
      data = returnOk;
    } else if(result == 2) {
      data = returnError;
    } else if(result == 4) {
      data = returnCancel;
    } else if(result == 6) {
      data = returnUserError;
    } else if(result == 8) {
      data = returnSkipAll;
    } else if(result == 3) {
      data = returnSkip;
    } else if(result == 11) {
      data = returnStop;
    } else if(result == 12) {
      data = returnStopSelectAll;
    } else {
      // Codes without a macro field, such as 5, pass through untouched.
      return result;
    }  
    
    if(data == null)
        return result;
    
    // Words compare case-insensitively, and the exact words are tested before the SKIP prefix, so
    // SKIP_ALL maps to 8 rather than being read as a skip with a count.
    if(data.toUpperCase().equals("OK"))
        return 1;
    
    if(data.toUpperCase().equals("ERROR"))
        return 2;
    
    if(data.toUpperCase().equals("CANCEL"))
        return 4;
    
    if(data.toUpperCase().equals("USER_ERROR"))
        return 6;
    
    if(data.toUpperCase().equals("SKIP_ALL"))
        return 8;
    
    if(data.toUpperCase().equals("STOP"))
        return 11;
    
    if(data.toUpperCase().equals("STOP_SELECT_ALL"))
        return 12;
    
    if(data.toUpperCase().startsWith("SKIP")) {
      try {
        if(!(data.substring(0,4).toUpperCase().equals("SKIP")))
            return result;
        
        int count = 1;
        
        try {
          // The text after SKIP is the count: SKIP3 gives 3, while a bare SKIP or SKIPx fails
          // parseInt and keeps the default 1.
          count = Integer.parseInt(data.substring(4));
        }catch(Throwable ct) {
        }
        skipCount = count;
        return 3;
      } catch(Throwable ss) {
        
        return result;
      }
    }
    return result;
  }
  
  public int getSkipCount() {
    return skipCount;
  }
  
  /**
   * Example: @{SKIP2(ERROR)}@{OK(CANCEL)} sets returnError to SKIP2 and returnCancel to OK; text
   * outside @{...} is skipped, and i moves past each closing brace so the next search starts after
   * it.
   */
  public void parseMacroString(String value) {
    String d = "";
    int i = 0;
    try {
      
      while(i < value.length()) {
        String data = value.substring(i);
        
        int m = data.indexOf("@{");
        if(m < 0)
            return;
        
        String temp2 = data.substring(m +2);
        i = i + m + 2;
        
        int len = temp2.indexOf("}");
        
        // A missing closing brace, or a missing ( reported by parseMacro below, stops parsing, but
        // macros parsed before it stay in effect.
        if(len < 0) {
          Managers.getInstance().writeLog(Level.WARNING, "[!ERROR] 実行リスト マクロ指定に } がありません value="+value);
          return;
        }
        
        String md = temp2.substring(0, len);
        i = i + len + 1;
        
        if(!parseMacro(md)) {
          Managers.getInstance().writeLog(Level.WARNING, "[!ERROR] 実行リスト マクロ指定に ( がありません value="+value);
          return;
        }
        
      }
    }catch(Throwable e) {
      e.printStackTrace();
      Managers.getInstance().writeLog(Level.WARNING, "[!ERROR] 実行リスト マクロ指定解析にてエラーが発生しました。 value="+value);
    }
  }
  
  private boolean parseMacro(String value) {
    
    int index = value.indexOf("(");
    if(index < 0)
        return false;
    
    String data = value.substring(0, index);
    
    // The macro name lies between ( and the final character, which is expected to be ); names that
    // match no result are ignored and still count as parsed.
    String macroName = value.substring(index+1, value.length()-1);
    if(macroName.toUpperCase().equals("OK")) {
      returnOk = data;
    } else if(macroName.toUpperCase().equals("ERROR")) {
      returnError = data;
    } else if(macroName.toUpperCase().equals("CANCEL")) {
      returnCancel = data;
    } else if(macroName.toUpperCase().equals("USER_ERROR")) {
      returnUserError = data;
    } else if(macroName.toUpperCase().equals("SKIP_ALL")) {
      returnSkipAll = data;
    } else if(macroName.toUpperCase().equals("SKIP")) {
      returnSkip = data;
    } else if(macroName.toUpperCase().equals("STOP")) {
      returnStop = data;
    } else if(macroName.toUpperCase().equals("STOP_SELECT_ALL")) {
      returnStopSelectAll = data;
    }
    return true;
  }
  
}
