package jp.ne.melrodex.wedge.run.library;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * ServletTransaction Class <br>
 * ServletTransactionクラス<br>
 */
public final class ServletTransaction {

    public static String execute(String url, String parm) throws Exception {
	int	 p = 0, q = 0;
	String s = "";
	byte[] b;
	DataInputStream dis = null;
	DataOutputStream dos = null;
	try {
	    b = parm.getBytes("UTF8");

	    URL  o = new URL(url);
	    URLConnection c = o.openConnection();
	    c.setUseCaches(false);
	    c.setDoOutput(true);
	    c.setDoInput(true);
            c.setRequestProperty("Content-type", "application/octet-stream");
            // Only an applet on Java 1.3 over https skips the Content-length header and asks to
            // close the connection instead; every other case sends the exact body length.
            if (!(WedgeLibrary.isApplet() && o.getProtocol().equals("https") && WedgeLibrary.getJavaSpecificationVersion() == 1.3)) {
                c.setRequestProperty("Content-length", b.length + "");
            } else {
                c.setRequestProperty("Connection", "close");
            }
	    // The request body must be written and closed before getInputStream, which sends the
	    // request and reads the reply.
	    dos = new DataOutputStream(c.getOutputStream());
	    dos.write(b);
	    dos.flush();
	    dos.close();

	    dis = new DataInputStream(c.getInputStream());
	    // The reply buffer is sized from the Content-Length header, so a reply without that header
	    // gives -1 and this allocation throws.
	    b = new byte[c.getContentLength()];

	    // The loop stops on end of stream, so p counts only the bytes actually read, and a short
	    // reply decodes just those bytes.
	    for (p = 0; p < b.length;) {
		q = dis.read(b, p, b.length - p);
		if (q == -1) break;
		p += q;
	    }

	    s = new String(b, 0, p, "UTF8");
		
	} catch (Exception e) {
	    throw e;
	} finally {
        	b = null;
            if (dis != null) {
		dis.close();
		dis = null;
            }
	}

	return s;
    }
}
