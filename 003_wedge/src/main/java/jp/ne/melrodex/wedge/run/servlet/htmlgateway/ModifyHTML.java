/*
 * Expands a template language marked by '#' tags into an output HTML string. The constructor only
 * stores a name used in error messages, and execute must be called to do the work. execute resets
 * the per-run state and may insert a banner. It then calls convert, which scans the text, copies
 * literal parts and runs each tag (=, IF/ELSE/ENDIF, LOOP/NEXT, SET) against the ItemManager.
 * convert calls itself once per loop pass, and the stack and index arrays track which regions are
 * output and the current loop counters. splitTag, varValue, unQuote and ifCheck turn tag text into
 * values, and rowCol reports positions for errors.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * WEDGEオリジナルのタグを認識してHTMLを修正する
 */

public class ModifyHTML
{
	/**
	 * Opens and closes every tag; a tag ends at the next '#', so its contents can never hold a
	 * '#'.
	 */
	static final String WEDGE_TAG = "#";
	static final String WEDGE_VARIABLE = "@";
	/**
	 * Written as a single literal '#' in the output.
	 */
	static final String WEDGE_ESCAPE = "##";		//タグのエスケープ
	static final char WEDGE_TAG_CHAR = '#';
	static final char WEDGE_VARIABLE_CHAR = '@';
	// ここに含まれない文字を区切り文字として認識する
	static final String alpha = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_.$()-" ;
	/**
	 * Each status is stored on the stack with a sign: positive means the region is written to the
	 * output, negative means it is scanned but suppressed.
	 */
	private static final int STATUS_NORMAL = 1 ;			// 解析中
	private static final int STATUS_IF = 2 ;				// IF領域
	private static final int STATUS_ELSE = 3 ;				// ELSE領域
	private static final int STATUS_NEST = 4 ;				// 非実行領域
	/**
	 * The template being scanned; addEvaluationMessage may rewrite it before the scan starts.
	 */
	private String html = null ;							// HTML文書
	private StringBuffer out = null ;						// 出力HTML文書
	/**
	 * One slot per LOOP number: -1 when that loop is not running, otherwise its current 1-based
	 * pass.
	 */
	private int[] index = null ;							// ループ変数保存用
	/**
	 * stack[0] is the current depth and stack[depth] is that level's signed status.
	 */
	private int[] stack = null ;							// ネストスタック
	private ItemManager data = null ;						// データ情報
	private String sessionId;								// セッションID
	private String servletPath;								// HG URL
	private String htmlName = null ;

	/**
	 * コンストラクタ
	 */
	public ModifyHTML( String htmlName )
	{
		// ファイルパス保存
		this.htmlName = htmlName ;
	}

	/**
	 * WEDGEオリジナルのタグを認識して置き換え
	 * @param html
	 * @param data
	 * @return : 出力データ(HTML文)
	 * @throws Exception
	 */
	public String execute( String html, ItemManager data ) throws Exception
	{
		this.html = html ;				//HTML保存
		this.servletPath = servletPath;	// HG URL
		this.sessionId = sessionId;		// セッションID

		// Fresh arrays on each run limit LOOP numbers to 0..99 and also bound the IF nesting
		// depth.
		index = new int[100];
		stack = new int[100];
		for( int i=0;i<index.length;i++ )index[i] = -1;
		// The depth starts at 1 with a positive status, so text at top level is written.
		stack[0] = STATUS_NORMAL;
		stack[stack[0]] = STATUS_NORMAL;
		this.data = data;
		out = new StringBuffer();
		
		// The banner goes into html before convert runs, so it is copied as ordinary template
		// text.
		if( ! HTMLGateway.requestLicense.isZippedXML() ){
			addEvaluationMessage( "評価版" ) ;
		}
		convert( 0, 0 ) ;
		return out.toString();
	}
	
