/*
 * Provides a base frame whose subclasses supply ok and cancel: Enter in the frame or any of its
 * components calls ok, and Escape or closing the window calls cancel. One shared KeyHandler is
 * attached to the frame and, through ContainerHandler, to every component later added to the
 * content or layered pane, however deeply nested, and it is detached again when the component is
 * removed. Because the close operation does nothing, cancel alone decides whether the window goes
 * away.
 */
package cypher;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 *  A Frame that calls ok() when Enter is pressed and cancel() when Escape
 *  is pressed or the window is closed.
 */
public abstract class EnhancedFrame extends JFrame {

    /**
     * Shared by every component, so that removal can pass the same instance back to
     * removeKeyListener.
     */
    protected KeyHandler keyHandler;

    public EnhancedFrame(String title) {
        super(title);
        getLayeredPane().addContainerListener(new ContainerHandler(this));
        getContentPane().addContainerListener(new ContainerHandler(this));
        keyHandler = new KeyHandler(this);
        addKeyListener(keyHandler);
        addWindowListener(new WindowHandler(this));
        // Without this the frame would hide itself on close, whatever cancel decides.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public abstract void ok();

    public abstract void cancel();
    static class KeyHandler extends KeyAdapter {
        private final EnhancedFrame owner;
        KeyHandler(EnhancedFrame frame) {
            owner = frame;
        }
        public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                owner.ok();
                // Consuming the key stops other listeners from acting on the same Enter press.
                ke.consume(); 				}
            else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                owner.cancel();
                ke.consume(); 				}
        }
    }
    static class ContainerHandler extends ContainerAdapter {
        private final EnhancedFrame owner;
        ContainerHandler(EnhancedFrame frame) {
            owner = frame;
        }
        public void componentAdded(ContainerEvent e) {
            componentAdded(e.getChild());
        }
        public void componentRemoved(ContainerEvent e) {
            componentRemoved(e.getChild());
        }
        private void componentAdded(Component c) {
            // add the keyhandler to this object
            c.addKeyListener(owner.keyHandler);
            // in case this is a container, must recursively descend
            if (c instanceof Container) {
                // Registering this handler on nested containers means their later children are
                // hooked too, while existing children are walked now.
                Container cont = (Container) c;
                // add us to listen as it adds/removes children
                cont.addContainerListener(this);
                Component cs[] = cont.getComponents();
                for (int i = 0; i < cs.length; i++) componentAdded(cs[i]);
            }
        }
        private void componentRemoved(Component c) {
            c.removeKeyListener(owner.keyHandler);
            if (c instanceof Container) {
                Container cont = (Container) c;
                // Mirrors componentAdded, so a removed subtree keeps no reference to this frame's
                // handlers.
                cont.removeContainerListener(this);
                Component cs[] = cont.getComponents();
                for (int i = 0; i < cs.length; i++) componentRemoved(cs[i]);
            }
        }
    }
    static class WindowHandler extends WindowAdapter {
        private final EnhancedFrame owner;
        WindowHandler(EnhancedFrame frame) {
            owner = frame;
        }
        public void windowClosing(WindowEvent we) {
            owner.cancel();
        }
    }

}
