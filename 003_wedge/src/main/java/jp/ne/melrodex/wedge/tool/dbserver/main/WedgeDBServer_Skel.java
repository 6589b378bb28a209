/*
 * Receives remote calls on the server side and turns each one into a call on a WedgeDBServer.
 * dispatch first settles the operation number: when the caller sends a negative number it is
 * looked up from a per-method hash, otherwise the interface hash is checked. It then reads the
 * arguments through restrictArguments, calls the matching server method and writes the result
 * back. Argument reads must follow the order in which the stub writes them, and the hash and
 * number tables must agree with the stub's.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

/**
 * Server-side skeleton that reads the arguments of each remote call, calls the WedgeDBServer
 * method and writes back its byte[] result (none for alive and shutdown).
 */
public final class WedgeDBServer_Skel implements java.rmi.server.Skeleton
{
	/**
	 * The order of this array defines the operation numbers 0 to 6. It must match the operations
	 * array and the numbers in the stub, and the case labels in dispatch.
	 */
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation("byte executeAbortEndDBServer(byte[])[]"),
		new java.rmi.server.Operation("byte executeDBServer(byte[], java.lang.String)[]"),
		new java.rmi.server.Operation("byte executeDBServer(byte[], java.lang.String, int)[]"),
		new java.rmi.server.Operation("byte executeEndDBServer(byte[])[]"),
		new java.rmi.server.Operation("byte executeStartDBServer(byte[])[]"),
		new java.rmi.server.Operation("void alive()"),
		new java.rmi.server.Operation("void shutdown()")
	};
	
	/**
	 * Must equal the stub's interfaceHash; dispatch rejects numbered calls that carry any other
	 * value.
	 */
	private static final long interfaceHash = 7762835406681490798L;
	
	/**
	 * Returns a copy, so callers cannot alter the shared array that fixes the numbering.
	 */
	public java.rmi.server.Operation[] getOperations() {
		return operations.clone();
	}
	
	/**
	 * Installs a filter that rejects every serialized class other than byte[] and String, so the
	 * arguments of these operations can be read but other object types are refused. Input that is
	 * not an ObjectInputStream is returned unchanged, with no filter.
	 */
	private static java.io.ObjectInput restrictArguments(java.io.ObjectInput in) {
		if (in instanceof java.io.ObjectInputStream) {
			java.io.ObjectInputStream ois = (java.io.ObjectInputStream) in;
			final java.io.ObjectInputFilter current = ois.getObjectInputFilter();
			ois.setObjectInputFilter(new java.io.ObjectInputFilter() {
				public java.io.ObjectInputFilter.Status checkInput(java.io.ObjectInputFilter.FilterInfo info) {
					Class<?> c = info.serialClass();
					// Checks that carry no class (a null serialClass) skip this test. The int
					// argument, read with readInt, never reaches the filter as a class.
					if (c != null && c != byte[].class && c != java.lang.String.class) {
						return java.io.ObjectInputFilter.Status.REJECTED;
					}
					// A filter already on the stream is still consulted and its rejection wins,
					// but it cannot turn an unlisted class into an allowed one.
					if (current != null) {
						java.io.ObjectInputFilter.Status s = current.checkInput(info);
						if (s == java.io.ObjectInputFilter.Status.REJECTED) {
							return s;
						}
					}
					// Listed classes are allowed outright; checks without a class stay UNDECIDED,
					// which does not stop the read.
					return c != null ? java.io.ObjectInputFilter.Status.ALLOWED
							: java.io.ObjectInputFilter.Status.UNDECIDED;
				}
			});
		}
		return in;
	}
	
	public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
			throws java.lang.Exception
	{
		// A negative opnum means the caller identified the method by its hash. For example,
		// 6351730635793802435L maps to 0, which is executeAbortEndDBServer. An unknown hash ends
		// the call with an UnmarshalException.
		if (opnum < 0) {
			if (hash == 6351730635793802435L) {
				opnum = 0;
			} else if (hash == -3371080256941752135L) {
				opnum = 1;
			} else if (hash == 343636772346170085L) {
				opnum = 2;
			} else if (hash == 6188233605699274520L) {
				opnum = 3;
			} else if (hash == -2375647424787047264L) {
				opnum = 4;
			} else if (hash == 5851155665014416956L) {
				opnum = 5;
			} else if (hash == -7207851917985848402L) {
				opnum = 6;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			// A non-negative opnum is used directly as the index into operations, and only when
			// the interface hash matches.
			if (hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}
		
		// A remote object of any other type fails this cast with a ClassCastException.
		WedgeDBServer server = (WedgeDBServer) obj;
		switch (opnum) {
		case 0: // executeAbortEndDBServer(byte[])
		{
			byte[] $param_arrayOf_byte_1;
			try {
				java.io.ObjectInput in = restrictArguments(call.getInputStream());

				// A single byte array is the only argument; any other serialized type is refused
				// by the filter installed above.
				$param_arrayOf_byte_1 = (byte[]) in.readObject();
			} catch (java.io.IOException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} finally {
				// Released in finally, so the input is freed even when reading fails, and always
				// before the server method runs.
				call.releaseInputStream();
			}
			// Exceptions thrown by the server method are not caught here; they leave dispatch
			// unchanged.
			byte[] $result = server.executeAbortEndDBServer($param_arrayOf_byte_1);
			try {
				// Passing true marks a normal return before the result object is written.
				java.io.ObjectOutput out = call.getResultStream(true);

				out.writeObject($result);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		case 1: // executeDBServer(byte[], java.lang.String)
		{
			byte[] $param_arrayOf_byte_1;
			java.lang.String $param_String_2;
			try {
				java.io.ObjectInput in = restrictArguments(call.getInputStream());

				$param_arrayOf_byte_1 = (byte[]) in.readObject();

				// Read after the byte array, in the same order the stub writes them.
				$param_String_2 = (java.lang.String) in.readObject();
			} catch (java.io.IOException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} finally {
				call.releaseInputStream();
			}
			byte[] $result = server.executeDBServer($param_arrayOf_byte_1, $param_String_2);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);


				out.writeObject($result);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		case 2: // executeDBServer(byte[], java.lang.String, int)
		{
			byte[] $param_arrayOf_byte_1;
			java.lang.String $param_String_2;
			int $param_int_3;
			try {
				java.io.ObjectInput in = restrictArguments(call.getInputStream());

				$param_arrayOf_byte_1 = (byte[]) in.readObject();

				$param_String_2 = (java.lang.String) in.readObject();

				// The mode travels as a raw int written with writeInt, not as an object, so it
				// must be read last with readInt.
				$param_int_3 = in.readInt();
			} catch (java.io.IOException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} finally {
				call.releaseInputStream();
			}
			// All three values are read before the server method is called.
			byte[] $result = server.executeDBServer($param_arrayOf_byte_1, $param_String_2, $param_int_3);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);

				out.writeObject($result);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		case 3: // executeEndDBServer(byte[])
		{
			byte[] $param_arrayOf_byte_1;
			try {
				java.io.ObjectInput in = restrictArguments(call.getInputStream());

				$param_arrayOf_byte_1 = (byte[]) in.readObject();
			} catch (java.io.IOException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} finally {
				call.releaseInputStream();
			}
			byte[] $result = server.executeEndDBServer($param_arrayOf_byte_1);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);

				out.writeObject($result);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		case 4: // executeStartDBServer(byte[])
		{
			byte[] $param_arrayOf_byte_1;
			try {
				java.io.ObjectInput in = restrictArguments(call.getInputStream());

				$param_arrayOf_byte_1 = (byte[]) in.readObject();
			} catch (java.io.IOException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} catch (java.lang.ClassNotFoundException ex) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
			} finally {
				call.releaseInputStream();
			}
			byte[] $result = server.executeStartDBServer($param_arrayOf_byte_1);
			try {
				java.io.ObjectOutput out = call.getResultStream(true);

				out.writeObject($result);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		case 5: // alive()
		{
			// There are no arguments to read, so the input is released at once.
			call.releaseInputStream();
			server.alive();
			try {
				// Only the normal-return header is sent, since a void call has no value to write.
				call.getResultStream(true);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		case 6: // shutdown()
		{
			call.releaseInputStream();
			// Like alive, this sends only a normal-return header once shutdown returns.
			server.shutdown();
			try {
				call.getResultStream(true);
			} catch (java.io.IOException ex) {
				throw new java.rmi.MarshalException("error marshalling return", ex);
			}
			break;
		}
		default:
			// Reached for numbers outside 0 to 6, for example 7 sent with a matching interface
			// hash.
			throw new java.rmi.UnmarshalException("invalid method number");
		}
	}
}
