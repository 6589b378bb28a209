/*
 * Gzip-compresses a byte array, and decompresses gzip data into a UTF-8 string. Both methods catch
 * any exception and print its stack trace: zip then returns null and unzip returns an empty
 * string.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipLibrary {
         
	// ZIP圧縮 
    public static byte[] zip(byte[] b) {  
    	try {
	        ByteArrayOutputStream bao  = new ByteArrayOutputStream();  
	        GZIPOutputStream gout = new GZIPOutputStream(bao);  
	           
	        gout.write(b,0,b.length);  
	        // The stream must be closed before toByteArray to flush the remaining compressed data
	        // and the gzip trailer.
	        gout.close();   
	        return bao.toByteArray();  
    	} catch(Exception e) {
    		e.printStackTrace();	
    		return null;
    	}
    }  
        
    // ZIP解凍 
    public static String unzip(byte[] b) {  
    	try {
        	int len = b.length;  	//バイトの個数
        	String ret = "";
			ByteArrayInputStream bin = new ByteArrayInputStream(b,0,len);  
			DataInputStream inData = new DataInputStream(new GZIPInputStream(bin));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte buf[] = new byte[0x20000];  
			int pos = 0;
			while ((pos = inData.read(buf)) != -1) {
				baos.write(buf, 0, pos);
			}
			// Decoding happens only after all chunks are gathered, so multi-byte characters split
			// across reads stay intact.
			ret = new String(baos.toByteArray(), "UTF8");  
			return ret;  
    	} catch(Exception e) {
    		e.printStackTrace();
    		return "";
    	}    
    }  
    
}
