/*
 * Renders a template by copying its text into a StringBuffer while finding tags enclosed in '#'
 * and acting on each one: printing item values, branching, looping, assigning, importing other
 * templates and emitting form or script fragments. execute resets the per-run state and calls
 * convert, which walks the text, tokenizes each tag with splitTag and dispatches on the second
 * token. Conditionals share the stack array, and the sign of its top entry decides whether text
 * and values are written. LOOP re-enters convert recursively until a NEXT tag returns its
 * position, keeping the current row number in index. Values come from varValue, which reads items
 * through the manager, and parenthesised expressions are reduced by parenthesis in precedence
 * passes.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.Hdata;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.HdataManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionHtml;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.HTMLGatewayLibrary;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.URLDecoder;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.repository.RepositoryReader;

/**
 * All parsing state (html, out, index, stack, finalPosition) lives in instance fields, so one
 * instance should run one execute at a time; IMPORT creates a fresh instance instead of reusing
 * this one.
 */
public class ModifyHTML {
    /**
     * A single '#' opens and closes a tag, and "##" in plain text stands for one literal '#'.
     */
    private final static String WEDGE_TAG = "#";
    private final static String WEDGE_VARIABLE = "@";
    private final static String WEDGE_ESCAPE = "##";
    /**
     * Character forms of the tag and variable marks, compared directly against chars in splitTag.
     */
    private final static char WEDGE_TAG_CHAR = '#';
    private final static char WEDGE_VARIABLE_CHAR = '@';

