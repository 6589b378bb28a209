/*
 * Server-side RMI skeleton that turns incoming calls into executeXM_ServerMain(String, String[])
 * calls on an XM_Server. dispatch accepts either an operation number checked against the interface
 * hash or, when the number is negative, the one method hash it knows, maps both to operation 0,
 * reads the two arguments through a filter that admits only String classes, invokes the method and
 * writes the String result back.
 */
package jp.ne.melrodex.wedge.run.server.main;

public final class XM_Server_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.String executeXM_ServerMain(java.lang.String, java.lang.String[])")
    };
    private static final long interfaceHash = 8112017080287525568L;
    private static final java.io.ObjectInputFilter ARGUMENT_FILTER =
	java.io.ObjectInputFilter.Config.createFilter("java.lang.String;!*");

    /**
     * Limits deserialization on this stream to String and rejects every other class; arrays are
     * matched by element type, so String[] passes. A stream that is not an ObjectInputStream is
     * left unfiltered.
     */
    private static void restrictArgumentClasses(java.io.ObjectInput in) {
	if (in instanceof java.io.ObjectInputStream) {
	    try {
		((java.io.ObjectInputStream) in).setObjectInputFilter(ARGUMENT_FILTER);
	    } catch (java.lang.IllegalStateException e) {
		// a filter is already in place on this stream
	    }
	}
    }

    public java.rmi.server.Operation[] getOperations() {
	// The clone keeps callers from changing the shared static array.
	return operations.clone();
    }

    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int op, long hash)
				         throws java.lang.Exception {
        if (op < 0) {
            if (hash == -4457131113942093969L) {
                op = 0;
            } else {
			throw new java.rmi.UnmarshalException("invalid method hash");
		}
        } else {
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }

        XM_Server server = (XM_Server) remote;
        switch (op) {
        case 0:
	    {
	    String $param_String_1;
	    String $param_arrayOf_String_2[];
            try {
                java.io.ObjectInput in = call.getInputStream();
                restrictArgumentClasses(in);
                $param_String_1 = (String) in.readObject();
                $param_arrayOf_String_2 = (String[]) in.readObject();
	    } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
                // Released in finally so the input side is closed before the method runs, whether
                // or not the arguments could be read.
                call.releaseInputStream();
            }
	    java.lang.String $result = server.executeXM_ServerMain($param_String_1, $param_arrayOf_String_2);
            try {
                // true marks a normal return, so the client treats the written object as the
                // result rather than as an exception.
                java.io.ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
                return;
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }
	    }
        default:
	    throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
