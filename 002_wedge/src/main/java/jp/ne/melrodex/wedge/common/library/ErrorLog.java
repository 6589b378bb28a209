/*
 * Adds error entries to an XML log file by rewriting the whole file: it reads the existing lines,
 * drops the last one, and writes those lines back followed by a new log element and a closing logs
 * tag. A file that is missing, unreadable or empty starts a new document with an XML declaration
 * and an opening logs tag. Each entry holds a timestamp, the application name, an optional message
 * and an optional stack trace, with angle brackets turned into square brackets. Failures are
 * printed and are not thrown to the caller.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/*
 *  エラーログの管理を行うクラスです。
 */
public class ErrorLog {
	
	// ログを出します。
	public static void log(Exception e, String fileName, String app){
		// Writes an entry that has no message element.
		log(e, null, fileName, app);
	}

	public static void log(Exception e, String message, String fileName ,String app){
		// ファイルを読み出します。
		if (fileName == null){
			// A null file name is only reported on standard output, and nothing is written.
			System.out.println("[ErrorLog]FileName is Null");
			return;
		}
		PrintWriter outLog = null;
		try{
			Vector log = readFile(fileName);
			if (log == null || log.isEmpty()){
				log = new Vector();
				log.add("<?xml version=\"1.0\" encoding=\"shift_jis\"?>");
				log.add("<logs>");
			}
			else{
				// 最終行の削除を行い
				log.remove(log.size() - 1);
			}
			// The last line, taken to be the closing logs tag, was dropped above so that the new
			// entry lands inside the document; FileWriter truncates the file, which is why all the
			// old lines were read into memory first.
			outLog = new PrintWriter(new BufferedWriter(new FileWriter(fileName)), true);
			// ファイルに書き出します。
			writeLog(log, e, message, app, outLog);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if (outLog != null){
				outLog.close();
				outLog.flush();
				outLog = null;
			}
		}
	}

	// ログを書き込みます。
	static void writeLog(Vector log, Exception e, String message, String app, PrintWriter outPut){
		StringBuffer OutStr = new StringBuffer();

		// 行数を調べます。
		int line = log.size();
		// ログを書き込みます。
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		for(int count = 0; count < line; count++){
			// Writes every earlier line back before the new entry.
			outPut.println(log.get(count));
		}
		try{
			PrintStream exOut = new PrintStream(byteOut);
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// ヘッダ情報を書き込みます。
			outPut.print("<log date=\"");
			outPut.print(format.format(date));
			outPut.println("\">");
			// アプリケーション名の書き込み
			outPut.print("<app>");
			// A null app makes changeXMLString throw; the catch below prints that, and the entry
			// still gets its closing tags.
			outPut.print(changeXMLString(app));
			outPut.println("</app>");
			// メッセージがあれば書き込みます。
			if (message != null){
				outPut.print("<message>");
				outPut.print(changeXMLString(message));
				outPut.println("</message>");
			}
			if (e != null){
				outPut.println("<exception>");
				// The stack trace is captured into byteOut through a PrintStream so that it can be
				// escaped before it goes into the file.
				e.printStackTrace(exOut);
				outPut.print(changeXMLString(byteOut.toString()));
				outPut.println("</exception>");
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		outPut.println("</log>");
		outPut.println("</logs>");
	}

	// ファイルを読み込みます。
	static Vector readFile(String fileName){
		// 読み込んだファイルを返します。
		Vector log = new Vector();
		BufferedReader buff = null;
		FileInputStream inp = null;
		try{
			inp = new FileInputStream(fileName);
			buff = new BufferedReader(new InputStreamReader(inp));
			String inLine = null;
			while((inLine = buff.readLine()) != null){
				log.add(inLine);
			}
			buff.close();
			inp.close();
			return log;
		}
		catch(Exception e){
			// Any failure, including a missing file, gives null, which log treats like an empty
			// file.
			return null;
		}
		finally{
			inp = null;
			buff = null;
		}
	}

	// < と > を[]に置き換えます
	static String changeXMLString(String str){
		// Stops text from opening or closing XML elements; for example "List<String>" becomes
		// "List[String]".
		return str.replace('<', '[').replace('>', ']');
	}
}
