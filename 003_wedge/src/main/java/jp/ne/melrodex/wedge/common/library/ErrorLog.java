/*
 * Appends an error entry to an XML log file by rewriting the whole file. readFile loads every
 * existing line. log then drops the last line, or writes a fresh header when the file is missing
 * or empty. writeLog writes those lines back, followed by a new log element and a new closing logs
 * tag. Angle brackets in text become square brackets so they cannot break the markup. Failures are
 * printed as stack traces and are not thrown.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * エラーの情報をXMLログファイルとしてログ出力するためのクラスです。
 *
 */
public class ErrorLog {
  
	/**
	 * コンストラクタです。
	 */
	public ErrorLog(){
	}
    
	/**
	 * ログファイルにログを追加します。
	 * @param e 例外
	 * @param fileName ログファイル名
	 * @param appName アプリケーション名
	 */
	public static void log(Exception e,String fileName,String appName){
		// With a null message, the entry has no message element.
		log(e,null,fileName,appName);
	}
    
	/**
	 * ログファイルにログを追加します。
	 * @param e 例外
	 * @param message エラーメッセージ
	 * @param fileName ログファイル名
	 * @param appName アプリケーション名
	 */
	public static void log(Exception e,String message,String fileName,String appName){
		if(fileName==null){
			System.out.println("[ErrorLog]FileName is Null");
			return;
		}
        
		PrintWriter writer = null;
		Vector readData = null;
		try {
			readData = readFile(fileName);
			// readFile returns null when the file cannot be opened or read, so a missing log
			// starts a new document.
			if(readData==null || readData.isEmpty()){
				readData = new Vector();
				readData.add("<?xml version=\"1.0\" encoding=\"shift_jis\"?>");
				readData.add("<logs>");
			}else{
				// The final line is expected to be the closing logs tag written by writeLog;
				// removing it places the new entry inside the root element.
				readData.remove(readData.size()-1);
			}
            
			// FileWriter truncates the file, so writeLog must write the kept lines back before the
			// new entry.
			writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName)),true);
			writeLog(readData,e,message,appName,writer);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(writer!=null){
				writer.close();
				writer.flush();
				writer = null;
			}
			readData = null;
		}
	}
    
	static void writeLog(Vector readData,Exception e,String message,String appName,PrintWriter writer){
		StringBuffer buff = new StringBuffer();
		int len = readData.size();
		ByteArrayOutputStream byteArray =  new ByteArrayOutputStream();
		for(int i=0;i<len;i++){
			writer.println(readData.get(i));
		}
        
		try{
			PrintStream p = new PrintStream(byteArray);
			Date d = new Date();
			DateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			writer.print("<log date=\"");
			writer.print(f.format(d));
			writer.println("\">");
			writer.print("<app>");
			writer.print(changeXMLString(appName));
			writer.println("</app>");
			if(message!=null){
				writer.print("<message>");
				writer.print(changeXMLString(message));
				writer.println("</message>");
			}
			if(e!=null){
				writer.println("<exception>");
				// The stack trace is captured in a byte buffer so that it can be escaped before it
				// is written.
				e.printStackTrace(p);
				writer.print(changeXMLString(byteArray.toString()));
				writer.println("</exception>");
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
        
		writer.println("</log>");
		writer.println("</logs>");
	}
    
	static Vector readFile(String fileName){
		Vector retData = new Vector();
		String readLine = null;
		BufferedReader reader = null;
		FileInputStream fileReader = null;
		try {
			fileReader = new FileInputStream(fileName);
			reader = new BufferedReader(new InputStreamReader(fileReader));
			while((readLine=reader.readLine())!=null){
				retData.add(readLine);
			}
			reader.close();
			fileReader.close();
		}catch(Exception e){
			retData = null;
		}
		return retData;
	}
    
	static String changeXMLString(String s){
		s = s.replace('<','[');
		return s.replace('>',']');
	}
}
