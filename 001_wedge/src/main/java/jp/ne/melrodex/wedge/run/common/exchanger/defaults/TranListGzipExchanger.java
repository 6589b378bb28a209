/*
 * Wraps the default exchanger's read and write with gzip handling. readInputStream notes whether a
 * servlet client accepts gzip and loads the transaction list once for the class. It unzips the
 * body when Content-Encoding names gzip, then keeps the server package and transaction name from
 * the SendObject's control records. writeOutputStream always gzips toward a URL connection, and
 * gzips a servlet response only when the client accepted gzip and "package@transaction" is listed.
 * These calls share state through instance fields, so the read must run before the write on the
 * same instance.
 */
package jp.ne.melrodex.wedge.run.common.exchanger.defaults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletRequest;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletResponse;
import jp.ne.melrodex.wedge.run.common.refer.ReferToInputStream;
import jp.ne.melrodex.wedge.run.common.refer.ReferToOutputStream;
import jp.ne.melrodex.wedge.run.common.refer.ReferToURLConnection;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletManager;

/** <pre>
 * 圧縮対象のトランザクション名をリストで読み込み、それに従って
 * データの圧縮/解凍を行うIexchanger。
 *
 * 受信データは Content-Encoding が gzip の場合に解凍する。
 * HTTPレスポンスの圧縮は、Client側が送る HttpRequestHeader Accept-Encoding
 * と、トランザクション毎の定義で判断される。
</pre> */

public class TranListGzipExchanger extends DefaultIexchanger {
	/** クライントが圧縮を受け入れる場合のフラグ */
	protected boolean clientAcceptGzip = false;

	/** サーバーパッケージ名 */
	protected String serverPackageName = null;

	/** 動作中のトランザクション名 */
	protected String transactionName = null;

	/** 対象とするトランザクション  */
	static protected Map tranMap = null;
	static {
		// Shared by all instances. Keys are lines from the list file, values are empty strings,
		// and only whether a key is present matters.
		tranMap = Collections.synchronizedMap(new HashMap());
	}

	/** 対象トランザクション定義ファイル名*/
	static final protected String tranListFileName = "/WEB-INF/conf/GzipTranList.txt";

	/** 初回アクセス */
	static protected boolean isFirst = true;

	/**
	 * rtci からデータを読み取り、返す。<br>
	 * Content-Encoding が gzip の場合は解凍して読み取る。
	 * @param rtci 接続
	 * @return Object
	 */
	public Object readInputStream( ReferToConnectionInterface rtci ) throws Exception{
		Object object = null;
		boolean isGzipContent = false;

		if( rtci instanceof ReferToHttpServletRequest ){
			//HTTPヘッダからのGZIP可の場合は記録しておく
			String value = rtci.getHeader("Accept-Encoding");
			// The match is a case-insensitive substring test, so "GZIP" or "deflate, gzip" both
			// count.
			if( value!=null && value.toLowerCase().indexOf("gzip")>=0 ){
				clientAcceptGzip = true;
			}

			//トランザクションリストの読み込み
			if( isFirst ){
				// The second test inside the map's lock stops a thread that waited for the lock
				// from loading the file again.
				synchronized(tranMap){
					if(isFirst){ loadTransactionListFile(); }
					isFirst = false;
				}
			}
		}

		//GZIPデータかどうかの判定
		if( rtci instanceof ReferToHttpServletRequest ||
				rtci instanceof ReferToURLConnection ){
			// Checked both for requests coming from a client and for responses coming back over a
			// URL connection.
			String value = rtci.getHeader("Content-Encoding");
			if( value!=null && value.toLowerCase().indexOf("gzip")>=0 ){
				isGzipContent = true;
			}
		}
		if( isGzipContent ){
			GZIPInputStream gzipIn = new GZIPInputStream( rtci.getInputStream() );
			try{
				object = super.readInputStream(
					new ReferToInputStream(gzipIn));
			}finally{
				// Closing the gzip stream also closes the connection's input stream it wraps.
				gzipIn.close();
			}
		}else{
			object = super.readInputStream( rtci );
		}

		//トランザクションリストを用いるため、トランザクション名を保持する。
		if( rtci instanceof ReferToHttpServletRequest &&
						object instanceof SendObject ){
			SendObject sendObject = (SendObject)object;
			// Control records are read by position: index 9 is the server package name and index
			// 11 is the transaction name. The vector needs at least 12 entries, and both of these
			// must be Strings.
			List entries = (List)sendObject.getControlRecordVector();
			this.serverPackageName = (String)entries.get(9);
			this.transactionName = (String)entries.get(11);
		}

		return object;
	}

