/*
 * Builds an Element tree from XML-like text read from a string, a file, a URL or a class-path
 * resource. Each parse creates a StringAnalyzer, which splits the source into tokens, and an
 * AnalyzerController, which receives them. The controller's callbacks move the Parser's boolean
 * flags through a tag state machine (element name, attribute name, '=', quoted value, '>') and
 * create elements as names arrive. Open elements are held on elementStack, current is the element
 * that receives text and attributes, and root is the first element that is neither a '!' nor a '?'
 * tag. An include element is replaced by the tree of the file or URL it names, which a fresh
 * Parser reads.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Stack;

public class Parser {

	private static final int EX_TAG_ISNT_CLOSE = 0;
	private static final int EX_TAG_ISNT_OPEN = 1;
	private static final int EX_SIGN_EXCEPTION = 2;
	private static final int EX_NO_ATTRIBUTE_VALUE = 3;
	private static final int EX_NO_ATTRIBUTE_NAME = 4;
	private static final int EX_INCLUDE_FILE_ISNT_SPECIFIED = 5;
	private static final int EX_INCLUDE_FILE_PARSE_FAILED = 6;
	private static final int EX_UNKNOWN = 99;

	/**
	 * Source name of the last parseFromFile, parseFromUrl or parseFromResource call. Its directory
	 * part, from getPath, is prefixed to include paths. It stays "" when parse is called directly,
	 * so include paths are then used as given.
	 */
	private String currentFileName = "";

	/**
	 * 木構造を作るときに使用する
	 */
	private Stack elementStack;
	/**
	 * First element that is not a '!' or '?' tag; it is set once per parse and returned by parse.
	 */
	private Element root;
	/**
	 * Element that text children and attributes go to. This is the element just started or, after
	 * a '>' that closes a tag, the element now on top of elementStack.
	 */
	private Element current;
	/**
	 * Text gathered outside tags since the last '<'. Tokens are appended with no separator, so the
	 * whitespace between them is not kept: 'a b' is stored as 'ab'.
	 */
	private StringBuffer currentText;

	/**
	 * Name read after '<' or '</'; it is compared with the popped element's name when a tag
	 * closes.
	 */
	private String currentElement;
	/**
	 * Attribute name that is waiting for its '=' and quoted value.
	 */
	private String currentAttribute;

	/**
	 * isTagInner holds from a '<' until the '>' that ends the tag; getStatus dumps all these flags
	 * into error messages.
	 */
	private boolean isTagInner;
	/**
	 * isCommentStart is set when a '!' tag's name begins with "--". isCommentEnd is set once a
	 * token in the comment starts or ends with "--". The next '>' after both ends the comment.
	 */
	private boolean isCommentStart;
	private boolean isCommentEnd;

	/**
	 * isOpenTag marks a start tag and isEndTag a '/' before the name or before '>'. Together they
	 * tell an open, a self-closing and an end tag apart at '>'.
	 */
	private boolean isOpenTag;
	private boolean isEndTag;
	private boolean isWaitElementName;
	private boolean isWaitAttributeName;
	private boolean isWaitEqual;
	private boolean isWaitAttributeValue;
	private boolean isIncludeElement;
	private boolean isProcessingTag;
	private boolean isDTDTag;

	public Parser() {
		elementStack = null;
		root = null;
		current = null;
		currentText = null;
		currentElement =  null;
		currentAttribute = null;
		isTagInner = false;
		isCommentStart = false;
		isCommentEnd = false;
		isOpenTag = false;
		isEndTag = false;
		isWaitElementName = false;
		isWaitAttributeName = false;
		isWaitEqual = false;
		isWaitAttributeValue = false;
		isIncludeElement = false;
		isProcessingTag = false;
		isDTDTag = false;
	}

	/**
	 * Resets the tree and text state, then runs the analyzer, which calls the controller back for
	 * each token; the tree is complete when analyze returns. Returns null when the source holds no
	 * ordinary element.
	 */
	public Element parse( String xml ) throws Exception {
		long start = System.currentTimeMillis();
		StringAnalyzer analyzer = new StringAnalyzer();
		AnalyzerController controller = new AnalyzerController();
		try {
			root = null;
			current = null;
			elementStack = new Stack();
			currentText = new StringBuffer();

			currentElement =  null;
			currentAttribute = null;

			analyzer.setListener( controller );
			analyzer.analyze( xml );
		}
		finally {
			// The stack and text buffer are dropped even when analysis throws; root and current
			// keep their values.
			if( elementStack != null ) {
				elementStack.clear();
				elementStack = null;
			}
			currentText = null;
			analyzer = null;
			controller = null;
		}
		return root;
	}

	public Element parseFromFile( String fileName ) throws Exception {

		if( fileName.indexOf( "://" ) > 0 ) {
			return parseFromUrl( fileName );
		}
		else if( fileName.startsWith( "resource:" ) ) {
			return parseFromResource( fileName );
		}

		BufferedReader reader = null;
		StringBuffer source = null;
		// Recorded before reading so that include elements in this file resolve against its
		// directory.
		currentFileName = fileName;
		try {
			source = new StringBuffer();
			reader = new BufferedReader( new FileReader( new File( fileName ) ) );
			String line = null;
			while( (line = reader.readLine()) != null ) {
				// Lines are joined with "\n" whatever the original line ending was. The last line
				// also ends in "\n", which makes the analyzer flush a trailing token.
				source.append( line ).append( "\n" );
				line = null;
			}
		}
		finally {
			if( reader != null ) {
				reader.close();
				reader = null;
			}
		}
		return parse( source.toString() );
	}

	public Element parseFromUrl( String url ) throws Exception {
		BufferedReader reader = null;
		StringBuffer source = null;
		InputStreamReader isr = null;
		URL u = null;
		currentFileName = url;
		try {
			u = new URL( url );
			source = new StringBuffer();
			// InputStreamReader without a charset decodes with the platform default charset, as
			// FileReader does for files.
			reader = new BufferedReader( new InputStreamReader( u.openStream() ) );
			String line = null;
			while( (line = reader.readLine()) != null ) {
				source.append( line ).append( "\n" );
				line = null;
			}
		}
		finally {
			if( reader != null ) {
				reader.close();
				reader = null;
			}
		}
		return parse( source.toString() );
	}

	public Element parseFromResource( String fileName ) throws Exception {
		BufferedReader reader = null;
		StringBuffer source = null;
		InputStreamReader isr = null;
		URL u = null;
		currentFileName = fileName;
		try {
			String requestFile = fileName;
			if( fileName.startsWith( "resource:" ) ) {
				// Drops the 9-character "resource:" prefix. Class.getResourceAsStream resolves a
				// name without a leading '/' relative to this class's package.
				requestFile = fileName.substring( 9 );
			}
			source = new StringBuffer();
			reader = new BufferedReader(
				new InputStreamReader( getClass().getResourceAsStream( requestFile ) ) );
			String line = null;
			while( (line = reader.readLine()) != null ) {
				source.append( line ).append( "\n" );
				line = null;
			}
		}
		finally {
			u = null;
			isr = null;
			if( reader != null ) {
				reader.close();
				reader = null;
			}
		}
		return parse( source.toString() );
	}

	/**
	 * Called when a start tag's name arrives, before its attributes. It creates the element, makes
	 * it current and attaches it to the element on top of the stack without pushing it. The push
	 * happens at '>' in findCloseBlaket, once the tag is known not to be self-closing.
	 */
	private void startElement() {

	 	String name = null;
	 	Element element = null;

	 	element = new Element( currentElement );

		if( isDTDTag ) {
			element.setType( 7 );
		}
		else if( isProcessingTag ) {
			element.setType( 5 );
		}
		current = element;

		Element parent = null;
		try {
			// The top is popped and pushed back to peek at it. Popping an empty stack throws
			// EmptyStackException, which is caught here to leave parent null, and the element is
			// then not attached to any parent.
			parent = (Element)elementStack.pop();
		}
		catch( Exception e ) {
		}
 		if( parent != null ) {
			elementStack.push( parent );
		}
		if( parent != null ) {
			parent.addChild( element );
			element.setParent( parent );
		}
		// This keeps a leading '<?xml ...?>' or '<!DOCTYPE ...>' from becoming root.
		if( !isDTDTag && !isProcessingTag && root == null ) {
			root = element;
		}
		parent = null;
		element = null;
	}

	/**
	 * Receives tokens from StringAnalyzer in source order and advances the flag state. Inside a
	 * tag the expected order is the name, then triples of attribute name, '=' and quoted value,
	 * with '/' allowed before the name or before '>'. A token out of that order throws a
	 * RuntimeException built by createException.
	 */
	public class AnalyzerController implements StringAnalyzerListener {
		public void findStatement( String statement, int lineNo ) throws RuntimeException {

			// Inside a comment only tokens edged with "--" matter. In '<!-- note -->', the token
			// "note" is skipped and the last "--" sets isCommentEnd.
			if( isCommentStart ) {
				if( statement.startsWith( "--" ) || statement.endsWith( "--" ) ) {
					isCommentEnd = true;
				}
				return;
			}

			if( !isTagInner ) {
				// タグでない今は文字列
				currentText.append( statement );
			}
			else {
				// For an end tag such as '</a>', only the name is recorded here; it is matched
				// against the stack at '>'.
				if( isWaitElementName && isEndTag ) {
					isWaitElementName = false;
					isWaitAttributeName = true;
					currentElement = statement;
				}
				else if( isWaitElementName && !isEndTag ) {
					isOpenTag = true;
					currentElement = statement;
					isWaitElementName = false;
					isWaitAttributeName = true;

					// A '!' tag whose name starts with "--" is a comment, and no element is made
					// for it. '<!--x-->' arrives as the single token "--x--", so it is both
					// started and ended here. "--" alone (length 2) waits for a later closing
					// token.
					if( isDTDTag && statement.startsWith( "--" ) ) {
						isCommentStart = true;
						if( statement.length() >= 4 && statement.endsWith( "--" ) ) {
							isCommentEnd = true;
						}
					}
					else {
						startElement();
					}
				}
				else if( isWaitAttributeName && isDTDTag ) {
					// DTD 宣言内の名前は属性として扱わない
				}
				else if( isWaitAttributeName ) {
					currentAttribute = statement;
					isWaitAttributeName = false;
					isWaitEqual = true;
				}
				else {
					// In '<a b c="1">', this branch is reached at c, because b is still waiting
					// for '='.
					throw createException( EX_UNKNOWN, lineNo, statement );
				}
			}
		}
		public void findOpenBlaket( char blaket, int lineNo ) throws RuntimeException {

			if( isCommentStart ) {
				// コメント中
				return;
			}
 			// Before a new tag starts, text gathered since the last tag becomes a "text()" child
 			// (type 2) of current. With no current yet, the text stays buffered and is added
 			// later.
 			if( !isTagInner ) {
				// 外側
				if( currentText.length() > 0 && current != null ) {
					// 溜まった文字列をテキスト要素として追加する
					Element tmp = new Element( "text()" );
					tmp.setType( 2 );
					tmp.setText( currentText.toString() );
					current.addChild( tmp );
					tmp = null;
					currentText = null;
					currentText = new StringBuffer();
				}
				isTagInner = true;
				isWaitElementName = true;
			}
			else {
				throw createException( EX_UNKNOWN, lineNo, blaket );
			}
		}
		public void findCloseBlaket( char blaket, int lineNo ) throws RuntimeException {

			// Ends the comment and clears the tag flags so the next '<' starts fresh. A '>' inside
			// a comment before isCommentEnd is set is ignored.
			if( isCommentStart && isCommentEnd ) {
				isCommentStart = false;
				isCommentEnd = false;
				isTagInner = false;
				isEndTag = false;
				isOpenTag = false;
				isProcessingTag = false;
				isDTDTag = false;
				isWaitElementName = false;
				isWaitAttributeName = false;
				isWaitAttributeValue = false;
				return;
			}
			else if( isCommentStart ) {
				return;
			}

			// A '>' acts only once the tag's name is read and no attribute is half-done; in any
			// other state it does nothing.
			if( isWaitAttributeName ) {

				// '?' and '!' tags have no end tag, so they close at their own '>' like a
				// self-closing tag.
				if( isProcessingTag || isDTDTag  ) {
					isEndTag = true;
				}
				// isClose is false only for a plain start tag. '<a>' gives isOpenTag true and
				// isEndTag false, so the element is pushed and stays open. '<a/>' and '</a>' both
				// close.
				boolean isClose = !( isOpenTag && !isEndTag );

				if( !isClose ) {
					isWaitAttributeName = false;
					isTagInner = false;
					elementStack.push( current );
				}
				else {
					isWaitAttributeName = false;
					isTagInner = false;
					// A self-closing element is pushed so that the pop below removes it and checks
					// its name, the same way as for an end tag.
					if( isOpenTag && isEndTag ) {
						elementStack.push( current );
					}
					Element parent = null;
					try {
						parent = (Element)elementStack.pop();
					}
					catch( Exception e ) {}
					// For '<a><b></a>', b is popped while currentElement is "a", so this throws
					// with b's name. An end tag met with an empty stack passes without a check.
					if( parent != null && !parent.getName().equals( currentElement ) ) {
						throw createException( EX_TAG_ISNT_CLOSE, lineNo, parent.getName() );
					}
				}

				isOpenTag = false;
				isEndTag = false;
				isProcessingTag = false;
				isDTDTag = false;

				// An include element is handled when it closes, at its '/>' or its '</include>',
				// after all its attributes are set.
				if( isClose && current.getName().equalsIgnoreCase( "include" ) ) {
					boolean useFile = false;
					boolean merge = false;
					// merge="true" (in any case) splices the included root's children into the
					// include's parent; otherwise the included root itself is added.
					if( current.getProperty( "merge" ).equalsIgnoreCase( "true" ) ) {
						merge = true;
					}
					Parser reader = null;
					String requestUrl = null;
					requestUrl = current.getProperty( "url" );
					// url is used when it is non-empty, else file; with neither, parsing stops
					// with an error.
					if( requestUrl.equals( "" ) ) {
						requestUrl = current.getProperty( "file" );
						useFile = true;
					}
					if( requestUrl.equals( "" ) ) {
						throw createException( EX_INCLUDE_FILE_ISNT_SPECIFIED, lineNo, "" );
					}
					// The path is made relative to the including source's directory, for url too.
					// In "conf/main.xml", file="sub.xml" becomes "conf/sub.xml".
					requestUrl = getPath( currentFileName ) + requestUrl;
					reader = null;
					try {
						// A separate Parser keeps the included parse's state apart from this one.
						// It records the included path, so nested includes resolve against their
						// own directory.
						reader = new Parser();
						Element e = null;
						if( useFile ) {
							e = reader.parseFromFile( requestUrl );
						}
						else {
							e = reader.parseFromUrl( requestUrl );
						}
						if( merge ) {
							Element[] children = e.getChilds();
							if( children != null && children.length > 0 ) {
								for( int i = 0;i < children.length;i++ ) {
									current.getParent().addChild( children[i] );
									children[i] = null;
								}
								children = null;
							}
							children = null;
						}
						else {
							current.getParent().addChild( e );
						}
						// The include element itself is removed from its parent once its
						// replacement has been added.
						current.getParent().removeChild( current );
						e = null;
					}
					catch( RuntimeException e ) {
						throw e;
					}
					catch( Exception e ) {
						throw createException( EX_INCLUDE_FILE_PARSE_FAILED, lineNo, requestUrl + ":" + e.getMessage() );
					}
					finally {
						reader = null;
						requestUrl = null;
					 }
				}
				// After a close, current returns to the enclosing open element so that following
				// text and siblings go there. When the stack is empty, current keeps the closed
				// element.
				if( isClose && !elementStack.isEmpty() ) {
					current = (Element)elementStack.peek();
				}
				currentElement = null;
			}
		}
		/**
		 * Literals arrive with their quotes, which are stripped for attribute values: "abc" in
		 * quotes gives abc. Outside a tag, the literal with its quotes joins the text.
		 */
		public void findLiteral( String literal, int lineNo ) throws RuntimeException {

			if( isCommentStart ) {
				// コメント中
				return;
			}

			if( !isTagInner ) {
				currentText.append( literal );
			}
			else if( isWaitAttributeValue ) {
				String value = literal.substring( 1, literal.length() - 1 );
				current.setProperty( currentAttribute, value );
				isWaitAttributeValue = false;
				isWaitAttributeName = true;
				currentAttribute = null;
			}
			else {
				// A quoted string anywhere else in a tag, such as before '=', throws.
				throw createException( EX_NO_ATTRIBUTE_VALUE, lineNo, "" );
			}
		}
		/**
		 * Outside tags these sign characters are plain text; inside a tag, each one is checked
		 * against the current state.
		 */
		public void findSign( char sign, int lineNo ) throws RuntimeException {
			if( isCommentStart ) {
				// コメント中
				return;
			}
			if( !isTagInner ) {
				currentText.append( sign );
			}
			else {
				switch( sign ) {
					case '=':
						findEqual( lineNo ); break;
					case '/':
						findSlash( lineNo ); break;
					case '?':
						findQuestion( lineNo ); break;
					case '!':
						findExculamation( lineNo ); break;
					default:
						throw createException( EX_SIGN_EXCEPTION, lineNo, sign );
				}
			}
		}

		/**
		 * '=' is accepted only right after an attribute name.
		 */
		public void findEqual( int lineNo ) {
			if( isTagInner && isWaitEqual ) {
				isWaitEqual = false;
				isWaitAttributeValue = true;
			}
			else {
				throw createException( EX_SIGN_EXCEPTION, lineNo, '=' );
			}
		}

		/**
		 * A '/' right after '<' marks an end tag. After the name or an attribute value it marks a
		 * self-closing tag.
		 */
		public void findSlash( int lineNo ) {
			if( isTagInner && isWaitElementName ) {
				isEndTag = true;
			}
			else if( isTagInner && isWaitAttributeName ) {
				isEndTag = true;
			}
			else {
				throw createException( EX_SIGN_EXCEPTION, lineNo, '/' );
			}
		}

		/**
		 * A '?' after the name, as in '?>', is ignored here; '>' then closes the tag because
		 * isProcessingTag is set.
		 */
		public void findQuestion( int lineNo ) {
			if( isTagInner && isWaitElementName ) {
				isProcessingTag = true;
			}
		}

		/**
		 * A '!' right after '<' marks a declaration or comment tag; elsewhere in a tag it is
		 * ignored.
		 */
		public void findExculamation( int lineNo ) {
			if( isTagInner && isWaitElementName ) {
				isDTDTag = true;
			}
		}
	}

	/**
	 * Returns everything up to and including the last '/', e.g. "a/b/c.xml" gives "a/b/". With no
	 * '/', it returns "", so the include name is used as is.
	 */
	public String getPath( String fileName ) {

		int index = fileName.lastIndexOf( "/" );
		if( index < 0 ) {
			return "";
		}
		return fileName.substring( 0,index + 1 );
	}

	private RuntimeException createException( int exception, int lineNo, char c ) {
		return createException( exception, lineNo, String.valueOf( c ) );
	}
	/**
	 * Picks the message for the code, appends the line number and a dump of the parser state from
	 * getStatus, and returns the exception for the caller to throw.
	 */
	private RuntimeException createException( int exception, int lineNo, String s ) {
		String message = null;
		switch( exception ) {
			case EX_TAG_ISNT_CLOSE:
				message = "タグ '" + s + "' が閉じられていません。";
				break;
			case EX_TAG_ISNT_OPEN:
				message = "開かれていないタグ '" + s + "を閉じようとしました。";
				break;
			case EX_SIGN_EXCEPTION:
				message = "記号 '" + s + "' が不正な位置に出現しました。";
				break;
			case EX_NO_ATTRIBUTE_VALUE:
				message = "属性の値は省略できません。";
				break;
			case EX_NO_ATTRIBUTE_NAME:
				message = "属性名は省略できません。";
				break;
			case EX_INCLUDE_FILE_ISNT_SPECIFIED:
				message = "include 要素を発見しましたが、url, file 属性のどちらも指定されていません。";
				break;
			case EX_INCLUDE_FILE_PARSE_FAILED:
				message = "include 要素で指定されたファイルの処理中にエラーが発生しました。'" + s + "'";
				break;
			default:
				message = "原因不明のエラー: '" + s + "'?";
				break;
		}
		message += "(" + lineNo + "行目)";
		message += getStatus();
		return new RuntimeException( message );
	}

	private String getStatus() {
		StringBuffer status = new StringBuffer();
		status.append( "\n" ).append( " currentElementName=" ).append( currentElement );
		status.append( "\n" ).append( " currentElement=" ).append( current != null ? current.getName() : null );
		status.append( "\n" ).append( " currentAttribute=" ).append( currentAttribute );
		status.append( "\n" ).append( " isTagInner=" ).append( isTagInner );
		status.append( "\n" ).append( " isOpenTag=" ).append( isOpenTag );
		status.append( "\n" ).append( " isEndTag=" ).append( isEndTag );
		status.append( "\n" ).append( " isProcessingTag=" ).append( isProcessingTag );
		status.append( "\n" ).append( " isDTDTag=" ).append( isDTDTag );
		status.append( "\n" ).append( " isWaitElementName=" ).append( isWaitElementName );
		status.append( "\n" ).append( " isWaitAttributeName=" ).append( isWaitAttributeName );
		status.append( "\n" ).append( " isWaitEqual=" ).append( isWaitEqual );
		status.append( "\n" ).append( " isWaitAttributeValue=" ).append( isWaitAttributeValue );
		status.append( "\n" ).append( " isCommentStart=" ).append( isCommentStart );
		status.append( "\n" ).append( " isCommentEnd=" ).append( isCommentEnd );
		return status.toString();
	}
}
