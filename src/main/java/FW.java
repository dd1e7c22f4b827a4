import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the InfoCanvas program loop and holds the state it shares.
 */
public class FW extends MIDlet implements CommandListener {

	/** The running MIDlet. */
	public static FW midlet;

	/** The screen being shown. */
	public static Displayable current;

	/** The form the text screens are built on. */
	public static Form form;

	/** The last command chosen and not yet taken, or null. */
	private static Command pendingCommand;

	public void startApp() {
		midlet = this;
		form = new Form(new String());
		InfoCanvas.canvas = new InfoCanvas();
		InfoCanvas.canvas.setCommandListener(this);
		new Thread(InfoCanvas.canvas).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public void commandAction(Command command, Displayable displayable) {
		synchronized (FW.class) {
			pendingCommand = command;
		}
	}

	/**
	 * Takes the pending command and clears it under one lock, so a command chosen meanwhile is
	 * not lost.
	 */
	public static synchronized Command takeCommand() {
		Command command = pendingCommand;
		pendingCommand = null;
		return command;
	}
}
