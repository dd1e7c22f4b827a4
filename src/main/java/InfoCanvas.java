import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

/**
 * Provides the UI for displaying the Swine Flu information.
 */
final public class InfoCanvas extends Canvas implements Runnable {

	/** Random number generator. */
	private static Random random;

	/** Off-screen image that is painted to the canvas. */
	public static Image screenImage;

	public static InfoCanvas canvas;

	/** Graphics object for drawing on. */
	public static Graphics G;

	/** Application state value, reset at start-up. */
	public static int state;

	/** Generic integer for counting. */
	private static int count;

	/** Generic integers for looping. */
	private static int[] loopIndex;

	/** Status line text. */
	private static String statusText;

	/** Currently selected command. */
	private static Command selectedCommand;

	/** Command used to go back to the previous page or leave the contents screen. */
	private static Command backCommand;

	/** Command used to display info about the application. */
	private static Command aboutCommand;

	/** Command used to display the CDC contact details. */
	private static Command cdcContactCommand;

	/** Commands used to display chapter headings. */
	private static Command[] chapterCommands;

	/** The number of commands in use by the chapter list. */
	private static int chapterCommandCount;

	/** Size of the command list. */
	private static int listSize;

	/** The index of the currently selected contents entry. */
	private static int selectedIndex;

	/** Id of the chapter list. */
	private static int tocList;

	/** Results of appending each entry to the contents list. */
	private static int[] listItemIndices;

	/** Command used to exit the application or the current page view. */
	private static Command exitCommand;

	/** Command used for close/exit. */
	private static Command closeCommand;

	/** Command used to display the contents screen. */
	private static Command contentsCommand;

	/** State of the display form. */
	private static int formFlag;

	/** Command used for closing and doing special actions. */
	private static Command actionCommand;

	/** The line index at which each chapter starts. */
	private static int[] chapterStartLines;

	/** General purpose loop counter and list id. */
	private static int charIndex;

	/** The number of lines of text loaded. */
	private static int lineCount;

	/** Placeholder for writing temp image data. */
	private static Image placeholderImage;

	/** Result of the last append to the form. */
	private static int lastResult;

	/** Heading text extracted from a marked line. */
	private static String headingText;

	/** The string to use for new lines. */
	private static String lineSeparator;

	/** Array storing each line as read from file. */
	private static String[] pageLines;

	/** Stream for reading the text resource file. */
	private static InputStream dataStream;

	/** Command used to go to the next page. */
	private static Command nextCommand;

	/** The screen to show next. */
	private static int screenId;

	/** Placeholder command meaning no selection. */
	private static Command noCommand;

	/** Placeholder for writing temp image data. */
	private static Image placeholderImage2;

	/** Position within a line or list. */
	private static int pos;

	/** Current line number; also the scroll offset of the ticker text. */
	private static int lineNumber;

	/** Set to -1 once the text has been loaded. */
	private static int loadState;

	/** The text shown on the ticker tape. */
	private static String tickerText;

	/** The line at which the page view starts. */
	private static int startLine;

	/**
	 * Id used to get the return value from a method and test what the result is.
	 */
	private static int appendResult;

	/** The width in characters of the screen. */
	private static int width;

	/** Used for drawing the title screen. */
	private static Image titleImage;

