package jp.ne.melrodex.wedge.rule.client.httppost;

import jp.ne.melrodex.wedge.rule.client.httpaccess.get.AbstractGet;

/**
 * このクラスはAbstractGetクラスから同様の処理を行う
 */
public abstract class AbstractPost extends AbstractGet
{
}
