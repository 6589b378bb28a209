/*
 * Parses WEDGE's XML-like text by receiving token events from a StringAnalyzer through the inner
 * AnalyzerController and turning them into calls on the abstract at* methods that subclasses
 * implement. executeParse creates a fresh element-name stack and text buffer, registers a
 * controller and starts the analysis. The controller moves boolean flags on this parser through
 * the states of a tag: after '<', waiting for a name, an attribute name, '=', a quoted value, then
 * '>'. Start tags push their name and end or self-closing tags pop it, so the first element opened
 * reports atStartDocument and the one that empties the stack reports atEndDocument. Any event that
 * fits no state becomes a RuntimeException built by createException, which also clears the flags.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Stack;

import jp.ne.melrodex.wedge.common.dom.StringAnalyzer;
import jp.ne.melrodex.wedge.common.dom.StringAnalyzerListener;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * WEDGE独自フォーマットのパーサークラス。
 */
public abstract class WedgeAbstractDataParser {
	
	//---------------------------------------------------------
	// 例外の種別を定義します。
	//---------------------------------------------------------
	static private final int EX_TAG_ISNT_CLOSE 							= 0;	// タグが閉じられていません
	static private final int EX_TAG_ISNT_OPEN								= 1;	// 閉じようとしたタグが開始されていません
	static private final int EX_SIGN_EXCEPTION 								= 2;	// 不正な記号が使用されています
	/**
	 * Error codes passed to createException, which maps each one to a message.
	 */
	static private final int EX_NO_ATTRIBUTE_VALUE 							= 3;
	static private final int EX_NO_ATTRIBUTE_NAME 							= 4;
	static private final int EX_INCLUDE_FILE_ISNT_SPECIFIED					= 5;	// <inclue>要素ですが、ファイル名の指定がありません
	static private final int EX_INCLUDE_FILE_PARSE_FAILED					= 6;	// <include>要素ですが、指定されたファイルの読み込みと解析に失敗しました。
	static private final int EX_REF_FORMAT									= 7;    // &name; で指定された項目のフォーマットが不正です。
	/**
	 * Any code without its own case in createException, this one included, gets the generic
	 * unknown-cause message.
	 */
	static private final int EX_UNKNOWN 									= 99;
	
	
	
	//---------------------------------------------------------
	// メンバー
	//---------------------------------------------------------
	private StringBuffer 		currentText						= null;				// 現在解析中のテキストノードの内容を示します
	/**
	 * Name of the tag now being read; set when its name word arrives and cleared when the tag's
	 * '>' is handled.
	 */
	private String           	currentElement    				= null;
	private String           	currentAttribute  				= null;
	/**
	 * A non-null value means the current attribute has its value but has not yet been reported to
	 * atAttribute.
	 */
	private String 		currentAttributeValue			= null;
	/**
	 * Names of the open elements, innermost on top; created by executeParse and set to null when
	 * it finishes.
	 */
	private Stack      			stack            				= null;
	protected WedgeStack m_WedgeStack = null;
	/**
	 * Line number of the latest analyzer event, kept in a protected field so subclasses can read
	 * it.
	 */
	protected int m_currentLine = 0;
	protected boolean m_isComment = false;
	//---------------------------------------------------------
	// 以下はフラグ類
	//---------------------------------------------------------
	protected boolean debugMode = false;
	/**
	 * True from '<' until the tag's '>' is handled; while false, words, literals and signs are
	 * collected as text.
	 */
	private boolean isTagInner 					= false;			// タグの内部を解析中
	private boolean isCommentStart				= false;
	private boolean isCommentEnd                = false;
	private boolean isOpenTag						= false;
	private boolean isEndTag	 						= false;
	private boolean isWaitElementName				= false;
	private boolean isWaitAttributeName			= false;
	private boolean isWaitEqual 					= false;
	private boolean isWaitAttributeValue			= false;
	private boolean isIncludeElement				= false;			// <include>の最後を待機中ですよ
	private boolean isProcessingTag                = false;            // xml宣言中です
    private boolean isDTDTag                        = false;            // DTD解析中です。
	