	/**
	 * 評価版メッセージを追加する
	 * bodyの先頭（bodyタグのなかの先頭）に出力する。見つからない場合は文書の先頭に出力する
	 */
	private void addEvaluationMessage( String message )
	{
		// The banner goes just after the first '>' at or after the body match. If no '>' follows,
		// it falls through and is put at the front instead.
		int pos = searchBodyTag() ;
		if ( pos != -1 ) {
			int len = html.length() ;
			for ( ; pos < len ; pos++ ) {
				if ( html.charAt(pos) == '>' ) {
					html = html.substring(0, pos + 1) 
							+ "<font size=\"7\" color=\"red\">" 
							+ message
							+ "</font><br>\n" 
							+ html.substring(pos + 1, len) ;
					return ;
				}
			}
		}
		html = "<font size=\"7\" color=\"red\">" 
				+ message
				+ "</font><br>\n" 
				+ html ;
	}
	
	/**
	 * Tries exact tags first, then open tags with attributes, then the bare word, in each casing.
	 * For "<Body class=x>" the first five searches miss and "<Body" matches.
	 */
	private int searchBodyTag()
	{
		final int NONE = -1 ;
		int pos = NONE ;
		if ( ( pos = html.indexOf("<body>") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("<BODY>") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("<body") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("<BODY") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("<Body>") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("<Body") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("body") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("BODY") ) > -1 ) return pos ;
		if ( ( pos = html.indexOf("Body") ) > -1 ) return pos ;
		return NONE ;
	}

