/*
 * Command-line probe that reports whether a named RMI server answers. main reads the options and
 * loads the shared configuration. alive then resolves the server's URL from that configuration,
 * looks up the remote object and calls its alive method. The exit status carries the answer: 2
 * when no server name is given, 1 when the remote call returns normally, and 0 when loading,
 * lookup or the call fails in any way.
 */
package jp.ne.melrodex.wedge.common.net.rmi;

import java.net.MalformedURLException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.interfaces.RmiControl;
import jp.ne.melrodex.wedge.common.library.ArgList;

public class RmiProcessCheck extends RmiProcessUtil
{
    public void alive(String serverName, boolean quiet)
        throws WedgeConfigDefNotFoundException, MalformedURLException,
               RemoteException, NotBoundException
    {
        String url = getRmiUrl(serverName);

        if (!quiet)
        {
            System.out.println("Server url=" + url);
        }

        RmiControl server = (RmiControl) Naming.lookup(url);
        server.alive();
    }

    public static void main(String[] args)
    {
        boolean quiet = false;

        ArgList arg = new ArgList();
        arg.getArgs(args);

        if (arg.getList().length == 0)
        {
            System.out.println("Usage: java jp.ne.melrodex.wedge.common."
                + "net.rmi.RmiProcessCheck [-quiet] <RMI server name>");
            System.out.println("RMI server name: RunApServer, "
                + "RunDBServer, ToolApServer, ToolDBServer, etc.");

            System.exit(2);
        }

        if (arg.getProperty("quiet") != null)
        {
            quiet = true;
        }

        RmiProcessCheck util = new RmiProcessCheck();

        String serverName = arg.getList()[0];

        if (!quiet)
        {
            System.out.println("Server name=" + serverName);
        }

        try
        {
            // load must run before alive, because getRmiUrl reads the inherited configModule.
            util.load(quiet);
            util.alive(serverName, quiet);
        }
        catch (ConnectException e)
        {
            // A refused connection or an unbound name means the server is not running, so both
            // exit 0 without printing a stack trace.
            System.exit(0);
        }
        catch (NotBoundException e)
        {
            System.exit(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(0);
        }

        System.exit(1);
    }
}
