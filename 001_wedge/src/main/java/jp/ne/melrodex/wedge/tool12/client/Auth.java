package jp.ne.melrodex.wedge.tool12.client;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.net.toolclient.RequestLicenseForToolClient;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.library.ToolClientConf12;

/**
 * Auth executes the login and logout of tool clients.
 */
public class Auth {

	/**
	 * lastErrorMessage is the last error message.
	 */
	private String lastErrorMessage = null;

	/**
	 * loginId is the login ID.
	 */
	private String loginId = null;

	/**
	 * config is the tool client configuration.
	 */
	private ToolClientConf12 config = null;

	/**
	 * Constructor.
	 * @param p_config the tool client configuration.
	 */
	public Auth(ToolClientConf12 p_config) {
		config = p_config;
	}

	/**
	 * login executes the login processing and returns whether the login was successful.
	 * @param p_loginId the login ID.
	 * @param p_password the password.
	 * @param p_isDev whether to be in development mode.
	 * @return whether the login was successful.
	 */
    public boolean login(String p_loginId, String p_password, boolean p_isDev) throws Throwable {

        boolean returnValue = false;

        try {

            String loginId;

            // Check the login ID file.
            try {
                // A missing file yields null here, which skips the forced logout below; any read
                // failure aborts the login with LIC0007.
                loginId = checkLoginIdFile();
            }
            catch (Throwable tx) {
                // Display the error message.
                lastErrorMessage =
                    WedgeMessage.getToolClientMessage("LIC0007", new String[] {config.getLoginIdFileName()});
                throw tx;
            }

            // Generate the license retrieval request object.
            RequestLicenseForToolClient rlrt = new RequestLicenseForToolClient(config, new WedgeLog2());
            rlrt.isGui(StaticPolicy.isGui());

            // License startup processing
            rlrt.startUp();

            // Execute the forced logout.
            if (loginId != null) {
                try {
                    boolean isSuccess = rlrt.fourceLogout(loginId, "ToolClient");
                    if (!isSuccess) {
                        lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0001");
                    }
                    else {
                        String str = rlrt.getFourceLogoutResult();
                        if ((str == null) || !str.equals("Successful")) {
                            lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0010");
                        }
                    }
                }
                catch (Throwable t) {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0010");
                    throw t;
                }
            }

            // Execute the authentication processing.
            try {
            	// Only a true result from auth marks the login successful and registers the
            	// application user; a false result leaves returnValue false with auth's own
            	// message.
            	boolean returned = auth(p_loginId, p_password, p_isDev, rlrt); 
                if (returned) {
                    // When the login was successful, register the application user.

                    returnValue = true;
                    StaticPolicy.setAppUser(p_loginId);
                }
            }
            catch (Throwable t) {
                lastErrorMessage = WedgeMessage.getErrorMessage("ACE0004");
                throw t;
            }

            // Save the login user ID.
            if (returnValue) {
                try {
                    // The file is written only after a successful login, so the next login can
                    // force out this ID if the session was not logged out.
                    writeLoginIdFile();
                }
                catch (Throwable t) {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0008", new String[] {config.getLoginIdFileName()});
                    throw t;
                }
            }
        } finally {
        }
        // False means lastErrorMessage holds the reason; failures in the file check, forced
        // logout, authentication or file write are rethrown after setting it.
        return returnValue;
    }
    
