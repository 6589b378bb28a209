/*
 * Formats client errors into framed blocks appended to the trace log buffer held by Managers, and
 * forwards some calls to a static java.util.logging Logger. The overloads that take an error code
 * all end in the seven-argument write. The level-only write goes through Managers.setTraceMessage,
 * so its text is kept only in trace mode. The level-and-throwable write goes to the logger, where
 * Managers attaches the configured handlers.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 *
 * エラーログを出力するクラス
 *
 */
public class WriteLog {

	private Managers managers;
	/**
	 * The same StringBuffer as managers.error at construction. terminate later sets that field to
	 * null, but this reference still points at the buffer.
	 */
	private StringBuffer error;

	public static final int TYPE_MAIN = 0;

	public static final int TYPE_DESKTOP = 1;

	public static final int TYPE_BUSINESS_RULE = 2;

	public static final int TYPE_EXECUTE = 3;

	public static final int TYPE_COMPONENT = 4;

	public static final int TYPE_FRAME = 5;

	public static final int TYPE_GROUP = 6;

	public static final int TYPE_ITEM = 7;

	public static final int TYPE_LAYOUT = 8;

	public static final int TYPE_MENU = 9;

	public static final int TYPE_PROPERTY = 10;

	public static final int TYPE_TABLE = 11;

	public static final int TYPE_TRANSACTION = 12;

	public static final int TYPE_ORDER = 13;

	public static final int TYPE_CHECK_CLASS = 14;

	public static final int TYPE_FORMAT_CLASS = 15;


	/** クライアントのロガー(設定のハンドラを付ける) */
	private static final Logger logger = Logger.getLogger("jp.ne.melrodex.wedge.run.client");

	/** 現在のクライアントの WriteLog */
	public static WriteLog getInstance(){
		// log is a static field, so this reads Managers.log directly without dereferencing the
		// instance. The result is null before construction and after terminate.
		return Managers.getInstance().log;
	}

	public Logger getLogger(){
		return logger;
	}

	public WriteLog(Managers _managers){
		managers = _managers;
		error = managers.error;
	}


	public void write(String _errCd, int _objType, String _objName){
		write(_errCd, _objType, _objName, null);
	}


	public void write(String _errCd, int _objType, String _objName, Throwable _th){
		write(_errCd, _objType, "", "", "", _objName, _th);
	}


	public void write(String _errCd, int _objType, String _className,
						String _objName, String _objId, String _detail, Throwable _th){

		// Null arguments appear as "null", and the detail is followed directly by "TRACE:" without
		// a line break. Example: code E with TYPE_ITEM gives "TYPE:ITEM" and "ERROR CODE:E".
		error.append("!!!!!!!!!!!!!!!!!!! ERROR MESSAGE !!!!!!!!!!!!!!!!!!!!!").append("\n");
		error.append("TYPE:").append(getObjectType(_objType)).append("\n");
		error.append("ID  :").append(_objId).append("\n");
		error.append("NAME:").append(_objName).append("\n");
		error.append("CLASS:").append(_className).append("\n");
		error.append("ERROR CODE:").append(_errCd).append("\n");
		error.append("MESSAGE:").append(WedgeMessage.getErrorMessage(_errCd)).append("\n");
		error.append("        ").append(_detail);

		error.append("TRACE:").append("\n").append(getThrowableMessage(_th));
		error.append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!").append("\n");
	}


	/**
	 * Trace line (the level of the newer rules' calls is not kept): goes to the trace messages.
	 */
	public void writeError(Level level, String _errCd, int _objType, String _className,
						String _objName, String _logicalName, String _objId, String _detail, Throwable _th){
		// _logicalName is not written either; only the remaining arguments reach the block.
		write(_errCd, _objType, _className, _objName, _objId, _detail, _th);
	}


	public void writeThrowableError(Throwable _th, String _detail, Item _item){
		// A null item yields an empty name and id, and the error code is always empty here.
		write("", TYPE_ITEM, "", _item == null ? "" : _item.getPhysicalName(), _item == null ? "" : _item.getId(), _detail, _th);
	}


	public void write(Level level, String message){
		// The level is dropped, and the text is kept only while Managers is in trace mode.
		managers.setTraceMessage(message);
	}


	/**
	 * エラーコードと種別だけのエラー(新しい系の呼び名)
	 */
	public void writeError(String _errCd, int _objType, Throwable _th){
		write(_errCd, _objType, "", _th);
	}


	/**
	 * 例外付きのログ(新しい系の呼び名): クライアントのロガーへ
	 */
	public void write(Level level, String message, Throwable _th){
		logger.log(level, message, _th);
	}


	/**
	 * 例外のスタックトレース(新しい系の呼び名、_args は対象の名前など)
	 */
	public void writeThrowableError(Throwable _th, Object[] _args){
		// The arguments become the detail as a list string, for example [a, b]; null gives an
		// empty detail.
		write("", TYPE_MAIN, "", "", "", _args == null ? "" : Arrays.asList(_args).toString(), _th);
	}


	/**
	 * Returns an empty string for a null throwable, or when printing the stack trace throws.
	 */
	private String getThrowableMessage(Throwable _th){
		StringWriter sw = null;
		String msg = "";
		if(_th != null){
			try{
				sw = new StringWriter();
				_th.printStackTrace(new PrintWriter(sw));
				msg = sw.toString();
				sw.close();
			}catch(Exception e){
			}finally{
				if(sw != null){
					sw.flush();
					sw = null;
				}
			}
		}
		return msg;
	}


	public static final String getObjectType(int _objType){

		if(_objType == TYPE_DESKTOP){
			return "DESKTOP";
		}else if(_objType == TYPE_BUSINESS_RULE){
			return "BUSINESS RULE";
		}else if(_objType == TYPE_EXECUTE){
			return "EXECUTE";
		}else if(_objType == TYPE_COMPONENT){
			return "COMPONENT";
		}else if(_objType == TYPE_FRAME){
			return "FRAME";
		}else if(_objType == TYPE_GROUP){
			return "GROUP";
		}else if(_objType == TYPE_ITEM){
			return "ITEM";
		}else if(_objType == TYPE_LAYOUT){
			return "LAYOUT";
		}else if(_objType == TYPE_MENU){
			return "MENU";
		}else if(_objType == TYPE_PROPERTY){
			return "PROPERTY";
		}else if(_objType == TYPE_TABLE){
			return "TABLE";
		}else if(_objType == TYPE_TRANSACTION){
			return "TRANSACTION";
		}else if(_objType == TYPE_ORDER){
			return "ORDER";
		}else if(_objType == TYPE_CHECK_CLASS){
			return "CHECK CLASS";
		}else if(_objType == TYPE_FORMAT_CLASS){
			return "FORMAT CLASS";
		}

		// TYPE_MAIN and any value outside 1 to 15 map to the empty string, which setFatalError
		// uses to leave out its TYPE line.
		return "";
	}

}