	/** 
	 * 1つの命令を解析(再帰コール)
	 */
	private int convert( int start, int level ) throws Exception
	{
		int oldstart ;
		int end ;
		int len = html.length() ;
		String[] param = null ;							// 新コントロールのパラメータ

		oldstart = start ;
		while( oldstart < len )
		{
			// The text between oldstart and this '#' is literal and is written only when the
			// current level is active.
			start = html.indexOf( WEDGE_TAG, oldstart );
			try {
				if( start < 0 )
				{
					if( stack[stack[0]] > 0 ){
						out.append( html.substring( oldstart ) ) ;
					}
					break ;
				}
	
				// A "##" writes the text up to and including its first '#', then the scan resumes
				// after the pair.
				if( html.substring( start, start + 2 ).equals( WEDGE_ESCAPE ) ){
					if( stack[stack[0]] > 0 ){
						out.append( html.substring( oldstart, start + 1 ) ) ;
					}
					oldstart = start + 2 ;
					continue ;
				}
	
				if( stack[stack[0]] > 0 ){
					out.append( html.substring( oldstart, start ) ) ;
				}
	
				end = html.indexOf( WEDGE_TAG, start + 1 ) ;
				if ( end < 0 ) {
					throw new RuntimeException("#が閉じられていません。" + rowCol(start)) ;
				}
				// The tag is split with both delimiters, so param[0] and the last token are "#"
				// and param[1] is the command.
				param = splitTag( html.substring( start, end+1 ) ) ;
	
				// "#=name#" splits into 4 tokens. The value is HTML-escaped before output, and
				// only this command escapes.
				if ( param[1].equals("=") ) {							// 式
					if ( param.length != 4 ) {
						throw new RuntimeException("=文の書式が誤りです。"+rowCol(start));
					}
					if( stack[stack[0]] > 0 ){
						out.append( escapeHtml( varValue( param[2] ) ) ) ;
					}
				}
				else if( param[1].equalsIgnoreCase( "IF" ) )			// IF文
				{
					// Six tokens means "# IF left op right #". A quoted operand is a literal; any
					// other operand is looked up by varValue.
					if( param.length == 6 ){
						// 条件文 : 変数 演算子 定数
						stack[0]++ ;
						// Under an inactive parent the level becomes -NEST, which ELSE leaves
						// alone, so nothing inside can switch output back on.
						if( stack[stack[0]-1] < 0 ){
							stack[stack[0]] = -STATUS_NEST ;		// ネスト
						}else{
							String item = "" ;
							String ifValue = "" ;
							if( param[2].substring(0,1).equals("\"") ){
								item = unQuote( param[2] ).trim() ;
							}else{
								item = varValue( param[2] ).trim() ;
							}
							if( param[4].substring(0,1).equals("\"") ){
								ifValue = unQuote( param[4] ).trim() ;
							}else{
								ifValue = varValue( param[4] ).trim() ;
							}
							if( param[3].equals("=") ){
								if( item.equals( ifValue ) ){		// ○ = ×
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}else if( param[3].equals(">") ){
								// Comparisons are on strings, not numbers: "10" > "9" is false
								// because "10".compareTo("9") is negative.
								if( item.compareTo( ifValue ) > 0 ){	// ○ > ×
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}else if( param[3].equals("<") ){
								if( item.compareTo( ifValue ) < 0 ){	// ○ < ×
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}else if( param[3].equals("<>") || param[3].equals("><") || param[3].equals("!=") ){		// ○ != ×
								if( item.compareTo( ifValue ) != 0 ){
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}else if( param[3].equals("<=") || param[3].equals("=<") ){	// ○ <= ×
								if( item.compareTo( ifValue ) <= 0 ){
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}else if( param[3].equals(">=") || param[3].equals("=>") ){	// ○ >= ×
								if( item.compareTo( ifValue ) >= 0 ){
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}else{
								throw new RuntimeException("演算子が誤りです。"+rowCol(start)) ;
							}
							
						}
					}else if( param.length == 4 ) {
						// 条件文 : 変数 . 参照コマンド
						stack[0]++ ;
						if( stack[stack[0]-1] < 0 ){
							stack[stack[0]] = -STATUS_NEST ;		// ネスト
						}else{
							// If the check throws, this level is treated as not matched.
							try {
								if ( ifCheck( param[2] ) ){
									stack[stack[0]] = STATUS_IF ;
								}else{
									stack[stack[0]] = -STATUS_IF ;	// 条件不一致
								}
							}
							catch( Exception e ) {
								// 判定できない場合は条件不一致とする
								stack[stack[0]] = -STATUS_IF ;
							}
						}
					}else{
						throw new RuntimeException( "IF文の書式が誤りです。"+rowCol(start)) ;
					}
				} 
				else if( param[1].equalsIgnoreCase( "ELSE" ) ){			// ELSE文
					if( param.length != 3 ){
						throw new RuntimeException( "ELSE文の書式が誤りです。"+rowCol(start)) ;
					}
					// ELSE flips the sign of the current level. A matched IF becomes -ELSE, a
					// failed one becomes ELSE, and a second ELSE is rejected.
					if( stack[0] == 0 ) {
						throw new RuntimeException( "IFが有りません。"+rowCol(start)) ;
					} else if( Math.abs( stack[stack[0]] ) == STATUS_ELSE ){
						//２回ELSEがきた
						throw new RuntimeException( "ELSEが複数存在します。"+rowCol(start)) ;
					} else if( Math.abs( stack[stack[0]] ) == STATUS_NEST ){
						;	// ほかでネストしている
					} else{
						// ELSE文の処理
						if( stack[stack[0]] > 0 ){
							stack[stack[0]] = -STATUS_ELSE ;	// 未実行
						}else{
							stack[stack[0]] = STATUS_ELSE ;		// 実行
						}
					}
				} 
				else if( param[1].equalsIgnoreCase( "ENDIF" ) ){			// ENDIF文
					if( param.length != 3 ){
						throw new RuntimeException( "ENDIF文の書式が誤りです。"+rowCol(start)) ;
					}
					stack[0]-- ;
					if( stack[0] < 0 ){
						throw new RuntimeException( "ENDIFが多すぎます。"+rowCol(start)) ;
					}
				} 
				else if( param[1].equalsIgnoreCase( "LOOP" ) ){			// LOOP文
					if( param.length != 5 ){
						throw new RuntimeException( "LOOP文の書式が誤りです。"+rowCol(start)) ;
					}
					int	loopNo = 0;
					try {
						loopNo = new Integer( param[2] ).intValue();
					}	catch( Exception e ) {
						throw new RuntimeException( "LOOP の番号が数字ではありません。"+rowCol(start)) ;
					}
					// A slot is non-negative only while its loop is running, so the same number
					// cannot be reused inside itself.
					if( index[loopNo] >= 0 ){
						throw new RuntimeException( "LOOP の番号が重複しています。"+rowCol(start)) ;
					}

					// loop
					int next = 0 ;									// 対応するNEXTタグの終端位置
					Item dataItem = null ;
					int dataLen = 0 ;
					// A missing item is logged and treated as an empty list rather than failing.
					dataItem = (Item)data.get( param[3] ) ;
					if( dataItem != null ){
						dataLen = dataItem.getSize();
					} else {
						dataLen = 0;
						HTMLGateway.wedgeLog.errorLog( "LOOP 変数が存在しません。"+rowCol(start)) ;
					}
					// The body is still scanned once, with output off, so that the position of its
					// NEXT is known and the scan can jump past it.
					if ( dataLen == 0 ) {							// データ=0
						index[loopNo] = 1 ;
						stack[0]++;									// ネスト領域へ
						stack[stack[0]] = -STATUS_NEST ;			// ネスト
						next = convert( end + 1, level+1 ) ;		// 出力せずに1回だけ解析
						if( next == 0 ) {
							throw new RuntimeException( "LOOPに対応するNEXTが見つかりません。"+rowCol(start)) ;
						}
						stack[0]--;
					} else {
						// Each pass rescans the body from just after the LOOP tag with the counter
						// set to 1..dataLen. With 3 items, "rows.$1" in the body yields items 0, 1
						// and 2.
						for ( int l=1 ; l<=dataLen ; l++ ) {
							index[loopNo] = l ;
							next = convert( end + 1, level+1 ) ;
							if( next == 0 ) {
								throw new RuntimeException( "LOOPに対応するNEXTが見つかりません。"+rowCol(start)) ;
							}
						}
					}
					// Frees the number for reuse, and the outer scan continues after NEXT's
					// closing '#'.
					index[loopNo] = -1 ;
					end = next ;
				} 
				else if( param[1].equalsIgnoreCase( "NEXT" ) ) {			// NEXT文
					if( param.length != 3 ){
						throw new RuntimeException( "NEXT文の書式が誤りです。"+rowCol(start)) ;
					}
					if( level == 0 ) {
						throw new RuntimeException( "LOOP が有りません。"+rowCol(start)) ;
					}
					// Returns the index of NEXT's closing '#' to the LOOP that called this level.
					// It does so whatever the IF state, so the body always ends at the first NEXT.
					return end ;
	
				} 
				else if( param[1].equalsIgnoreCase( "SET" ) ){				// SET文
					if( param.length != 6 ){
						throw new RuntimeException( "SET文の書式が誤りです。"+rowCol(start)) ;
					}
					if( param[2].substring( 0, 1 ).equals("\"") ){
						// This message carries no position.
						throw new RuntimeException( "文字列にはSET出来ません。" ) ;
					}
					if( param[2].indexOf(".") >= 0 ){
						throw new RuntimeException( "代入先には添え字を指定できません。"+rowCol(start)) ;
					}
					if( ! param[3].equals("=") ){
						throw new RuntimeException( "SET文の書式が誤りです。"+rowCol(start)) ;
					}
					// The target item ends up with exactly one value: its old values are cleared,
					// or a new item is added under that name.
					if( stack[stack[0]] > 0 ){
						String val ;
						if( param[4].substring( 0, 1 ).equals("\"") ){
							val = unQuote( param[4] ).trim() ;
						}else{
							val = varValue( param[4] ).trim() ;
						}
						Item item ;
						item = (Item) data.get(param[2]) ;
						if( item != null ){
							item.clear();
							item.addValue( val ) ;
						}else{
							data.addItem( param[2], param[2], val ) ;
						}
						item = null ;
					}
				} else {
					throw new RuntimeException( "命令が誤りです。" +rowCol(start)) ;
				}
				// Resumes scanning just past the closing '#'.
				oldstart = end + 1 ;
			} catch( Exception e ) {
				String pstr = "" ;
				if ( param != null ) {
					for( int i=0;i<param.length;i++ ) {
						pstr += param[i] + "&nbsp;" ;
					}
				} else {
					pstr = "?" ;
				}
				RuntimeException e2 = new RuntimeException(
						htmlName + " 解析時にエラーが発生しました。" + rowCol(start) +"( "+ pstr +" )"
								+"<xmp>"+ WedgeLibrary.stackTraceToString (e) +"</xmp>"
								+"<xmp style='background-color: #e0e0e0;'>"+ html +"</xmp>"
						) ;
				HTMLGateway.wedgeLog.errorLog( "ModifyHTML", e2 ) ;
				throw e2 ;
			}
		}
		// Zero means the text ran out without a NEXT, which LOOP reports as an error. A real NEXT
		// never returns 0, because its closing '#' lies past position 0.
		return 0 ;
	}

	/** 
	 * タグを属性単位に区切る
	 * @param tag
	 * @return
	 * @throws Exception
	 */
	private String[] splitTag( String tag ) throws Exception
	{
		char dquote = '"' ;
		char c2 ;
		int start,pos ;
		int len = tag.length() ;
		char c='A' ;
		int space = 32;
		Vector v = new Vector() ;

		pos = 0 ;
		while( pos < len )
		{
			// Skips spaces and control characters (codes up to 32) before each token.
			for( ; pos<len ; pos++ )
			{
				c = tag.charAt( pos ) ;
				if( c > space )break ;
			}

			if( c == WEDGE_TAG_CHAR ) {
				char[] tmp = {c} ;
				v.addElement( new String(tmp) ) ;
				pos++ ;
			}
			else if( c == WEDGE_VARIABLE_CHAR || alpha.indexOf( c ) >= 0 )
			{
				for( start=pos+1 ; start<len ; start++ ) {
					c2 = tag.charAt( start ) ;
					if( alpha.indexOf( c2 ) < 0 ) {		// 変数
						break ;
					}
				}
				v.addElement( tag.substring( pos, start ) ) ;
				pos = start ;
				continue ;
			} 
			else if( c == dquote )
			{
				// 文字列始まり
				start = pos+1 ;
				// A doubled quote does not close the string. The closing '#' always follows, so
				// charAt(start + 1) stays in range.
				while( ( start = tag.indexOf( "\"", start ) ) >= 0 && tag.charAt( start + 1 ) =='"' ) {
					start += 2 ;	// 2個続いている場合は閉じない
				}
				if( start < 0 ) {
					throw new RuntimeException( "タグ内の\"が閉じられていません。" ) ;
				}
	
				v.addElement( tag.substring( pos, start+1 ) ) ;
				pos = start+1 ;
			} 
			else 
			{
				// 空白以外の１文字以上
				for( start=pos+1 ; start<len ; start++ ) {
					c2 = tag.charAt( start ) ;
					if( c2 == dquote || c2 == WEDGE_VARIABLE_CHAR || c2 == WEDGE_TAG_CHAR || alpha.indexOf( c2 ) >= 0 || c2 <= space ) {
						break ;									// 文字列 or 変数 or 区切り文字
					}
				}
				v.addElement( tag.substring( pos, start ) ) ;
				pos = start ;
			}
		}

		String[] param = (String[]) v.toArray( new String[0] ) ;
		return param ;
	}

	/** 
	 * 値を切り出す
	 * @param name
	 * @return
	 * @throws Exception
	 */
	private String varValue( String name ) throws Exception
	{
		String out = null ;
		Item item = null ;
		
		try{
			if( name.startsWith( WEDGE_VARIABLE )) {	// 特殊変数
				out = data.getWedgeItem( name.substring( 1 ));
				item = null ;
				return out ;
			}
			// データを切り出す
			int work = 1 ;
			int point = name.indexOf( "." ) ;

			if( name.endsWith( ".count()" ) ){	// count (1..n)
				String item2 = name.substring( 0, point );
				item = (Item) data.get( item2 ) ;
				if( item != null ){
					out = String.valueOf( item.getSize() );
				}else{
					out = "Error!!" ;
				}

			}else{								// 変数 (1..n)
				if( point >= 0 ){
					if( name.substring( point+1,point+2 ).equals("$") ){
						work = index[ new Integer( name.substring( point+2 ) ).intValue() ] ;
						// A loop number whose slot is -1 is not running, so the subscript is
						// rejected.
						if( work < 0 ){
							throw new RuntimeException( name + "の添え字指定が誤りです。" ) ;
						}
					}else{
						work = new Integer( name.substring( point+1 ) ).intValue() ;
					}
					name = name.substring( 0, point ) ;
				}
				item = (Item) data.get( name ) ;
				// An unknown name made of one letter and then digits reads a loop counter: "i2"
				// gives index[2], which is -1 when that loop is not running.
				if( item == null ){
					// 変数存在せず。数値だけの文字列は、LOOP変数の可能性あり
					boolean wok3 = true ;
					for( int i=1;i<name.length();i++ ){
						char c = name.charAt( i ) ;
						if( c < '0' || '9' < c ){
							wok3 = false ;
							break ;
						}
					}
					int iWork3 = 0 ;
					if( wok3 ){
						iWork3 = Integer.parseInt( name.substring( 1, name.length() ) ) ;
						if( iWork3 < 0 || index.length <= iWork3 ){
							wok3 = false ;
						}
					}
					if( wok3 ){
						out = String.valueOf( index[iWork3] ) ;
					}else{
						// An unknown name returns an error text that ends up in the page rather
						// than throwing.
						out = "Error!(物理名=" + name+" のアイテムが見つかりません。)" ;
					}
				}else{

					out = item.getFormat( work -1 );
				}
			}
		} finally {
			item = null ;
		
		}
		
		return out ;
	}

	/**
	 * HTML特殊文字を文字参照に変換する
	 */
	private static String escapeHtml( String value )
	{
		// Only output from "=" tags passes through here; the five characters & < > " ' become
		// references.
		if( value == null ) return null ;
		StringBuffer sb = new StringBuffer( value.length() ) ;
		for( int i=0;i<value.length();i++ ){
			char c = value.charAt( i ) ;
			switch( c ){
				case '&': sb.append( "&amp;" ) ; break ;
				case '<': sb.append( "&lt;" ) ; break ;
				case '>': sb.append( "&gt;" ) ; break ;
				case '"': sb.append( "&quot;" ) ; break ;
				case '\'': sb.append( "&#39;" ) ; break ;
				default: sb.append( c ) ;
			}
		}
		return sb.toString() ;
	}

	/**
	 * Removes the outer quotes and turns each doubled quote into one. The quoted string "a""b"
	 * gives a"b.
	 */
	private String unQuote( String line )
	{
		line = line.substring( 1, line.length()-1 ) ;
		int pnt = 0;
		while( true )
		{
			pnt = line.indexOf( "\"\"", pnt ) ;
			if( pnt < 0 )break ;
			line = line.substring( 0, pnt) + line.substring( pnt+1 ) ;
			pnt++;
		}
	
		return line ;
	}

	/**
	 * Gives 1-based line and column, with '\r' not counted. For "ab\ncd#" at position 5 it returns
	 * (行2列3).
	 */
	private String rowCol(int pnt)
	{
		int no, col ;

		no = 1 ;
		col = 1 ;
		for ( int i=0 ; i<pnt ; i++ ) {
			char c = html.charAt(i) ;
			if ( c == '\n' ) {
				no++ ;
				col = 1 ;
			} else if ( c != '\r' ) {
				col++ ;
			}
		}
		return "(行"+ no +"列"+ col +")" ;
	}
	/**
	 * @param token : 演算式
	 * @return true/false:演算
	 * @throws Exception
	 * 論理文の式チェック ex: if sys.isnull()
	 */
	private boolean ifCheck( String token ) throws Exception
	{
		boolean rc = false;
		
		int point = token.indexOf( "." ) ;
		String item = token.substring( 0, point ) ;
		String ops = token.substring( point+1 ) ;
		Item it = (Item)data.get( item ) ;
		if( it == null )return rc ;
		
		if( ops.equals("isnull()") ){
			if (it.getItemType() >= 11) {
				throw new RuntimeException("COLTEXT項目はisnullチェックを行えません");
			}
			if (it.getValue() == null) {
				rc = true;
			}
		} else {
			throw new RuntimeException( "IF文の書式が誤りです。" ) ;
		}

		return rc ;
	}

	/** 開放処理 */
	public void terminate()
	{
		html = null ;
		out = null ;
		index = null ;
		stack = null ;
		data = null ;
		sessionId = null ;
		servletPath = null ;
		htmlName = null ;
	}
}