  /**
   * 設定を参照するためのハンドル。
   */  
  protected AbstractWedgeConf wedgeConf = null;
  
  /**
   * 設定を参照するためのハンドルを設定する。
   * 
   * @param wedgeConf
   */
  public void setWedgeCommonConf(AbstractWedgeConf wedgeConf) {
    this.wedgeConf = wedgeConf;
  }
		
	/**
	 * Receives the analyzer's events and changes the enclosing parser's flags. Every event first
	 * records the line number, and every event except findEqual and findSlash does nothing while a
	 * comment is open, apart from the close of a finished comment.
	 */
	public class AnalyzerController implements StringAnalyzerListener
	{
        private String xmlName          = null;
		public AnalyzerController(String xmlName) {
			super();
            this.xmlName = xmlName;
		}
		
		/**
		 * テキストブロックを検出した時に呼びだされます。
		 *
		 * @see StringAnalyzerListener
		 */
		public void findStatement(String statement,int m_currentLine) throws Exception{
			
			// Written before anything else so that the line is current even when this event
			// throws.
			WedgeAbstractDataParser.this.m_currentLine = m_currentLine;
			
			//---------------------------------------------
			// コメント処理中♪
			//---------------------------------------------
			if ( isCommentStart ) {
				// Inside a comment, a word starting or ending with "--" marks the end; the comment
				// closes only at the next '>', so a '>' seen before that is ignored.
				if ( statement.startsWith("--") || statement.endsWith("--") ) {
					isCommentEnd = true;
				}
				return ;
			}
			
			
			// For "&title;" the name "title" goes to executeSubParse; the statement is still
			// handled by the checks below, so outside a tag its raw text is also appended to
			// currentText.
			if ( statement.startsWith("&") && statement.endsWith(";") ) {
				executeSubParse(statement.substring(1,statement.length()-1));
			}else if ( statement.startsWith("&") ) {
                throw createException(
                        xmlName,
                        EX_REF_FORMAT,
                        m_currentLine,
                        statement);
			}
			
			//---------------------------------------------
			// Element外のテキストの場合
			//---------------------------------------------
			if ( !isTagInner ) {
				currentText.append(statement);
			}else {
        //---------------------------------------------
        //二階建てエレメントのための処理
        //---------------------------------------------
        if ( isWaitElementName && isEndTag ) {
          isWaitElementName = false;
          isWaitAttributeName = true;
          currentElement = statement;
          currentAttribute = null;
          currentAttributeValue = null;
        }else
          //---------------------------------------------
          // エレメント名の場合(/で始まる場合は終了処理)
          //---------------------------------------------
			if ( isWaitElementName && !isEndTag ) {		// 空白よりも前に / が現れた場合は開始タグじゃない・・(本来はマズイんだけど、無視)
				isOpenTag = true;

				currentElement = statement;
				isWaitElementName = false;
				isWaitAttributeName = true;
				currentAttribute = null;
				currentAttributeValue = null;
                // Inside "<!", a name starting with "--" opens a comment; "----" (length 4) also
                // ends it at once, while "--" alone does not.
                if ( isDTDTag && statement.startsWith("--") ) {
                    isCommentStart = true;
                    isCommentEnd = statement.length() >= 4 && statement.endsWith("--");
                }else{
                        ParseOfStartString(xmlName,currentElement);
        }
      }else if ( isDTDTag && isWaitAttributeName ) {
          // Words inside "<!...>" after its name are skipped.
      }else if ( isWaitAttributeName ) {
          // An attribute is reported only when the next name arrives; for <a x='1' y='2'>, x=1 is
          // reported here on reaching y, and y=2 at '>'.
          if ( currentAttributeValue != null ) {
            ParseOfAttribute(currentAttribute,currentAttributeValue);
        }
        // A name that is not followed by '=' leaves isWaitAttributeName false, so the next word
        // falls to the unknown-error branch.
        currentAttribute = statement;
        currentAttributeValue = null;
        isWaitAttributeName = false;
        isWaitEqual = true;
      }else {
        throw createException(
                xmlName,
                EX_UNKNOWN,
                m_currentLine,
                statement);
          }
			}
		}
		
