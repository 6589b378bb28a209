/*
 * Reuses WedgeParsedRule unchanged except for the name passed to the parent constructor and the
 * class name it reports.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRule;

/**
 * サーバー定義のビジネスルール(dlcpのbefore/after)。<br>
 * 名前(ルールクラス名)と入出力レコードはクライアント側のWedgeParsedRuleと同じ。
 */
public class WedgeParsedServerRule extends WedgeParsedRule {

	public WedgeParsedServerRule() {
		super("WedgeParsedServerRule");
	}

	public String getWedgeClassName() {
		return "WedgeParsedServerRule";
	}
}
