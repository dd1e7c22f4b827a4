import javax.microedition.lcdui.Image;

/**
 * Prepares the off-screen image that the canvas paints.
 */
public class ScreenSetup {

	/**
	 * Creates the off-screen image at the canvas's size and its Graphics.
	 */
	public static void setup() {
		InfoCanvas.screenImage = Image.createImage(InfoCanvas.canvas.getWidth(),
				InfoCanvas.canvas.getHeight());
		InfoCanvas.G = InfoCanvas.screenImage.getGraphics();
	}
}