		/**
		 * A second '<' inside an unfinished tag is an error; otherwise the next word is expected
		 * to be an element name.
		 */
		public void findOpenBlaket(char ch,int m_currentLine) throws Exception{
			WedgeAbstractDataParser.this.m_currentLine = m_currentLine;
			//---------------------------------------------
			// コメント処理中♪
			//---------------------------------------------
			if ( isCommentStart ) {
				return ;
			}

			if ( !isTagInner ) {  		// タグの内部ではないので大丈夫
				isTagInner = true;
				isWaitElementName = true;
			}else {
				throw createException(xmlName,EX_UNKNOWN,m_currentLine,ch);
			}
		}
		/**
		 * Handles '>' only while an attribute name is awaited; in any other state inside a tag the
		 * character is ignored and the flags stay as they are.
		 */
		public void findCloseBlaket(char ch,int m_currentLine) throws Exception{
			WedgeAbstractDataParser.this.m_currentLine = m_currentLine;
			//---------------------------------------------
			// コメント終了時
			//---------------------------------------------
			if ( isCommentStart && isCommentEnd ) {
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
				return ;
			} else if ( isCommentStart ) {
				return;
			}
			
			
			
			if ( isWaitAttributeName ) {		// 空要素だったわ
        // '<?...>' and '<!...>' tags hold no content, so they are closed like self-closing tags.
        if ( isProcessingTag || isDTDTag ) {
          isEndTag = true;
        }
				// A plain start tag ends here; it stays on the stack, and the no-argument
				// atEndElement is called only when a last attribute with a value is pending.
				if ( isOpenTag && !isEndTag ) {
					isWaitAttributeName = false;
					isTagInner = false;
					boolean isOK = (currentAttribute != null ) & (currentAttributeValue != null);
					if ( isOK ) {
						ParseOfEndAttributeAndEndOfStartElement(currentAttribute,currentAttributeValue);
          }
          currentAttribute = null;
          currentAttributeValue = null;
        }else {
          isWaitAttributeName = false;
          isTagInner = false;
          // With no pending attribute, the name is popped and checked against the stack; for <a/>
          // or </a> this pops "a" and reports its end.
          if ( currentAttributeValue == null ) {
            ParseOfEndString(xmlName,currentElement);
          }else {
            // A pending attribute means a self-closing tag such as <a x='1'/>: the stack is popped
            // without comparing names, then the attribute and the element end are reported.
            ParseOfEndAttributeAndEndElement(currentAttribute,currentAttributeValue);
            ParseOfEndOfElement(xmlName,currentElement);
            currentAttribute = null;
            currentAttributeValue = null;
          }
        }
        isOpenTag = false;
        isEndTag = false;
        isProcessingTag = false;
        isDTDTag = false;
        currentElement = null;
      }
		}
		/**
		 * Quoted literals are attribute values only right after '='; elsewhere in a normal tag
		 * they raise EX_NO_ATTRIBUTE_VALUE.
		 */
		public void findLiteral(String literal,int m_currentLine) throws Exception{
			WedgeAbstractDataParser.this.m_currentLine = m_currentLine;
			//---------------------------------------------
			// コメント処理中♪
			//---------------------------------------------
			if ( isCommentStart ) {
				return ;
			}

			if (!isTagInner ) {
				currentText.append(literal);
			}else if ( isWaitAttributeValue ) {
				// Drops the first and last characters, so "'abc'" gives "abc"; the literal must
				// keep both enclosing quote characters.
				String value = literal.substring(1,literal.length()-1);
				isWaitAttributeValue = false;
				isWaitAttributeName = true;
				currentAttributeValue = value;
			}else if ( isDTDTag ) {
				// Quoted literals inside "<!...>" are skipped.
			}else {
				throw createException(xmlName,EX_NO_ATTRIBUTE_VALUE,m_currentLine,"");
			}
		}
		/**
		 * Outside a tag every sign is text; inside, only '/', '=', '!' and '?' are accepted and
		 * any other raises EX_SIGN_EXCEPTION.
		 */
		public void findSign(char ch,int m_currentLine) throws Exception{
			WedgeAbstractDataParser.this.m_currentLine = m_currentLine;
			//---------------------------------------------
			// コメント処理中♪
			//---------------------------------------------
			if ( isCommentStart ) {
				return ;
			}

			if ( !isTagInner ) {
				currentText.append(ch);
			}else {
				switch( ch) {
                    case '/' :
                        findSlash(m_currentLine);
                        break;
                    case '=' :
                        findEqual(m_currentLine);
                        break;
                    case '!' :
                        findExculamation(m_currentLine);
                        break;
                    case '?' :
                        findQuestion(m_currentLine);
                        break;
                    default :
                        throw createException(
                                xmlName,
                                EX_SIGN_EXCEPTION,
                                m_currentLine,ch);
				}
			}
		}
		/**
		 * '=' is valid only directly after an attribute name and switches the state to waiting for
		 * a quoted value.
		 */
		public void findEqual(int m_currentLine) {
			if ( isTagInner && isWaitEqual ) {
				isWaitEqual = false;
				isWaitAttributeValue = true;
			}	else {
                throw createException(
                        xmlName,
                        EX_SIGN_EXCEPTION,
                        m_currentLine,"=");
			}
		}
		/**
		 * Right after '<' a slash marks a closing tag; after a name or an attribute value it marks
		 * a self-closing tag.
		 */
		public void findSlash(int m_currentLine) {
			if ( isTagInner && isWaitElementName ) {
				isEndTag = true;
			}else if ( isTagInner && isWaitAttributeName ) {
				isEndTag = true;
			}else {
                throw createException(
                        xmlName,
                        EX_SIGN_EXCEPTION,
                        m_currentLine,"/");
			}
		}
    /**
     * Only '?' directly after '<' counts; elsewhere it is ignored without error.
     */
    public void findQuestion(int m_currentLine) {
      if ( isTagInner && isWaitElementName ) {
        isProcessingTag = true;
      }
    }
    
