import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;

/**
 * Adds lists and gauges to FW.form; an id is the item's index on the form.
 */
public class ListHelper {

	/**
	 * Appends a ChoiceGroup of the given Choice type and returns its id.
	 */
	public static int createList(String label, int type) {
		return FW.form.append(new ChoiceGroup(label, type));
	}

	public static int appendItem(int id, String text) {
		return appendItem(id, text, null);
	}

	public static int appendItem(int id, String text, Image icon) {
		return ((ChoiceGroup) FW.form.get(id)).append(text, icon);
	}

	public static int getSelectedIndex(int id) {
		return ((ChoiceGroup) FW.form.get(id)).getSelectedIndex();
	}

	/**
	 * Appends a Gauge, interactive when that value is non-zero, and returns its id.
	 */
	public static int allocate(String label, int interactive, int maxValue, int initialValue) {
		return FW.form.append(new Gauge(label, interactive != 0, maxValue, initialValue));
	}

	/**
	 * Sets the value of the gauge with the given id.
	 */
	public static void store(int id, int value) {
		((Gauge) FW.form.get(id)).setValue(value);
	}
}
