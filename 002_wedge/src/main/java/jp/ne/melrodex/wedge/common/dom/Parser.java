/*
 * Builds a tree of Element nodes from XML-like text by driving a StringAnalyzer whose listener,
 * the inner AnalyzerController, turns each reported token into state changes on this parser. Input
 * can be a string, a file, a URL or a class-path resource; each loader reads it line by line and
 * hands the joined text to parse. The controller and startElement share the parser's fields: a
 * stack of open elements, the current element, a text buffer and boolean flags that record where
 * inside a tag the token stream is. When a start or empty tag named include closes, another
 * document is read with a fresh Parser and its content is spliced in place of the include element.
 * Errors surface as RuntimeException messages carrying the line number and a dump of the flags.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Stack;

/**
 * All parse state lives in instance fields shared with the inner controller, so concurrent calls
 * on one instance would interfere; parse resets the tree fields before each run.
 */
public class Parser {

    //Exception Code
    private static final int EX_TAG_ISNT_CLOSE = 0;
    private static final int EX_TAG_ISNT_OPEN = 1;
    private static final int EX_SIGN_EXCEPTION = 2;
    private static final int EX_NO_ATTRIBUTE_VALUE = 3;
    private static final int EX_NO_ATTRIBUTE_NAME = 4;
    private static final int EX_INCLUDE_FILE_ISNT_SPECIFIED = 5;
    private static final int EX_INCLUDE_FILE_PARSE_FAILED = 6;
    private static final int EX_UNKNOWN = 99;

    //Variables
    private static final String pathSeparator = System.getProperty("file.separator");
    /**
     * Set by each loader to the name it reads; getPath takes its directory part as the base that
     * include file and url values are resolved against.
     */
    private String currentFileName = "";
    /**
     * Holds the elements whose start tag has closed but whose end tag has not; the top is the
     * parent for the next element. It exists only during parse.
     */
    private Stack elementStack = null;
    /**
     * First element that is neither a '?' tag nor a '!' tag; this is what parse returns.
     */
    private Element root = null;
    /**
     * Element most recently started, or after a '>' the element now on top of the stack; text and
     * attributes attach to it.
     */
    private Element current = null;
    /**
     * Collects text found outside tags until the next '<' turns it into a text() child of current.
     */
    private StringBuffer currentText = null;
    private String currentElement = null;
    private String currentAttribute = null;
    /**
     * Position flags inside a tag: isTagInner is set by '<' and cleared by '>'; the isWait flags
     * advance name, attribute name, '=', value and back to attribute name, and any token arriving
     * in a state that does not expect it raises an exception.
     */
    private boolean isTagInner = false;
    private boolean isCommentStart = false;
    private boolean isCommentEnd = false;
    private boolean isOpenTag = false;
    private boolean isEndTag = false;
    private boolean isWaitElementName = false;
    private boolean isWaitAttributeName = false;
    private boolean isWaitEqual = false;
    private boolean isWaitAttributeValue = false;
    private boolean isIncludeElement = false;
    /**
     * Charset name passed on to the nested parser that reads an include, so included documents use
     * the same encoding as the document that includes them.
     */
    private String encoding = null;

    /**
     * Set by '?' or '!' directly after '<'; such tags become typed elements that are closed at
     * once and never become root.
     */
    private boolean isProcessingTag = false;
    private boolean isDTDTag = false;

    /** Releases the references held by this parser.
     * Also called from finalize.
     */
    public void terminate() {
        currentAttribute = null;
        currentElement = null;
        currentText = null;
        if (current != null)
            current = null;
        if (root != null)
            root = null;
        elementStack = null;
        currentFileName = null;
    }