    /**
     * Only '!' directly after '<' counts, marking a '<!...>' tag; elsewhere it is ignored without
     * error.
     */
    public void findExculamation(int m_currentLine) {
      if ( isTagInner && isWaitElementName ) {
        isDTDTag = true;
      }
    }

	}


	/**
	 * 以下は解析結果をサブクラスへ通知するメソッド
	 */
	public void ParseOfStartString(String xmlName,String elementString) {
		
		// For "<root><a>", root arrives on an empty stack and is reported as atStartDocument; a is
		// reported as atStartElement.
		if ( stack.isEmpty() ) {
			atStartDocument(xmlName,elementString);
			if ( debugMode ) {System.out.println("atStartDocument()-"+elementString); }
		}else {
			atStartElement(elementString);
			if ( debugMode ) {System.out.println("atStartElement()-"+elementString); }
		}
		stack.push(elementString);
	}
	/**
	 * Reports the last attribute of a start tag, then signals through the no-argument atEndElement
	 * that the start tag is over.
	 */
	public void ParseOfEndAttributeAndEndOfStartElement(String attributeString,String value) {
		if ( debugMode ) { System.out.println("atAttribute("+attributeString+","+value+")"); }
		if ( debugMode ) { System.out.println("atEndElement()-"+attributeString+"="+value); }
		atAttribute(attributeString,value);
		atEndElement();
	}
	public void ParseOfEndAttributeAndEndElement(String attributeString,String value) {
		if ( debugMode ) { System.out.println("atAttribute("+attributeString+","+value+")"); }
		if ( debugMode ) { System.out.println("atEndElement()-"+attributeString+"="+value+"-"+stack.peek()); }
		stack.pop();	// ポップします
			atAttribute(attributeString,value);
			atEndElement();
	}
	/**
	 * When the stack is empty or its top differs, the top is still removed, ParserErrorOfString is
	 * called, and the end is reported anyway; with [root, a] open, closing "b" pops "a".
	 */
	public void ParseOfEndString(String xmlName,String elementString) {
			if ( stack.isEmpty() || !elementString.equals(stack.pop()) ) {
				ParserErrorOfString(elementString);
			}
			ParseOfEndOfElement(xmlName,elementString);
	}
	/**
	 * Runs after the pop, so the element that leaves the stack empty, normally the root, is
	 * reported as atEndDocument.
	 */
	private void ParseOfEndOfElement(String xmlName,String elementString) {
			if ( stack.isEmpty() ) {
				if ( debugMode ) {System.out.println("atEndDocument()-"+elementString);}
					atEndDocument(xmlName,elementString);
			}else {
				if ( debugMode ) {System.out.println("atEndElement()-"+elementString+"-"+stack.peek());}
					atEndElement(elementString);
		}
	}
	public void ParseOfAttribute(String attr,String value) {
		if ( debugMode ) {System.out.println("atAttribute("+attr+","+value+")");}
			atAttribute(attr,value);
		}

