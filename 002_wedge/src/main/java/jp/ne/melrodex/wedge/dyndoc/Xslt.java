/*
 * Runs XSLT through the JAXP TransformerFactory, either from XML bytes and a stylesheet file path
 * or from two system IDs, and can also be started from the command line. Both transform methods
 * flush and close the output stream they are given, so the caller cannot write to it afterwards. A
 * new factory and transformer are built on every call, so the stylesheet is read and compiled
 * again each time.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * ＪＡＶＡクラスから、XMLファイルを特定のXSLをもちいて変換を行う
 * 場合に使用するユーティリティクラス。<br>
 * アプリケーションとして実行することもでき、XMLファイル、ＸＳＬファイル、
 * および結果出力先のファイルを指定する。結果出力ファイル未指定の場合、
 * 標準出力へ出す。<br>
 * xsltメソッドを呼び出すだけでもＪＡＶＡクラスからの利用が可能である。<br>
 * 例外は、呼び出し側の責任で処理する。
 */
public class Xslt {
	/**
	 * 入力となるバイト列をＸＳＬファイルをもちいて変換した
	 * バイナリデータを、指定先へ出力する。
	 * @param xslValue ＸＭＬのバイト列
	 * @param xslName  ＸＳＬのフルパス文字列
	 * @param out      転送先出力ストリーム
	 * @throws Throwable 入出力系例外が発生した時
	 */
	public static void xslt(byte[] xslValue, String xslName, OutputStream out)
		throws Throwable{
		
		StreamSource  source;
		// The parser reads the raw bytes itself, so their encoding is taken from the XML
		// declaration rather than from the platform default.
		source = new StreamSource(new ByteArrayInputStream(xslValue));
		
		// new File makes xslName a file-system path, whereas the String overload below treats both
		// of its arguments as URIs.
		StreamSource styleSource = new StreamSource(new File(xslName));
		
		TransformerFactory factory = TransformerFactory.newInstance();
		Transformer transformer = factory.newTransformer(styleSource);
		transformer.transform(source, new StreamResult(out));

		out.flush();
		out.close();
	}

	
	/**
	 * 入力となるＸＭＬをＸＳＬファイル指定のＵＲＬを
	 * もちいて、変換を行う。詳細処理はＳＴＲＥＡＭインタフェースをもつ
	 * スクリプトエンジンに委譲する。
	 * @param xslValue ＸＭＬのサーバーまたはファイル上の所在パス
	 * @param xslName  XSLスクリプトのパス名
	 * @param out      転送先出力ストリーム
	 * @throws Throwable 入力系例外発生時
	 */
	public static void xslt(String xslValue, String xslName, OutputStream out)
		throws Throwable{
		
		TransformerFactory factory = TransformerFactory.newInstance();
		
		Transformer transformer = factory.newTransformer(new StreamSource(xslName));
		
		transformer.transform(new StreamSource(xslValue), new StreamResult(out));
		
		out.flush();
		out.close();
	}
	
	
	/**
	 * アプリケーション本体。<br/>
	 * アプリケーションとして動作させ、ＸＭＬ、ＸＳＬ文字列を受け取る。<br/>
	 * @param args 0 - パラメタとしてＸＭＬファイル文字列
	 *             1 - パラメタとしてＸＳＬファイル文字列
	 *             2 - パラメタとして結果出力ファイル名
	 */
	public static void main(String args[]){

		if (args.length < 2){
			System.out.println("Usage java Xslt 'xml filename' 'xsl filename' [output filename].");
		}
		else {
			OutputStream outCh = null;
			
			try {
				// Without a third argument, output goes to System.out, which xslt closes at the
				// end.
				if (args.length >= 3){
					outCh = new FileOutputStream(args[2]);
				}
				else {
					outCh = System.out;
				}
				
				new Xslt();
				// readFile decodes the XML file with the platform default charset, and getBytes
				// encodes it again with that same charset.
				Xslt.xslt(Xslt.readFile(args[0]).getBytes(), args[1], outCh);
			}
			catch (Throwable e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * コマンドラインに指定されたＸＭＬ、ＸＳＬファイル文字列を
	 * もとに、その内容が記録されたテキストファイルから文字列
	 * を取得し、あとの処理をになう。<br/>
	 * @param arg ファイル名文字列
	 */
	public static String readFile(String arg){
		try {
			BufferedReader inFile 
				= new BufferedReader(new FileReader(new File(arg)));

			String str = "";
			StringBuffer buffer = new StringBuffer();
			// Every line gets "\n" appended, so line endings become "\n" and the text always ends
			// with one; on any error the stack trace is printed and "" is returned.
			while ((str = inFile.readLine()) != null){
				buffer.append(str).append("\n");
			}
			inFile.close();
			return buffer.toString();
		}
		catch (Exception e){
			e.printStackTrace();
			return "";
		}
	}

	
	/**
	 * readFile命令のＵＲＬ指定版。
	 * @param arg ＵＲＬファイル名文字列
	 */
	public static String readUrlfile(String arg){

		try {
			URL url = new URL(arg);
			// Same loop as readFile; InputStreamReader without a charset decodes the URL's content
			// with the platform default.
			BufferedReader inFile 
				= new BufferedReader(new InputStreamReader(url.openStream()));

			String str = "";
			StringBuffer buffer = new StringBuffer();
			while ( (str = inFile.readLine()) != null){
				buffer.append(str).append("\n");
			}
			inFile.close();
			return buffer.toString();
		}
		catch (Exception e){
			e.printStackTrace();
			return "";
		}
	}
}
