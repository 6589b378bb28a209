/*
 * Loads a license property file only after checking its detached RSA signature against the public
 * key in the embedded certificate. getLicenseFile reads the license and signature bytes through
 * readLicenseFile, which a subclass may override to read from another source. It verifies them
 * with MD5withRSA, loads the verified bytes as properties, and rejects them unless their Type
 * equals the requested type. A missing file yields properties holding only License=none, and I/O
 * or crypto failures yield null after logging. A failed signature or type check is logged and
 * rethrown as a Throwable.
 */
package jp.ne.melrodex.wedge.license;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class LicenseFile {

	/**
	 * This is class license property key.
	 */
	public static final String KEY_LICENSE = "License";

	/**
	 * is no license.
	 */
	public static final String LICENSE_NONE = "none";

	/**
	 * certificate
	 */
	private static final String cert = "-----BEGIN CERTIFICATE-----\r\n"
			+ "MIICKjCCAZMCBDrRnoYwDQYJKoZIhvcNAQEEBQAwXDELMAkGA1UEBhMCSlAxDjAMBgNVBAgTBU9z\r\n"
			+ "YWthMQ4wDAYDVQQHEwVPc2FrYTEMMAoGA1UEChMDTUtJMQ4wDAYDVQQLEwVXZWRnZTEPMA0GA1UE\r\n"
			+ "AxMGYXBwbGV0MB4XDTAxMDQwOTExMzUzNFoXDTExMDQwOTExMzUzNFowXDELMAkGA1UEBhMCSlAx\r\n"
			+ "DjAMBgNVBAgTBU9zYWthMQ4wDAYDVQQHEwVPc2FrYTEMMAoGA1UEChMDTUtJMQ4wDAYDVQQLEwVX\r\n"
			+ "ZWRnZTEPMA0GA1UEAxMGYXBwbGV0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk6imbyWAc\r\n"
			+ "WLMTWALY2GEm7ZukV5PmQlncZuIMLTvADvZtR5YhjFFLvoWjDP20+21hUU2XCtaflaverSVTqF4i\r\n"
			+ "MqgUNU7ZplNZk+EbGZs0V7bFSCvtiOs/90bLU8DLK9UWaz7qbS3qi6dxVpPP4T7zNmmALko4oukp\r\n"
			+ "qOIWkiIMTwIDAQABMA0GCSqGSIb3DQEBBAUAA4GBAGAP3zmxlbjGtBhY8HlsIZIpSngKPdgBIMI2\r\n"
			+ "+eCPXMovG5q7ZDwrZrEdtccuqagES2+29hYQj1M4An3QjS2xx35+osdkzFWN6LF0Ht6ntEN43dlG\r\n"
			+ "SnwkwoY9QhKWVmpDzEftPD11u/54lhUgeN0XQcHhvStMyYpdo1FIvT7Ww2rG\r\n"
			+ "-----END CERTIFICATE-----\r\n";

	private WedgeLogIf wedgeLog = null;

	public LicenseFile(WedgeLogIf wedgeLog) {
		this.wedgeLog = wedgeLog;
	}

	/**
	 * ライセンスファイルの読み込み(バイト配列に)
	 */
	protected byte[] readLicenseFile(String file) throws Throwable {
		FileInputStream fIn = null;
		byte[] buffer = null;
		try {
			File f = new File(file);
			buffer = new byte[(int) f.length()];
			// A missing file throws FileNotFoundException here, and getLicenseFile maps that to
			// the no-license result.
			fIn = new FileInputStream(f);
			int total = 0;
			int n;
			// Loops until the buffer is full or the stream ends, since one read may return fewer
			// bytes. Once total reaches the length, the next read asks for zero bytes and returns
			// 0, and the length test ends the loop; this also covers an empty file.
			while ((n = fIn.read(buffer, total, buffer.length - total)) != -1 && total < buffer.length) {
				total += n;
			}
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (Exception e) {
					wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0022"), e);
				}
				fIn = null;
			}
		}
		return buffer;
	}

	/*
	 * ライセンスファイルの取得
	 */
	public Properties getLicenseFile(String license, String signFile, String type) throws Throwable {
		Properties props = null;
		ByteArrayInputStream bais = null;
		try {

			// Created before anything can fail, so the FileNotFoundException branch always has an
			// object to mark.
			props = new Properties();

			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			bais = new ByteArrayInputStream(cert.getBytes());
			Certificate c = cf.generateCertificate(bais);
			bais.close();
			PublicKey key = c.getPublicKey();
			Signature sig = Signature.getInstance("MD5withRSA");
			sig.initVerify(key);

			// The signature covers exactly the bytes later loaded as properties, so what is
			// checked and what is used are the same data.
			byte[] buffer = readLicenseFile(license);
			sig.update(buffer, 0, buffer.length);
			// The signature file is read as raw signature bytes. Malformed bytes raise
			// SignatureException, which is handled below as a null result.
			if (!sig.verify(readLicenseFile(signFile))) {
				throw new Throwable(WedgeMessage.getLicenseMessage("CSE0021"));
			}
			props.load(new ByteArrayInputStream(buffer));

			/*
			 * 開発版のライセンスファイルを実行版として使用出来ないように
			 */
			if (!props.getProperty("Type").equals(type)) {
				props.clear();
				props = null;
				throw new Throwable(WedgeMessage.getLicenseMessage("CSE0034"));
			}

		} catch (FileNotFoundException e) {
			wedgeLog.warningLog(WedgeMessage.getLicenseMessage("CSW0001"));
			setNoLicense(props);
		} catch (IOException e) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0022"), e);
			props = null;
		} catch (NoSuchAlgorithmException e) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0022"), e);
			props = null;
		} catch (InvalidKeyException e) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0022"), e);
			props = null;
		} catch (SignatureException e) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0022"), e);
			props = null;
		} catch (CertificateException e) {
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0022"), e);
			props = null;
		} catch (Throwable t) {
			wedgeLog.errorLog("", t);
			throw t;
		}
		return props;
	}

	private void setNoLicense(Properties props) {
		props.setProperty(KEY_LICENSE, LICENSE_NONE);
	}

}