	/**
	 * Hook for a closing name that does not match the innermost open element; empty here, so
	 * parsing continues.
	 */
	public void ParserErrorOfString(String elementString)
	{
	}
	/**
	 * サブクラスで定義するメソッド
	 */
	public abstract void atStartDocument(String xmlName,String str);		// 抽象メソッドですん
	public abstract void atEndDocument(String xmlName,String str);
	/**
	 * Called for each start tag opened while another element is open.
	 */
	public abstract void atStartElement(String str);
	public abstract void atEndElement(String str);
	/**
	 * Called after the last attribute of a tag has been reported.
	 */
	public abstract void atEndElement();
	public abstract void atAttribute(String str,String value);

	/**
	 * 実行してください。
	 * 
	 * @param xmlName
	 * @param str
	 * @throws Exception
	 */
	public void executeParse(String xmlName,String str) throws Exception{
		
		// Each call starts with a new stack and text buffer, so one parser instance can be reused
		// for several inputs in turn.
		if ( debugMode ) {
			System.out.println(xmlName+"="+str);
		}
		
		StringAnalyzer sa = new StringAnalyzer();
		
		AnalyzerController ac = new AnalyzerController(xmlName);
		try{
		 stack = new Stack();
		 currentText = new StringBuffer();
		 currentElement = null;
		 currentAttribute = null;
		 sa.setListener(ac);
		 sa.analyze(str);
		}catch(Exception e) {
			// The original exception is rethrown after the optional trace; the finally block then
			// drops the stack, buffer and pending attribute.
			if ( debugMode ) e.printStackTrace();
			throw e;
		}finally {
			if ( stack != null ) {
			stack.clear();
			stack = null;
			}
			currentAttribute=null;
			currentAttributeValue=null;
			currentText=null;
			sa=null;
			ac=null;
		}
	}

	/**
	 * サブ解析を許可します。
	 * 
	 * @param str
	 */
	public void executeSubParse(String str) throws Exception{
	}



	/*
	 * 以下はパースエラー出力関連メソッドだヨー
	 */
  private RuntimeException createException(
      String xmlName,
      int mode,
      int lineNumber,char unusualChar) {
    // Wraps a single unexpected character as a string for the message.
    return createException(xmlName,mode,lineNumber,String.valueOf(unusualChar));
  }
  