	/**
	 * logout executes the logout processing and returns whether the logout was successful.
	 * @return whether the logout was successful.
	 */
    public boolean logout() throws Throwable {

        HttpURLConnection connection = null;

        boolean returnValue = false;

        try {

            // Open a connection with the logout URL.
            connection = (HttpURLConnection) new java.net.URL(config.getLoginUrl()).openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Establish the request properties.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "text/plain");
            if (config.getAddContentLenghForAuth()) {
                connection.setRequestProperty("Content-Length", "0");
            }
            // Set the logout headers: Command=Logout LoginID=Login ID.
            connection.setRequestProperty("Command", "Logout");
            // loginId is the value the server returned at login; before a successful login it is
            // null.
            connection.setRequestProperty("LoginID", loginId);

            // Execute the analysis of the result.
            connection.getContentLength();

            // A response without a Logout header is treated as an unreachable or wrong server, and
            // the URL is appended to the message.
            if (connection.getHeaderField("Logout") == null) {
                lastErrorMessage = WedgeMessage.getToolClientMessage("TCE0014") + "\n" + config.getLoginUrl();
            }
            else if (connection.getHeaderField("Logout").equals("OK")) {
                // Execute the deletion of the login ID file.
                returnValue = true;
                // The login ID file is removed only when the server answered OK, so a failed
                // logout keeps it for the forced logout at next login.
                removeLoginIdFile();
            }

            else {
                String result = connection.getHeaderField("LogoutResult");
                String message = connection.getHeaderField("LogoutMessage");
                // NotLogin takes precedence over any server-supplied LogoutMessage.
                if ("NotLogin".equals(result)) {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0013");
                }
                else if (message != null) {
                    lastErrorMessage = message;
                }
                else {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0014");
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return returnValue;
    }

	/**
	 * checkLoginIdFile executes the check of the login ID file and returns the login ID.
	 * @return the login ID.
	 */
    private String checkLoginIdFile() throws Throwable {

        File loginIdFile = null;
        FileInputStream fis = null;
        byte[] buffer = null;

        try {

            // Open the login ID file.
            loginIdFile = new File(config.getLoginIdFileName());
            if (!loginIdFile.exists()) {
                return null;
            }

            // Acquire the login ID.
            buffer = new byte[(int) new Long(loginIdFile.length()).shortValue()];
            fis = new FileInputStream(loginIdFile);
            // A single read is assumed to fill the buffer; the bytes are decoded with the platform
            // charset.
            fis.read(buffer, 0, (int) new Long(loginIdFile.length()).shortValue());
            fis.close();
        } finally {
            if (fis != null) {
                fis = null;
            }
        }
        return new String(buffer);
    }

	/**
	 * writeLoginIdFile saves the login ID file.
	 */
    private void writeLoginIdFile() throws Throwable {

        File loginIdFile = null;
        FileOutputStream fos = null;

        try {

            // Generate the login ID file.
            loginIdFile = new File(config.getLoginIdFileName());

            // Save the login ID in the login ID file.
            fos = new FileOutputStream(loginIdFile);
            // Encoded with the platform charset, matching the decoding in checkLoginIdFile.
            fos.write(loginId.getBytes());
            fos.flush();
            fos.close();
        } finally {
            if (fos != null) {
                fos = null;
            }
        }
    }

	/**
	 * removeLoginIdFile removes the login ID file.
	 */
    private void removeLoginIdFile() throws Throwable {
        try {
            new File(config.getLoginIdFileName()).delete();
        } finally {
        }
    }

	/**
	 * auth executes the login authentication to the server application and returns whether the login was successful.
	 * @param p_loginId the login ID.
	 * @param p_password the password.
	 * @param p_isDev whether to be in development mode.
	 * @return whether the login was successful.
	 */
    private boolean auth(String p_loginId, String p_password, boolean p_isDev, RequestLicenseForToolClient p_rlrt) throws Throwable {
        HttpURLConnection connection = null;

        boolean returnValue = false;

        try {
        	
            // Open a connection with the login URL.
            connection = (HttpURLConnection) new java.net.URL(config.getLoginUrl()).openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Encode the user ID and password.
            String param_login = URLEncoder.encode(p_loginId);
            // The password goes through WedgeLibrary.getPassword before URL encoding; the
            // credentials travel as request headers, not in the body.
            String param_password = URLEncoder.encode(WedgeLibrary.getPassword(p_password));

            // Establish the request property.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "text/plain");
            if (config.getAddContentLenghForAuth()) {
                connection.setRequestProperty("Content-Length", "0");
            }
            // Set the login headers: Command=Login UserID=LoginID Password=Password ProjectID=Servlet name.

            connection.setRequestProperty("Command", "Login");
            connection.setRequestProperty("UserID", param_login);
            connection.setRequestProperty("Password", param_password);
            connection.setRequestProperty("ProjectID", config.getToolServletAlias());

            // Retrieve the result.
            int contentLength = connection.getContentLength();

            // No Login header means the server did not answer as a login servlet; the URL is shown
            // in the message.
            if (connection.getHeaderField("Login") == null) {
                lastErrorMessage = WedgeMessage.getToolClientMessage("TCE0014") + "\n" + config.getLoginUrl();
                return false;
            }
            
            else if (!connection.getHeaderField("Login").equals("OK")) {
                String result = connection.getHeaderField("LoginResult");
                String message = connection.getHeaderField("LoginMessage");
                if (result == null) {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0001");
                }
                else if (result.equals("OverLimitUsers")) {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0002");
                }
                else if (result.equals("DuplicateUsers")) {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0003");
                }
                else if (result.equals("InvalidParameter")) {
                    // For InvalidParameter the server's own message is shown when present,
                    // otherwise the generic LIC0001 text.
                    if ((message == null) || message.equals("")) {
                        lastErrorMessage = WedgeMessage.getToolClientMessage("LIC0001");
                    }
                    else {
                        lastErrorMessage = message;
                    }
                }
                else {
                    lastErrorMessage = WedgeMessage.getToolClientMessage("TCE0015");
                }
                return false;
            }

            // If login succeeded.
            else {
                // Check the developer's license and display the evaluation dialog.
                checkDevelopLicense(p_isDev, p_rlrt);
                
                returnValue = true;
                // The server-issued ID is stored for logout and for the login ID file, so it may
                // differ from p_loginId.
                loginId = connection.getHeaderField("LoginID");

                // Read the response body completely.
                DataInputStream inputStream = new DataInputStream(connection.getInputStream());
                if (contentLength < 0) {
                    // Unknown length: read until the end of the stream.
                    inputStream.readAllBytes();
                }
                else {
                    byte[] sbuffers = new byte[contentLength];
                    int inputSum = 0;
                    int inputLength = inputStream.read(sbuffers, 0, contentLength);
                    while (inputLength > 0) {
                        inputSum += inputLength;
                        inputLength = inputStream.read(sbuffers, inputSum, (contentLength - inputSum));
                    }
                }
                inputStream.close();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return returnValue;
    }
    
    /**
     * Override point for subclasses; this version ignores p_isDev and always shows the dialog.
     */
    protected void checkDevelopLicense(boolean p_isDev, RequestLicenseForToolClient p_rlrt) throws Throwable {
		p_rlrt.showEvaluationDialog();
    }

    /**
     * Return the last error message.
     * @return the last error message.
     */
    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    /**
     * Return the login ID.
     * @return the login ID.
     */
    public String getLoginId() {
        return loginId;
    }
}
