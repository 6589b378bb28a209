/*
 * Contract for an attestation check tied to a named desktop, exposing credentials and a reader of
 * desktop info, with check and terminate entry points.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.run.client.control.Managers;

public interface CheckAttestation {

	
	/**
	 * Declared to throw Throwable, so callers must handle any error or exception.
	 */
	public boolean check() throws Throwable;
	
	public void setDesktopPhysicalName(String desktopPhysicalName);
	
	public String getDesktopPhysicalName();
	
	public String getUser();
	
	public String getPassword();
	
	public BufferedReader getDesktopInfo() throws IOException, UnsupportedEncodingException;
	
	public void setManagers(Managers managers);
	
	public void terminate();
	
}
