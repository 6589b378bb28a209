/*
 * Contract for wrappers that pair a DataInterface with its owning ExecutableInterface; FrameIO is
 * filled through setParent and setData.
 */
package jp.ne.melrodex.wedge.common.element;

public interface IOInterface extends ElementInterface
{
	public void setData(DataInterface data);

	public DataInterface getData();

	public ExecutableInterface getParent();

	public void setParent(ExecutableInterface parent);
}
