/*
 * Server-side skeleton for the single remote operation getRepository. It checks the call's method
 * or interface hash, reads the three string arguments from the call stream in order, invokes the
 * server object and writes the resulting string back. getOperations hands out a copy of the
 * operation table so callers cannot change the shared array.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

public final class ToolApRmi4Engine_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String getRepository(java.lang.String, java.lang.String, java.lang.String)")
    };
    
    private static final long interfaceHash = 945615247269045348L;
    
    public java.rmi.server.Operation[] getOperations() {
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative operation number means the caller identified the method by its hash. Only the one
	// known hash is accepted and mapped to operation 0; otherwise the interface hash must match.
	if (opnum < 0) {
	    if (hash != 3538855284793280858L) {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	    opnum = 0;
	} else if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	
	jp.ne.melrodex.wedge.tool.apserver.main.ToolApRmi4Engine server = (jp.ne.melrodex.wedge.tool.apserver.main.ToolApRmi4Engine) obj;
	switch (opnum) {
	case 0: // getRepository(String, String, String)
	{
	    String $param_String_1;
	    String $param_String_2;
	    String $param_String_3;
	    try {
		java.io.ObjectInput in = theCall.getInputStream();
		$param_String_1 = (String) in.readObject();
		$param_String_2 = (String) in.readObject();
		$param_String_3 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released before the server method runs, even when reading the
		// arguments failed.
		theCall.releaseInputStream();
	    }
	    String $result = server.getRepository($param_String_1, $param_String_2, $param_String_3);
	    try {
		java.io.ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
    
}
