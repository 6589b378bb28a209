package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

/**
 * テーブルのセルを編集する際に構成コンポーネント変更の通知を受け取るインターフェイスです。
 */
public interface DCellEditorInterface
{
	/**
	 * 構成コンポーネントからのイベント終了通知を受け取ります。
	 */
	public void fireEditingStopped();
	
	/**
	 * 構成コンポーネントからのイベント中止通知を受け取ります。
	 */
	public void fireEditingCanceled();
}
