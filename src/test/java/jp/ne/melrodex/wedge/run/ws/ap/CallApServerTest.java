/*
 * Calls the SOAP facade with a hand-built Axis call: call registers mappings for the five bean
 * types, sends a RequestBean naming a server sub name and transaction, and returns the
 * ResponseBean. The test first writes a copy of the service settings that uses the in-process
 * application server's RMI port. It points a system property at that copy and restores the
 * property afterwards.
 */
package jp.ne.melrodex.wedge.run.ws.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.junit.Test;

/**
 * The web-service facade deployed by webapp/WEB-INF/server-config.wsdd behind AxisServlet
 * (/wedge/services/SamcService): a SOAP call of call(RequestBean) reaches the application server
 * with the exchanger of its settings (webapp/WEB-INF/conf/SamcService.wdg) and answers its reply.
 */
public class CallApServerTest {

	private static final String NS = "urn:SamcService";

	private static ResponseBean call(String sub, String tran) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL("http://localhost:" + WebAppHost.HTTP_PORT + "/wedge/services/SamcService"));
		call.setOperationName(new QName(NS, "call"));
		// Each bean is mapped under its simple class name in the service namespace in both
		// directions, so the request serializes and the response deserializes into these same
		// classes.
		for (Class<?> bean : new Class<?>[] {RequestBean.class, ControlRecordRequestBean.class, DataBean.class, ResponseBean.class,
				ControlRecordResponseBean.class}) {
			QName q = new QName(NS, bean.getSimpleName());
			call.registerTypeMapping(bean, q, new BeanSerializerFactory(bean, q), new BeanDeserializerFactory(bean, q));
		}
		call.addParameter("reqBean", new QName(NS, "RequestBean"), ParameterMode.IN);
		call.setReturnType(new QName(NS, "ResponseBean"));
		RequestBean request = new RequestBean();
		request.controlRecord = new ControlRecordRequestBean();
		request.controlRecord.serverSubName = sub;
		request.controlRecord.serverTran = tran;
		// ITEM_LIST takes no input: one row without strings (call() reads dataRecord's length)
		request.dataRecord = new DataBean[] {new DataBean()};
		request.dataRecord[0].data = new String[0];
		return (ResponseBean) call.invoke(new Object[] {request});
	}

	@Test(timeout = 120000)
	public void soapCallRunsTheServerTransaction() throws Exception {
		WebAppHost.startApplicationServer();
		File conf = new File("target/test-conf/SamcService.wdg").getAbsoluteFile();
		String text = new String(Files.readAllBytes(new File("webapp/WEB-INF/conf/SamcService.wdg").toPath()), StandardCharsets.UTF_8);
		// Only the text :1099 is replaced, and the copy goes under target/test-conf, leaving the
		// web app's own file unchanged.
		Files.write(conf.toPath(), text.replace("value=\":1099\"", "value=\":" + WebAppHost.RMI_PORT + "\"").getBytes(StandardCharsets.UTF_8));
		String key = CallApServer.class.getName() + ".ConfigFile";
		// The previous value is kept so the finally block can restore it, or clear the property if
		// it was unset.
		String before = System.getProperty(key);
		System.setProperty(key, conf.getPath());
		try {
			ResponseBean reply = call("SAMPLE", "ITEM_LIST");
			assertEquals("SAMPLE", reply.controlRecord.serverSubName);
			assertEquals("ITEM_LIST", reply.controlRecord.serverTran);
			List<String> codes = new ArrayList<String>();
			// Codes are gathered from every row, so the check does not depend on how the reply
			// spreads them across rows.
			for (DataBean row : reply.dataRecord) {
				codes.addAll(Arrays.asList(row.data));
			}
			assertTrue(codes.toString(), codes.contains("A001") && codes.contains("A002") && codes.contains("B001"));
		} finally {
			if (before == null) {
				System.clearProperty(key);
			} else {
				System.setProperty(key, before);
			}
		}
	}
}