	/** トランザクションリストを読み込む*/
	private void loadTransactionListFile() throws java.io.FileNotFoundException,java.io.IOException{
		EngineManagerInterface manager = getManager();
		if( manager instanceof RunServletManager){
			// The path is resolved through the servlet context. If the manager is not a
			// RunServletManager, or the file is missing or unreadable, the map stays empty and no
			// servlet response is compressed.
			String filename = ((RunServletManager)manager).getServletContext().getRealPath(tranListFileName);
			File file = new File(filename);
			if(file.exists() && file.isFile() && file.canRead() ){
				BufferedReader reader = null;
				try{
					reader = new BufferedReader(new FileReader(file));
					String line = null;
					while( (line = reader.readLine())!=null ){
						// Lines starting with "#" are skipped, and every other line is stored word
						// for word as a key. Entries must therefore match "package@transaction"
						// exactly, with no extra spaces.
						if(line.startsWith("#")){ continue; }	//コメント行
						tranMap.put(line,"");
					}
				}finally{
					reader.close();
				}
			}
		}
	}

	/**
	 * rtci に object 内の記録されたデータを出力する。
	 * @param object Object
	 * @param rtci 接続
	 */
	public void writeOutputStream( Object object, ReferToConnectionInterface rtci ) throws Exception{
		if( rtci instanceof ReferToURLConnection ){
			//Tran単位の判断は行わず、無条件に圧縮する。

			//URLConnectionに対してのGZIP出力はHeaderの記述が加わる。
			rtci.setHeader("Accept-Encoding", "gzip, deflate");
			rtci.setHeader("Content-Encoding", "gzip");

			OutputStream out = rtci.getOutputStream();
			GZIPOutputStream gzipOut = new GZIPOutputStream(out);
			try{
				super.writeOutputStream( object,
					new ReferToOutputStream(gzipOut));
			}finally{
				// Closing finishes the gzip data and closes the underlying output stream.
				gzipOut.close();
			}
		}else if( rtci instanceof ReferToHttpServletResponse ){
			boolean compress = false;	//圧縮処理フラグ

			//GZIP圧縮してもよいクライアントに対して、
			//このトランザクションが圧縮するものに記述があるか確認し、判断する。
			if( clientAcceptGzip ){
				// Example: package "pkg" and transaction "TR01" give the key "pkg@TR01", which
				// must appear as a line in the list file. If readInputStream did not capture the
				// names, the key becomes "null@null".
				String key = this.serverPackageName+"@"+this.transactionName;
				if( this.tranMap != null && this.tranMap.get(key) != null ){
					compress = true;
				}
			}

			if( compress ){
				//HTTPレスポンスに対してのGZIP出力はHeaderの記述が加わる。
				rtci.setHeader("Content-Encoding", "gzip");

				OutputStream out = rtci.getOutputStream();
				GZIPOutputStream gzipOut = new GZIPOutputStream(out);
				try{
					super.writeOutputStream( object,
						new ReferToOutputStream(gzipOut));
				}finally{
					gzipOut.close();
				}
			}else{
				//圧縮なし
				super.writeOutputStream( object, rtci );
			}
		}
	}
}
