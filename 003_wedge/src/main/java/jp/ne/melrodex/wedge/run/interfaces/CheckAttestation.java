/*
 * Contract for a pass-or-fail check that may throw; it takes a desktop physical name and Managers,
 * exposes user, password and desktop XML strings, and has a terminate call.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import jp.ne.melrodex.wedge.run.client.control.Managers;

public interface CheckAttestation {

	public abstract boolean check() throws Throwable;

	public abstract void setDesktopPhysicalName(String desktopPhysicalName);

	public abstract String getDesktopPhysicalName();

	public abstract String getUser();

	public abstract String getPassword();

	public abstract String getDesktopXml();

	public abstract void setManagers(Managers managers);

	public abstract void terminate();

}
