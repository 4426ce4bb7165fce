/*
 * Runs the MIDlet in MicroEmulator's headless emulator, feeds key codes straight into its GUI
 * canvas, and checks the Menu's fields and its record store. Before each test, startPhone starts a
 * new emulator with an in-memory store, then attach waits for the GUI to become the current screen
 * and reads its private menu field. restart starts the MIDlet again on the same emulator, so what
 * the earlier run stored is still there. Emulator messages collect in a shared static vector,
 * which awaitMessage searches and removes from.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs anReader06 in MicroEmulator's headless phone and presses its keys: one test for each thing
 * a user does with it, then the rules those rest on.
 */
public class AnReaderTest {

	/**
	 * press passes these negative codes directly to gui.keyPressed, without going through the
	 * emulator's key mapping.
	 */
	static final int LSK = -6, RSK = -7, UP = -1, DOWN = -2, FIRE = -5;

	/**
	 * Static, so it outlives each test: the listener registered once in listen fills it, and only
	 * awaitMessage removes matched entries, so unmatched messages carry over to later tests.
	 */
	static final Vector messages = new Vector();

	MIDlet midlet;
	GUI gui;
	Menu menu;

	@BeforeClass
	public static void listen() {
		// Set before any emulator class starts, so AWT runs without a display.
		System.setProperty("java.awt.headless", "true");
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				messages.addElement(text);
			}
		});
	}

	/** A new phone with an empty memory store, the MIDlet started by class name. */
	@Before
	public void startPhone() throws Exception {
		// The memory store makes each test's phone start with an empty record store, and the
		// system class loader loads anReader06 from the test classpath, so the casts to GUI and
		// Menu below see the same classes.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "anReader06" });
		attach();
	}

	/** A later start of the MIDlet on the same phone, which keeps its record store. */
	void restart() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		attach();
	}

	void attach() throws Exception {
		midlet = MIDletBridge.getCurrentMIDlet();
		assertTrue(midlet instanceof anReader06);
		// Polls at most 100 times 20 ms, about 2 s; if GUI never becomes current, the cast or the
		// field read below fails the test.
		for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof GUI); i++) {
			Thread.sleep(20);
		}
		gui = (GUI) Display.getDisplay(midlet).getCurrent();
		// menu is private in GUI, so it is read by reflection.
		Field field = GUI.class.getDeclaredField("menu");
		field.setAccessible(true);
		menu = (Menu) field.get(gui);
	}

	void press(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			// A plain method call on the test thread, so whatever keyPressed changes directly is
			// already in place when press returns.
			gui.keyPressed(keys[i]);
		}
	}

	String record(int id) throws Exception {
		// Record ids start at 1; the bytes are decoded with the platform charset, which is enough
		// for the digits and file names asserted here.
		return new String(menu.rs.getRecord(id));
	}

	/** Opens category index from the start screen: the pop-up starts at 0. */
	void openCategory(int index) {
		press(LSK);
		for (int i = 0; i < index; i++) {
			press(DOWN);
		}
		press(FIRE);
	}

	@Test
	public void startSeedsTheStoreAndShowsTheStartScreen() throws Exception {
		assertEquals(0, menu.first);
		assertEquals("Категории", menu.leftOption);
		assertEquals("Изход", menu.rightOption);
		assertNotNull(menu.line);
		assertEquals(14, menu.rs.getNumRecords());
		// Records 1 to 8 hold the position in each category, 9 the font size, 10 the background
		// colour, 11 the start-or-reading flag, 12 the file name and 13 the category index, as the
		// later tests show.
		String[] seeded = { "1", "1", "1", "1", "1", "1", "1", "1", "1", "0", "0", "1.txt", "0", "1" };
		for (int i = 0; i < seeded.length; i++) {
			assertEquals("record " + (i + 1), seeded[i], record(i + 1));
		}
	}

	@Test
	public void thePopupWrapsBothWaysAndFireOpensThatCategory() throws Exception {
		// UP from index 0 wraps to the last category; the two DOWNs then wrap to 0 and move to 1,
		// so FIRE opens the second category, 2.txt.
		press(LSK, UP);
		assertEquals(menu.category, menu.menuOptions);
		press(DOWN, DOWN, FIRE);
		assertEquals(1, menu.first);
		assertEquals(1, menu.category_flag);
		assertEquals("2.txt", menu.uf.rfile);
		assertEquals(3, menu.entries.length);
		assertEquals("1", record(11));
		assertEquals("2.txt", record(12));
		assertEquals("1", record(13));
	}

	@Test
	public void rightSoftKeyClosesThePopupThenExits() throws Exception {
		// The first RSK only closes the pop-up; the second destroys the MIDlet, which also closes
		// the store held in rs.
		press(LSK, RSK);
		assertEquals(0, menu.first);
		assertEquals(midlet, MIDletBridge.getCurrentMIDlet());
		RecordStore rs = menu.rs;

		press(RSK);
		assertEquals(null, MIDletBridge.getMIDletContext(midlet));
		try {
			rs.getNumRecords();
			fail("the store is still open");
		} catch (RecordStoreNotOpenException expected) {
		}
	}

	@Test
	public void readingPagesALongEntryAndKeepsThePositionInRange() throws Exception {
		openCategory(0);
		assertEquals(4, menu.entries.length);
		assertEquals("a '*' opens each later paragraph", 3, menu.paragraphs.length);
		assertTrue(menu.paragraphs[2].startsWith("*"));
		press(UP);
		assertEquals(1, menu.count_a[0]);

		press(DOWN);
		assertEquals(2, menu.count_a[0]);
		assertEquals("2", record(1));
		press(DOWN);
		assertEquals("entry 2 is longer than the screen", 2, menu.count_a[0]);
		assertEquals(1, menu.page_a);
		press(UP);
		assertEquals(2, menu.count_a[0]);
		// Bounded to 10 presses so a paging fault fails the assertion below instead of looping
		// forever.
		for (int i = 0; i < 10 && menu.count_a[0] == 2; i++) {
			press(DOWN);
		}
		assertEquals(3, menu.count_a[0]);

		press(DOWN);
		assertEquals(4, menu.count_a[0]);
		assertEquals("4", record(1));
		press(DOWN);
		assertEquals("the last entry pages too", 1, menu.page_a);
		// On the last of 4 entries DOWN has no next entry, so after its last page it wraps to page
		// 0 and the entry stays 4.
		for (int i = 0; i < 10 && menu.page_a > 0; i++) {
			press(DOWN);
		}
		assertEquals("past its last page it shows its top", 0, menu.page_a);
		assertEquals(4, menu.count_a[0]);
	}

	@Test
	public void backReturnsToTheStartAndEachCategoryKeepsItsPosition() throws Exception {
		openCategory(0);
		press(DOWN, RSK);
		assertEquals(0, menu.first);
		assertEquals("0", record(11));
		assertEquals("Категории", menu.leftOption);

		openCategory(2);
		assertEquals(1, menu.count_a[2]);
		// Category 2 starts at 1, and two DOWNs leave it at 3, which record 3 keeps after the
		// category is left.
		press(DOWN, DOWN, RSK);

		openCategory(0);
		assertEquals(2, menu.count_a[0]);
		assertEquals(3, menu.count_a[2]);
		assertEquals("3", record(3));
	}

	@Test
	public void optionsOpenAndCancelBackToTheText() {
		openCategory(0);
		press(LSK);
		assertEquals(menu.textMenu, menu.menuOptions);
		press(RSK);
		assertEquals(1, menu.first);
		assertEquals(0, menu.phase);

		// UP wraps from the first option to the last one, which ends the MIDlet.
		press(LSK, UP, FIRE);
		assertEquals("Изход from Options ends the MIDlet", null, MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void settingsCycleAndStoreThenTheTextUsesThem() throws Exception {
		openCategory(0);
		int linesPerPage = menu.line_d;
		press(LSK, FIRE);
		assertEquals(1, menu.phase);

		int[] colours = { 1, 2, 3, 0 };
		for (int i = 0; i < colours.length; i++) {
			press(LSK);
			assertEquals(colours[i], menu.back_color);
			assertEquals(Integer.toString(colours[i]), record(10));
		}
		// UP wraps to the last settings row and the two DOWNs wrap around to row 1, the font-size
		// row.
		press(UP, DOWN, DOWN);
		assertEquals("up wraps to the last row", 1, menu.mindex);
		int[] sizes = { 2, 0, 1, 2 };
		for (int i = 0; i < sizes.length; i++) {
			press(LSK);
			assertEquals(sizes[i], menu.font_s);
			assertEquals(Integer.toString(sizes[i]), record(9));
		}

		press(RSK);
		assertEquals(0, menu.phase);
		assertEquals(2, menu.font_s);
		assertTrue("a larger font fits fewer lines", menu.line_d < linesPerPage);

		// Reopens settings, moves to the size row and cycles the size from 2 back to 0 before
		// returning to the text.
		press(LSK, FIRE, DOWN, LSK, RSK);
		assertEquals(0, menu.font_s);
		assertTrue("a page step skips no line above the bar", menu.line_d <= menu.pageLines);
	}

	@Test
	public void resetWritesOneToEveryPositionAndDefaultSettings() throws Exception {
		openCategory(0);
		// Moves category 0 to 2, goes back, opens the last category (index 7) and moves it to 2,
		// then in settings sets colour 1 and size 2 before the last LSK, on the third row, resets
		// them all.
		press(DOWN, RSK, LSK, UP, FIRE, DOWN, LSK, FIRE, LSK, DOWN, LSK, DOWN, LSK);
		assertEquals(1, menu.count_a[0]);
		assertEquals(1, menu.count_a[7]);
		assertEquals(1, menu.font_s);
		assertEquals(0, menu.back_color);
		for (int i = 1; i <= 8; i++) {
			assertEquals("record " + i, "1", record(i));
		}
		assertEquals("1", record(9));
		assertEquals("0", record(10));
	}

	@Test
	public void morePrograms() throws Exception {
		openCategory(0);
		// The second option row opens phase 2, where LSK and UP then LSK each make the emulator
		// report a request ending in the link checked.
		press(LSK, DOWN, FIRE);
		assertEquals(2, menu.phase);
		press(LSK);
		assertTrue(awaitMessage("http://m.downloads.example/NKodeks2.jad"));
		press(UP, LSK);
		assertTrue(awaitMessage("http://m.downloads.example/npKodeks.jad"));
		press(RSK);
		assertEquals(0, menu.phase);
	}

	boolean awaitMessage(String url) throws InterruptedException {
		// Polls up to 100 times 20 ms, because the message may arrive after press returns.
		for (int i = 0; i < 100; i++) {
			for (int j = 0; j < messages.size(); j++) {
				if (((String) messages.elementAt(j)).endsWith(url)) {
					messages.removeElementAt(j);
					return true;
				}
			}
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void aboutAndBack() {
		openCategory(0);
		press(LSK, DOWN, DOWN, FIRE);
		assertEquals(3, menu.phase);
		press(RSK);
		assertEquals(0, menu.phase);
		assertEquals(1, menu.first);
	}

	@Test
	public void aLaterStartRestoresSettingsPositionsAndTheReadingView() throws Exception {
		openCategory(0);
		press(DOWN, RSK);
		openCategory(2);
		// Category 2 is moved to 2, then colour 1 and size 2 are stored before the text is shown
		// again, so the restart must restore all of them.
		press(DOWN, LSK, FIRE, LSK, DOWN, LSK, RSK);

		restart();
		assertEquals(1, menu.first);
		assertEquals(2, menu.category_flag);
		assertEquals("3.txt", menu.uf.rfile);
		assertEquals(2, menu.count_a[0]);
		assertEquals(2, menu.count_a[2]);
		assertEquals(1, menu.back_color);
		assertEquals(2, menu.font_s);
		assertNotNull("the reading view is drawn", menu.entries);
		assertEquals("Опции", menu.leftOption);

		press(RSK);
		restart();
		assertEquals(0, menu.first);
		assertEquals(null, menu.entries);
	}

	@Test
	public void unregisteredDownStopsAtTwentyAndShowsTheUnregisteredScreen() throws Exception {
		openCategory(0);
		// These fields are set directly without writing the store, which is why record 1 still
		// reads 1; startY 0 marks that nothing has been drawn yet.
		menu.count_r = 0;
		menu.count_a[0] = 20;
		menu.startY = 0;
		press(DOWN);
		assertEquals(20, menu.count_a[0]);
		assertEquals("1", record(1));
		assertTrue("the unregistered text is drawn", menu.startY > 0);
	}
}
