package jp.ne.melrodex.wedge.tool.apserver.main;

/**
 * ログファイルクラス
 */
public class WedgeApServerLogFile {
}
