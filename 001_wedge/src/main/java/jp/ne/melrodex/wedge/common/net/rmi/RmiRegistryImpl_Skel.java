/*
 * Server-side dispatcher for RmiRegistryImpl under the older RMI call protocol. dispatch turns an
 * incoming call into operation 0 (alive) or 1 (shutdown), invokes it on the target and writes an
 * empty normal result.
 */
package jp.ne.melrodex.wedge.common.net.rmi;

public final class RmiRegistryImpl_Skel implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void alive()"),
        new java.rmi.server.Operation("void shutdown()")
    };

    private static final long interfaceHash = 8384783731403150436L;

    public java.rmi.server.Operation[] getOperations()
    {
        // Returns a copy so callers cannot alter the shared static array.
        return operations.clone();
    }

    @SuppressWarnings("deprecation")
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call,
        int opnum, long hash) throws Exception
    {
        int methodNumber;

        // A negative opnum means the caller named the method by its per-method hash, which is
        // matched against the two known values. Otherwise the hash must equal interfaceHash, and
        // opnum is used directly as the index into operations.
        if (opnum < 0)
        {
            if (hash == 5851155665014416956L)
            {
                methodNumber = 0;
            }
            else if (hash == -7207851917985848402L)
            {
                methodNumber = 1;
            }
            else
            {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        }
        else
        {
            if (hash != interfaceHash)
            {
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
            }

            methodNumber = opnum;
        }

        RmiRegistryImpl server = (RmiRegistryImpl) obj;

        switch (methodNumber)
        {
        case 0 :
            // Neither method takes arguments, so the input stream is released before the call;
            // getResultStream(true) then reports a normal return with no value.
            call.releaseInputStream();
            server.alive();

            try
            {
                call.getResultStream(true);
            }
            catch (java.io.IOException e)
            {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }

            break;

        case 1 :
            call.releaseInputStream();
            server.shutdown();

            try
            {
                call.getResultStream(true);
            }
            catch (java.io.IOException e)
            {
                throw new java.rmi.MarshalException("error marshalling return", e);
            }

            break;

        default :
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
