package jp.ne.melrodex.wedge.tool.apserver.main;

/**
 * Remote contract for ToolApRmi4Engine. Its one method is operation 0 in the skeleton, which must
 * change with it.
 */
public interface ToolApRmi4EngineIf extends java.rmi.Remote {
	
/**
 * Method getRepository
 * @param func String
 * @param userinfo String
 * @param filepath String
 * @return String
 * @exception java.rmi.RemoteException
 */
public String getRepository(String func,String userinfo,String filepath) throws java.rmi.RemoteException ;

}
