package jp.ne.melrodex.wedge.run.client.component.table;

import jp.ne.melrodex.wedge.pub.client.table.DefaultTableClickExecuter;

/**
 * 明細部クリックイベントを処理実行する。
 */
public class TableClickExecuter extends DefaultTableClickExecuter {
}
