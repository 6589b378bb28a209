/*
 * Collects characters written through the Writer API in an in-memory StringBuffer, and toString
 * returns all text written so far; since close and flush do nothing, the text stays readable after
 * closing.
 */
package jp.ne.melrodex.wedge.pub.vfunit.util;

import java.io.IOException;
import java.io.Writer;

public class StringBufferWriter extends Writer {

    private StringBuffer buf = new StringBuffer();

    public StringBufferWriter() {
        super();
    }


    public void write(char[] cbuf, int off, int len) throws IOException {

        // The sum-below-zero test catches int overflow, such as off 1 with len Integer.MAX_VALUE
        // wrapping negative.
        if ((off < 0) || (off > cbuf.length) || (len < 0) ||
            ((off + len) > cbuf.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        buf.append(cbuf, off, len);
    }    


    public String toString(){
        // Each call builds a new String from the whole buffer.
        return buf.toString();
    }    


    public void close() throws IOException {
        // nothing to do
    }

    public void flush() throws IOException {
        // nothing to do
    }
    
}
