/*
 * Contract for one entry in an element's execution list, linking an executable to its owning event
 * target; ExecuteTiming implements it.
 */
package jp.ne.melrodex.wedge.common.element;

public interface ProcessListInterface extends ElementInterface
{
	public ExecutableInterface getExecutable();

	public void setExecutable(ExecutableInterface e);

	public void setParent(EventTargetInterface p);

	public EventTargetInterface getParent();
}
