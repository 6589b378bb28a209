/*
 * Client-side proxy for WedgeIDBServerMain: each method sends its arguments to the remote server
 * and returns the byte[] result. The static initializer decides once per class load which of two
 * paths every call takes. If RemoteRef offers invoke(Remote, Method, Object[], long), calls go
 * through it together with a per-method hash. Otherwise each call opens a RemoteCall with newCall,
 * using an operation number and interfaceHash, writes the arguments, invokes, reads the result and
 * calls done. Both paths must match the skeleton's hash table, numbering and argument order.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

public final class WedgeDBServer_Stub extends java.rmi.server.RemoteStub implements WedgeIDBServerMain, java.rmi.Remote {
	private static final long serialVersionUID = 2;
	
	/**
	 * Set once in the static initializer. It is true only if the RemoteRef invoke overload and
	 * every interface method were found.
	 */
	private static boolean useNewInvoke;
	/**
	 * Looked up on WedgeIDBServerMain at class load and passed to ref.invoke; each numeric suffix
	 * matches that method's operation number.
	 */
	private static java.lang.reflect.Method $method_executeAbortEndDBServer_0;
	private static java.lang.reflect.Method $method_executeDBServer_1;
	private static java.lang.reflect.Method $method_executeDBServer_2;
	private static java.lang.reflect.Method $method_executeEndDBServer_3;
	private static java.lang.reflect.Method $method_executeStartDBServer_4;
	private static java.lang.reflect.Method $method_alive_5;
	private static java.lang.reflect.Method $method_shutdown_6;

	/**
	 * Class objects that start null, are loaded on first need and are reused by the later lookups
	 * in the initializer.
	 */
	static Class classRemoteRef;
	static Class classRemote;
	static Class classMethod;
	static Class classObjectArray;
	static Class classByteArray;
	static Class classString;

	static {
		try {
			{ if (classRemoteRef == null) {
			    // Probes for RemoteRef.invoke(Remote, Method, Object[], long). If that overload is
			    // absent, getMethod throws NoSuchMethodException and the catch below switches
			    // every call to the numbered path.
			    classRemoteRef = loadClass("java.rmi.server.RemoteRef"); }
			  Class c = classRemoteRef;
			  Class argTypes[] = new Class[4];
			  if (classRemote != null) {
				  	argTypes[0] = classRemote;
				  } else {
				    classRemote = loadClass("java.rmi.Remote");
				  	argTypes[0] = classRemote; }
			  if (classMethod != null) {
				  	argTypes[1] = classMethod;
				  } else {
				    classMethod = loadClass("java.lang.reflect.Method");
				  	argTypes[1] = classMethod; }
			  if (classObjectArray != null) {
				  	argTypes[2] = classObjectArray;
				  } else {
				    // "[Ljava.lang.Object;" here and "[B" below are the Class.forName names of
				    // Object[] and byte[].
				    classObjectArray = loadClass("[Ljava.lang.Object;");
				  	argTypes[2] = classObjectArray; }
			  argTypes[3] = long.class;
			  
				  c.getMethod("invoke", argTypes);
			}
			// Set to true before the interface lookups, so a missing interface method still resets
			// it to false in the catch.
			useNewInvoke = true;
			{ Class c = WedgeIDBServerMain.class;
			  Class argTypes[] = new Class[1];
			  if (classByteArray != null) {
				  	argTypes[0] = classByteArray;
				  } else {
				    classByteArray = loadClass("[B");
				  	argTypes[0] = classByteArray; }
			  
				  $method_executeAbortEndDBServer_0 = c.getMethod("executeAbortEndDBServer", argTypes);
			}
			{ Class c = WedgeIDBServerMain.class;
			  Class argTypes[] = new Class[2];
			  if (classByteArray != null) {
				  	argTypes[0] = classByteArray;
				  } else {
				    classByteArray = loadClass("[B");
				  	argTypes[0] = classByteArray; }
			  if (classString != null) {
				  	argTypes[1] = classString;
				  } else {
				    classString = loadClass("java.lang.String");
				  	argTypes[1] = classString; }
			  
				  $method_executeDBServer_1 = c.getMethod("executeDBServer", argTypes);
			}
			{ Class c = WedgeIDBServerMain.class;
			  // Matching on three parameter types selects the overload that takes a mode, which is
			  // separate from the two-argument form above.
			  Class argTypes[] = new Class[3];
			  if (classByteArray != null) {
				  	argTypes[0] = classByteArray;
				  } else {
				    classByteArray = loadClass("[B");
				  	argTypes[0] = classByteArray; }
			  if (classString != null) {
				  	argTypes[1] = classString;
				  } else {
				    classString = loadClass("java.lang.String");
				  	argTypes[1] = classString; }
			  argTypes[2] = int.class;
			  
				  $method_executeDBServer_2 = c.getMethod("executeDBServer", argTypes);
			}
			{ Class c = WedgeIDBServerMain.class;
			  Class argTypes[] = new Class[1];
			  if (classByteArray != null) {
				  	argTypes[0] = classByteArray;
				  } else {
				    classByteArray = loadClass("[B");
				  	argTypes[0] = classByteArray; }
			  
				  $method_executeEndDBServer_3 = c.getMethod("executeEndDBServer", argTypes);
			}
			{ Class c = WedgeIDBServerMain.class;
			  Class argTypes[] = new Class[1];
			  if (classByteArray != null) {
				  	argTypes[0] = classByteArray;
				  } else {
				    classByteArray = loadClass("[B");
				  	argTypes[0] = classByteArray; }
			  
				  $method_executeStartDBServer_4 = c.getMethod("executeStartDBServer", argTypes);
			}
			// Methods with no arguments are looked up with an empty type array.
			$method_alive_5 = WedgeIDBServerMain.class.getMethod("alive", new Class[0]);
			$method_shutdown_6 = WedgeIDBServerMain.class.getMethod("shutdown", new Class[0]);
		} catch (java.lang.NoSuchMethodException e) {
			// Any missing method puts every call on the numbered newCall path. The Method fields
			// may then be partly set, but they are not used.
			useNewInvoke = false;
		}
	}
	
	// constructors
	public WedgeDBServer_Stub() {}
	
	/**
	 * Stores the remote reference that every call below goes through; the no-argument constructor
	 * leaves it unset.
	 */
	public WedgeDBServer_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	// implementation of methods from remote interfaces
	
	/**
	* @exception java.rmi.RemoteException
	*  - if failed to marshal arguments or unmarshal return value
	*/
	public byte[] executeAbortEndDBServer(byte[] $param_arrayOf_byte_1)
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// The hash passed here must equal the one the skeleton maps to operation 0.
				Object $result = ref.invoke(this, $method_executeAbortEndDBServer_0, new java.lang.Object[] {$param_arrayOf_byte_1}, 6351730635793802435L);
				return ((byte[]) $result);
			} else {
				// 0 is this method's index in operations; the skeleton checks interfaceHash before
				// using it.
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					
					out.writeObject($param_arrayOf_byte_1);
				} catch (java.io.IOException ex) {
					throw new java.rmi.MarshalException("error marshalling arguments", ex);
				}
				// Sends the call and waits for the reply; a failure on the remote side surfaces
				// here as a thrown exception.
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					return ((byte[]) $result);
				} catch (java.io.IOException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} catch (java.lang.ClassNotFoundException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} finally {
					// done runs in finally, so the call is cleaned up even if reading the result
					// fails.
					ref.done(call);
			}
		}
		} catch (RuntimeException ex) {
			// RuntimeException and RemoteException pass through unchanged. Any other checked
			// exception is wrapped in UnexpectedException, because the interface declares only
			// RemoteException.
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	/**
	* @exception java.rmi.RemoteException
	*  - if failed to marshal arguments or unmarshal return value
	*/
	public byte[] executeDBServer(byte[] $param_arrayOf_byte_1, java.lang.String $param_String_2)
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// Arguments go into the array in declaration order, which is how the skeleton
				// reads them back.
				Object $result = ref.invoke(this, $method_executeDBServer_1, new java.lang.Object[] {$param_arrayOf_byte_1, $param_String_2}, -3371080256941752135L);
				return ((byte[]) $result);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					
					out.writeObject($param_arrayOf_byte_1);
					
					// Written after the byte array; the skeleton reads the two arguments in
					// exactly this order.
					out.writeObject($param_String_2);
				} catch (java.io.IOException ex) {
					throw new java.rmi.MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					return ((byte[]) $result);
				} catch (java.io.IOException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} catch (java.lang.ClassNotFoundException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} finally {
					ref.done(call);
			}
		}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	/**
	* @exception java.rmi.RemoteException
	*  - if failed to marshal arguments or unmarshal return value
	*/
	public byte[] executeDBServer(byte[] $param_arrayOf_byte_1, java.lang.String $param_String_2, int $param_int_3)
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// The int is boxed as an Integer, because the reflective path takes only an Object
				// array.
				Object $result = ref.invoke(this, $method_executeDBServer_2, new java.lang.Object[] {$param_arrayOf_byte_1, $param_String_2, new java.lang.Integer($param_int_3)}, 343636772346170085L);
				return ((byte[]) $result);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					
					out.writeObject($param_arrayOf_byte_1);
					
					out.writeObject($param_String_2);
					
					// On the numbered path the int is written raw with writeInt, matching the
					// skeleton's readInt.
					out.writeInt($param_int_3);
				} catch (java.io.IOException ex) {
					throw new java.rmi.MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					return ((byte[]) $result);
				} catch (java.io.IOException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} catch (java.lang.ClassNotFoundException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} finally {
					ref.done(call);
			}
		}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	/**
	* @exception java.rmi.RemoteException
	*  - if failed to marshal arguments or unmarshal return value
	*/
	public byte[] executeEndDBServer(byte[] $param_arrayOf_byte_1)
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// Same pattern as above, with operation 3 and its own method hash.
				Object $result = ref.invoke(this, $method_executeEndDBServer_3, new java.lang.Object[] {$param_arrayOf_byte_1}, 6188233605699274520L);
				return ((byte[]) $result);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					
					out.writeObject($param_arrayOf_byte_1);
				} catch (java.io.IOException ex) {
					throw new java.rmi.MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					return ((byte[]) $result);
				} catch (java.io.IOException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} catch (java.lang.ClassNotFoundException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} finally {
					ref.done(call);
			}
		}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	/**
	* @exception java.rmi.RemoteException
	*  - if failed to marshal arguments or unmarshal return value
	*/
	public byte[] executeStartDBServer(byte[] $param_arrayOf_byte_1)
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// Same pattern as above, with operation 4 and its own method hash.
				Object $result = ref.invoke(this, $method_executeStartDBServer_4, new java.lang.Object[] {$param_arrayOf_byte_1}, -2375647424787047264L);
				return ((byte[]) $result);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					
					out.writeObject($param_arrayOf_byte_1);
				} catch (java.io.IOException ex) {
					throw new java.rmi.MarshalException("error marshalling arguments", ex);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					Object $result = in.readObject();
					return ((byte[]) $result);
				} catch (java.io.IOException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} catch (java.lang.ClassNotFoundException ex) {
					throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
				} finally {
					ref.done(call);
			}
		}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	public void alive()
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// The argument array is null because alive takes none; a return without an
				// exception means the remote call completed.
				ref.invoke(this, $method_alive_5, null, 5851155665014416956L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
				// On this path no arguments are written and no result is read.
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	public void shutdown()
			throws java.rmi.RemoteException
	{
		try {
			if (useNewInvoke) {
				// Same as alive, with operation 6 and the shutdown method's own hash.
				ref.invoke(this, $method_shutdown_6, null, -7207851917985848402L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 6, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (java.rmi.RemoteException ex) {
			throw ex;
		} catch (java.lang.Exception ex) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
		}
	}
	
	/**
	 * Must equal the skeleton's interfaceHash, or numbered calls fail there with a
	 * SkeletonMismatchException.
	 */
	private static final long interfaceHash = 7762835406681490798L;
	
	/**
	 * The order of this array fixes the numbers passed to newCall and must match the skeleton's
	 * array.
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
	 * Turns a missing class into NoClassDefFoundError. That is an Error the static initializer's
	 * catch does not handle, so class initialization fails instead of falling back to the numbered
	 * path.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
