/*
 * Element that can own executables. Callers add an executable under an access key, read the
 * resulting list or count, and ask which process-list class wraps each entry.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;

public interface EventTargetInterface
	extends ElementInterface {
	public ProcessListInterface addExecutable(
		ExecutableInterface executable,
		String access);

	public List getExecutables(String access);

	public int getExecutableCount(String access);

	public Class getProcessListClass();
}
