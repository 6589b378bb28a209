/*
 * Default position, size and text that a design component supplies when it is created.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

/**
 *  デフォルト値インターフェース。
 */
public interface DefaultValue {

    public int getDefaultX();

    public int getDefaultY();

    public int getDefaultWidth();

    public int getDefaultHeight();

    public String getDefaultText();
}
