/*
 * Shows modal JOptionPane dialogs from static methods, each parented to one shared JFrame that is
 * never made visible here, so callers need no window of their own.
 */
package cypher;

import javax.swing.JFrame;

public class errorFrame {

    private static JFrame eFrame = new JFrame();
    
	/**
	 * Declared void, so this is a static method and not a constructor; it shows a fixed warning
	 * text.
	 */
	public static void errorFrame() {	
		javax.swing.JOptionPane.showMessageDialog(eFrame, 
								"Random error thrown!", 
                       			"Random Error",
                       			javax.swing.JOptionPane.WARNING_MESSAGE);
	}

	//	display simple alert
	public static void show( String cMessage, String _cTitle ) {
		javax.swing.JOptionPane.showMessageDialog(eFrame, 
								cMessage, 
                       			_cTitle,
                       			javax.swing.JOptionPane.WARNING_MESSAGE);
		// Runs only after the modal dialog has been dismissed.
		eFrame.toFront();
	}

	//	display simple information message
	public static void showInf( String cMessage, String _cTitle ) {
		javax.swing.JOptionPane.showMessageDialog(eFrame, 
								cMessage, 
                       			_cTitle,
                       			javax.swing.JOptionPane.INFORMATION_MESSAGE);
		eFrame.toFront();
	}

	//	overload previous function to receive arrays of objects as buttons
	public static int show( String cMessage, String _cTitle, Object[] _vButtons ) {
		int _iAnswer = javax.swing.JOptionPane.showOptionDialog(eFrame, 
								cMessage, 
                       			_cTitle,
                       			javax.swing.JOptionPane.YES_NO_OPTION,
                       			javax.swing.JOptionPane.WARNING_MESSAGE,
                       			null,
                       			_vButtons,
                       			_vButtons[0] );
		eFrame.toFront();
		return _iAnswer;
	}
}
