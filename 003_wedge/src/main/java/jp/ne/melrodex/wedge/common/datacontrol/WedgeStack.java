/*
 * Last-in-first-out stack of strings built on WedgeDataList: push adds a link at the front, and
 * pop and peek read the front link, so the last string pushed comes out first.
 */
package jp.ne.melrodex.wedge.common.datacontrol;


public class	WedgeStack
{
	private WedgeDataList dataList = new WedgeDataList();
	public WedgeStack()
	{
	}


	public void push( String data )
	{
	  WedgeDataLink newLink = new WedgeDataLink(data);
	  dataList.insertFirst(newLink);
	}


	public String pop()
	{

	return dataList.deleteFirst().data;
	}

	public String peek()
	{
		return dataList.getFirst().data;
	}

	public boolean isEmpty()
	{
		return( dataList.isEmpty() );
	}
}
