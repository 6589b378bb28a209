package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * 他のAMCに属する要素(外部要素キャッシュが保持する要素)。
 */
public interface IExternalElement extends IElement {
}
