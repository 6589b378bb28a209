package jp.ne.melrodex.wedge.rule.base.interfaces;

/**
 * サーバルールのエラー処理。ルールがこれを実装していれば、実行クラス（ServerRuleExecuter）が
 * エラー時に errorProc を呼ぶ。
 */
public interface ServerErrorProc {

	/** エラー処理を行い、実行結果を返す */
	public int errorProc();
}
