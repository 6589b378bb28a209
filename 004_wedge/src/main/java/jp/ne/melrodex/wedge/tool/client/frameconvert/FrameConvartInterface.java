/*
 * Contract implemented by FrameConvartForTool and the handlers it dispatches frame sources to.
 */
package jp.ne.melrodex.wedge.tool.client.frameconvert;

public interface FrameConvartInterface {

	public void analyzeFrameInfomation(String Java);

	public void terminate();

}
