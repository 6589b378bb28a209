/*
 * Checks the getRepository service of the ToolApRmi4Engine binding over RMI, against the
 * in-process servers that start() brings up once. setUp deletes and then inserts a fixed set of
 * repository rows keyed by TR_ names, so each test starts from the same rows whatever an earlier
 * run left. Each test builds a request with request and record, sends it through getRepository,
 * and reads the XML reply with block and field. One test fetches a server sub and then a client
 * screen. The other fetches the login record twice, with the right and then a wrong password, and
 * expects it only the first time.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.rmi.Naming;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

import org.junit.Before;
import org.junit.Test;

/**
 * ToolApRmi4Main serves getRepository to the runtime: the definitions of a server sub and of a
 * client screen stored in the repository, and the login record with its password check.
 */
public class ToolApRmi4MainTest {

	@Before
	public void setUp() throws Exception {
		// start returns at once after its first call, so only the first test pays for the schema,
		// the seed and the three servers.
		start();
		// Rows that name TR_SUB are deleted before the server sub row itself, and the items before
		// their frame, so no row is left naming a parent that is gone.
		for (String t : new String[] {"WEDGE_CS_STRAN", "WEDGE_CS_DLCP"}) sql("DELETE FROM " + t + " WHERE SERVERSUB_PNAME = ?", "TR_SUB");
		sql("DELETE FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", "TR_SUB");
		sql("DELETE FROM WEDGE_CS_ITEM WHERE FRAME_PNAME = ?", "TR_FRAME");
		sql("DELETE FROM WEDGE_CS_FRAME WHERE FRAME_PNAME = ?", "TR_FRAME");
		sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "TR_LOGIN");
		sql("DELETE FROM WEDGE_PMC_DESKTOP_USER WHERE USER_PNAME = ?", "TR_LOGIN");
		sql("DELETE FROM WEDGE_PMC_DESKTOP_MENUBAR_H WHERE PHYSICAL_NAME = ?", "TR_DESK");
		// The server sub carries REVISION 3, which servesAServerSubAndAClientScreen reads back
		// from the CS_SERVERSUB record.
		sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME, REVISION) VALUES (?, ?, ?, ?)", "9921", "TR_SUB", "sub", "3");
		sql("INSERT INTO WEDGE_CS_STRAN (ID, SERVERSUB_PNAME, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?, ?)", "9922", "TR_SUB", "QUERY", "query");
		// The DLCP row points at the transaction through SERVER_TRAN_ID 9922 and at the sub
		// through SERVERSUB_PNAME TR_SUB.
		sql("INSERT INTO WEDGE_CS_DLCP (ID, SERVERSUB_PNAME, SERVER_TRAN_ID, LINE, PHYSICAL_NAME, DLCP_SQL) VALUES (?, ?, ?, ?, ?, ?)", "TR_3",
				"TR_SUB", "9922", "1", "Q1", "SELECT 1");
		// PHYSICAL_NAME and FRAME_PNAME both hold TR_FRAME; the item row and the deletes above
		// match on FRAME_PNAME.
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, LOGICAL_NAME, TITLE, FRAME_PNAME) VALUES (?, ?, ?, ?, ?)", "9924", "TR_FRAME", "frame", "Title",
				"TR_FRAME");
		sql("INSERT INTO WEDGE_CS_ITEM (ID, FRAME_PNAME, PHYSICAL_NAME, DATA_TYPE) VALUES (?, ?, ?, ?)", "9925", "TR_FRAME", "ITEM1", "text");
		// The plain value stored here is what the login test passes through
		// WedgeLibrary.getPassword as the right password.
		sql("INSERT INTO WEDGE_PMC_USER (ID, PHYSICAL_NAME, LOGICAL_NAME, PASSWORD) VALUES (?, ?, ?, ?)", "TR_LOGIN", "TR_LOGIN", "login user", "secret");
		// Links the login user to desktop TR_DESK, whose header row comes next and comes back as
		// the CS_DESKTOP_H record.
		sql("INSERT INTO WEDGE_PMC_DESKTOP_USER (USER_PNAME, DESKTOP_PNAME, LINE) VALUES (?, ?, ?)", "TR_LOGIN", "TR_DESK", "1");
		sql("INSERT INTO WEDGE_PMC_DESKTOP_MENUBAR_H (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "TR_D", "TR_DESK", "desk");
	}

	/**
	 * Looks the engine up in the registry on PORT and passes both address arguments as the
	 * loopback address, as call does for ToolApServer.
	 */
	private static String getRepository(String server, String tran, String records) throws Exception {
		ToolApRmi4EngineIf engine = (ToolApRmi4EngineIf) Naming.lookup(RMI + "ToolApRmi4Engine");
		return engine.getRepository(request(server, tran, records), "127.0.0.1", "127.0.0.1");
	}

	@Test(timeout = 60000)
	public void servesAServerSubAndAClientScreen() throws Exception {
		// The PROGRAM_NAME record holds one field of the same name with the physical name to
		// fetch; the server and transaction names choose which kind of definition is read.
		String reply = getRepository("WEDGE_XM_SERVER", "START", RepositoryServersInProcess.record("PROGRAM_NAME", "PROGRAM_NAME", "TR_SUB"));
		// Passing the reply as the message prints the whole XML when status is not 1.
		assertEquals(reply, "1", field(reply, "status"));
		// block cuts the reply at the end of the first record of that name, so field reads only
		// inside that record and not a later one with the same field name.
		assertEquals("3", field(block(reply, "CS_SERVERSUB"), "REVISION"));
		assertEquals("QUERY", field(block(reply, "CS_STRAN"), "PHYSICAL_NAME"));
		assertEquals("SELECT 1", field(block(reply, "CS_DLCP"), "DLCP_SQL"));

		reply = getRepository("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT", RepositoryServersInProcess.record("PROGRAM_NAME", "PROGRAM_NAME", "TR_FRAME"));
		assertEquals(reply, "1", field(reply, "status"));
		assertEquals("Title", field(block(reply, "CS_FRAME"), "TITLE"));
		assertEquals("ITEM1", field(block(reply, "CS_ITEM"), "PHYSICAL_NAME"));
	}

	@Test(timeout = 60000)
	public void loginRecordIsServedOnlyForTheRightPassword() throws Exception {
		// The password is put through WedgeLibrary.getPassword before it is sent, the same form
		// the reply's PASSWORD field is compared with below.
		String reply = getRepository("WEDGE_XM_LOGIN", "SELECT_XM_LOGIN",
				RepositoryServersInProcess.record("CS_LOGIN_USER", "LOGIN_USER", "TR_LOGIN", "LOGIN_PASSWORD", WedgeLibrary.getPassword("secret")));
		assertEquals("login user", field(block(reply, "CS_LOGIN_ID"), "LOGICAL_NAME"));
		assertEquals("TR_DESK", field(block(reply, "CS_DESKTOP_H"), "PHYSICAL_NAME"));
		assertEquals("desk", field(block(reply, "CS_DESKTOP_H"), "LOGICAL_NAME"));
		// the stored password goes back hashed, never in plain text
		assertEquals(WedgeLibrary.getPassword("secret"), field(block(reply, "CS_LOGIN_ID"), "PASSWORD"));

		reply = getRepository("WEDGE_XM_LOGIN", "SELECT_XM_LOGIN",
				RepositoryServersInProcess.record("CS_LOGIN_USER", "LOGIN_USER", "TR_LOGIN", "LOGIN_PASSWORD", WedgeLibrary.getPassword("wrong")));
		// A refused login still gets a reply with its control record, but without the CS_LOGIN_ID
		// record.
		assertTrue(reply, reply.contains("control_record"));
		assertFalse(reply, reply.contains("CS_LOGIN_ID"));
	}
}
