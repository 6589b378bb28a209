/*
 * Receives each token through the method for its kind, together with the line it was found on.
 */
package jp.ne.melrodex.wedge.common.dom;

/**
 * StringAnalyzer が字句を見つけるたびに呼ぶコールバック。
 */
public interface StringAnalyzerListener {

	public void findStatement( String statement, int lineNo ) throws Exception;

	public void findOpenBlaket( char blaket, int lineNo ) throws Exception;

	public void findCloseBlaket( char blaket, int lineNo ) throws Exception;

	public void findLiteral( String literal, int lineNo ) throws Exception;

	public void findSign( char sign, int lineNo ) throws Exception;
}
