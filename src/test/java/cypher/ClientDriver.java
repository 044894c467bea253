package cypher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import server.ChatServer;

/** Drives the client as a user would: starts the stand-in server, logs in, finds windows and dialogs. */
class ClientDriver {
	static ChatServer server;
	static int port, webPort;

	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	/** starts the stand-in on free loopback ports and points the client at it */
	static void startServer(boolean b1) throws Exception {
		port = freePort();
		webPort = freePort();
		server = new ChatServer(port, webPort, b1, new File(System.getProperty("basedir"), "stubs/accounts.txt"));
		server.start();
		ClientConnection.setServerAddress("localhost");
		ClientConnection.setServerPort(port);
		ClientConnection.setWebPort(webPort);
		ClientConnection.setBabelMode(b1 ? 1 : 2);
	}

	static void waitFor(BooleanSupplier condition, String what) throws Exception {
		for (int i = 0; i < 400; i++) {
			if (condition.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** for clicks that may open a modal dialog */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static <T extends Window> T window(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) found[0] = w;
			return found[0] != null;
		}, "a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	/** the showing window of that title */
	static Window titled(String title) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle())) found[0] = w;
			}
			return found[0] != null;
		}, "the window \"" + title + "\"");
		return found[0];
	}

	static JOptionPane optionPane(Component c) {
		if (c instanceof JOptionPane) return (JOptionPane) c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JOptionPane p = optionPane(child);
				if (p != null) return p;
			}
		}
		return null;
	}

	/** waits for the modal dialog of that title, closes it with its first button and returns its message */
	static String dialog(String title) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) pane[0] = optionPane(w);
			}
			return pane[0] != null;
		}, "the dialog \"" + title + "\"");
		Object[] options = pane[0].getOptions();
		edt(() -> pane[0].setValue(options == null ? Integer.valueOf(JOptionPane.OK_OPTION) : options[0]));
		return pane[0].getMessage().toString();
	}

	/** examines a user through the Examine tab's field and button */
	static void examine(mainFrame main, String name) throws Exception {
		edt(() -> {
			mainFrame.examineField.setText(name);
			main.bFieldExamine.doClick();
		});
	}

	/** starts the server, logs in as sysop and waits for the main window and the userlist */
	static mainFrame session(boolean b1) throws Exception {
		startServer(b1);
		login("sysop", "sysop");
		mainFrame main = window(mainFrame.class);
		waitFor(() -> Cypher.userNames.contains("sysop"), "the userlist");
		return main;
	}

	/** logs in through the login window, as the start of the program opens it */
	static void login(String user, String password) throws Exception {
		edt(() -> Cypher.Login());
		loginFrame f = window(loginFrame.class);
		later(() -> {
			f.usernameCombo.setSelectedItem(user);
			f.passwordField.setText(password);
			f.loginButton.doClick();
		});
	}
}
