/*
 * Server-side RMI skeleton that turns one incoming remote call into a call on an XM_DBServer
 * object. dispatch first resolves the operation number: when the caller sends a negative number it
 * looks up a per-method hash, and otherwise it checks the interface hash. It then reads the String
 * arguments through restrictToStrings, releases the input stream, invokes the matching server
 * method and writes its String result to the result stream. Failures while reading arguments are
 * wrapped in UnmarshalException and failures while writing the result in MarshalException. The
 * operations table and the switch cases share one index order.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class XM_DBServer_Skel implements Skeleton {
   /**
    * Index order here must match both the opnum values assigned from method hashes in dispatch and
    * the switch cases; for example index 6 is the two-argument executeQueryDBServer and index 7
    * the three-argument one.
    */
   private static final Operation[] operations = {new Operation("java.lang.String executeAbortEndDBServer(java.lang.String)"), new Operation("java.lang.String executeCallDBServer(java.lang.String, java.lang.String, java.lang.String)"), new Operation("java.lang.String executeCommitDBServer(java.lang.String)"), new Operation("java.lang.String executeEndDBServer(java.lang.String)"), new Operation("java.lang.String executeQuery11DBServer(java.lang.String, java.lang.String, java.lang.String)"), new Operation("java.lang.String executeQuery9DBServer(java.lang.String, java.lang.String, java.lang.String)"), new Operation("java.lang.String executeQueryDBServer(java.lang.String, java.lang.String)"), new Operation("java.lang.String executeQueryDBServer(java.lang.String, java.lang.String, java.lang.String)"), new Operation("java.lang.String executeStartDBServer(java.lang.String)"), new Operation("java.lang.String executeUpdateDBServer(java.lang.String, java.lang.String)"), new Operation("java.lang.String require(java.lang.String)")};
   /**
    * Expected interface hash when the caller sends a non-negative operation number; dispatch
    * compares against the same literal rather than this field, so both must change together.
    */
   private static final long interfaceHash = 729818183384558015L;

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The unchecked cast lets any Throwable, checked or not, leave a method that does not
      // declare it; the RuntimeException return type lets callers write throw rethrow(e) so the
      // compiler treats that branch as ending.
      throw (T) thrown;
   }

   // Limits the argument stream to String values (all operations take only Strings)
   private static ObjectInput restrictToStrings(ObjectInput in) {
      // Only ObjectInputStream supports filters; any other ObjectInput is returned unchanged and
      // unfiltered.
      if (in instanceof ObjectInputStream) {
         ObjectInputStream ois = (ObjectInputStream) in;
         // The filter already on the stream, possibly null, is kept so the new filter can delegate
         // to it for anything it does not reject itself.
         final ObjectInputFilter current = ois.getObjectInputFilter();
         try {
            ois.setObjectInputFilter(info -> {
               Class<?> clazz = info.serialClass();
               // serialClass is null for checks that concern only depth, references or array
               // sizes; those, and String itself, fall through to the earlier filter. A rejected
               // class makes readObject fail with InvalidClassException, an IOException that
               // dispatch wraps in UnmarshalException.
               if (clazz != null && clazz != String.class) {
                  return ObjectInputFilter.Status.REJECTED;
               }
               // With no earlier filter the answer is UNDECIDED, which ObjectInputStream does not
               // treat as a rejection.
               return current != null ? current.checkInput(info) : ObjectInputFilter.Status.UNDECIDED;
            });
         } catch (IllegalStateException e) {
            // a stream-specific filter is already in place
         }
      }
      // The same stream object is returned, so callers keep reading from it exactly as before.
      return in;
   }

   /**
    * The remote object must implement XM_DBServer, or the cast below fails with ClassCastException
    * before any argument is read.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      // A negative opnum means the caller names the method by its own hash; each constant below
      // selects the operations index of one method signature.
      if (opnum < 0) {
         if (hash == -2915977930326616756L) {
            opnum = 0;
         } else if (hash == 4852175705566174991L) {
            opnum = 1;
         } else if (hash == 7223505455375835344L) {
            opnum = 2;
         } else if (hash == -8434314578134760142L) {
            opnum = 3;
         } else if (hash == 3866593090814948968L) {
            opnum = 4;
         } else if (hash == -335269190807074099L) {
            opnum = 5;
         } else if (hash == 4101923585875449967L) {
            opnum = 6;
         } else if (hash == -2724943771624540050L) {
            opnum = 7;
         } else if (hash == 747726690335040993L) {
            opnum = 8;
         } else if (hash == -5455258052288017458L) {
            opnum = 9;
         } else {
            // Any hash matching none of the eleven methods ends the call here with
            // UnmarshalException before any argument is read.
            if (hash != 8441468240761400496L) {
               throw new UnmarshalException("invalid method hash");
            }

            opnum = 10;
         }
      } else if (hash != 729818183384558015L) {
         throw new SkeletonMismatchException("interface hash mismatch");
      }

      XM_DBServer server = (XM_DBServer)remote;
      ObjectInput in;
      // These locals are shared by every case; each case assigns only the ones its method uses.
      String arg1;
      String arg2;
      String arg3;
      String requireArg;
      String result;
      switch(opnum) {
      case 0:
         try {
            in = restrictToStrings(call.getInputStream());
            // Arguments are read in declared order; when the stream was not filtered, a non-String
            // value fails this cast with ClassCastException, which is not wrapped in
            // UnmarshalException.
            arg1 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            // The input stream is released in every outcome, and before the server method runs.
            call.releaseInputStream();
         }

         // An exception thrown by the server method is not caught here; it leaves dispatch as is,
         // and no result stream is opened.
         result = server.executeAbortEndDBServer(arg1);

         try {
            // true marks a normal return; the break inside the try ends the switch only after the
            // result has been written.
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            // By this point the server method has already run, so its effects remain even though
            // the caller receives MarshalException.
            throw new MarshalException("error marshalling return", e);
         }
      case 1:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The three Strings are passed in the order they were read, matching the first, second
         // and third parameters in the operations signature.
         result = server.executeCallDBServer(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 2:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeCommitDBServer(arg1);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 3:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeEndDBServer(arg1);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 4:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeQuery11DBServer(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 5:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeQuery9DBServer(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 6:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Case 7 calls the same method name; the number of arguments read, two here and three
         // there, is what selects the overload.
         result = server.executeQueryDBServer(arg1, arg2);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 7:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
            arg3 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeQueryDBServer(arg1, arg2, arg3);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 8:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeStartDBServer(arg1);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 9:
         try {
            in = restrictToStrings(call.getInputStream());
            arg1 = (String)in.readObject();
            arg2 = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.executeUpdateDBServer(arg1, arg2);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      case 10:
         try {
            in = restrictToStrings(call.getInputStream());
            // require reads its single argument into its own local instead of arg1, but is
            // otherwise handled like the other one-argument cases.
            requireArg = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         result = server.require(requireArg);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
            break;
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
      default:
         // Reached only for a non-negative opnum of 11 or more that passed the interface hash
         // check, since the hash lookup assigns only 0 to 10.
         throw new UnmarshalException("invalid method number");
      }

   }

   public Operation[] getOperations() {
      try {
         // A clone is returned, so a caller replacing entries in the returned array does not alter
         // the shared static table the indexes rely on.
         return operations.clone();
      } catch (Throwable e) {
         // Any Throwable caught here is passed on unchanged through rethrow.
         throw rethrow(e);
      }
   }
}
