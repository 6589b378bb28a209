/*
 * Command-line tool that asks a named RMI server to shut down. main reads the options and loads
 * the configuration, then stop resolves the server's URL, looks up its remote object and calls
 * shutdown. Exit status 2 means no server name was given, 0 that the shutdown call returned, and 1
 * that anything failed; this is the reverse of RmiProcessCheck, where 1 means success.
 */
package jp.ne.melrodex.wedge.common.net.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.interfaces.RmiControl;
import jp.ne.melrodex.wedge.common.library.ArgList;

public class RmiProcessStop extends RmiProcessUtil
{
    public void stop(String serverName, boolean quiet)
        throws WedgeConfigDefNotFoundException, MalformedURLException,
               RemoteException, NotBoundException
    {
        String url = getRmiUrl(serverName);

        if (!quiet)
        {
            System.out.println("Server url=" + url);
        }

        RmiControl server = (RmiControl) Naming.lookup(url);
        // A normal return only means the request was accepted; RmiRegistryImpl, for one, exits a
        // second later from its own thread.
        server.shutdown();
    }

    public static void main(String[] args)
    {
        boolean quiet = false;

        ArgList arg = new ArgList();
        arg.getArgs(args);

        if (arg.getList().length == 0)
        {
            System.out.println("Usage: java jp.ne.melrodex.wedge.common."
                + "net.rmi.RmiProcessStop [-quiet] <RMI server name>");
            System.out.println("RMI server name: RunApServer, "
                + "RunDBServer, ToolApServer, ToolDBServer, etc.");

            System.exit(2);
        }

        if (arg.getProperty("quiet") != null)
        {
            quiet = true;
        }

        RmiProcessStop util = new RmiProcessStop();

        String serverName = arg.getList()[0];

        if (!quiet)
        {
            System.out.println("Server name=" + serverName);
        }

        try
        {
            util.load(quiet);
            util.stop(serverName, quiet);

            System.exit(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
    }
}
