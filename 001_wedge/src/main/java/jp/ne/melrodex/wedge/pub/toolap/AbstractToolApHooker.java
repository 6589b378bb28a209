/*
 * Base class for tool-server hookers. It keeps the configuration element handed to
 * setHookerSetting, which the subclasses dereference in their setup, so that element must be set
 * first. appendLog writes timestamped lines to a hooker's own file. The three remaining methods
 * pass messages straight through to WedgeLog.
 */
package jp.ne.melrodex.wedge.pub.toolap;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;
import jp.ne.melrodex.wedge.tool.interfaces.IToolApServerHooker;

/**
 * HOOKERインターフェース 抽象クラス
 * <p>
 * WEDGEツールサーバーから利用するためのHOOKERの抽象クラスです。プロセス呼び出しの直前と直後でプロセスに割り込みます。
 * </p>
 */
public abstract class AbstractToolApHooker implements IToolApServerHooker {

	/** HOOKER設定要素 */
	protected Element hookerConfig;

	// ===================================================================================
	//                                                                          initialize
	//                                                                          ==========
	/**
	 * HOOKERの設定要素を設定する
	 * @param config HOOKER設定要素
	 */
	public void setHookerSetting(Element config) {
		hookerConfig = config;
	}

	/**
   * 指定ファイルに１行の文字列を追記する
   * @param pFileName 出力先絶対パスファイル名
   * @param pLine ログ内容
   */
  protected void appendLog(String pFileName, String pLine) {
    // Each call opens the file in append mode, writes one line and closes it in finally, so no
    // handle stays open between calls. The line is prefixed with the time to the millisecond and
    // the current thread name.
    PrintStream out = null;
    try {
      SimpleDateFormat stdf = new SimpleDateFormat();
      stdf.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
      out = new PrintStream( new FileOutputStream(pFileName, true));
      out.println(stdf.format( new Date() ) + "[ThreadID=" + Thread.currentThread().getName() + "] " + pLine);
      out.flush();
    } catch (Exception e) {
      // A failure to open or write the file is not thrown to the caller; it goes to errorLog
      // together with the line that was lost.
      errorLog(getClass().getName() + " ログ出力失敗:" + pLine, e);
    } finally {
      if (out != null) {
        out.close();
        out = null;
      }
    }
  }
  
  /**
   * WEDGEツールコントローラ共通ログ出力
   * @param pMessage ログメッセージ
   */
	public void informationLog(String pMessage) {
		WedgeLog.informationLog(pMessage);
	}
	
  /**
   * WEDGEツールコントローラエラーログ出力
   * @param pMessage ログメッセージ
   * @param e 例外
   */
	public void errorLog(String pMessage, Throwable e) {
		WedgeLog.errorLog(pMessage, e);
	}
	
	
  /**
   * WEDGEツールコントローラコール(Trace)ログ出力
   * @param pMessage ログメッセージ
  */
	public void traceLog(String pMessage) {
		WedgeLog.traceLog(pMessage);
	}
	
}
