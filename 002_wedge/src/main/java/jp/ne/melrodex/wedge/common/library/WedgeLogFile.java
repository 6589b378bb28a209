/*
 * Declares a package-private constructor, a static BufferedWriter field and three static
 * synchronized methods locking on the class.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.BufferedWriter;

public class WedgeLogFile {
	static BufferedWriter m_LogFile;

	WedgeLogFile(){

	}
	public static synchronized void openWedgeLogFile(){
	}
	public static synchronized void closeWedgeLogFile(){
	}
	public static synchronized void writeWedgeLogFile(String msg){
	}
}