	/**
	 * パースエラーを示す例外を生成し、解析状態を初期化します。
	 * @param xmlName
	 * @param errorCode
	 * @param currentLine
	 * @param unusualWord
	 */
	private RuntimeException createException(
      String xmlName,
      int errorCode,
      int currentLine,String unusualWord) {
		
		// Builds and returns the exception without throwing it; callers throw it themselves.
		String reason = null;
		Exception e = null;
		
		switch(errorCode) {
            case EX_SIGN_EXCEPTION:
                reason = 
                    "記号 '"
                        +unusualWord
                        +"' が不正な位置に出現しました。";
                break;
            case EX_TAG_ISNT_OPEN:
                reason = 
                    "開かれていないタグ '"
                        +unusualWord
                        +"を閉じようとしました。";
                break;
            case EX_TAG_ISNT_CLOSE:
                reason =
                    "タグ '"
                        +unusualWord
                        +"' が閉じられていません。";
                break;
            case EX_NO_ATTRIBUTE_VALUE:
                reason =
                    "属性の値は省略できません。";
                break;
            case EX_NO_ATTRIBUTE_NAME:
                reason =
                    "属性名は省略できません。";
                break;
            case EX_INCLUDE_FILE_ISNT_SPECIFIED:
                reason =
                    "include 要素を発見しましたが、url, file 属性のどちらも指定されていません。";
                break;
            case EX_INCLUDE_FILE_PARSE_FAILED:
                reason =
                    "include 要素で指定されたファイルの処理中にエラーが発生しました。'"+unusualWord+"'";
                break;
            case EX_REF_FORMAT:
                reason =
                    "参照項目のフォーマットが不正です。'"+unusualWord+"'";
                break;
            default:
                reason =
                    "原因不明のエラー: '"
                        +unusualWord
                        +"'?";
                break;
		}
		
		//---------------------------------------------------
		// いろいろ初期化します。
		//---------------------------------------------------
		isTagInner			= false;
		isCommentStart = false;
		isCommentEnd = false;
		isOpenTag			= false;
		isEndTag				= false;
		isWaitElementName		= false;
		isWaitAttributeName     	= false;
		isWaitEqual		= false;
		isWaitAttributeValue	= false;
		isIncludeElement		= false;
        isProcessingTag = false;
        isDTDTag = false;

		String message = reason+"("+xmlName+":"+currentLine+"行目)";
		// getStatus runs after the reset, so the flags it lists show their cleared values while
		// currentElement and currentAttribute keep theirs.
		message += getStatus();
		return new RuntimeException(message);
	}
	
	/**
	 * Lists the element, attribute and each state flag, one per line, for the error message.
	 */
	private String getStatus() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n").append(" currentElementName=").append(currentElement);
		buffer.append("\n").append(" currentAttribute=").append(currentAttribute);
		buffer.append("\n").append(" isTagInner=").append(isTagInner);
		buffer.append("\n").append(" isOpenTag=").append(isOpenTag);
		buffer.append("\n").append(" isEndTag=").append(isEndTag);
		buffer.append("\n").append(" isProcessingTag=").append(isProcessingTag);
        buffer.append("\n").append(" isDTDTag=").append(isDTDTag);
		buffer.append("\n").append(" isWaitElementName=").append(isWaitElementName);
		buffer.append("\n").append(" isWaitAttributeName=").append(isWaitAttributeName);
		buffer.append("\n").append(" isWaitEqual=").append(isWaitEqual);
		buffer.append("\n").append(" isWaitAttributeValue=").append(isWaitAttributeValue);
		buffer.append("\n").append(" isCommentStart=").append(isCommentStart);
		buffer.append("\n").append(" isCommentEnd=").append(isCommentEnd);
		return buffer.toString();
	}
}