	/**
	 * Draws the off-screen image.
	 */
	public final void paint(Graphics graphics) {
		graphics.drawImage(screenImage, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public final void run() {

		try {
			random = new Random();

			loopIndex = new int[25];

			state = 0;
			count = 0;
			statusText = new String();

			headingText = new String();
			tickerText = new String();

			lineSeparator = new String();
			dataStream = null;

			// Every Command field starts as a placeholder with an empty label so none is null.
			// Commands are compared by identity and recreated on each screen, so a comparison only
			// matches the instance added to the current screen.
			selectedCommand = new Command("", Command.SCREEN, 1);

			backCommand = new Command("", Command.SCREEN, 1);

			nextCommand = new Command("", Command.SCREEN, 1);

			exitCommand = new Command("", Command.SCREEN, 1);

			closeCommand = new Command("", Command.SCREEN, 1);

			aboutCommand = new Command("", Command.SCREEN, 1);

			contentsCommand = new Command("", Command.SCREEN, 1);

			actionCommand = new Command("", Command.SCREEN, 1);

			noCommand = new Command("", Command.SCREEN, 1);

			cdcContactCommand = new Command("", Command.SCREEN, 1);

			// Max chapters.
			chapterCommands = new Command[100];

			loopIndex[0] = 0;
			do {
				chapterCommands[loopIndex[0]] = new Command("", Command.SCREEN, 1);
				loopIndex[0]++;
			} while (loopIndex[0] <= 99);

			// Track index for each chapter.
			chapterStartLines = new int[100];

			pos = 0;
			startLine = 0;
			appendResult = 0;
			charIndex = 0;
			lineNumber = 0;
			chapterCommandCount = 0;
			lastResult = 0;
			listSize = 0;
			screenId = 0;
			selectedIndex = 0;
			tocList = 0;
			lineCount = 0;
			width = 0;

			titleImage = Image.createImage(1, 1);

			placeholderImage = Image.createImage(1, 1);
			placeholderImage2 = Image.createImage(1, 1);

			// Max lines of info.
			pageLines = new String[1000];

			// Every slot starts as an empty string, so lines beyond the loaded text read as ""
			// rather than null.
			loopIndex[0] = 0;
			do {
				pageLines[loopIndex[0]] = new String();
				loopIndex[0]++;
			} while (loopIndex[0] <= 999);

			loadState = 0;
			formFlag = 0;

			listItemIndices = new int[100];

			// CRLF line separator for the form text.
			lineSeparator = "\r\n";

			loadState = 0;
			screenId = 1;
			lineNumber = 0;

			width = 20;

			/*
			 * Set up the canvas for drawing on and show a title screen.
			 */

			Display.getDisplay(FW.midlet).setCurrent(canvas);
			FW.current = canvas;

			ScreenSetup.setup();

			titleImage = Image.createImage("/title.png");
			// A 240 by 320 screen gives a 200 by 260 image, which the splash screen centres with
			// 20 pixels at each side and 30 above and below.
			titleImage = ImageScaler.scale(titleImage, screenImage.getWidth() - 40,
					screenImage.getHeight() - 60);

			ScreenSetup.setup();

			/*
			 * Repeat display of splash screen and text pages.
			 */
			showSplash();
			// Conditions use -1 for true and 0 for false so that | combines them as a logical or.
			// The checks run in this order within one pass. The contents screen sets screenId to
			// 5, so the pages block below runs in the same pass. The other screens set it back to
			// 1, so the next pass starts at the splash screen. Ids: 1 splash, 2 contents, 3 about,
			// 4 help, 5 pages, 6 contact, 99 exit.
			do {
				// Display the splash screen.
				if ((screenId == 1 ? -1 : 0) != 0) {
					showSplash();
				}
				// Display the about screen.
				if ((screenId == 3 ? -1 : 0) != 0) {
					showAboutInfo();
				}
				// Show the CDC contact details.
				if ((screenId == 6 ? -1 : 0) != 0) {
					showContactInfo();
				}
				// Display the help screen.
				if ((screenId == 4 ? -1 : 0) != 0) {
					showHelp();
				}
				// Open the contents screen.
				if ((screenId == 2 ? -1 : 0) != 0) {
					showContents();
					// Set the screen to "reading page".
					if ((screenId == 1 ? 0 : -1) != 0) {
						screenId = 5;
					}
				}
				// Display pages.
				if ((screenId == 5 ? -1 : 0) != 0) {
					// Clear the screen.
					FW.form = new Form(new String());
					FW.form.setCommandListener(FW.midlet);
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.current = FW.form;
					formFlag = 0;
					Display.getDisplay(FW.midlet).setCurrent(FW.form);
					FW.current = FW.form;
					lineNumber = startLine;
					do {
						// Reset on each page, which is a new form holding only its own chapter
						// commands. The count stays one past the last stored entry, and the jump
						// loop below searches all of them.
						chapterCommandCount = 1;
						// Show seven lines per page; lines starting with '~' or '|' are headings.
						for (charIndex = 1; (7 >= charIndex); charIndex++) {
							if (((TextResource.charAt(pageLines[lineNumber - 1], 0) == '~' ? -1 : 0) | (TextResource
									.charAt(pageLines[lineNumber - 1], 0) == '|' ? -1 : 0)) != 0) {
								// Extract the heading text up to the closing marker.
								headingText = new String("");
								// Copies the characters after the leading marker up to the next
								// '~' or '|' or the line end. Hitting a marker sets pos to the
								// length, so the marker is not copied and the loop ends.
								// "~Symptoms~" gives "Symptoms"; "|Prevention" gives "Prevention".
								for (pos = 1; pageLines[lineNumber - 1].length() >= pos; pos++) {
									if (((TextResource.charAt(pageLines[lineNumber - 1],
											pos) == '~' ? -1 : 0) | (TextResource.charAt(
											pageLines[lineNumber - 1], pos) == '|' ? -1 : 0)) != 0) {
										pos = pageLines[lineNumber - 1].length();
									}
									if (((pos == pageLines[lineNumber - 1].length()) ? 0 : -1) != 0) {
										headingText = headingText
												+ TextResource.charAt(pageLines[lineNumber - 1], pos);
									}
								}
								chapterCommands[chapterCommandCount - 1] = new Command(headingText,
										Command.ITEM, 2);
								FW.current.addCommand(chapterCommands[chapterCommandCount - 1]);

								// A chapter starts on the line after its heading, so a heading on
								// line 12 stores 13. The heading line itself is never appended;
								// its slot among the seven shows the following line.
								chapterStartLines[chapterCommandCount - 1] = lineNumber + 1;
								chapterCommandCount = chapterCommandCount + 1;
								lineNumber = lineNumber + 1;
								G.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
										Font.SIZE_MEDIUM));
							}
							appendResult = FW.form.append(pageLines[lineNumber - 1]
									+ lineSeparator);
							// Add a blank line after a longer line ending in a question mark.
							if (((pageLines[lineNumber - 1].length() > 10) ? -1 : 0) != 0) {
								// Only lines over 10 characters ending in '?' get the extra blank
								// line, so an empty line never reaches the last-character test.
								if (((TextResource.charAt(pageLines[lineNumber - 1],
										pageLines[lineNumber - 1].length() - 1) == '?' ? -1 : 0)) != 0) {
									appendResult = FW.form.append("" + lineSeparator);
								}
							}

							G.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
									Font.STYLE_PLAIN, Font.SIZE_SMALL));
							lineNumber = lineNumber + 1;
						}
						nextCommand = new Command("Next", Command.OK, 2);
						exitCommand = new Command("Exit", Command.EXIT, 1);
						FW.current.addCommand(exitCommand);
						if (((lineNumber >= 13) ? -1 : 0) != 0) {
							backCommand = new Command("Back", Command.OK, 3);
							FW.current.addCommand(backCommand);
						}
						FW.current.addCommand(nextCommand);

						// Wait for a command.
						do {
							// Takes FW.pendingCommand and clears it under one lock so each
							// command is handled once; the loop repeats until one arrives.
							selectedCommand = FW.takeCommand();
						} while (((selectedCommand == null) ? -1 : 0) != 0);
						if (((selectedCommand == backCommand) ? -1 : 0) != 0) {
							// Rewinds from the line after the page just shown. A page started at
							// line 30 with no headings leaves lineNumber at 37, and Back makes it
							// 20, while Next keeps 37, the line after the page.
							lineNumber = lineNumber - 17;
						}
						if (((selectedCommand == backCommand) ? 0 : -1) != 0) {
							// Jump to the chapter whose command was chosen.
							for (pos = 1; chapterCommandCount >= pos; pos++) {
								if (((selectedCommand == chapterCommands[pos - 1]) ? -1 : 0) != 0) {
									// A chosen chapter opens exactly at its start line.
									lineNumber = chapterStartLines[pos - 1];
								}
							}
						}
						// Keeps lineNumber at least 1, since lines are read at lineNumber - 1 and
						// Back can go below the start; Back from 13 gives -4, which becomes 1.
						if (((lineNumber > 1) ? 0 : -1) != 0) {
							lineNumber = 1;
						}

						// Clear the screen and reset the form.
						FW.form = new Form(new String());
						// Each new Form needs the listener again; without it, commands chosen on
						// the new form reach no listener.
						FW.form.setCommandListener(FW.midlet);
						Display.getDisplay(FW.midlet).setCurrent(FW.form);
						FW.current = FW.form;
						// Reaching lineCount ends reading and returns to the splash screen. Exit
						// is checked afterwards, so it wins and leads to the contents screen
						// instead.
						if (((lineNumber < lineCount) ? 0 : -1) != 0) {
							screenId = 1;
						}
						if (((selectedCommand == exitCommand) ? -1 : 0) != 0) {
							FW.form = new Form(new String());
							FW.form.setCommandListener(FW.midlet);
							Display.getDisplay(FW.midlet).setCurrent(FW.form);
							FW.current = FW.form;
							screenId = 2;
						}
					} while ((((lineNumber < lineCount) ? 0 : -1) | ((selectedCommand == exitCommand) ? -1
							: 0)) == 0);
					// Remove the next and exit options so they cannot be selected accidentally.
					FW.current.removeCommand(exitCommand);
					FW.current.removeCommand(nextCommand);
				}
			} while (screenId != 99);
			FW.form = new Form(new String());
			FW.form.setCommandListener(FW.midlet);
			Display.getDisplay(FW.midlet).setCurrent(FW.form);
			FW.current = FW.form;
			// Exit the application.
			FW.midlet.destroyApp(true);
			return;
		} catch (Exception e) {
			// Report the failure and end the application rather than leave it frozen.
			e.printStackTrace();
			FW.midlet.destroyApp(true);
		}
	}

	@Override
	public final void keyPressed(int keyCode) {
		// No processing needed.
	}

	@Override
	public final void keyReleased(int keyCode) {
		// No processing needed.
	}

	/**
	 * Scrolls the text display.
	 * 
	 * @param text
	 *            - the text to scroll.
	 * @return - the visible part of the text.
	 */
	private static String scrollText(String text) {
		// The text to be displayed.
		String displayText = "";
		// This local pos shadows the static field, but charIndex below is the shared static
		// counter.
		int pos = 0;

		// Extract each visible character from the text for display purposes.
		for (charIndex = lineNumber; (lineNumber + width >= charIndex); charIndex++) {
			if ((((charIndex > ((text.length()) - 1)) ? -1 : 0)) != 0) {
				pos = charIndex;
				pos = pos - (((text.length()) - 1)) - 1;
			} else {
				pos = charIndex;
			}
			displayText = displayText + TextResource.charAt(text, pos);
		}

		// Advance the scroll position and wrap at the end of the text.
		lineNumber = lineNumber + 1;
		// Wraps the offset to 0 once it passes the last character.
		if (((lineNumber > (text.length() - 1)) ? -1 : 0) != 0) {
			lineNumber = 0;
		}

		return displayText;
	}

	/**
	 * Displays the help page.
	 */
	private static void showHelp() {
		// Clear the screen and reset the form.
		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;
		FW.form.setTitle("Help");
		// Set before waiting, so any command returns to the splash screen on the next pass.
		screenId = 1;

		FW.form.append("Contents - displays a list of Swine Flu related topics."
				+ lineSeparator);
		FW.form.append("Click a topic,  click OK, and go to that topic."
				+ lineSeparator);
		FW.form.append("About - contains information about the author of the programme"
				+ lineSeparator);
		FW.form.append("Browsing the Information:" + lineSeparator);
		FW.form.append("When browsing use the Menu to go directly to a topic on the page."
				+ lineSeparator);
		FW.form.append("Next - Takes you to the next page." + lineSeparator);
		FW.form.append("Back - Takes you to the previous page."
				+ lineSeparator);
		FW.form.append("Exit - Takes you to the Contents screen."
				+ lineSeparator);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		actionCommand = new Command("Back", Command.BACK, 1);
		FW.current.addCommand(actionCommand);
		do {
			selectedCommand = FW.takeCommand();
		} while ((((selectedCommand == null) ? -1 : 0)) != 0);

		FW.current.removeCommand(actionCommand);

		selectedCommand = noCommand;
		// Return to the graphics layer.
		Display.getDisplay(FW.midlet).setCurrent(canvas);
		FW.current = canvas;
	}

	/**
	 * Displays the CDC contact details.
	 */
	private static void showContactInfo() {
		// Any command on this screen returns to the splash screen on the next pass.
		screenId = 1;

		// Clear the screen and reset the form.
		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		// Build the ticker tape message.
		tickerText = new String("CDC CONTACT information:");
		tickerText = new String(tickerText + "- Call 1-800-CDC-INFO (1-800-232-4636)");
		tickerText = new String(tickerText + "- Email: cdcinfo@cdc.gov");
		tickerText = new String(tickerText + "- TTY: call 1-888-232-6348 ");
		tickerText = new String(tickerText + "- Mobile Website: http://m.cdc.gov - ");
		Ticker ticker = new Ticker(tickerText);
		FW.form.setTicker(ticker);

		// Show the details on the form.
		FW.form.append("CDC CONTACT information:" + lineSeparator);
		FW.form.append("Call 1-800-CDC-INFO (1-800-232-4636)" + lineSeparator);
		FW.form.append("Email: cdcinfo@cdc.gov" + lineSeparator);
		FW.form.append("TTY: call 1-888-232-6348" + lineSeparator);
		FW.form.append("Mobile Website: http://m.cdc.gov" + lineSeparator);

		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		actionCommand = new Command("Back", Command.BACK, 1);
		FW.current.addCommand(actionCommand);
		do {
			selectedCommand = FW.takeCommand();
		} while ((((selectedCommand == null) ? -1 : 0)) != 0);

		FW.current.removeCommand(actionCommand);

		selectedCommand = noCommand;
		// Return to the graphics layer.
		Display.getDisplay(FW.midlet).setCurrent(canvas);
		FW.current = canvas;
	}

	/**
	 * Displays information about the programme.
	 */
	private static void showAboutInfo() {
		// Any command on this screen returns to the splash screen on the next pass.
		screenId = 1;

		// Clear the screen and reset the form.
		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		// Build the ticker tape message.
		tickerText = new String(
				"This application was produced by Acme Apps software - ");
		tickerText = new String(
				tickerText
						+ "All text is in the public domain and has been taken from CDC - http://m.cdc.gov.");
		tickerText = new String(
				tickerText
						+ "The design, the code and its implementation are (c) 2008 Acme Apps software - Jane Doe ");
		tickerText = new String(tickerText
				+ "Acme Apps - acmeapps.example - Email:  info@acmeapps.example");
		Ticker ticker = new Ticker(tickerText);
		FW.form.setTicker(ticker);

		// Show the details on the form.
		FW.form.append("This application was bought to you by Acme Apps Software."
				+ lineSeparator);
		FW.form.append("Visit our website at acmeapps.example " + lineSeparator);
		FW.form.append("Visit our mobile website at www.acmemobile.example/m " + lineSeparator);
		FW.form.append("We specialise in Windows Mobile, iPhone, Palm/Palm Pre, RIM, and mobile phone software, all questions"
						+ lineSeparator);
		FW.form.append("are welcome.  Thanks for looking. " + lineSeparator);
		FW.form.append("Cheers Jane." + lineSeparator);

		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		actionCommand = new Command("Back", Command.BACK, 1);
		FW.current.addCommand(actionCommand);
		do {
			selectedCommand = FW.takeCommand();
		} while ((((selectedCommand == null) ? -1 : 0)) != 0);

		FW.current.removeCommand(actionCommand);

		selectedCommand = noCommand;
		// Return to the graphics layer.
		Display.getDisplay(FW.midlet).setCurrent(canvas);
		FW.current = canvas;
	}

	/**
	 * Loads the information pages for Swine Flu.
	 */
	private static void loadPages() {
		FW.form.setTitle("Loading: CDC Info");
		pos = 1;
		dataStream = TextResource.open("/CDC.txt");
		lastResult = FW.form.append(String.valueOf(' '));
		lastResult = FW.form.append(String.valueOf(' '));

		charIndex = ListHelper.allocate("", 0, 2000, 1);

		if (((dataStream != null) ? -1 : 0) != 0) {
			// Read lines until the "@$" end marker or an empty line.
			do {
				// Each line is stored before the test, so the "@$" or empty line that stops the
				// loop is itself stored and then blanked below. The text must reach that
				// terminator within the 1000 slots of pageLines.
				pageLines[pos - 1] = TextResource.readLine(dataStream);
				ListHelper.store(charIndex, pos);
				pos = pos + 1;
			} while (((((pageLines[pos - 1 - 1].compareTo("@$") != 0) ? 0 : -1) | ((pageLines[pos
					- 1 - 1].length() != 0) ? 0 : -1))) == 0);
			TextResource.close(dataStream);

			// With three text lines followed by "@$", pos ends at 5, pageLines[3] becomes "" and
			// lineCount becomes 4, which counts that blank line.
			pageLines[pos - 1 - 1] = "";
		}

		// Reset the form.
		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;
		// Stays 0 when the resource cannot be opened, since pos is still 1; the contents list is
		// then empty.
		lineCount = (pos - 1);

		loadState = -1;
	}

	/**
	 * Displays the contents screen.
	 */
	private static void showContents() throws IOException {
		// Clear the screen and reset the form.
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;

		FW.form = new Form(new String());
		FW.form.setCommandListener(FW.midlet);
		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;
		// Stays 5 unless Exit resets it to 1 at the end.
		screenId = 5;

		// loadState is 0 until the text is loaded and -1 afterwards; ~(-1) is 0, so the file is
		// read only on the first visit to the contents screen.
		if ((((~(loadState)) != 0) ? -1 : 0) != 0) {
			loadPages();
		}

		FW.form.setTitle("Table of Contents:");
		tocList = ListHelper.createList("  ", Choice.EXCLUSIVE);

		for (lineNumber = 1, chapterCommandCount = 1, charIndex = 1; (lineCount >= charIndex); lineNumber = lineNumber + 1, charIndex = charIndex + 1) {
			// Lines starting with '~' or '|' are chapter headings.
			if (((TextResource.charAt(pageLines[lineNumber - 1], 0) == '~' ? -1 : 0) | (TextResource
					.charAt(pageLines[lineNumber - 1], 0) == '|' ? -1 : 0)) != 0) {
				headingText = new String("");
				for (pos = 1; pageLines[lineNumber - 1].length() >= pos; pos++) {
					if (((TextResource.charAt(pageLines[lineNumber - 1], pos) == '~' ? -1
							: 0) | (TextResource.charAt(pageLines[lineNumber - 1], pos) == '|' ? -1
							: 0)) != 0) {
						pos = pageLines[lineNumber - 1].length();
					}
					if (((pos == pageLines[lineNumber - 1].length()) ? 0 : -1) != 0) {
						headingText = headingText
								+ TextResource.charAt(pageLines[lineNumber - 1], pos);
					}
				}

				// '~' headings are listed plainly, '|' headings with an icon.
				if (((TextResource.charAt(pageLines[lineNumber - 1], 0) == '~' ? -1
						: 0)) != 0) {
					listItemIndices[chapterCommandCount - 1] = ListHelper.appendItem(
							tocList, headingText);
				} else {
					listItemIndices[chapterCommandCount - 1] = ListHelper.appendItem(
							tocList, headingText, Image.createImage("/icon.png"));
				}

				// Same start rule as the page view: the line after the heading.
				chapterStartLines[chapterCommandCount - 1] = lineNumber + 1;
				chapterCommandCount = chapterCommandCount + 1;
				lineNumber = lineNumber + 1;
			}
		}

		startLine = 1;

		actionCommand = new Command("Select", Command.OK, 1);

		backCommand = new Command("Exit", Command.BACK, 1);
		FW.current.addCommand(actionCommand);
		FW.current.addCommand(backCommand);

		// FW.form is already current: setting it again makes MicroEmulator drop the list's focus,
		// and the next key press there stops its event thread.

		// Wait for the user to make a choice.
		do {
			selectedCommand = FW.takeCommand();

			selectedIndex = ListHelper.getSelectedIndex(tocList);
		} while ((((selectedCommand == actionCommand) | (selectedCommand == backCommand) ? -1
				: 0)) == 0);

		// The back or select option has been chosen.
		if (((selectedCommand == actionCommand) ? -1 : 0) != 0) {
			// Uses the list position as an index into chapterStartLines. This relies on the list
			// holding the headings in the order they were found.
			startLine = chapterStartLines[ListHelper.getSelectedIndex(tocList)];
		}
		if (((selectedCommand == backCommand) ? -1 : 0) != 0) {
			screenId = 1;
		}
	}

	/**
	 * Displays the title screen.
	 */
	private static void showSplash() throws InterruptedException {
		String splashText = new String();
		int x = 0;
		int y = 0;

		Display.getDisplay(FW.midlet).setCurrent(canvas);
		FW.current = canvas;

		// This medium system font is the one measured for width and tickerHeight; a 240-pixel
		// image with a 4-pixel '!' gives a 60-character window.
		G.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));

		// Determine the width of the ticker in characters.
		width = screenImage.getWidth() / (G.getFont().stringWidth("!"));
		// Centre the ticker text vertically within a 30 pixel band.
		int tickerHeight = (30) - (G.getFont().getHeight());
		// With a 16-pixel font this gives (30 - 16) / 2 = 7, the top of the ticker text.
		tickerHeight /= 2;

		tickerText = new String(
				"All information has been taken from the Centers for Disease Control and Prevention website");
		tickerText = new String(tickerText
				+ " - Information is current as at 3 May 2009.");
		tickerText = new String(tickerText
				+ " - If in doubt consult your Medical Professional");
		tickerText = new String(tickerText
				+ " - Mobile CDC Website: http://m.cdc.gov");
		tickerText = new String(
				tickerText
						+ " - Download this document as an MP3: www.acmemobile.example/m  - ");
		tickerText = new String(
				tickerText
						+ " - This application was produced by acmeapps.example which is in no way affilated to the CDC - ");

		// Footer line shown near the bottom of the screen.
		String line = new String("For more info visit: http://m.cdc.gov");

		// The footer top sits 25 pixels above the bottom edge, centred horizontally.
		int lineY = (screenImage.getHeight()) - 25;
		int lineX = (screenImage.getWidth() - G.getFont().stringWidth(line)) / 2;
		G.setColor(255, 255, 255);
		G.drawString(line, lineX, lineY, (Graphics.TOP | Graphics.LEFT));

		exitCommand = new Command("Exit", Command.EXIT, 1);
		contentsCommand = new Command("Contents", Command.ITEM, 1);
		actionCommand = new Command("Help", Command.HELP, 1);

		aboutCommand = new Command("About", Command.ITEM, 2);

		cdcContactCommand = new Command("CDC contact", Command.ITEM, 3);

		FW.current.addCommand(exitCommand);
		FW.current.addCommand(contentsCommand);
		FW.current.addCommand(cdcContactCommand);
		FW.current.addCommand(actionCommand);
		FW.current.addCommand(aboutCommand);

		G.setColor(255, 255, 255);
		// Centre the title image.
		x = (screenImage.getWidth() / 2) - (titleImage.getWidth() / 2);
		y = (screenImage.getHeight() / 2) - (titleImage.getHeight() / 2);

		// Initialise the timer for displaying the scrolling text.
		int lastTime = (int) System.currentTimeMillis();
		selectedCommand = noCommand;
		do {
			G.setColor(0, 0, 0);
			G.fillRect(0, 0, screenImage.getWidth(), screenImage.getHeight());
			G.setColor(255, 255, 255);
			G.fillRect(x, y, titleImage.getWidth(), titleImage.getHeight());
			G.drawImage(titleImage, x, y, (Graphics.TOP | Graphics.LEFT));

			G.setColor(255, 255, 255);

			G.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM));

			// If the timer interval is up then update the display text.
			if (((((int) System.currentTimeMillis() - lastTime) > 20) ? -1 : 0) != 0) {
				// Reset the timer.
				lastTime = (int) System.currentTimeMillis();

				// Each pass sleeps 200 ms, so the 20 ms check passes on nearly every pass and the
				// ticker moves one character per frame. On the first pass it has not passed, so
				// the ticker starts empty. The clock is cut to int, but the int difference stays
				// correct across wrap-around.
				splashText = scrollText(tickerText);
			}

			// Draw the ticker text to the screen.
			G.drawString(splashText, 3, tickerHeight, (Graphics.TOP | Graphics.LEFT));

			G.setColor(255, 255, 255);

			// Fit the text to the screen.
			if (((G.getFont().stringWidth(line) > (screenImage.getWidth() - 10)) ? -1
					: 0) != 0) {
				// Shrinks the font first; the shorter message is used only if the small font is
				// still wider than the screen less 10 pixels. The font is reset to medium each
				// frame, but a replaced message stays for later frames.
				G.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				lineY = (screenImage.getHeight()) - 25;
				lineX = (screenImage.getWidth() - G.getFont().stringWidth(line)) / 2;
			}
			// If the text still doesn't fit then use a shorter message.
			if (((G.getFont().stringWidth(line) > (screenImage.getWidth() - 10)) ? -1
					: 0) != 0) {
				G.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				line = new String("More info: http://m.cdc.gov");
				lineY = (screenImage.getHeight()) - 25;
				lineX = (screenImage.getWidth() - G.getFont().stringWidth(line)) / 2;
			}
			G.drawString(line, lineX, lineY, (Graphics.TOP | Graphics.LEFT));

			canvas.repaint();
			canvas.serviceRepaints();

			// Read the state of the menu options.
			selectedCommand = FW.takeCommand();
			// Wait before updating the screen image.
			Thread.sleep(200);
		} while (((((selectedCommand == null) ? -1 : 0)) != 0));

		// actionCommand is the Help command here; other screens reassign it.
		if (((selectedCommand == exitCommand) ? -1 : 0) != 0) {
			screenId = 99;
		}
		if (((selectedCommand == contentsCommand) ? -1 : 0) != 0) {
			screenId = 2;
		}
		if (((selectedCommand == aboutCommand) ? -1 : 0) != 0) {
			screenId = 3;
		}
		if (((selectedCommand == cdcContactCommand) ? -1 : 0) != 0) {
			screenId = 6;
		}
		if (((selectedCommand == actionCommand) ? -1 : 0) != 0) {
			screenId = 4;
		}

		// showSplash creates new command instances on each call, so the old ones must be removed
		// or they would stack up on the canvas menu.
		FW.current.removeCommand(cdcContactCommand);
		FW.current.removeCommand(exitCommand);
		FW.current.removeCommand(contentsCommand);
		FW.current.removeCommand(actionCommand);
		FW.current.removeCommand(aboutCommand);

		selectedCommand = noCommand;

		Display.getDisplay(FW.midlet).setCurrent(FW.form);
		FW.current = FW.form;
	}

}
