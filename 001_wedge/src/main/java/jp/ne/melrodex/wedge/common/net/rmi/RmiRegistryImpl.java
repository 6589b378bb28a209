/*
 * Starts an RMI registry inside its own JVM and binds itself, under the URL configured for
 * RMIRegistry, as a remote object that can be probed with alive and stopped with shutdown. The
 * constructor reads the -conf and -port options and falls back to the RmiPort setting when no port
 * is given. It then creates the registry, binds itself and blocks forever, so main only returns
 * through a startup failure.
 */
package jp.ne.melrodex.wedge.common.net.rmi;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import jp.ne.melrodex.wedge.common.library.ArgList;

public class RmiRegistryImpl extends UnicastRemoteObject
    implements RmiRegistry
{
    protected static final String DEFAULT_CONFIG_FILE
        = "conf/common.wdg";

    private Registry reg = null;

    public RmiRegistryImpl(String[] args)
        throws Exception
    {
        super();

        ArgList arg = new ArgList();
        arg.getArgs(args);

        String conf = arg.getProperty("conf");

        if (conf == null || conf.length() == 0)
        {
            conf = DEFAULT_CONFIG_FILE;
        }

        RmiProcessUtil util = new RmiProcessUtil();

        util.setConfigFileName(conf);
        util.load();

        int port = 1099;

        String p = arg.getProperty("port");

        if (p != null && p.length() > 0)
        {
            port = Integer.parseInt(p);
        }
        else
        {
            port = util.getRmiPort();
        }

        String url = util.getRmiUrl("RMIRegistry");

        // createRegistry fails if the port is already in use; the exception reaches main, which
        // prints it and exits 1.
        reg = LocateRegistry.createRegistry(port);
        Naming.rebind(url, this);

        System.out.println("RMIRegistry has started successfully.");

        // The constructor never returns: the loop keeps the main thread alive and ignores
        // interrupts, so the process ends through shutdown or from outside.
        while (true)
        {
            try
            {
                Thread.sleep(Long.MAX_VALUE);
            }
            catch(InterruptedException e)
            {
            }
        }
    }

    public static void main(String[] args)
    {
        try
        {
            new RmiRegistryImpl(args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
    }

    public void alive()
        throws RemoteException
    {
    }

    public void shutdown()
        throws RemoteException
    {
        // Exiting from a separate thread after a one-second sleep lets this remote call send its
        // reply to the caller before the JVM stops.
        Thread thread = new Thread()
        {
            public void run()
            {
                try
                {
                    sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                System.exit(0);
            }
        };

        thread.start();
    }
}
