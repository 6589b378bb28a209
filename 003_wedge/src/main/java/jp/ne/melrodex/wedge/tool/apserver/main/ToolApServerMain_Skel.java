/*
 * Dispatches incoming RMI calls to a ToolApServerMain. It knows a single operation, index 0, which
 * is executeToolApServerMain. A call with a negative opnum names the method by hash, while a
 * non-negative opnum must come with the matching interface hash. The three String arguments are
 * read in order, and the returned string is written back as a normal result.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

public final class ToolApServerMain_Skel implements java.rmi.server.Skeleton {

    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String executeToolApServerMain(java.lang.String, java.lang.String, java.lang.String)")
    };
    
    private static final long interfaceHash = -2520631850546636529L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so that callers cannot change the shared operations array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// On the hash-based path, the one known method hash maps to operation 0, and any other hash is
	// rejected.
	if (opnum < 0) {
	    if (hash == -8960493008172514768L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	ToolApServerMain server = (ToolApServerMain) obj;
	switch (opnum) {
	case 0:
	    {
		// java.lang.String executeToolApServerMain(java.lang.String, java.lang.String, java.lang.String)
		java.lang.String $param_String_1;
		java.lang.String $param_String_2;
		java.lang.String $param_String_3;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_String_2 = (java.lang.String) in.readObject();
		    $param_String_3 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // The input stream is released before the method runs, whether or not reading
		    // succeeded.
		    call.releaseInputStream();
		}
		java.lang.String $result = server.executeToolApServerMain($param_String_1, $param_String_2, $param_String_3);
		try {
		    // Passing true marks the reply as a normal return, not an exception.
		    java.io.ObjectOutput out = call.getResultStream(true);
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