    public void finalize() throws Throwable {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    // --------------------------------------------------------------------
    // parse
    // --------------------------------------------------------------------

    /**
     * xml文字列を解析し、要素の親子関係をツリー構造で持つDOM形式のXMLデータを返す。
     * @param statements xml文字列
     * @return Element (DOM形式)
     */
    public Element parse(String statements) throws Exception {

        long dStart = System.currentTimeMillis();
        StringAnalyzer analizer = new StringAnalyzer();
        AnalyzerController controller = new AnalyzerController();
        try {
            // Clears the tree from any earlier run and gives the controller a fresh stack and text
            // buffer before any token arrives.
            root = null;
            current = null;
            elementStack = new Stack();
            currentText = new StringBuffer();
            currentElement = null;
            currentAttribute = null;
            // The controller is registered as the analyzer's listener; its find callbacks do all
            // the tree building while analyze runs.
            analizer.setListener(controller);
            analizer.analyze(statements);
        } finally {
            // Runs even when a callback throws, so the stack and buffer never survive into the
            // next parse; the partly built root is still left in the field.
            if (elementStack != null) {
                elementStack.clear();
                elementStack = null;
            }
            currentText = null;
            analizer = null;
            controller = null;
        }
        // Null when the input held no ordinary element.
        return root;
    }

    /**
     *
     * @param fileName String
     * @throws Exception
     * @return Element
     */
    public Element parseFromFile(String fileName) throws Exception {
        // A null encoding makes the two-argument form read with the platform default charset.
        return parseFromFile(fileName, null);
    }

    /**
     *
     * @param fileName String
     * @param encoding String
     * @throws Exception
     * @return Element
     */
    public Element parseFromFile(String fileName, String encoding)
            throws Exception {
        // Stored before dispatching, so includes read by URL or resource also inherit it.
        this.encoding = encoding;

        if (fileName.indexOf("://") > 0) {
            return parseFromUrl(fileName, encoding);
        } else if (fileName.startsWith("resource:")) {
            return parseFromResource(fileName, encoding);
        }

        BufferedReader reader = null;
        StringBuffer statements;
        try {
            currentFileName = fileName;
            String line = null;
            statements = new StringBuffer();
            if (encoding == null) {
                // FileReader decodes with the platform default charset, matching the null-encoding
                // contract.
                reader = new BufferedReader(new FileReader(new File(fileName)));
            }
            else {
                reader = new BufferedReader(new InputStreamReader(new
                        FileInputStream(new File(fileName)), encoding));
            }
            // readLine drops each line terminator and a single newline is appended, so "\r\n"
            // endings become "\n" and the text always ends with a newline; the analyzer's line
            // numbers follow these lines.
            while ( (line = reader.readLine()) != null) {
                statements.append(line).append("\n");
                line = null;
            }
        } finally {
            if (reader != null) {
                // Closed in finally so the file handle is released even when decoding fails;
                // parsing starts only after the reader is closed.
                reader.close();
                reader = null;
            }
        }
        return parse(statements.toString());
    }

    /**
     *
     * @param urlString String
     * @throws Exception
     * @return Element
     */
    public Element parseFromUrl(String urlString)
            throws Exception {
        return parseFromUrl(urlString, null);
    }

    /**
     *
     * @param urlString String
     * @param encoding String
     * @throws Exception
     * @return Element
     */
    public Element parseFromUrl(String urlString, String encoding)
            throws Exception {
        URL url = null;
        BufferedReader reader = null;
        StringBuffer statements;
        try {
            currentFileName = urlString;
            String line = null;
            // A malformed string makes the URL constructor throw before any stream is opened.
            url = new URL(urlString);
            statements = new StringBuffer();
            if (encoding == null) {
                // Without an encoding the stream is decoded with the platform default charset.
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
            }
            else {
                reader = new BufferedReader(new InputStreamReader(url.openStream(), encoding));
            }
            while ( (line = reader.readLine()) != null) {
                statements.append(line).append("\n");
                line = null;
            }
        } finally {
            if (reader != null) {
                reader.close();
                reader = null;
            }
        }
        return parse(statements.toString());
    }

    /**
     *
     * @param resourceName String
     * @throws Exception
     * @return Element
     */
    public Element parseFromResource(String resourceName)
            throws Exception {
        return parseFromResource(resourceName, null);
    }

    /**
     *
     * @param resourceName String
     * @param encoding String
     * @throws Exception
     * @return Element
     */
    public Element parseFromResource(String resourceName, String encoding)
            throws Exception {
        BufferedReader reader = null;
        StringBuffer statements;
        try {
            currentFileName = resourceName;

            String line = null;
            if (resourceName.startsWith("resource:")) {
                // Drops the nine-character "resource:" prefix, so "resource:/conf/a.xml" becomes
                // "/conf/a.xml"; names without the prefix are used unchanged.
                resourceName = resourceName.substring(9);
            }

            statements = new StringBuffer();
            if (encoding == null) {
                // Class.getResourceAsStream resolves a name without a leading '/' relative to this
                // class's package, and a leading '/' from the class-path root.
                reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(resourceName)));
            }
            else {
                reader = new BufferedReader(new InputStreamReader(this.getClass().getResourceAsStream(resourceName), encoding));
            }

            while ( (line = reader.readLine()) != null) {
                statements.append(line).append("\n");
                line = null;
            }
        } finally {
            if (reader != null) {
                reader.close();
                reader = null;
            }
        }
        return parse(statements.toString());
    }

    // --------------------------------------------------------------------
    // private methods
    // --------------------------------------------------------------------

    // element開始
    private void startElement() {
        Element element = null;
        Element parent = null;
        // Called only for a start tag whose name has just been read; the element is named after
        // currentElement and typed 7 for a '!' tag or 5 for a '?' tag.
        element = new Element(currentElement);
        if (this.isDTDTag) {
            element.setType(7);
        } else if (this.isProcessingTag) {
            element.setType(5);
        }

        // Becomes current at once so attributes read next in the same tag land on it.
        current = element;

        try {
            // Pop followed by push acts as a peek that tolerates an empty stack: Stack.pop throws
            // EmptyStackException, which is caught and leaves parent null for a top-level element.
            parent = (Element) elementStack.pop();
        } catch (Exception ex) {
            parent = null;
        }
        if (parent != null) {
            elementStack.push(parent);
        }

        if (parent != null) {
            parent.addChild(element);
            element.setParent(parent);
        }

        // Only the first ordinary element becomes root, so a leading "<?xml ...?>" declaration
        // does not take its place.
        if (!this.isDTDTag && !this.isProcessingTag) {
            if (root == null) {
                root = element;
            }
        }

        element = null;
        parent = null;
    }

    // AnalyzerListenerをインプリメント
    public class AnalyzerController implements StringAnalyzerListener {

        /**
         * 開きタグ括弧（<）を見つけた。
         * @param sign char
         */
        public void findOpenBlaket(char sign, int lineNumber)
                throws RuntimeException {

            // Everything between a comment's start and its closing '>' is ignored.
            if (isCommentStart)
                return;

            // Pending text is turned into a node only when current is set; with no current element
            // the buffer keeps its text.
            if (!isTagInner) {
                // 括弧よりも前にテキスト情報があったら、テキストノードとして作成
                if (currentText.length() > 0 && current != null) {
                    Element textChild = new Element("text()");
                    textChild.setType(2);
                    textChild.setText(currentText.toString());
                    current.addChild(textChild);
                    currentText = null;
                    currentText = new StringBuffer();
                }
                isTagInner = true;
                isWaitElementName = true;
            } else {
                // A '<' while a tag is still open is rejected.
                throw createException(EX_UNKNOWN, lineNumber, sign);
            }
        }

        /**
         * 閉じタグ括弧（>）を見つけた。
         * @param sign char
         */
        public void findCloseBlaket(char sign, int lineNumber)
                throws RuntimeException {

            // A comment ends only at a '>' seen after a "--" token has set isCommentEnd; every tag
            // flag is cleared so the next '<' starts fresh.
            if (isCommentStart && isCommentEnd) {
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

            } else if (isCommentStart) {
                // A '>' inside an unfinished comment is treated as comment text.
                return;
            }

            // 属性名を探すモードで括弧閉じの場合
            if (isWaitAttributeName) {
                // '?' and '!' tags have no separate end tag, so they are closed within the same
                // tag.
                if (isProcessingTag || isDTDTag) {
                    isEndTag = true;
                }

                // 開きタグだけの場合
                if (isOpenTag && !isEndTag) {
                    // A plain start tag stays open: current is pushed so that following elements
                    // and text attach to it until the matching end tag.
                    isWaitAttributeName = false;
                    isTagInner = false;
                    elementStack.push(current);
                } else {
                    // 終了タグを発見したらスタックをポップ
                    isWaitAttributeName = false;
                    isTagInner = false;
                    // 開始タグと終了タグが同時に記述されている場合
                    if (isOpenTag && isEndTag) {
                        // An empty tag such as "<a/>" is pushed here and popped just below, so it
                        // checks its own name and leaves the stack as it was.
                        elementStack.push(current);
                    }
                    Element stackElement = null;
                    try {
                        stackElement = (Element) elementStack.pop();
                    } catch (Exception ex) {
                        stackElement = null;
                    }

                    if (stackElement != null) {
                        // For "</b>" the popped element must be named "b"; with "<a><b></a>" the
                        // pop yields b against "a" and the exception names the unclosed tag b.
                        if (!stackElement.getName().equals(currentElement)) {
                            throw createException(EX_TAG_ISNT_CLOSE,
                                    lineNumber,
                                    stackElement.getName());
                        }
                    }
                }
                // Only a start tag (or an empty-element tag) reads an include, so a closing tag
                // never reads it again.
                boolean wasOpenTag = isOpenTag;
                // Reset before the include step, so a failure there does not leave tag flags set
                // for an error dump or later tokens.
                isOpenTag = false;
                isEndTag = false;
                isProcessingTag = false;
                isDTDTag = false;

                if (wasOpenTag && current.getName().equalsIgnoreCase("include")) {

                    // include先からファイルを取得して要素を解析
                    boolean doMerge = false;
                    // url 属性で指定された場合は URL として読み込む
                    boolean important = true;
                    // merge="true" splices the included root's children in place of the include;
                    // otherwise the included root itself is inserted.
                    if (current.getProperty("merge").equalsIgnoreCase("true")) {
                        doMerge = true;
                    }
                    String nsFileName = null;
                    // A non-empty url property wins and is read with parseFromUrl; otherwise file
                    // is read with parseFromFile.
                    nsFileName = current.getProperty("url");
                    if (nsFileName.equals("")) {
                        nsFileName = current.getProperty("file");
                        important = false;
                    }
                    if (nsFileName.equals("")) {
                        throw createException(
                                EX_INCLUDE_FILE_ISNT_SPECIFIED, lineNumber, "");
                    }

                    // The include value is taken relative to the directory of the current
                    // document: in "conf/main.xml" a file of "sub/x.xml" becomes "conf/sub/x.xml".
                    String basePath = getPath(currentFileName);
                    nsFileName = new StringBuffer()
                            .append(basePath)
                            .append(nsFileName)
                            .toString();
                    // Stops the include when the combined path resolves outside the current
                    // document's directory, or the check itself fails.
                    if (!isWithinBase(basePath, nsFileName)) {
                        throw createException(EX_INCLUDE_FILE_PARSE_FAILED,
                                lineNumber, nsFileName);
                    }

                    Parser parser = null;
                    Element nsRoot = null;
                    try {
                        // A separate Parser is used so the nested run does not disturb this
                        // parser's stack and flags; it reuses this parser's encoding.
                        parser = new Parser();
                        if (important) {
                            nsRoot = parser.parseFromUrl(nsFileName, encoding);
                        } else {
                            nsRoot = parser.parseFromFile(nsFileName, encoding);
                        }
                        if (doMerge) {
                            // Each child of the included root is added to the include element's
                            // parent, in order.
                            Element[] childs = nsRoot.getChilds();
                            if (childs != null && childs.length > 0) {
                                for (int i = 0; i < childs.length; i++) {
                                    current.getParent().addChild(childs[i]);
                                    childs[i] = null;
                                }
                            }
                            childs = null;
                        } else {
                            current.getParent().addChild(nsRoot);
                        }

                        // The include element itself is dropped from the tree, leaving only the
                        // included content.
                        current.getParent().removeChild(current);
                        parser = null;
                        nsRoot = null;
                    } catch (RuntimeException re) {
                        // Parse errors from the nested document already carry its line number and
                        // state, so they pass through unchanged.
                        throw re;
                    } catch (Exception ex) {
                        // Other failures, such as an unreadable file, are wrapped with the
                        // resolved name and the original message.
                        throw createException(EX_INCLUDE_FILE_PARSE_FAILED,
                                lineNumber,
                                new StringBuffer().append(nsFileName).append(
                                        ":").append(ex.getMessage()).toString());
                    } finally {
                        parser = null;
                        nsRoot = null;
                    }
                }

                // After any close, current returns to the innermost open element, so text after
                // "</b>" attaches to b's parent.
                if (!elementStack.isEmpty()) {
                    current = (Element) elementStack.peek();
                }
                // Cleared so the next tag must supply a new name.
                currentElement = null;
                return;
            }
        }

        /**
         * リテラルを発見した。
         * @param literal String
         */
        public void findLiteral(String literal, int lineNumber) throws
                RuntimeException {
            if (isCommentStart)
                return;

            if (!isTagInner) {
                // Outside a tag a literal is plain text.
                currentText.append(literal);
            } else if (isWaitAttributeValue) {
                // The first and last characters of the literal are its quotes and are dropped:
                // "'1'" stores 1.
                String val = literal.substring(1, literal.length() - 1);
                current.setProperty(currentAttribute, val);
                isWaitAttributeValue = false;
                isWaitAttributeName = true;
                currentAttribute = null;
                val = null;
            } else {
                // A literal inside a tag is accepted only right after '='.
                throw createException(EX_NO_ATTRIBUTE_VALUE, lineNumber, "");
            }
        }

        /**
         * 語句を発見した。
         * @param statements String
         */
        public void findStatement(String statements, int lineNumber) throws
                RuntimeException {
            if (isCommentStart) {
                // Any token that starts or ends with "--" marks the comment as closable; the next
                // '>' then ends it.
                if (statements.startsWith("--") || statements.endsWith("--")) {
                    isCommentEnd = true;
                }
                return;
            }

            if (!isTagInner) {
                currentText.append(statements);
            } else if (isWaitElementName && isEndTag) {
                // After "</" the token is the name to match against the stack on '>'; no element
                // is created.
                isWaitElementName = false;
                isWaitAttributeName = true;
                currentElement = statements;
            } else if (isWaitElementName && !isEndTag) {
                // After "<" the token starts a new element, or, after "<!", a comment.
                isOpenTag = true;
                currentElement = statements;
                isWaitElementName = false;
                isWaitAttributeName = true;

                // コメント開始の場合 保留
                if (isDTDTag && statements.startsWith("--")) {
                    isCommentStart = true;
                    // A token such as "--x--" opens and closes the comment in one go, while "--"
                    // alone only opens it; length four is the minimum for both markers.
                    isCommentEnd = statements.length() >= 4 && statements.endsWith("--");
                } else {

                    startElement();
                }
            } else if (isWaitAttributeName && isDTDTag) {
                // DTD 宣言内の名前は属性として扱わない
            } else if (isWaitAttributeName) {
                // Inside an ordinary tag a token is an attribute name, which must be followed by
                // '=' and a literal.
                currentAttribute = statements;
                isWaitAttributeName = false;
                isWaitEqual = true;
            } else {
                throw createException(EX_UNKNOWN, lineNumber, statements);
            }
        }

        /**
         * 単一記号を発見した。
         *
         * @param sign char
         */
        public void findSign(char sign, int lineNumber) throws
                RuntimeException {
            if (isCommentStart) {
                return;
            }

            // Outside a tag every single sign, including '=', '/', '?' and '!', is kept as text.
            if (!isTagInner) {
                currentText.append(sign);
            } else {
                switch (sign) {
                case '=':
                    findEqual(lineNumber);
                    break;
                case '/':
                    findSlash(lineNumber);
                    break;
                case '?':
                    findQuestion(lineNumber);
                    break;
                case '!':
                    findExculamation(lineNumber);
                    break;
                default:
                    // Any other sign inside a tag is rejected.
                    throw createException(EX_SIGN_EXCEPTION,
                            lineNumber, sign);
                }
            }
        }

        /*
         * イコールを発見した。
         */
        public void findEqual(int lineNumber) {
            // '=' is accepted only right after an attribute name.
            if (isTagInner && isWaitEqual) {
                isWaitEqual = false;
                isWaitAttributeValue = true;
            } else {
                throw createException(EX_SIGN_EXCEPTION, lineNumber, "=");
            }
        }

        /*
         * スラッシュを発見した。
         */
        public void findSlash(int lineNumber) {
            // 終了タグの場合
            if (isTagInner && isWaitElementName) {
                // '/' before the name marks an end tag such as "</a>".
                isEndTag = true;
            }
            // 空タグの場合
            else if (isTagInner && isWaitAttributeName) {
                // '/' after the name or an attribute marks an empty tag such as "<a/>".
                isEndTag = true;
            } else {
                throw createException(EX_SIGN_EXCEPTION, lineNumber, "/");
            }
        }

        /*
         * ？を発見した。
         */
        public void findQuestion(int lineNumber) {
            // A '?' anywhere else inside a tag is ignored, which lets the trailing '?' of "<?xml
            // ... ?>" pass.
            if (isTagInner && isWaitElementName) {
                isProcessingTag = true;
            }
        }

        /*
         * エクスクラメーションを発見した。
         */
        public void findExculamation(int lineNumber) {
            // A '!' anywhere else inside a tag is ignored.
            if (isTagInner && isWaitElementName) {
                isDTDTag = true;
            }
        }
    }

    /**
     * Keeps everything up to and including the last '/' or '\', whichever comes later:
     * "dir\sub/a.xml" gives "dir\sub/", and a name with neither separator gives an empty string.
     */
    public String getPath(String filename) {
        int p0 = filename.lastIndexOf('/');
        int p1 = filename.lastIndexOf('\\');
        int p;
        if (p0 > p1) {
            p = p0;
        } else {
            p = p1;
        }
        if (p < 0) {
            return "";
        } else {
            filename = filename.substring(0, p + 1);
            return filename;
        }
    }

    private boolean isWithinBase(String base, String target) {
        try {
            if (target.indexOf("://") > 0) {
                String b = new URI(base).normalize().toString();
                return new URI(target).normalize().toString().startsWith(b);
            }
            // An empty base stands for the working directory.
            String dir = new File(base.length() == 0 ? "." : base).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data2" from matching a base of
            // "/data".
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            // Canonical paths resolve ".." and links, so "conf/../other.xml" is rejected for a
            // base of "conf/".
            return new File(target).getCanonicalPath().startsWith(dir);
        } catch (Exception e) {
            // Any failure counts as outside, which the caller reports as a failed include.
            return false;
        }
    }

    /**
     * The char form only converts the sign to a string for the main overload.
     */
    private RuntimeException createException(int eCode, int lineNumber, char sign) {
        return createException(eCode, lineNumber, String.valueOf(sign));
    }

    private RuntimeException createException(int ex, int lineNumber,
                                             String statements) {
        String msg = null;
        switch (ex) {
        case EX_TAG_ISNT_CLOSE:
            msg = new StringBuffer("タグ '").append(statements).append(
                    "' が閉じられていません。").
                  toString();
            break;
        case EX_TAG_ISNT_OPEN:
            msg = new StringBuffer("開かれていないタグ '").append(statements).append(
                    "を閉じようとしました。").
                  toString();
            break;
        case EX_SIGN_EXCEPTION:
            msg = new StringBuffer("記号 '").append(statements).append(
                    "' が不正な位置に出現しました。").
                  toString();
            break;
        case EX_NO_ATTRIBUTE_VALUE:
            msg = "属性の値は省略できません。";
            break;
        case EX_NO_ATTRIBUTE_NAME:
            msg = "属性名は省略できません。";
            break;
        case EX_INCLUDE_FILE_ISNT_SPECIFIED:
            msg = "include 要素を発見しましたが、url, file 属性のどちらも指定されていません。";
            break;
        case EX_INCLUDE_FILE_PARSE_FAILED:
            msg = new StringBuffer().append(
                    "include 要素で指定されたファイルの処理中にエラーが発生しました。'")
                  .append(
                          statements).append("'").toString();
            break;
        default:
            msg = new StringBuffer().append("原因不明のエラー: '").append(
                    statements).append("'?").toString();
        }
        // The line number and then the full flag dump are appended to every message, whatever the
        // code.
        msg = new StringBuffer().append(msg).append("(").append(lineNumber).
              append("行目)").toString();
        msg = new StringBuffer().append(msg).append(getStatus()).toString();
        return new RuntimeException(msg);
    }

    /**
     * Lists the element name being read, the current element's name (or null), the pending
     * attribute and every position flag, one per line, to show where the token stream stood when
     * the error was raised.
     */
    private String getStatus() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n").append(" currentElementName=").append(this.currentElement);
        sb.append("\n").append(" currentElement=").append(current == null ? null : current.getName());
        sb.append("\n").append(" currentAttribute=").append(this.currentAttribute);
        sb.append("\n").append(" isTagInner=").append(String.valueOf(this.isTagInner));
        sb.append("\n").append(" isOpenTag=").append(String.valueOf(this.isOpenTag));
        sb.append("\n").append(" isEndTag=").append(String.valueOf(this.isEndTag));
        sb.append("\n").append(" isProcessingTag=").append(String.valueOf(this.
                isProcessingTag));
        sb.append("\n").append(" isDTDTag=").append(String.valueOf(this.isDTDTag));

        sb.append("\n").append(" isWaitElementName=").append(String.valueOf(this.
                isWaitElementName));
        sb.append("\n").append(" isWaitAttributeName=").append(String.valueOf(this.
                isWaitAttributeName));
        sb.append("\n").append(" isWaitEqual=").append(String.valueOf(this.
                isWaitEqual));
        sb.append("\n").append(" isWaitAttributeValue=").append(String.valueOf(
                this.isWaitAttributeValue));

        sb.append("\n").append(" isCommentStart=").append(String.valueOf(this.
                isCommentStart));
        sb.append("\n").append(" isCommentEnd=").append(String.valueOf(this.
                isCommentEnd));
        return sb.toString();
    }

}