    /**
     * Characters allowed in the first identifier of a tag, usually the command name; '(' is
     * absent, so "IF(" splits into "IF" and a parenthesised group.
     */
    private final static String alpha
        = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_.$-";
    /**
     * Used for identifiers after the command or after '=', adding both parentheses so that a call
     * such as "name.isNull()" stays one token.
     */
    private final static String alpha2
        = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_.$-()";
    /**
     * Used for expression operands inside parentheses; only '(' is added, and a ')' is accepted
     * just when it directly follows '(', so "a.count()" is read whole.
     */
    private final static String alpha3
        = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_.$-(";

    /**
     * Branch states held in stack. The sign carries the output switch (positive writes, negative
     * suppresses) and the magnitude says which part of a conditional is open, so Math.abs tells
     * ELSE whether this level already had one or is a nested pass-through.
     */
    private final static int STATUS_NORMAL  =  1;
    private final static int STATUS_IF      =  2;
    private final static int STATUS_ELSE    =  3;
    private final static int STATUS_NEST    =  4;

    /**
     * Operators are distinct object instances compared with ==, never with equals, so a quoted
     * operand whose text is "+" cannot be taken for the addition operator while an expression is
     * reduced.
     */
    private final static ModifyOperatorChar OPERATOR_ADD           = new ModifyOperatorChar("+");
    private final static ModifyOperatorChar OPERATOR_SUBTRACT      = new ModifyOperatorChar("-");
    private final static ModifyOperatorChar OPERATOR_MULTIPLY      = new ModifyOperatorChar("*");
    private final static ModifyOperatorChar OPERATOR_DIVIDE        = new ModifyOperatorChar("/");
    private final static ModifyOperatorChar OPERATOR_MOD           = new ModifyOperatorChar("%");
    private final static ModifyOperatorChar OPERATOR_NOT           = new ModifyOperatorChar("!");
    private final static ModifyOperatorChar OPERATOR_JOIN          = new ModifyOperatorChar(":");
    private final static ModifyOperatorChar OPERATOR_AND           = new ModifyOperatorChar("&&");
    private final static ModifyOperatorChar OPERATOR_OR            = new ModifyOperatorChar("||");
    private final static ModifyOperatorChar OPERATOR_EQUAL         = new ModifyOperatorChar("=");
    private final static ModifyOperatorChar OPERATOR_NOT_EQUAL     = new ModifyOperatorChar("!=");
    private final static ModifyOperatorChar OPERATOR_LESS          = new ModifyOperatorChar("<");
    private final static ModifyOperatorChar OPERATOR_LESS_EQUAL    = new ModifyOperatorChar("<=");
    private final static ModifyOperatorChar OPERATOR_GREATER       = new ModifyOperatorChar(">");
    private final static ModifyOperatorChar OPERATOR_GREATER_EQUAL = new ModifyOperatorChar(">=");

    /**
     * Multiplier used by the unary minus at the start of an expression group.
     */
    private final static BigDecimal DECIMAL_MINUS_ONE = new BigDecimal("-1");

    /**
     * The template currently being converted; rowCol measures positions against it and the error
     * message copies it whole.
     */
    private String html = null;
    private StringBuffer out = null;
    /**
     * Current 1-based row per loop number 0..99; -1 marks a loop number that is not running, which
     * LOOP uses to reject reuse and varValue uses to reject "$N" outside its loop.
     */
    private int[] index = null;
    /**
     * stack[0] is the pointer to the top level and stack[1..99] hold STATUS_* values; every output
     * decision reads stack[stack[0]].
     */
    private int[] stack = null;
    /**
     * Source of all item lookups and the target of SET when the item does not exist yet.
     */
    private HdataManager data = null;
    private String htmlName = null;
    private HTMLGatewayManager manager = null;
    private String userAgent = null;
    /**
     * Character set name handed to URLEncoder by AC_HREF_CONV and passed on to imported templates.
     */
    private String encode = null;
    private RepositoryReader reader = null;

    /**
     * Defaults for value tags; the constructor copies them from the manager's configuration, and
     * all stay false when there is none.
     */
    private boolean outputFormat = false;
    private boolean autoSanitizing = false;
    private boolean exceedRow = false;

    /**
     * Set by splitParenthesisTag to one past the ')' that closed the group just scanned; the
     * caller of a nested group resumes from it and parenthesis quotes it in its error message.
     */
    private int finalPosition;

    /**
     * Takes the reader, item manager and configuration flags from the manager once, so later
     * changes to the configuration do not affect this instance.
     */
    public ModifyHTML(String htmlName, String userAgent, String encode, HTMLGatewayManager manager) {
        this.htmlName = htmlName;
        this.userAgent = userAgent;
        this.encode = encode;
        this.manager = manager;
        this.reader = manager.getReader();

        data = manager.getItemManager();

        if (manager.getConf() != null) {
            outputFormat = manager.getConf().isOutputFormat();
            autoSanitizing = manager.getConf().isAutoSanitizing();
            exceedRow = manager.getConf().isExceedRow();
        }
    }

    /**
     * Convenience form that renders into a new buffer and returns only this template's output.
     */
    public String execute(String html)
        throws Exception {

        return execute(html, null);
    }

    /**
     * When a buffer is passed, output is appended to it and the returned string is the whole
     * buffer, including anything it held before; IMPORT relies on appending into the shared buffer
     * and ignores the return value.
     */
    public String execute(String html, StringBuffer out)
        throws Exception {

        this.html = html;

        // Both arrays hold 100 entries, so loop numbers must lie in 0..99 and at most 99 levels
        // can be open; going past either raises an array index exception inside convert, which
        // reports it as an analysis error.
        index = new int[100];
        stack = new int[100];
        for (int i=0; i<index.length; i++) {
            index[i] = -1;
        }
        // Pointer 1 with STATUS_NORMAL at the base means text is written until a conditional turns
        // it off.
        stack[0] = 1;
        stack[stack[0]] = STATUS_NORMAL;


        //-- out 変数利用か？
        if (out == null) {
            this.out = new StringBuffer();
        } else {
            this.out = out;
        }

        // Depth 0 marks the top level, where a NEXT tag is an error instead of a loop end.
        convert(0, 0);

        return this.out.toString();
    }

    /**
     * Copies text from start onward and executes tags until the text ends, returning 0, or until a
     * NEXT tag at depth > 0, returning the index of that tag's closing '#'. LOOP calls it
     * recursively with depth + 1 to run a body.
     */
    private int convert(int start, int depth)
        throws Exception {

        int cur = start;
        final int length = html.length();
        int next;
        // Declared outside the loop so the catch block can list the tokens of the tag that failed;
        // if a later round fails before splitTag runs, it still holds the previous tag's tokens.
        String[] tag = null;

        while (cur < length) {
            next = html.indexOf(WEDGE_TAG, cur);

            try {
                if (next >= 0) {
                    // A '#' that is the very last character makes this substring fail, which the
                    // catch below reports as an analysis error.
                    if (html.substring(next, next + 2).equals(WEDGE_ESCAPE)) {
                        // エスケープ文字 '##'
                        if (stack[stack[0]] > 0) {
                            // The end index next + 1 keeps one of the two '#', so "a##b" produces
                            // "a#" and scanning resumes at "b".
                            out.append(html.substring(cur, next + 1));
                        }
                        cur = next + 2;
                    } else {
                        // '#'
                        if (stack[stack[0]] > 0) {
                            // Text before the tag is written before the closing '#' is searched
                            // for, so a failing tag leaves the preceding text already in out.
                            out.append(html.substring(cur, next));
                        }
                        // The closing mark is simply the next '#', so a tag's arguments, quoted
                        // strings included, cannot contain '#'.
                        int close = html.indexOf(WEDGE_TAG, next + 1);

                        if (close < 0) {
                            String msg
                                = new StringBuffer().append(WedgeMessage.getHtmlGatewayMessage("MH_NO_CLOSE_SHARP")).append(rowCol(next)).toString();
                            throw new RuntimeException(msg);
                        }

                        // The substring includes both '#', so tokens come back like ["#", "IF",
                        // "a.isNull()", "#"] and every tag.length check counts those two marks.
                        // Even REM tags are tokenized, so an unbalanced quote or parenthesis in a
                        // remark still fails.
                        tag = splitTag(html.substring(next, close + 1));

                        // "#=name#" has four tokens: '#', '=', the value and '#'.
                        if (tag[1].equals("=")) {
                            //----------------------------------------------
                            // '=' コマンド
                            //----------------------------------------------
                            if (tag.length != 4) {
                                throw
                                    new RuntimeException(new StringBuffer().append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL")).append(rowCol(next)).toString());
                            }
                            if (stack[stack[0]] > 0) {
                                // Uses the configured formatting and sanitizing; FORMAT, NOFORMAT
                                // and NOSANITIZING below override them.
                                out.append(getValue(tag[2], outputFormat, autoSanitizing));
                            }

                        } else if (tag[1].equalsIgnoreCase("IF")) {
                            //----------------------------------------------
                            // 'IF' コマンド
                            //----------------------------------------------

                            //-- type1 : #IF#(expression)#
                            if (tag[2].startsWith("(")) {
                                // The level is pushed before testing so the parent can be read one
                                // slot down. Under a suppressed parent the new level is
                                // -STATUS_NEST and its expression is never evaluated, so nothing
                                // in a skipped branch runs.
                                stack[0]++;
                                if (stack[stack[0] - 1] < 0) {
                                    //-- #IF# 前に もし、 #IF# #ELSE# #ENDIF# に到着した場合。
                                    //-- #IF# 判定等、処理せず突き抜け。
                                    stack[stack[0]] = - STATUS_NEST;
                                } else if (getBoolean(getValue(tag[2], false, false))) {
                                    stack[stack[0]] = STATUS_IF;
                                } else {
                                    stack[stack[0]] = - STATUS_IF;
                                }

                            //-- type3 : #IF#text_1="text_2"#
                            } else if (tag.length == 6) {
                                // Six tokens: left value, operator, right value; both values pass
                                // through getValue without formatting or sanitizing and are
                                // trimmed before comparing.
                                stack[0]++;
                                if (stack[stack[0] - 1] < 0) {
                                    stack[stack[0]] = - STATUS_NEST;
                                } else {
                                    String text_1 = "";
                                    String text_2 = "";

                                    text_1 = getValue(tag[2], false , false).trim();
                                    text_2 = getValue(tag[4], false , false).trim();

                                    // '=' and the inequality spellings compare the trimmed texts
                                    // exactly, so "10.0" and "10" count as different here, while
                                    // NUMIF treats them as equal.
                                    if (tag[3].equals("=")) {
                                        if (text_1.equals(text_2)) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else if (tag[3].equals("<>") || tag[3].equals("><") || tag[3].equals("!=")) {
                                        if (text_1.compareTo(text_2) != 0) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    //-- 大小比較は数値として比較する
                                    } else {
                                        // Every other operator compares numerically. Both sides
                                        // are parsed before the operator is checked, so an unknown
                                        // operator between non-numeric values reports
                                        // MH_MISS_PARSE_NUMBER, naming the token and its value,
                                        // rather than MH_MISS_OPERATOR.
                                        BigDecimal text_n1 = null;
                                        BigDecimal text_n2 = null;
                                        try {
                                            text_n1 = new BigDecimal(text_1);
                                        } catch (Exception e) {
                                            String[] args = new String[2];
                                            args[0] = tag[2];
                                            args[1] = text_1;
                                            throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("MH_MISS_PARSE_NUMBER", args));
                                        }
                                        try {
                                            text_n2 = new BigDecimal(text_2);
                                        } catch (Exception e) {
                                            String[] args = new String[2];
                                            args[0] = tag[4];
                                            args[1] = text_2;
                                            throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("MH_MISS_PARSE_NUMBER", args));
                                        }

                                        // BigDecimal.compareTo returns -1, 0 or 1 and ignores
                                        // scale, so with a = "10.0" the test a >= "10" holds.
                                        if (tag[3].equals(">")) {
                                            if (text_n1.compareTo(text_n2) == 1) {
                                                stack[stack[0]] = STATUS_IF;
                                            } else {
                                                stack[stack[0]] = - STATUS_IF;
                                            }
                                        } else if (tag[3].equals("<")) {
                                            if (text_n1.compareTo(text_n2) == -1) {
                                                stack[stack[0]] = STATUS_IF;
                                            } else {
                                                stack[stack[0]] = - STATUS_IF;
                                            }
                                        } else if (tag[3].equals("<=") || tag[3].equals("=<")) {
                                            if (text_n1.compareTo(text_n2) != 1) {
                                                stack[stack[0]] = STATUS_IF;
                                            } else {
                                                stack[stack[0]] = - STATUS_IF;
                                            }
                                        } else if (tag[3].equals(">=") || tag[3].equals("=>")) {
                                            if (text_n1.compareTo(text_n2) != -1) {
                                                stack[stack[0]] = STATUS_IF;
                                            } else {
                                                stack[stack[0]] = - STATUS_IF;
                                            }
                                        } else {
                                            throw
                                                new RuntimeException(
                                                    (new StringBuffer())
                                                        .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_OPERATOR"))
                                                        .append( rowCol(next) )
                                                        .toString()
                                                );
                                        }
                                    }
                                }

                            //-- type2 : #IF#item_name.isNull()#  適用
                            //--       : #IF#item_name.isItemExist()#
                            } else {

                                // Type 2 takes one token such as "name.isItemExist()", which
                                // ifCheck evaluates; any other token count is rejected here before
                                // the level is pushed.
                                if (tag.length != 4) {
                                    throw new RuntimeException(new StringBuffer().append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_IF")).append(rowCol(next)).toString());
                                }
                                stack[0]++;
                                if (stack[stack[0] - 1] < 0) {
                                    //-- #IF# 前に もし、 #IF# #ELSE# #ENDIF# に到着した場合。
                                    //-- #IF# 判定等、処理せず突き抜け。
                                    stack[stack[0]] = - STATUS_NEST;
                                } else if (ifCheck(tag[2])) {
                                    stack[stack[0]] = STATUS_IF;
                                } else {
                                    stack[stack[0]] = - STATUS_IF;
                                }
                            }

                        } else if (tag[1].equalsIgnoreCase("STRIF")) {
                            //----------------------------------------------
                            // 'STRIF' コマンド
                            //----------------------------------------------

                            //-- type3 : #STRIF#text_1="text_2"#
                            if (tag.length == 6) {
                                // Same layout as the six-token IF, but every operator compares
                                // text with String.compareTo, so "9" > "10" is true because '9'
                                // sorts after '1'. STRIF has no parenthesised form: a four-token
                                // STRIF always goes to ifCheck.
                                stack[0]++;
                                if (stack[stack[0] - 1] < 0) {
                                    stack[stack[0]] = - STATUS_NEST;
                                } else {
                                    String text_1 = "";
                                    String text_2 = "";

                                    text_1 = getValue(tag[2], false , false).trim();
                                    text_2 = getValue(tag[4], false , false).trim();

                                    if (tag[3].equals("=")) {
                                        if (text_1.equals(text_2)) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else if (tag[3].equals(">")) {
                                        // compareTo only matters by its sign here, unlike the
                                        // numeric branches, because String.compareTo may return
                                        // any positive or negative value.
                                        if (text_1.compareTo(text_2) > 0) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else if (tag[3].equals("<")) {
                                        if (text_1.compareTo(text_2) < 0) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else if (tag[3].equals("<>") || tag[3].equals("><") || tag[3].equals("!=")) {
                                        if (text_1.compareTo(text_2) != 0) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else if (tag[3].equals("<=") || tag[3].equals("=<")) {
                                        if (text_1.compareTo(text_2) <= 0) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else if (tag[3].equals(">=") || tag[3].equals("=>")) {
                                        if (text_1.compareTo(text_2) >= 0) {
                                            stack[stack[0]] = STATUS_IF;
                                        } else {
                                            stack[stack[0]] = - STATUS_IF;
                                        }
                                    } else {
                                        throw
                                            new RuntimeException(
                                                (new StringBuffer())
                                                    .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_OPERATOR"))
                                                    .append( rowCol(next) )
                                                    .toString()
                                            );
                                    }
                                }

                            //-- type2 : #STRIF#item_name.isNull()#  適用
                            //--       : #STRIF#item_name.isItemExist()#
                            } else {

                                // Identical to the type 2 IF, including the suppressed-parent
                                // pass-through.
                                if (tag.length != 4) {
                                    throw new RuntimeException(new StringBuffer().append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_IF")).append(rowCol(next)).toString());
                                }
                                stack[0]++;
                                if (stack[stack[0] - 1] < 0) {
                                    //-- #IF# 前に もし、 #IF# #ELSE# #ENDIF# に到着した場合。
                                    //-- #IF# 判定等、処理せず突き抜け。
                                    stack[stack[0]] = - STATUS_NEST;
                                } else if (ifCheck(tag[2])) {
                                    stack[stack[0]] = STATUS_IF;
                                } else {
                                    stack[stack[0]] = - STATUS_IF;
                                }
                            }

                       } else if (tag[1].equalsIgnoreCase("NUMIF")) {
                            //----------------------------------------------
                            // 'NUMIF' コマンド
                            //----------------------------------------------
                            if (tag.length != 6) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_NUMIF"))
                                            .append(rowCol(next))
                                            .toString()
                                    );
                            }
                            // NUMIF always needs six tokens and compares every operator
                            // numerically, including '=', so "10.0" = "10" holds here; a value
                            // that is not a number throws MH_MISS_PARSE_NUMBER.
                            stack[0]++;
                            if (stack[stack[0] - 1] < 0) {
                                stack[stack[0]] = - STATUS_NEST;
                            } else {
                                String text_1 = "";
                                String text_2 = "";

                                text_1 = getValue(tag[2], false , false).trim();
                                text_2 = getValue(tag[4], false , false).trim();

                                BigDecimal text_n1 = null;
                                BigDecimal text_n2 = null;
                                try {
                                    text_n1 = new BigDecimal(text_1);
                                } catch (Exception e) {
                                    String[] args = new String[2];
                                    args[0] = tag[2];
                                    args[1] = text_1;
                                    throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("MH_MISS_PARSE_NUMBER", args));
                                }
                                try {
                                    text_n2 = new BigDecimal(text_2);
                                } catch (Exception e) {
                                    String[] args = new String[2];
                                    args[0] = tag[4];
                                    args[1] = text_2;
                                    throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("MH_MISS_PARSE_NUMBER", args));
                                }

                                // compareTo == 0 is used instead of equals because
                                // BigDecimal.equals also compares scale.
                                if (tag[3].equals("=")) {
                                    if (text_n1.compareTo(text_n2) == 0) {
                                        stack[stack[0]] = STATUS_IF;
                                    } else {
                                        stack[stack[0]] = - STATUS_IF;
                                    }
                                } else if (tag[3].equals(">")) {
                                    if (text_n1.compareTo(text_n2) == 1) {
                                        stack[stack[0]] = STATUS_IF;
                                    } else {
                                        stack[stack[0]] = - STATUS_IF;
                                    }
                                } else if (tag[3].equals("<")) {
                                    if (text_n1.compareTo(text_n2) == -1) {
                                        stack[stack[0]] = STATUS_IF;
                                    } else {
                                        stack[stack[0]] = - STATUS_IF;
                                    }
                                } else if (tag[3].equals("<>") || tag[3].equals("><") || tag[3].equals("!=")) {
                                    if (text_n1.compareTo(text_n2) != 0) {
                                        stack[stack[0]] = STATUS_IF;
                                    } else {
                                        stack[stack[0]] = - STATUS_IF;
                                    }
                                } else if (tag[3].equals("<=") || tag[3].equals("=<")) {
                                    if (text_n1.compareTo(text_n2) != 1) {
                                        stack[stack[0]] = STATUS_IF;
                                    } else {
                                        stack[stack[0]] = - STATUS_IF;
                                    }
                                } else if (tag[3].equals(">=") || tag[3].equals("=>")) {
                                    if (text_n1.compareTo(text_n2) != -1) {
                                        stack[stack[0]] = STATUS_IF;
                                    } else {
                                        stack[stack[0]] = - STATUS_IF;
                                    }
                                } else {
                                    throw
                                        new RuntimeException(
                                            (new StringBuffer())
                                                .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_OPERATOR"))
                                                .append( rowCol(next) )
                                                .toString()
                                        );
                                }
                            }

                        } else if (tag[1].equalsIgnoreCase("ELSE")) {
                            //----------------------------------------------
                            // 'ELSE' コマンド
                            //----------------------------------------------
                            if (tag.length != 3) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_ELSE"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                            // The pointer only reaches 0 after more ENDIF tags than IF tags, so
                            // there is no level left to switch.
                            if (stack[0] == 0) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append( WedgeMessage.getHtmlGatewayMessage("MH_NONE_IF") )
                                            .append( rowCol(next) )
                                             .toString()
                                    );
                            }
                            // A magnitude of STATUS_ELSE means this level has already switched
                            // once.
                            if (Math.abs(stack[stack[0]]) == STATUS_ELSE) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_PLURAL_ELSE"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            // Flips the output switch: a true IF (2) becomes -3 and stops output,
                            // a false IF (-2) becomes 3 and resumes it. A -STATUS_NEST level is
                            // left alone, so branches inside a suppressed parent stay off on both
                            // sides.
                            if (Math.abs(stack[stack[0]]) != STATUS_NEST) {
                                if (stack[stack[0]] > 0) {
                                    stack[stack[0]] = - STATUS_ELSE;
                                } else {
                                    stack[stack[0]] = STATUS_ELSE;
                                }
                            }
                        } else if (tag[1].equalsIgnoreCase("ENDIF")) {
                            //----------------------------------------------
                            // 'ENDIF' コマンド
                            //----------------------------------------------
                            if (tag.length != 3) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_ENDIF"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                            // Popping only moves the pointer; the old entry stays in the array
                            // until the next IF overwrites it. The check fires only below 0, so
                            // from the base level 1 it takes two ENDIF tags without an IF to
                            // trigger it.
                            stack[0]--;
                            if (stack[0] < 0) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_PLURAL_ENDIF"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                        } else if (tag[1].equalsIgnoreCase("LOOP")) {
                            //----------------------------------------------
                            // 'LOOP' コマンド
                            //----------------------------------------------
                            if (tag.length != 5) {
                                // Five tokens: "#LOOP n item#". LOOP is handled even under a
                                // suppressed level; a loop over rows then still iterates but
                                // writes nothing, because a loop with rows does not push a level
                                // and its body inherits the current status.
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_LOOP"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            int loopNumber;
                            try {
                                // The loop number is also the slot in index; a value outside 0..99
                                // fails at the next line with an array index exception, which
                                // becomes an analysis error.
                                loopNumber = (new Integer(tag[2])).intValue();
                            } catch (Exception e) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_LOOPNUM_UNLIKE_NUMBER"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                            // A non-negative slot means an enclosing LOOP in this template already
                            // uses this number.
                            if (index[loopNumber] >= 0) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_LOOPNUM_DUPLICATION"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                            int hdataLen = 0;
                            int nextStart = 0;
                            String errMsg = null;

                            // A missing item is logged, not thrown, and is then treated as a loop
                            // with zero rows.
                            Hdata hdata = getItem(tag[3]);
                            if (hdata != null) {
                                hdataLen = hdata.getSize();
                            } else {
                                errMsg = WedgeMessage.getHtmlGatewayMessage("MH_LOOPNUM_NONE") + rowCol(next);
                                manager.writeErrorLog(errMsg);
                            }

                            // 要素が無い場合は、出力せずに #NEXT# まで読み進める
                            if (hdataLen == 0) {
                                // The slot is set to 1 even though nothing repeats, so the number
                                // still counts as in use for a nested LOOP and a "$n" subscript in
                                // the skipped body resolves to row 1.
                                index[loopNumber] = 1;
                                stack[0]++;
                                stack[stack[0]] = - STATUS_NEST;
                                // The pushed -STATUS_NEST level suppresses all output and
                                // conditions while the recursive call consumes the body up to its
                                // NEXT.
                                nextStart = convert(close + 1, depth + 1);

                                // A return of 0 means the text ended without a NEXT; a real NEXT
                                // returns the position of its closing '#', which is never 0.
                                if (nextStart == 0) {
                                    throw
                                        new RuntimeException(
                                            (new StringBuffer())
                                                .append(WedgeMessage.getHtmlGatewayMessage("MH_NEXT_NONE"))
                                                .append( rowCol(next) )
                                                .toString()
                                        );
                                }
                                // Restores the level pushed for the empty loop.
                                stack[0]--;
                            } else {
                                // The body is parsed again on every pass from the same start. For
                                // example, with 3 rows the body runs three times with index[n] =
                                // 1, 2, 3, and each pass returns the same NEXT position.
                                for (int ii=1; ii<=hdataLen; ii++) {
                                    index[loopNumber] = ii;
                                    nextStart = convert(close + 1, depth + 1);

                                    if (nextStart == 0) {
                                        throw
                                            new RuntimeException(
                                                (new StringBuffer())
                                                    .append(WedgeMessage.getHtmlGatewayMessage("MH_NEXT_NONE"))
                                                    .append( rowCol(next) )
                                                    .toString()
                                            );
                                    }
                                }
                            }
                            // Frees the loop number so a later LOOP outside this one may use it
                            // again.
                            index[loopNumber] = -1;
                            // Makes the cur = close + 1 step below continue just after the NEXT
                            // tag.
                            close = nextStart; // ここに現在処理済みの文字位置が格納されている
                        } else if (tag[1].equalsIgnoreCase("NEXT")) {
                            //----------------------------------------------
                            // 'NEXT' コマンド
                            //----------------------------------------------
                            if (tag.length != 3) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_NEXT"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                            // NEXT at depth 0 has no LOOP to return to.
                            if (depth == 0) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_NONE_LOOP"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }
                            // The closing '#' is found at next + 1 or later, so this value is at
                            // least 1 and cannot be confused with the 0 that means end of text.
                            return close;

                        } else if (tag[1].equalsIgnoreCase("SET")) {
                            //----------------------------------------------
                            // 'SET' コマンド
                            //----------------------------------------------
                            if (tag.length != 6) {
                                // Six tokens: "#SET name = value#".
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_SET"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            //////// 引数可否 1 /////////////
                            if (tag[2].substring(0, 1).equals("\"")) {
                                // A quoted target is rejected, since only an item name can receive
                                // a value.
                                throw
                                    new RuntimeException(
                                        WedgeMessage.getHtmlGatewayMessage("MH_CANNOT_SET_STRING")
                                    );
                            }

                            //////// 引数可否 2 /////////////
                            if (tag[2].indexOf(".") >= 0) {
                                // The target may not carry a row subscript; SET replaces the whole
                                // item.
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_APPOINT_SUBCHAR"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            if (! tag[3].equals("=")) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_SET"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            // Assignments in a suppressed branch are skipped, unlike LOOP
                            // iteration.
                            if (stack[stack[0]] > 0) {
                                String value = getValue(tag[4], false , false).trim();
                                Hdata item = getItem(tag[2]);

                                if (item != null) {
                                    // An existing item is cleared and then given the single new
                                    // value.
                                    item.dataClear();
                                    item.addString(value);
                                } else {
                                    // A new item is registered under tag[2], which is passed in
                                    // both of the first two arguments.
                                    data.addItem(tag[2], tag[2], value);
                                }

                                value = null;
                            }
                        } else if (tag[1].equalsIgnoreCase("IMPORT")) {
                            //----------------------------------------------
                            // 'IMPORT#' コマンド
                            //----------------------------------------------
                            if (tag.length != 4) {
                                throw
                                    new RuntimeException(
                                        new StringBuffer()
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_IMPORT"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            // Four tokens: "#IMPORT name#". The template is looked up by name and
                            // the current user agent; a missing template throws
                            // MH_NONE_IMPORT_HTML.
                            if (stack[stack[0]] > 0) {
                                // HTMLを読み込んで生成した要素を取得
                                DefinitionHtml def = reader.getHtml(tag[2], userAgent);

                                if (def == null) {
                                    throw new RuntimeException(new StringBuffer().append(WedgeMessage.getHtmlGatewayMessage("MH_NONE_IMPORT_HTML", tag[2])).append(rowCol(next)).toString());
                                }

                                // The nested instance is built from the same manager, but it has
                                // its own html, index and stack. A "$n" subscript from an
                                // enclosing LOOP therefore finds -1 inside the import and throws,
                                // and IF levels do not cross template boundaries.
                                ModifyHTML importHTML = new ModifyHTML(tag[2], userAgent, encode, manager);
                                // The stored source is URL-decoded first, and the shared out
                                // buffer makes the imported output land exactly at the tag's
                                // position.
                                importHTML.execute(URLDecoder.decode(def.getSource()), out);

                                importHTML = null;
                                def = null;
                            }
                        } else if (tag[1].equalsIgnoreCase("JS_CHECK")) {
                            //----------------------------------------------
                            // 'JS_CHECK' コマンド
                            //----------------------------------------------
                            if (tag.length < 4) {
                                // Tokens: "#JS_CHECK jsExpr item [extra ...]#". The item's
                                // definition is turned into one script call.
                                throw new RuntimeException("引数の数が間違っています。");
                            }

                            if (stack[stack[0]] > 0) {
                                String jsName = tag[2];
                                String itemName = tag[3];
                                Hdata item = getItem(itemName);

                                // Unlike LOOP, a missing item is an error here.
                                if (item == null) {
                                    throw new RuntimeException(new StringBuffer().append("JS_CHECK アイテム名( ").append(itemName).append(")が見つかりません").toString());
                                }

                                // Enum
                                String _enum = "";
                                // Enumerated values are joined with commas, for example {"A","B"}
                                // gives "A,B"; an empty list leaves "".
                                String[] __enum = item.getEnum();
                                if (__enum.length != 0) {
                                    StringBuffer buf = new StringBuffer(__enum[0]);
                                    for (int i=1; i<__enum.length; i++) {
                                        buf.append(",").append(__enum[i]);
                                    }
                                    _enum = buf.toString();
                                }

                                String dataType = getDataTypeName(item.getDataType());
                                String minimum = item.getMinimum();
                                // An empty or absent limit becomes the script literal null,
                                // written without quotes.
                                if (minimum == null || minimum.length() == 0) {
                                    minimum = "null";
                                }
                                String maximum = item.getMaximum();
                                if (maximum == null || maximum.length() == 0) {
                                    maximum = "null";
                                }

                                // Builds text such as: if ( textCheck( f.x, "Logical", "phys",
                                // "Number", 5, 0, null, null, "", false) ==  false) {return
                                // false}; where the names, type, length, scale, limits, enum and
                                // fix flag come from the item.
                                out.append(" if ( textCheck( ").append(jsName);
                                out.append(", \"").append(item.getLogicalName()).append("\"");
                                out.append(", \"").append(item.getPhysicalName()).append("\"");
                                out.append(", \"").append(dataType).append("\"");
                                out.append(", ").append(item.getLength());
                                out.append(", ").append(item.getScale());
                                out.append(", ").append(minimum);
                                out.append(", ").append(maximum);
                                out.append(", \"").append(_enum).append("\"");
                                out.append(", ").append(item.isFix());
                                // Extra tokens run up to tag.length - 2, skipping the closing '#',
                                // and are written as raw script arguments without quotes.
                                for (int i=4; i<tag.length-1; i++) {
                                    out.append(", ").append(tag[i]);
                                }
                                out.append(") ==  false) {return false};");
                            }

                        } else if (tag[1].equalsIgnoreCase("CONST")) {
                            //----------------------------------------------
                            // 'CONST#' コマンド
                            //----------------------------------------------
                            if (tag.length != 4) {
                                // Four tokens: "#CONST name#". The constant's value is written
                                // without any formatting or sanitizing step in this method.
                                throw new RuntimeException("引数の数が間違っています。");
                            }
                            if (stack[stack[0]] > 0) {
                                out.append(HTMLGateway.userConstant.getConstantValue(tag[2]));
                            }

                        } else if (tag[1].equals("FORMAT")) {
                            //----------------------------------------------
                            // 'FORMAT#' コマンド
                            //----------------------------------------------
                            if (tag.length != 4) {
                                // FORMAT, NOFORMAT and NOSANITIZING are matched case-sensitively
                                // with equals, unlike IF or LOOP. FORMAT turns formatting on and
                                // keeps the configured sanitizing; a bad token count reuses
                                // MH_MISS_EQUAL.
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            if (stack[stack[0]] > 0) {
                                out.append(getValue(tag[2], true, autoSanitizing));
                            }

                        } else if (tag[1].equals("NOFORMAT")) {
                            //----------------------------------------------
                            // 'NOFORMAT#' コマンド
                            //----------------------------------------------
                            if (tag.length != 4) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            if (stack[stack[0]] > 0) {
                                // NOFORMAT writes the stored data unformatted; sanitizing still
                                // follows the configuration.
                                out.append(getValue(tag[2], false, autoSanitizing));
                            }

                        } else if (tag[1].equals("NOSANITIZING")) {
                            //----------------------------------------------
                            // 'NOSANITIZING#' コマンド
                            //----------------------------------------------
                            if (tag.length != 4) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            if (stack[stack[0]] > 0) {
                                // NOSANITIZING writes the stored data with neither formatting nor
                                // sanitizing.
                                out.append(getValue(tag[2], false, false));
                            }

                        } else if (tag[1].equals("AC_HIDDEN")) {
                            //----------------------------------------------
                            // 'AC_HIDDEN#' コマンド
                            //----------------------------------------------
                            if (tag.length < 4) {
                                // Tokens: "#AC_HIDDEN frame execution [item ...]#". This emits a
                                // WTFrame hidden input, a WTExecution hidden input, and one hidden
                                // input for each further token.
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            if (stack[stack[0]] > 0) {
                                out.append("\n");
                                // 01FRAME
                                out.append("<input type=\"hidden\" name=\"WTFrame\" value=\"");
                                out.append(                             tag[2]);
                                out.append(                     "\" />\n");
                                // 02EXECUTION
                                out.append("<input type=\"hidden\" name=\"WTExecution\" value=\"");
                                out.append(                             tag[3]);
                                out.append(                     "\" />\n");

                                // 03以降
                                for (int ii=4; ii<tag.length-1; ii++) {
                                    // The token text becomes the input name and its varValue
                                    // becomes the value, so "#AC_HIDDEN F1 E1 userId#" adds
                                    // name="userId" with the first row of userId.
                                    out.append("<input type=\"hidden\" name=\"")
                                        .append(tag[ii])
                                        .append("\" value=\"")
                                        .append(varValue(tag[ii], outputFormat, autoSanitizing))
                                        .append("\" />\n");
                                }
                            }
                        } else if (tag[1].equals("AC_HREF")) {
                            //----------------------------------------------
                            // 'AC_HREF#' コマンド
                            //----------------------------------------------
                            if (tag.length < 4) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            if (stack[stack[0]] > 0) {
                                // The link starts with the value of the wedge item HTMLGATEWAY,
                                // read through the '@' branch of varValue, then adds the query
                                // string; the values are not URL-encoded.
                                out.append(varValue("@HTMLGATEWAY", false, autoSanitizing));

                                // 01FRAME
                                out.append("?WTFrame=")
                                    .append(  tag[2]);
                                // 02EXECUTION
                                out.append("&WTExecution=")
                                    .append(        tag[3]);

                                // Each extra token becomes a name=value pair, with the value
                                // formatted and sanitized as configured.
                                for (int ii=4; ii<tag.length-1; ii++) {
                                    out.append("&")
                                        .append(tag[ii])
                                        .append("=")
                                        .append(varValue(tag[ii], outputFormat, autoSanitizing));
                                }
                            }
                        } else if (tag[1].equals("AC_HREF_CONV")) {
                            //----------------------------------------------
                            // 'AC_HREF_CONV#' コマンド
                            //----------------------------------------------
                            if (tag.length < 4) {
                                throw
                                    new RuntimeException(
                                        (new StringBuffer())
                                            .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_EQUAL"))
                                            .append( rowCol(next) )
                                            .toString()
                                    );
                            }

                            // Same link as AC_HREF, but sanitizing is off for the base and the
                            // values, and the values are URL-encoded instead.
                            if (stack[stack[0]] > 0) {
                                // AC_HREF_CONV が実施指定され場合
                                out.append(varValue("@HTMLGATEWAY", false, false));

                                // 01FRAME
                                out.append("?WTFrame=")
                                    .append(tag[2]);
                                // 02EXECUTION
                                out.append("&WTExecution=")
                                    .append(tag[3]);

                                // URLEncoder uses the encode character set; a name it does not
                                // support throws, and convert reports that as an analysis error.
                                for (int ii=4; ii<tag.length-1; ii++) {
                                    // URLエンコード変換実施
                                    out.append("&")
                                        .append(tag[ii])
                                        .append("=")
                                        .append(URLEncoder.encode(varValue(tag[ii], outputFormat, false), encode));
                                }
                            }
                        } else if (tag[1].equalsIgnoreCase("REM")) {
                            //----------------------------------------------
                            // '注釈' コマンド
                            //----------------------------------------------

                        } else {
                            // Any other command fails here, including lowercase forms of the
                            // case-sensitive commands above; REM, in any case, writes nothing.
                            throw
                                new RuntimeException(
                                    (new StringBuffer())
                                        .append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_COMMAND"))
                                        .append( rowCol(next) )
                                        .toString()
                                );
                        }
                        // Resumes after this tag's closing '#'; after a LOOP, close holds the
                        // position of the NEXT tag's '#'.
                        cur = close + 1;
                    }
                } else {
                    // No '#' is left, so the rest is copied if output is on and the loop ends.
                    if (stack[stack[0]] > 0) {
                        out.append(html.substring(cur));
                    }
                    cur = length;
                }
            } catch (Exception ex) {
                // Tokens are joined with "&nbsp;" for the message; "?" means no tag had been
                // parsed yet.
                String s = "";
                if (tag != null) {
                    for (int i=0; i<tag.length; i++) {
                        s = s + tag[i] + "&nbsp;";
                    }
                } else {
                    s = "?";
                }
                // The message holds htmlName, row and column, the tokens, the stack trace and the
                // whole template in <xmp> blocks. Recursive calls for LOOP bodies run inside this
                // try, so an error nested n loops deep is wrapped and logged again at each
                // enclosing level.
                RuntimeException exx
                    = new RuntimeException(new StringBuffer().append(WedgeMessage.getHtmlGatewayMessage("MH_MISS_ANALYSIS", htmlName.toString())).append(rowCol(next)).append("( ").append(s).append(" )").append("<xmp>").append(WedgeLibrary.stackTraceToString(ex)).append("</xmp>").append("<xmp style='background-color: #e0e0e0;'>").append(this.html).append("</xmp>").toString());

                manager.writeErrorLog("ModifyHTML", exx);
                throw exx;
            }
        }
        // Reaching the end of the text; LOOP reads this 0 as a missing NEXT.
        return 0;
    }

    /**
     * Breaks the text of one tag, both '#' included, into tokens: '#', identifiers, quoted strings
     * with their quotes, a lone '=', whole parenthesised groups, and runs of other characters such
     * as ">=" or "<>". For example, "#IF x >= \"5\"#" gives ["#", "IF", "x", ">=", "\"5\"", "#"].
     */
    private String[] splitTag(String tag) throws Exception {
        Vector vector = new Vector();
        int cur = 0;
        char c = ' ';
        // Character 32 is the space; anything at or below it is skipped between tokens.
        char h = (char)32;
        char[] chars = tag.toCharArray();
        int length = chars.length;
        String alphabet = alpha;

        while (cur < length) {
            while (cur < length) {
                c = chars[cur];
                if (c > h) {
                    break;
                }
                cur++;
            }

            if (c == '#') {
                char[] rc = new char[1];
                rc[0] = c;
                vector.addElement(new String(rc));
                cur++;
            } else if (c == WEDGE_VARIABLE_CHAR || (alpha.indexOf(c) >= 0)) {
                // An identifier starts with '@' or a character of alpha and continues while the
                // current alphabet allows it.
                int next = cur + 1;
                while (next < length) {
                    c = chars[next];
                    if (alphabet.indexOf(c) < 0) {
                        break;
                    }
                    next++;
                }
                vector.addElement(tag.substring(cur, next));
                cur = next;
                // After the first identifier, later identifiers may contain parentheses.
                alphabet = alpha2;
            } else if (c == '"') {
                // The quotes are kept in the token; getValue later recognises them and unQuote
                // strips them.
                int next = searchEndDoubleQuote(cur, chars);
                vector.addElement(tag.substring(cur, next + 1));
                cur = next + 1;
            } else if (c == '=') {
                // '=' always stands alone, even before '<' or '>', and also widens the alphabet
                // for the value that follows it.
                int next = cur + 1;
                vector.addElement(tag.substring(cur, next));
                cur = next;
                alphabet = alpha2;
            } else if (c == '(') {
                // The group runs to its matching ')', ignoring parentheses inside quotes, and is
                // kept intact for parenthesis to evaluate.
                int next = searchEndParenthesis(cur, chars);
                vector.add(tag.substring(cur, next + 1));
                cur = next + 1;
            } else {
                // Collects characters until an identifier start, '@', a quote, '#' or whitespace,
                // so "!=", "<>" and ">=" become single operator tokens.
                int next;
                for (next=cur+1; next<length; next++) {
                    c = chars[next];
                    if (c == WEDGE_VARIABLE_CHAR
                     || alpha.indexOf(c) >= 0
                     || c == '"'
                     || c == '#'
                     || c <= ' ') {
                        break;
                    }
                }
                vector.addElement(tag.substring(cur, next));
                cur = next;
            }
        }

        String[] rc = new String[vector.size()];
        return (String[])vector.toArray(rc);
    }

    /**
     * start is the opening quote; returns the index of the closing quote. A doubled quote inside
     * is skipped, so in "\"a\"\"b\"#" the quotes at 2 and 3 form a pair and the result is 5.
     */
    private int searchEndDoubleQuote(int start, char[] chars) {
        int next;
        int cur = start + 1;
        do {
            int close = -1;
            for (int ii=cur; ii<chars.length; ii++) {
                if (chars[ii] == '"') {
                    close = ii;
                    break;
                }
            }
            // When no quote is found, next becomes -1, which ends the loop and reaches the throw
            // below; a quote in the last position is always treated as closing.
            next = close;
            // 二重化された "" は読み飛ばす
            cur = next + 2;
        } while (next >= 0
                 && next != chars.length -1
                 && chars[next] == '"'
                 && chars[next +1] == '"');

        if (next < 0) {
            throw
                new RuntimeException(
                    WedgeMessage.getHtmlGatewayMessage("MH_NO_CLOSE_DOUBLE_QUOTE")
                );
        }
        return next;
    }

    /**
     * start is the opening '('; returns the index of its matching ')', counting nesting outside
     * quotes. For "(a+(b))" it returns 6, and it throws when the text ends first.
     */
    private int searchEndParenthesis(int start, char[] chars) {
        //----------------------------------------------
        // ')' が "" の中に入っていた場合を除き、()の対応を見つける
        //----------------------------------------------
        int next = start;
        boolean doubleQuote = false;
        int nestCount = 1;

        while (nestCount != 0) {
            next++;

            // Reaching the end of the array means a '(' was never closed.
            if (next == chars.length) {
                throw new RuntimeException( new StringBuffer().append("対応する括弧が見つかりません。String = ").append(new String(chars)).toString() );
            }

            char c = chars[next];
            if (c == '"') {
                // Every quote toggles the flag, so a doubled quote toggles it twice and leaves it
                // unchanged.
                doubleQuote = doubleQuote == false;
            } else if (c == '(') {
                if (doubleQuote == false) nestCount++;
            } else if (c == ')') {
                if (doubleQuote == false) nestCount--;
            }
        }
        return next;
    }

    //-- 上位
    private String getValue(String value, boolean outputFormat, boolean autoSanitizing)
        throws Exception {

        // Quoted literals and parenthesised expressions skip varValue, so the formatting and
        // sanitizing flags have no effect on them: "#=\"<b>\"#" writes <b> even with automatic
        // sanitizing on.
        if (value.charAt(0) == '"') {
            return unQuote(value);
        } else if (value.charAt(0) == '(') {
            return parenthesis(value);
        } else {
            String s = varValue(value, outputFormat, autoSanitizing);
            return s == null ? "" : s;
        }
    }

    //////////////////// 括弧判別 ////////////////////

    /**
     * 最初に出てくる括弧内の演算を行う
     */
    private String parenthesis(String value)
        throws Exception {

        // Starts at 1 to step past the opening '(' that the token still carries.
        return parenthesis(1, value.toCharArray());
    }

    /**
     * Collects the group's operands and operators through splitParenthesisTag, with nested groups
     * already reduced to strings. It then reduces the list in passes: unary operators, * / %, + -,
     * the ':' join, numeric < <= > >=, text = !=, &&, and finally ||, each pass left to right.
     * Results are strings, and truth values are "1" or "0".
     */
    private String parenthesis(int cur, char[] chars)
        throws Exception {

        //-- 再帰呼び出しからの戻り値、総合計、控えも一緒にリストとして配列変数としている。
        List vector = splitParenthesisTag(cur, chars);
        Object value = null;

        //-- 先頭の単項演算子 (! -) の処理
        if (vector.get(0) == OPERATOR_NOT) {
            // Unary operators are checked only at position 0 of a group; the negation replaces the
            // pair with "0" or "1".
            if (getBoolean(vector.get(1).toString())) {
                vector.set(0, "0");
            } else {
                vector.set(0, "1");
            }
            vector.remove(1);
        } else if (vector.get(0) == OPERATOR_SUBTRACT) {
            // Unary minus turns the next operand into its negative, for example "(-5 + 2)" starts
            // as [-5, +, 2].
            vector.set(0, WedgeLibrary.toPlainString(new BigDecimal(vector.get(1).toString()).multiply(DECIMAL_MINUS_ONE)));
            vector.remove(1);
        }

        //-- [1]の*/%演算子
        for (int ii = 1; ii < vector.size() - 1; ) {
            // The loop does not advance after a match: the result replaces the left operand and
            // the two removals drop the operator and the right operand, so chains fold in place.
            // "(2 + 3 * 4)" goes [2,+,3,*,4] to [2,+,12], and the next pass gives [14].
            value = vector.get(ii);

            if (value == OPERATOR_MULTIPLY) {
                value = new BigDecimal(vector.get(ii - 1).toString()).multiply(new BigDecimal(vector.get(ii + 1).toString()));
            } else if (value == OPERATOR_DIVIDE) {
                // Division truncates toward zero at the dividend's scale: 7/2 gives 3, -7/2 gives
                // -3, and 7.0/2 gives 3.5. A zero divisor throws ArithmeticException, which
                // convert reports as an analysis error.
                value = new BigDecimal(vector.get(ii - 1).toString()).divide(new BigDecimal(vector.get(ii + 1).toString()), BigDecimal.ROUND_DOWN);
            } else if (value == OPERATOR_MOD) {
                BigDecimal num1 = new BigDecimal(vector.get(ii - 1).toString());
                BigDecimal num2 = new BigDecimal(vector.get(ii + 1).toString());

                // The remainder is num1 minus the truncated quotient times num2, so 7 % 3 = 7 -
                // 2*3 = 1, and -7 % 3 = -7 - (-2*3) = -1, which takes the sign of the dividend.
                value = num1.subtract( num1.divide(num2, BigDecimal.ROUND_DOWN).multiply(num2) );
            } else {
                ii++;
                continue;
            }

            // Numeric results go back to text through WedgeLibrary.toPlainString so later passes
            // can parse them again.
            vector.set(ii - 1, WedgeLibrary.toPlainString((BigDecimal)value));
            vector.remove(ii);
            vector.remove(ii);
        }

        //-- [2]の+-演算子
        for (int ii = 1; ii < vector.size() - 1; ) {
            value = vector.get(ii);

            if (value == OPERATOR_ADD) {
                // Addition and subtraction bind more loosely than * / %, which have already been
                // folded.
                value = (new BigDecimal(vector.get(ii - 1).toString())).add(new BigDecimal(vector.get(ii + 1).toString()));
            } else if (value == OPERATOR_SUBTRACT) {
                value = (new BigDecimal(vector.get(ii - 1).toString())).subtract(new BigDecimal(vector.get(ii + 1).toString()));
            } else {
                ii++;
                continue;
            }

            vector.set(ii - 1, WedgeLibrary.toPlainString((BigDecimal)value));
            vector.remove(ii);
            vector.remove(ii);
        }

        //-- [3]の文字連結演算子
        for (int ii = 1; ii < vector.size() - 1; ) {
            value = vector.get(ii);

            if (value == OPERATOR_JOIN) {
                // Concatenates the text forms of both neighbours, for example ("a" : "b") gives
                // "ab"; it runs after the arithmetic passes, so numbers are joined as their
                // computed results.
                value = new StringBuffer().append(vector.get(ii - 1).toString()).append(vector.get(ii + 1).toString()).toString();
                vector.set(ii - 1, value);
                vector.remove(ii);
                vector.remove(ii);
            } else {
                ii++;
            }
        }

        //-- [4]の大小比較演算子
        for (int ii = 1; ii < vector.size() - 1; ) {
            value = vector.get(ii);

            if (value == OPERATOR_LESS) {
                // Ordering tests parse both sides as BigDecimal and store "1" or "0"; a
                // non-numeric side throws NumberFormatException.
                final BigDecimal num1 = new BigDecimal(vector.get(ii - 1).toString());
                final BigDecimal num2 = new BigDecimal(vector.get(ii + 1).toString());

                if (num1.compareTo(num2) == -1) {
                    value = "1";
                } else {
                    value = "0";
                }
            } else if (value == OPERATOR_LESS_EQUAL) {
                final BigDecimal num1 = new BigDecimal(vector.get(ii - 1).toString());
                final BigDecimal num2 = new BigDecimal(vector.get(ii + 1).toString());

                if (num1.compareTo(num2) != 1) {
                    value = "1";
                } else {
                    value = "0";
                }
            } else if (value == OPERATOR_GREATER) {
                final BigDecimal num1 = new BigDecimal(vector.get(ii - 1).toString());
                final BigDecimal num2 = new BigDecimal(vector.get(ii + 1).toString());

                if (num1.compareTo(num2) == 1) {
                    value = "1";
                } else {
                    value = "0";
                }
            } else if (value == OPERATOR_GREATER_EQUAL) {
                final BigDecimal num1 = new BigDecimal(vector.get(ii - 1).toString());
                final BigDecimal num2 = new BigDecimal(vector.get(ii + 1).toString());

                if (num1.compareTo(num2) != -1) {
                    value = "1";
                } else {
                    value = "0";
                }
            } else {
                ii++;
                continue;
            }

            vector.set(ii - 1, value.toString());
            vector.remove(ii);
            vector.remove(ii);
        }

        //-- [5]の比較演算子 文字比較
        for (int ii = 1; ii < vector.size() - 1; ) {
            value = vector.get(ii);

            if (value == OPERATOR_EQUAL) {
                // Equality compares text, so ("1.0" = "1") gives "0", while (1.0 < 1) and (1.0 >
                // 1) would both be false numerically.
                if (vector.get(ii - 1).toString().equals(vector.get(ii + 1).toString())) {
                    value = "1";
                } else {
                    value = "0";
                }
            }
            else if (value == OPERATOR_NOT_EQUAL) {
                if (vector.get(ii - 1).toString().equals(vector.get(ii + 1).toString())) {
                    value = "0";
                } else {
                    value = "1";
                }
            } else {
                ii++;
                continue;
            }

            vector.set(ii - 1, value.toString());
            vector.remove(ii);
            vector.remove(ii);
        }

        //-- [6]のAnd条件演算子
        for (int ii = 1; ii < vector.size() - 1; ) {
            value = vector.get(ii);

            if (value == OPERATOR_AND) {
                String str1 = vector.get(ii - 1).toString();
                String str2 = vector.get(ii + 1).toString();

                // Both operands were already evaluated while the list was built, so && and ||
                // decide the truth value without skipping any evaluation.
                if (getBoolean(str1) && getBoolean(str2)) {
                    value = "1";
                } else {
                    value = "0";
                }

                vector.set(ii - 1, value.toString());
                vector.remove(ii);
                vector.remove(ii);

            } else {
                ii++;
            }
        }

        //-- [7]のOr条件演算子
        for (int ii = 1; ii < vector.size() - 1; ) {
            value = vector.get(ii);

            if (value == OPERATOR_OR) {
                String str1 = vector.get(ii - 1).toString();
                String str2 = vector.get(ii + 1).toString();

                // OR runs last, so "a && b || c" is grouped as (a && b) || c.
                if (getBoolean(str1) || getBoolean(str2)) {
                    value = "1";
                } else {
                    value = "0";
                }

                vector.set(ii - 1, value.toString());
                vector.remove(ii);
                vector.remove(ii);
            } else {
                ii++;
            }
        }

        // More than one element left means an operator had no effect here or two operands stood
        // side by side, as in "(1 2)"; the message quotes the group from its '(' to its ')'.
        if (vector.size() != 1) {
            throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("MH_MISS_PARENTHESIS", new String(chars, cur - 1, finalPosition - cur + 1)) );
        }
        return vector.get(0).toString();
    }

    //-- 論理値を返す
    private boolean getBoolean(String str) {
        // Only null, "" and "0" are false; "0.0", "false" and " 0" all count as true.
        return (str == null || str.length() == 0 || str.equals("0")) ? false : true;
    }

    //-- 演算子単位に分割
    private List splitParenthesisTag(int start, char[] chars)
        throws Exception {

        // Reads from start up to the group's ')', turning spaces into separators, operators into
        // their constants, quoted text into unquoted strings, names into values through varValue,
        // and nested groups into their results.
        int cur = start;
        Vector value = new Vector();
        int length = chars.length;

        while (cur < length) {
            final char c = chars[cur];

            if (c == ')') {
                // One past the closing ')'; this is what the caller of a nested group reads back.
                finalPosition = cur + 1;
                break;
            } else if (c == '(') {
                // The recursive call evaluates the inner group and sets finalPosition at its ')';
                // scanning resumes at finalPosition + 1, two characters past that ')'.
                value.add(parenthesis(cur + 1, chars));
                cur = finalPosition + 1;
            } else if (c == ' ') {
                cur++;
            } else {
                // Operators are recognised before operands, so '-' or '!' in front of a value is
                // always an operator: "-5" becomes [SUBTRACT, "5"].
                CharSequence operator = operatorsExist(c, chars[cur + 1]);
                if (operator == null) {
                    if (c == '"') {
                        // A quoted operand may contain spaces, operators and parentheses, since
                        // only its quotes bound it.
                        final int end = searchEndDoubleQuote(cur, chars);
                        value.add(unQuote(new String(chars, cur, end - cur + 1)));
                        cur = end + 1;
                    } else {
                        int next = cur + 1;
                        while (next < length) {
                            // An operand ends at the first character outside alpha3, except a ')'
                            // directly after '('. Because '-' is in alpha3, "a-b" reads as one
                            // name; a space before the minus, as in "a -b", makes it subtraction.
                            if (alpha3.indexOf(chars[next]) == -1 && (chars[next - 1] != '(' || chars[next] != ')')) {
                                break;
                            }
                            next++;
                        }

                        // Names resolve without formatting or sanitizing; an unknown name yields
                        // the MH_NONE_ITEM message text as its operand.
                        value.add(varValue(new String(chars, cur, next - cur), false, false));
                        cur = next;
                    }
                } else {
                    value.add(operator);
                    cur++;

                    // When the operator's length() is 2, its second character is consumed as well.
                    if (operator.length() == 2) cur++;
                }
            }
        }
        return value;
    }

    //-- 演算子であれば対応する定数を返す（演算子でなければ null）
    private CharSequence operatorsExist(char nowChar, char next) {
        // Maps a character plus one character of lookahead to an operator constant, or returns
        // null so the caller reads an operand; a single '&' or '|' is not an operator.
        if (nowChar == '+') {
            return OPERATOR_ADD;
        } else if (nowChar == '-') {
            return OPERATOR_SUBTRACT;
        } else if (nowChar == '*') {
            return OPERATOR_MULTIPLY;
        } else if (nowChar == '/') {
            return OPERATOR_DIVIDE;
        } else if (nowChar == '%') {
            return OPERATOR_MOD;
        } else if (nowChar == ':') {
            return OPERATOR_JOIN;
        } else if (nowChar == '&') {
            if (next == '&') {
                return OPERATOR_AND;
            } else {
                return null;
            }
        } else if (nowChar == '|') {
            if (next == '|') {
                return OPERATOR_OR;
            } else {
                return null;
            }
        } else if (nowChar == '=') {
            // "=<" and "=>" read as <= and >=, and below, "<>" and "><" both read as !=.
            if (next == '<') {
                return OPERATOR_LESS_EQUAL;
            } else if (next == '>') {
                return OPERATOR_GREATER_EQUAL;
            } else {
                return OPERATOR_EQUAL;
            }
        } else if (nowChar == '!') {
            if (next == '=') {
                return OPERATOR_NOT_EQUAL;
            } else {
                return OPERATOR_NOT;
            }
        } else if (nowChar == '<') {
            if (next == '=') {
                return OPERATOR_LESS_EQUAL;
            } else if (next == '>') {
                return OPERATOR_NOT_EQUAL;
            } else {
                return OPERATOR_LESS;
            }
        } else if (nowChar == '>') {
            if (next == '=') {
                return OPERATOR_GREATER_EQUAL;
            } else if (next == '<') {
                return OPERATOR_NOT_EQUAL;
            } else {
                return OPERATOR_GREATER;
            }
        } else {
            //-- 要素
            return null;
        }
    }

    private String varValue( String value, boolean outputFormat, boolean autoSanitizing )
        throws Exception {

        // Turns a name into text. It handles '@' wedge items, "name.count()", "name" (row 1),
        // "name.N" (row N, 1-based), "name.$N" (the current row of LOOP N), digit strings, and a
        // one-character prefix plus digits, which gives a loop counter.
        String v = value;
        String data = "";
        Object rc = null;

        try {

            //-- @変数のとき
            if ( v.startsWith(WEDGE_VARIABLE) ) {
                // '@' names come from the wedge items; outputFormat is not used for them, and
                // sanitizing is applied only when requested.
                data
                    = this.data.getWedgeItem( v.substring(1) );

                if (autoSanitizing) {
                    return HTMLGatewayLibrary
                            .sanitizing(data);
                }
                return data;
            }

            int i = 1;
            int next = v.indexOf(".");

            //-- countメソッド
            if (v.endsWith(".count()")) {
                // The name ends at the first '.'; a missing item gives the text "Error!!", which
                // is still sanitized below if requested.
                Hdata hd = getItem( v.substring(0, next) );
                if (hd != null) {
                    data = String.valueOf(hd.getSize());
                } else {
                    data = "Error!!";
                }

            } else {
                //-- “.$index“、“.index“の場合。
                if (next >= 0) {

                    // The character after the first '.' decides between a loop subscript ('$') and
                    // a literal row number.
                    String sub = v.substring(next + 1, next + 2);
                    if (sub.equals("$")) {
                        // In the third pass of LOOP 2, "price.$2" gives i = 3 and reads row index
                        // 2; a loop number that is not running throws MH_MISS_SUBCHAR.
                        i = index[new Integer( v.substring(next + 2) ).intValue()];
                        if (i < 0) {
                            throw
                                new RuntimeException(
                                    WedgeMessage
                                        .getHtmlGatewayMessage(
                                            "MH_MISS_SUBCHAR",
                                            v
                                        )
                                );
                        }
                    } else {
                        // "price.2" selects the second row; a suffix that is not an integer throws
                        // NumberFormatException.
                        i = new Integer(v.substring(next + 1)).intValue();
                    }
                    v = v.substring(0, next);
                }

                Hdata hd = getItem(v);
                if (hd != null) {
                    // With exceedRow, a row past the item's size gives "" without asking the item;
                    // otherwise the row index goes to Hdata as it is.
                    if (exceedRow && i > hd.getSize()) {
                        data = "";

                    } else if (outputFormat) {
                        //-- 書式設定に沿う
                        data = hd.getFormat(i-1);
                        // A missing cell is shown as empty text, here and for the unformatted read
                        // below.
                        if (data == null) {
                            data = "";
                        }
                    } else {
                        //-- 書式変更を行わない(読み込み時の元のデータ)
                        data = hd.getString(i-1);
                        if (data == null) {
                            data = "";
                        }
                    }
                } else {
                    // Not an item name: the fallbacks below treat the name as a number or a loop
                    // counter.
                    boolean realValue = true;

                    // すべて数字か
                    for (int ii=0; ii<v.length(); ii++) {
                        char c = v.charAt(ii);
                        if ((c < '0') || ('9' < c) ) {
                            realValue = false;
                            break;
                        }
                    }
                    //-- 数字のみの場合はそのまま返す
                    if (realValue) {
                        // Digit-only names, and the empty name, come back unchanged and skip
                        // sanitizing, which is how expressions get numeric literals.
                        return v;
                    }

                    // 2文字目以降
                    boolean realValue2 = true;
                    // A single character followed by digits, such as "$2", reads the current row
                    // of loop 2, or -1 when that loop is not running; numbers outside 0..99 fall
                    // through to the message.
                    if (v.length() == 1) {
                        realValue2 = false;
                    } else {
                        for (int ii=1; ii<v.length(); ii++) {
                            char c = v.charAt(ii);
                            if ((c < '0') || ('9' < c) ) {
                                realValue2 = false;
                                break;
                            }
                        }
                    }
                    int index = 0;
                    if (realValue2) {
                        index = Integer.parseInt(v.substring(1, v.length()));
                        if ((index < 0) || (this.index.length <= index)) realValue2 = false; //-- index 範囲外
                    }
                    if (realValue2) {
                        data = String.valueOf(this.index[ index ]);
                    } else {
                        // An unknown name becomes the MH_NONE_ITEM message text instead of an
                        // exception, so a misspelled name shows up in the page.
                        data = WedgeMessage.getHtmlGatewayMessage("MH_NONE_ITEM", v);
                    }
                }
            }
        } finally {
            rc = null;
        }
        // Sanitizing applies to every path that reaches this point, including the count and
        // message texts.
        if (autoSanitizing) {
            return HTMLGatewayLibrary.sanitizing(data);
        }
        return data;
    }

    protected Hdata getItem(String name) {
        // The manager's entry is cast to Hdata; a missing name gives whatever data.get returns.
        return (Hdata)data.get(name);
    }

    //-- 二重化””を一重化”にして先頭と末尾の”を外す。
    private String unQuote(String str) {
        // Drops the first and last character, then turns each doubled quote into one: the token
        // "a""b" wrapped in quotes gives a"b.
        int i = 0;
        String rc = str.substring(1, str.length() - 1);

        while (true) {
            i = rc.indexOf("\"\"", i);
            if (i < 0) break;
            rc = new StringBuffer().append( rc.substring(0, i + 1) ).append( rc.substring(i + 2) ).toString();
            // Steps past the quote just kept, so four quotes in a row give two rather than one.
            i++;
        }

        return rc;
    }

    //-- rowNo、odlNo を算出
    private String rowCol(int next) {
        // Gives 1-based row and column of position next: '\n' starts a new row, '\r' is not
        // counted, and every other character moves one column. For "ab\ncd#" and next = 5 the
        // result is row 2, column 3.
        int rowNo = 1;
        int odlNo = 1;

        for (int ii=0; ii<next; ii++) {
            switch (html.charAt(ii)) {
                case '\n':
                    ++rowNo;
                    odlNo = 1;
                    break;

                case '\r':
                    break;

                default:
                    ++odlNo;
            }
        }

        // Formats the two numbers through the MH_ROWCOL message, which is appended to error texts.
        return WedgeMessage.getHtmlGatewayMessage("MH_ROWCOL", new Object[] { Integer.toString(rowNo),Integer.toString(odlNo) });
    }

    //-- #IF# のisNull() IsItemExist等 メソッド処理
    private boolean ifCheck(String tag) {
        // Splits "name.method()" at the first '.'; a token without '.' makes substring(0, -1)
        // throw, which convert reports as an analysis error.
        boolean rc = false;
        int index = tag.indexOf(".");

        String itemName = tag.substring(0, index);
        String method = tag.substring(index + 1);

        Hdata data = getItem(itemName);

        // isNull accepts only these two spellings. A missing item counts as not null, and an item
        // type of 11 or more throws MH_COLTEXT_ISNULL.
        if (method.equals("isnull()") || method.equals("isNull()")) {

            if (data == null) {
                rc = false;
            } else {
                //-- カラムテキストの場合はNullはない
                if (data.getItemType() >= 11) {
                    throw new RuntimeException(WedgeMessage.getHtmlGatewayMessage("MH_COLTEXT_ISNULL"));
                } else if (data.getString() == null) {
                    rc = true;
                }
            }
        } else if (method.equals("isItemExist()")) {
            // isItemExist() is true exactly when the manager has the item.
            if (data == null) {
                rc = false;
            } else {
                rc = true;
            }
        } else {
            // Any other method, including other capitalisations such as "isitemexist()", throws
            // MH_MISS_IF.
            throw new RuntimeException( WedgeMessage.getHtmlGatewayMessage("MH_MISS_IF") );
        }

        return rc;
    }

    /**
     * Maps an item's data type code to the type name written into JS_CHECK output; codes 1 to 10,
     * 12 and 13 have names.
     */
    private String getDataTypeName(int value) {
        String result;

        switch (value) {
            case 1:
                result = "Japanese";
                break;
            case 2:
                result = "AlphabetNumber";
                break;
            case 3:
                result = "Number";
                break;
            case 4:
                result = "Alphabet";
                break;
            case 5:
                result = "DateTime";
                break;
            case 6:
                result = "Date";
                break;
            case 7:
                result = "Time";
                break;
            case 8:
                result = "Binary";
                break;
            case 9:
                result = "Code";
                break;
            case 10:
                result = "PositiveNumber";
                break;
            case 12:
                result = "HalfKana";
                break;
            case 13:
                result = "FullAlphabetNumber";
                break;
            // Code 11 and every code not listed fall back to "UnknownData".
            default:
                result = "UnknownData";
        }

        return result;
    }
}
