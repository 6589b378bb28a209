/*
 * Splits source text into tokens and reports each one to a StringAnalyzerListener in order. The
 * tokens are double-quoted literals, '<', '>', the signs ? ! = /, and runs of other characters as
 * statements; whitespace only ends a statement. pointer walks the source and currentLineNo counts
 * newlines. Neither is reset after a run, so an instance serves one source, and Parser makes a new
 * one for each parse.
 */
package jp.ne.melrodex.wedge.common.dom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StringAnalyzer {

	private boolean isQuote;
	private int pointer;
	private int length;
	private int currentLineNo;
	/**
	 * Line of the last plain character. Since whitespace ends a statement, this is the line on
	 * which the reported statement lies.
	 */
	int startLine;
	private StringAnalyzerListener listener;

	public StringAnalyzer() {
		isQuote = false;
		pointer = 0;
		length = 0;
		currentLineNo = 1;
		startLine = currentLineNo;
		listener = null;
	}

	public void setListener( StringAnalyzerListener l ) {
		listener = l;
	}

	public void analyzeFromFile( String fileName ) throws Exception {
		StringBuffer buffer = new StringBuffer();
		BufferedReader reader = new BufferedReader( new FileReader( new File( fileName ) ) );
		try {
			String line = null;
			while( (line = reader.readLine()) != null ) {
				buffer.append( line ).append( "\n" );
				line = null;
			}
		}
		finally {
			if( reader != null ) {
				reader.close();
				reader = null;
			}
		}
		analyze( buffer.toString() );
		buffer = null;
	}

	/**
	 * The listener must be set first. Each branch except plain characters flushes the pending
	 * statement before reporting, so token order matches the source.
	 */
	public void analyze( String src ) throws Exception {

		length = src.length();
		StringBuffer currentText = new StringBuffer();

		while( pointer < length ) {
			char ch = src.charAt( pointer );
			// The assignment also sets the flag that readQuote checks for the closing quote.
			if( isQuote = (ch == '\"') ) {
				currentText = fireFindStatement( currentText );
				listener.findLiteral( readQuote( src ), currentLineNo );
				continue;
			}

			if( ch == '<' ) {
				currentText = fireFindStatement( currentText );
				listener.findOpenBlaket( ch, currentLineNo );
			}
			else if( ch == '>' ) {
				currentText = fireFindStatement( currentText );
				listener.findCloseBlaket( ch, currentLineNo );
			}
			else if( ch == '?' || ch == '!' || ch == '=' || ch == '/' ) {
				currentText = fireFindStatement( currentText );
				listener.findSign( ch, currentLineNo );
			}
			else if( ch == ' '  || ch == '\t' || ch == '\n' || ch == '\r' ) {
				currentText = fireFindStatement( currentText );
				// readSpace が次の空白以外の文字まで pointer を進める
				readSpace( src );
				// readSpace counts every newline after the first; this line counts the first, so
				// "\n\n" adds 2.
				if( ch == '\n' ) currentLineNo++;
				continue;
			}
			else {
				if( startLine != currentLineNo ) {
					startLine = currentLineNo;
				}
				currentText.append( ch );
			}
			pointer++;
		}
		// A statement still pending here is not reported. The "\n" appended by the readers flushes
		// it first.
		currentText = null;
	}

	/**
	 * Reports the buffer as one statement only if it is non-empty, then returns a new buffer;
	 * callers must use the returned one.
	 */
	private StringBuffer fireFindStatement( StringBuffer currentText )
			throws Exception {

		if( currentText.length() > 0 ) {
			listener.findStatement( currentText.toString(), startLine );
			currentText = null;
			currentText = new StringBuffer();
		}
		return currentText;
	}

	/**
	 * Returns the literal with its quotes and moves pointer past the closing quote. A character
	 * after a backslash is copied without ending the literal, and the backslash is kept too. A
	 * missing closing quote throws, and newlines inside the literal do not advance currentLineNo.
	 */
	private String readQuote( String src ) {

		boolean isEnd = false;
		int p = pointer + 1;
		StringBuffer buffer= new StringBuffer();
		buffer.append( '\"' );
		for( ;p < length;p++ ) {
			if( src.charAt( p - 1 ) == '\\' ) {
				buffer.append( src.charAt( p ) );
			}
			else {
				if( isQuote && src.charAt( p ) == '"' ) {
					isEnd = true;
					break;
				}
				buffer.append( src.charAt( p ) );
			}
		}
		if( !isEnd ) {
			throw new RuntimeException( "Quote is not end. - " + currentLineNo );
		}
		buffer.append( isQuote ? "\"" : "'" );
		isQuote = false;
		pointer = p + 1;
		return buffer.toString();
	}

	/**
	 * Leaves pointer on the first non-whitespace character, or at length.
	 */
	private void readSpace( String src ) {
		int p = pointer + 1;
		for( ;p < length;p++ ) {
			char ch = src.charAt( p );
			if( ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r' ) {
				if( ch == '\n' ) currentLineNo++;
				continue;
			}
			break;
		}
		pointer = p;
	}
}
