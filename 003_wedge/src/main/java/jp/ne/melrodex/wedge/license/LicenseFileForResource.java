/*
 * Reads the license and signature from the classpath instead of the file system by overriding
 * readLicenseFile, so LicenseFile's signature check and property loading apply unchanged. The name
 * given is a resource path resolved by the class loader. A missing resource throws
 * FileNotFoundException, which the parent turns into the no-license result.
 */
package jp.ne.melrodex.wedge.license;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class LicenseFileForResource extends LicenseFile {

	public LicenseFileForResource(WedgeLogIf wedgeLog) {
		super(wedgeLog);
	}

	protected byte[] readLicenseFile(String license) throws FileNotFoundException, Throwable {
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = getClass().getClassLoader().getResourceAsStream(license);

			if (in != null) {

				int read = 0;
				out = new ByteArrayOutputStream(200);
				byte[] readBytes = new byte[200];
				// Copies in 200-byte chunks until the stream ends, because the resource length is
				// not known in advance.
				while ((read = in.read(readBytes)) != -1) {
					out.write(readBytes, 0, read);
				}
				// The finally block still runs after this return and closes the input stream.
				return out.toByteArray();
			} else {
				throw new FileNotFoundException(WedgeMessage.getLicenseMessage("CSW0001"));
			}

		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				} finally {
					in = null;
				}
			}

			if (out != null) {
				try {
					out.toByteArray();
					out.close();
				} catch (IOException e) {
				} finally {
					out = null;
				}
			}

		}

	}

}
