/*
 * Blocks the calling thread for interval milliseconds through Thread.sleep, ignoring interruption.
 */
package jp.ne.melrodex.wedge.common.library;

public class Sleep extends Thread
{
	private int interval = 0;

	public Sleep(int interval)
	{
		this.interval = interval;
	}

	public void sleep()
	{
	  	try
	  	{
	  		sleep(interval);
  		}
  		catch (InterruptedException e)
  		{
  		}
	}
}
