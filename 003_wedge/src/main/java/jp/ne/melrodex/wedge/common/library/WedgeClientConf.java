/*
 * Abstract data parser that also implements WedgeIObject; subclasses must provide a settable name
 * and a Wedge class name.
 */
package jp.ne.melrodex.wedge.common.library;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeAbstractDataParser;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;

/**
 * Wedgeの動作モードにより異なるWedgeクラスを分離するための抽象クラスです。
 */
public abstract class WedgeClientConf 
extends WedgeAbstractDataParser
implements WedgeIObject{	

	abstract public String getName();

	abstract public void setName(String name);

	abstract public String getWedgeClassName();
	
}
