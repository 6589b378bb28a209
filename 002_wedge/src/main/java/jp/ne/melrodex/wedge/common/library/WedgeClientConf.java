/*
 * Abstract type that joins the WedgeAbstractDataParser base with the WedgeIObject interface and
 * adds no members.
 */
package jp.ne.melrodex.wedge.common.library;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeAbstractDataParser;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;

public abstract class WedgeClientConf extends WedgeAbstractDataParser implements WedgeIObject
{
}
