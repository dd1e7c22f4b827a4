import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the MIDlet once in MicroEmulator and drives it by its commands, as a user would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InfoCanvasTest {

	/** The lines of CDC.txt before its "@$" end marker. */
	private static final List<String> LINES = new ArrayList<String>();

	@BeforeClass
	public static void startMidlet() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				InfoCanvasTest.class.getResourceAsStream("/CDC.txt"), "US-ASCII"));
		for (String line = reader.readLine(); !"@$".equals(line); line = reader.readLine()) {
			LINES.add(line);
		}
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FW"});
	}

	@Test
	public void test1SplashOffersTheMainCommands() {
		awaitSplash();
		Set<String> labels = new HashSet<String>();
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			labels.add(((CommandUI) ui).getCommand().getLabel());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Exit", "Contents", "Help", "About",
				"CDC contact")), labels);
	}

	@Test
	public void test2HelpAboutAndContactShowTheirTextAndGoBack() {
		Form help = open("Help");
		assertEquals("Help", help.getTitle());
		assertTrue(texts(help).contains("Back - Takes you to the previous page."));
		assertNull(help.getTicker());
		pressAndAwaitSplash("Back");

		Form about = open("About");
		assertTrue(about.getTicker().getString().contains("Acme Apps"));
		assertTrue(texts(about).contains("Cheers Jane."));
		pressAndAwaitSplash("Back");

		Form contact = open("CDC contact");
		assertTrue(contact.getTicker().getString().startsWith("CDC CONTACT"));
		assertTrue(texts(contact).contains("Email: cdcinfo@cdc.gov"));
		pressAndAwaitSplash("Back");
	}

	@Test
	public void test3ContentsListsTheHeadings() {
		ChoiceGroup list = (ChoiceGroup) openContents().get(0);
		List<String> headings = headings();
		assertEquals(headings.size(), list.size());
		for (int i = 0; i < headings.size(); i++) {
			String heading = headings.get(i);
			assertEquals(heading.replace("~", "").replace("|", ""), list.getString(i));
			assertEquals(heading, heading.startsWith("|"), list.getImage(i) != null);
		}
		pressAndAwaitSplash("Exit");
	}

	@Test
	public void test4ReadingOpensChaptersSevenLinesAPage() {
		Form page = openChapter("~How flu spreads~");
		int start = LINES.indexOf("~How flu spreads~") + 1;
		// Six lines, a blank line after the question, the next heading as a command, one line.
		List<String> expected = new ArrayList<String>(LINES.subList(start, start + 6));
		assertTrue(expected.get(3).endsWith("?"));
		expected.add(4, "");
		assertEquals("|Prevention", LINES.get(start + 6));
		expected.add(LINES.get(start + 7));
		assertEquals(expected, texts(page));

		press("Prevention");
		page = awaitPage(page);
		start = LINES.indexOf("|Prevention") + 1;
		assertEquals(LINES.subList(start, start + 7), texts(page));

		leavePageForSplash();
	}

	@Test
	public void test5NextShowsEveryLineInOrderThenTheSplash() {
		Form page = openChapter(LINES.get(0));
		assertNull("Back on the first page", command("Back"));
		List<String> shown = new ArrayList<String>();
		while (page != null) {
			for (String text : texts(page)) {
				if (text.length() > 0) {
					shown.add(text);
				}
			}
			press("Next");
			Form previous = page;
			await("the next page or the splash screen", () -> display().getCurrent() != previous
					&& (command("Next") != null || command("About") != null));
			page = command("Next") != null ? (Form) display().getCurrent() : null;
		}
		List<String> expected = new ArrayList<String>(LINES);
		expected.removeAll(headings());
		assertEquals(expected, shown);
		awaitSplash();
	}

	@Test
	public void test6BackFromALaterPageShowsEarlierLines() {
		Form page = openChapter("|Prevention");
		int start = LINES.indexOf("|Prevention") + 1;
		assertEquals(LINES.get(start), texts(page).get(0));
		press("Back");
		page = awaitPage(page);
		// The page ended before line start + 7; Back steps 17 lines back from there.
		assertEquals(LINES.get(start - 10), texts(page).get(0));
		leavePageForSplash();
	}

	@Test
	public void test9ExitOnTheSplashEndsTheMidlet() {
		awaitSplash();
		press("Exit");
		await("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof FW));
	}

	private static List<String> headings() {
		List<String> headings = new ArrayList<String>();
		for (String line : LINES) {
			if (line.startsWith("~") || line.startsWith("|")) {
				headings.add(line);
			}
		}
		return headings;
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Polls until the condition holds; screens change while it is read, so a failed read is a no. */
	private static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// The screen was changing; read it again.
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			LockSupport.parkNanos(10000000);
		}
	}

	/** The current screen's command with this label, or null. */
	private static Command command(String label) {
		for (Object ui : display().getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(label)) {
				return command;
			}
		}
		return null;
	}

	private static void press(String label) {
		Command[] found = new Command[1];
		Displayable[] screen = new Displayable[1];
		await(label, () -> (screen[0] = display().getCurrent()) != null
				&& (found[0] = command(label)) != null);
		display().commandAction(found[0], screen[0]);
	}

	/** Waits for the splash screen with all of its commands. */
	private static void awaitSplash() {
		await("the splash screen",
				() -> display().getCurrent() == InfoCanvas.canvas && command("About") != null);
	}

	private static void pressAndAwaitSplash(String label) {
		press(label);
		awaitSplash();
	}

	/** Opens a text screen from the splash screen and waits for its Back command. */
	private static Form open(String label) {
		awaitSplash();
		press(label);
		await(label, () -> command("Back") != null);
		return (Form) display().getCurrent();
	}

	private static Form openContents() {
		awaitSplash();
		// The splash screen shows FW.form again before the contents screen replaces it, and a
		// contents form left there keeps its commands.
		Form previous = FW.form;
		press("Contents");
		return awaitContents(previous);
	}

	/** Waits for a contents screen other than the one given. */
	private static Form awaitContents(Displayable previous) {
		await("the contents screen",
				() -> display().getCurrent() != previous && command("Select") != null);
		return (Form) display().getCurrent();
	}

	/** Chooses the chapter of this heading line on the contents screen and returns its first page. */
	private static Form openChapter(String heading) {
		Form contents = openContents();
		((ChoiceGroup) contents.get(0)).setSelectedIndex(headings().indexOf(heading), true);
		press("Select");
		return awaitPage(contents);
	}

	/** Exit from a page leads to the contents screen, and Exit there to the splash screen. */
	private static void leavePageForSplash() {
		Displayable page = display().getCurrent();
		press("Exit");
		awaitContents(page);
		pressAndAwaitSplash("Exit");
	}

	/** Waits for a page other than the one given, with its commands in place. */
	private static Form awaitPage(Displayable previous) {
		await("a page", () -> display().getCurrent() != previous && command("Next") != null);
		return (Form) display().getCurrent();
	}

	private static List<String> texts(Form form) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < form.size(); i++) {
			texts.add(((StringItem) form.get(i)).getText().trim());
		}
		return texts;
	}
}
