package jp.ne.melrodex.wedge.common.datacontrol;

/**
 * Node of the two-way list; next and previous are null at the ends.
 */
public class WedgeObjectLink {

	public Object data; // data item

	public WedgeObjectLink next; // next on list

	public WedgeObjectLink previous; // previous on list

	WedgeObjectLink(Object source) {

		data = source;
	}
}
