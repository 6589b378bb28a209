/*
 * Event describing what kind of change happened to an Item's data, the affected index and object,
 * and whether a component or program code caused it.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.EventObject;

import jp.ne.melrodex.wedge.run.client.data.Item;

public class ItemEventObject extends EventObject{
	/**
	 * Change kinds returned by getType; the constructors store the given type without checking it
	 * against these values.
	 */
	public  static final int TYPE_NONE			= 0;
	public  static final int TYPE_ADDED			= 1;
	public  static final int TYPE_INSERTED		= 2;
	public  static final int TYPE_DELETED		= 3;
	public  static final int TYPE_ALL_DELETED	= 4;
	public  static final int TYPE_CHANGED		= 5;
	public  static final int TYPE_IMPORT		= 6;

	private int				type			= TYPE_NONE;
	private int				index			= -1;
	private Object			object			= null;
	private boolean			isCompEvent		= true; //true;データがコンポーネントのイベントによる変更false;プログラムによる変更

	public ItemEventObject(Item source, int type, int index, Object object, boolean isCompEvent){
		super(source);
		this.type     = type;
		this.index    = index;
		this.object   = object;
		this.isCompEvent = isCompEvent;
	}
	/**
	 * Defaults isCompEvent to true, so callers that give no flag report a component-driven change.
	 */
	public ItemEventObject(Item source, int type, int index, Object object){
		this(source, type, index, object, true);
	}

	public int getType(){
		return type;
	}
	public int getTargetIndex(){
		return index;
	}
	public Object getTargetObject(){
		return object;
	}

	public boolean isCompoentEvent(){
		return isCompEvent;
	}
}
