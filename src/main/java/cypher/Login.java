/*
 * Sends a C_LOGIN header and then the padded username, padded password and VERSION_INFO, with no
 * connect step and no XML-RPC path. It returns 0 once sent and 1 on any exception.
 */
package cypher;

class Login implements Constants {
	public static int doLogin (String username, String password) {
		String temp_username = Utils.padIt(username);
		String temp_password = Utils.padIt(password);
		String loginPacket = temp_username + temp_password + VERSION_INFO;
		try {
			new DataHeader(C_LOGIN, P_CLIENT_JAVA_11, 0, 0, loginPacket.length()).send();
			ClientConnection.sendPacket(loginPacket);
			return 0;
		} catch (Exception e) {
			Cypher.DEBUG(2, "Error sending login information. Warning the user...");
			return 1;
		}
	}
}
