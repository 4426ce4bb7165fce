/*
 * Full-screen canvas that turns keypad input into state changes on a Menu instance, which does all
 * drawing, record storage and text paging through the shared off-screen Graphics g. keyPressed is
 * a state machine. While menu.first is 0 it shows a category list, and a selection picks one of
 * eight numbered .txt files and switches to reading. Otherwise menu.phase selects among reading
 * (0), a settings list (1), a two-entry list served by the run thread (2) and a screen drawn by
 * about (3). Positions, settings and the chosen file are written back through writeRecord and
 * writeRecord2.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Runnable only so that run can be started on its own thread from phase 2 without blocking
 * keyPressed.
 */
class GUI extends GameCanvas implements Runnable {

	private anReader06 midlet;
	private Graphics g;
	private int width = 0;
	private int height = 0;

	private Menu menu;

	private int currentlySelectedIndex = 0;
	/**
	 * True while the soft-key popup list is shown; arrow and FIRE keys only move or pick within it
	 * while this is set.
	 */
	private boolean menuIsActive = false;

	/**
	 * Reset to 0 when a menu opens, but keyPressed branches on menu.phase, not on this field.
	 */
	int phase = 0;
	Thread t1;

	public GUI(anReader06 midlet) {
		// Passing false keeps key events coming to keyPressed rather than suppressing them for
		// polling.
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
		// Read after setFullScreenMode so the size covers the full screen.
		width = getWidth();
		height = getHeight();
		g = getGraphics();

		menu = new Menu();
	}

	public void start() {
		// The store is read before the first draw so the inactive menu reflects saved state.
		menu.StartReadStore();
		menu.drawInactiveMenu(this, g);
	}

	/**
	 * Raw key codes are compared directly, not through getGameAction.
	 */
	private int LEFT_SOFTKEY_CODE = -6;
	private int RIGHT_SOFTKEY_CODE = -7;

	protected void keyPressed(int keyCode) {

		// A value of 0 means the category list is shown, and any other value means a file is open
		// for reading.
		if (menu.first == 0) {
			if (menuIsActive) {
				if (keyCode == RIGHT_SOFTKEY_CODE) {

					menu.drawInactiveMenu(this, g);
					menuIsActive = false;
				}

				// From here keyCode holds a game action, so the soft-key tests below see the
				// converted value for keys pressed while the menu is active.
				keyCode = getGameAction(keyCode);

				if (keyCode == Canvas.UP) {
					currentlySelectedIndex--;

					if (currentlySelectedIndex < 0) {
						// Wraps the selection, so UP on item 0 moves to the last category.
						currentlySelectedIndex = menu.menuOptions.length - 1;
					}

					menu.drawActiveMenu(this, g, currentlySelectedIndex);

				} else if (keyCode == Canvas.DOWN) {
					currentlySelectedIndex++;
					if (currentlySelectedIndex >= menu.menuOptions.length) {
						currentlySelectedIndex = 0;
					}

					menu.drawActiveMenu(this, g, currentlySelectedIndex);
				}
				if (keyCode == Canvas.FIRE) {

					menu.first = 1;
					// Settings records sit after the per-category records, offset by f_menu - 1,
					// so first goes to slot f_menu + 3, the file name to f_menu + 4 and
					// category_flag to f_menu + 5.
					menu.writeRecord2(Integer.toString(menu.first),
							(4 + (menu.f_menu - 1)), false);

					menu.leftOption = "Options";
					menu.rightOption = "Back";

					g.setColor(0x00000000);
					menu.menupos = currentlySelectedIndex;
					menu.StartReadStore();
					menu.phase = 0;
					menu.startY = 0;

					// Each position n from 0 to 7 sets category_flag n and file "(n+1).txt", so
					// position 2 opens "3.txt" and its reading position is saved in record 3.
					if (menu.menupos == 0) {
						menu.category_flag = 0;
						menu.uf.rfile = "1.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 1) {
						menu.category_flag = 1;
						menu.uf.rfile = "2.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 2) {
						menu.category_flag = 2;
						menu.uf.rfile = "3.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 3) {
						menu.category_flag = 3;
						menu.uf.rfile = "4.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 4) {
						menu.category_flag = 4;
						menu.uf.rfile = "5.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 5) {
						menu.category_flag = 5;
						menu.uf.rfile = "6.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 6) {
						menu.category_flag = 6;
						menu.uf.rfile = "7.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}
					if (menu.menupos == 7) {
						menu.category_flag = 7;
						menu.uf.rfile = "8.txt";
						menu.writeRecord2(Integer.toString(menu.category_flag),
								(6 + (menu.f_menu - 1)), false);
						menu.writeRecord2(menu.uf.rfile,
								(5 + (menu.f_menu - 1)), false);

						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}

					// Set for every FIRE, and menupos is cleared for the next opening of the list.
					menu.read_file = true;

					menu.menupos = 0;

				}
			}

			if (keyCode == LEFT_SOFTKEY_CODE) {
				phase = 0;
				currentlySelectedIndex = 0;
				menu.drawActiveMenu(this, g, currentlySelectedIndex);
				menuIsActive = true;
			}

			if (keyCode == RIGHT_SOFTKEY_CODE) {
				exitGUI();
			}

		} else {

			// Reading state. Each pick below first saves the current count_a for the category in
			// record category_flag + 1 so the position survives leaving the page.
			if (menu.phase == 0) {
				if (menuIsActive) {
					if (keyCode == RIGHT_SOFTKEY_CODE) {

						menu.phase = 0;
						menu.menupos = 0;
						menu.startY = 0;
						menu.OpenDrawText();
						menu.drawInactiveMenu(this, g);
						menuIsActive = false;
					}

					keyCode = getGameAction(keyCode);

					if (keyCode == Canvas.UP) {
						currentlySelectedIndex--;

						if (currentlySelectedIndex < 0) {
							currentlySelectedIndex = menu.textMenu.length - 1;
						}

						menu.drawActiveMenu(this, g, currentlySelectedIndex);

					} else if (keyCode == Canvas.DOWN) {
						currentlySelectedIndex++;
						if (currentlySelectedIndex >= menu.textMenu.length) {
							currentlySelectedIndex = 0;
						}

						menu.drawActiveMenu(this, g, currentlySelectedIndex);
					}
					if (keyCode == Canvas.FIRE) {

						g.setColor(0x00000000);
						menu.menupos = currentlySelectedIndex;

						if (menu.menupos == 0) {
							menu.page_a = 0;
							menu.writeRecord(
									Integer.toString(menu.count_a[menu.category_flag]),
									false, (menu.category_flag + 1));
							menu.phase = 1;
							// The argument 0 redraws the settings list without applying a change,
							// while 1 is used after a value has changed.
							menu.RButton(this, g, 0);
							menu.drawInactiveMenu(this, g);
							menuIsActive = false;
						}
						if (menu.menupos == 1) {
							menu.page_a = 0;
							menu.writeRecord(
									Integer.toString(menu.count_a[menu.category_flag]),
									false, (menu.category_flag + 1));
							menu.phase = 2;
							menu.RButton2(this, g, 0);
							menu.drawInactiveMenu(this, g);
							menuIsActive = false;
						}
						if (menu.menupos == 2) {
							menu.page_a = 0;
							menu.writeRecord(
									Integer.toString(menu.count_a[menu.category_flag]),
									false, (menu.category_flag + 1));
							menu.phase = 3;

							menu.about(this, g);
							menu.drawInactiveMenu(this, g);
							menuIsActive = false;
						}
						if (menu.menupos == 3) {
							exitGUI();
						}
					}
				}

				if (keyCode == LEFT_SOFTKEY_CODE) {
					phase = 0;
					menu.writeRecord(
							Integer.toString(menu.count_a[menu.category_flag]),
							false, (menu.category_flag + 1));
					currentlySelectedIndex = 0;
					menu.drawActiveMenu(this, g, currentlySelectedIndex);
					menuIsActive = true;

				}

				// Returns to the category list and persists first = 0 so a restart also opens
				// there. read_file is cleared before garbage collection.
				if (keyCode == RIGHT_SOFTKEY_CODE) {

					menu.first = 0;
					menu.phase = 0;
					menu.menupos = 0;
					menu.writeRecord(
							Integer.toString(menu.count_a[menu.category_flag]),
							false, (menu.category_flag + 1));
					menu.writeRecord2(Integer.toString(menu.first),
							(4 + (menu.f_menu - 1)), false);
					menu.drawInactiveMenu(this, g);
					menuIsActive = false;
					menu.read_file = false;
					System.gc();
				}

				// raw key codes: -2 is down, -1 is up
				if (keyCode == -2) {

					// When count_r is not 1, paging down stops at count_a 20 and unregScreen is
					// shown instead. For example, at count_a 20 a DOWN press draws unregScreen and
					// saves nothing.
					if (menu.count_r == 1) {
						menu.MoveDown(menu.pageLines);
						menu.drawInactiveMenu(this, g);
						menu.writeRecord(
								Integer.toString(menu.count_a[menu.category_flag]),
								false, (menu.category_flag + 1));

					} else {
						if (menu.count_a[menu.category_flag] < 20) {
							menu.MoveDown(menu.pageLines);
							menu.drawInactiveMenu(this, g);
							menu.writeRecord(
									Integer.toString(menu.count_a[menu.category_flag]),
									false, (menu.category_flag + 1));
						} else {
							menu.unregScreen(this, g);
						}
					}
				}

				if (keyCode == -1) {

					// Paging up is refused at count_a 1, which keeps the reading position at 1 or
					// above.
					if (menu.count_a[menu.category_flag] > 1) {
						menu.MoveUp(menu.pageLines);
						menu.drawInactiveMenu(this, g);
						menu.writeRecord(
								Integer.toString(menu.count_a[menu.category_flag]),
								false, (menu.category_flag + 1));
					}
				}

			} else if (menu.phase == 1) {

				if (keyCode == -2) {
					// mindex wraps over menu_labels, so with three labels DOWN on index 2 goes
					// back to 0.
					if (menu.mindex < menu.menu_labels.length - 1) {
						menu.mindex++;
					} else {
						menu.mindex = 0;
					}
					menu.RButton(this, g, 0);
					menu.drawInactiveMenu(this, g);
				}
				if (keyCode == -1) {
					if (menu.mindex > 0) {
						menu.mindex--;
					} else {
						menu.mindex = menu.menu_labels.length - 1;
					}
					menu.RButton(this, g, 0);
					menu.drawInactiveMenu(this, g);
				}
				if (keyCode == RIGHT_SOFTKEY_CODE) {
					menu.phase = 0;
					menu.menupos = 0;
					menu.startY = 0;
					menu.OpenDrawText();
					menu.drawInactiveMenu(this, g);
					menuIsActive = false;
					menu.mindex = 0;
				}
				if (keyCode == LEFT_SOFTKEY_CODE) {

					if (menu.mindex == 0) {

						// back_color cycles 0, 1, 2, 3, 0 and the new value is stored at slot
						// f_menu + 2.
						if (menu.back_color < 3) {
							menu.back_color++;
						} else {
							menu.back_color = 0;
						}
						menu.RButton(this, g, 1);
						menu.drawInactiveMenu(this, g);
						menu.writeRecord2(Integer.toString(menu.back_color),
								(3 + (menu.f_menu - 1)), false);
					}
					if (menu.mindex == 1) {

						// font_count only toggles between 0 and 1, while font_s cycles 0, 1, 2 and
						// is stored at slot f_menu + 1.
						if (menu.font_count == 0) {
							menu.font_count = 1;
						} else {
							menu.font_count = 0;
						}

						if (menu.font_s < 2) {
							menu.font_s++;
						} else {
							menu.font_s = 0;
						}
						menu.RButton(this, g, 1);
						menu.drawInactiveMenu(this, g);
						menu.writeRecord2(Integer.toString(menu.font_s),
								(2 + (menu.f_menu - 1)), false);
					}
					// Resets every category to count 1, restores font_s 1 and back_color 0, and
					// writes records 1 through f_menu, one per category. This branch does not
					// redraw.
					if (menu.mindex == 2) {

						for (int i = 0; i < menu.count_a.length; i++) {
							menu.count_a[i] = 1;
						}
						menu.font_s = 1;
						menu.back_color = 0;

						
						for (int i = 1; i < menu.f_menu+1; i++) {
							menu.writeRecord(Integer.toString(1), false, i);
						}

						menu.writeRecord2(Integer.toString(menu.back_color),
								(3 + (menu.f_menu - 1)), false);
						menu.writeRecord2(Integer.toString(menu.font_s),
								(2 + (menu.f_menu - 1)), false);
					}

				}

			} else if (menu.phase == 2) {
				if (keyCode == RIGHT_SOFTKEY_CODE) {
					menu.phase = 0;
					menu.menupos = 0;
					menu.startY = 0;
					menu.OpenDrawText();
					menu.drawInactiveMenu(this, g);
					menuIsActive = false;
					menu.mindex = 0;
				} else if (keyCode == LEFT_SOFTKEY_CODE) {

					// A new thread is made for each press. run reads menu.mindex when it executes,
					// not when the key was pressed.
					t1 = new Thread(this);

					t1.start();

				} else {

					if (keyCode == -2) {
						// This list has exactly two entries, so mindex alternates between 0 and 1.
						if (menu.mindex < 1) {
							menu.mindex++;
						} else {
							menu.mindex = 0;
						}
						menu.RButton2(this, g, 0);
						menu.drawInactiveMenu(this, g);
					}
					if (keyCode == -1) {
						if (menu.mindex > 0) {
							menu.mindex--;
						} else {
							menu.mindex = 1;
						}
						menu.RButton2(this, g, 0);
						menu.drawInactiveMenu(this, g);
					}
				}
			} else if (menu.phase == 3) {
				// Only the right soft key is handled on this screen, and it returns to reading
				// from the top of the page.
				if (keyCode == RIGHT_SOFTKEY_CODE) {
					menu.phase = 0;
					menu.menupos = 0;
					menu.startY = 0;
					menu.OpenDrawText();
					menu.drawInactiveMenu(this, g);
					menuIsActive = false;
				}
			}

		}

	}

	protected void keyRepeated(int keyCode) {

	}

	protected void keyReleased(int keyCode) {

	}

	public void exitGUI() {

		// beforeExit closes the record store before the MIDlet is torn down.
		beforeExit();
		
		midlet.destroyApp(true);

		midlet.notifyDestroyed();
	}

	public void beforeExit() {
		t1 = null;
		menu.closeRecStore();
		menu.uf = null;
		System.gc();
	}

	public void clearScreen() {
		// Fills the whole canvas white, and flushGraphics copies the off-screen buffer to the
		// display.
		g.setColor(0x00FFFFFF);
		g.fillRect(0, 0, width, height);
		flushGraphics();
	}

	public boolean sendSms(String number, String message) {
		boolean result = true;
		MessageConnection conn = null;

		try {
			String addr = "sms://" + number;

			conn = (MessageConnection) Connector.open(addr);

			TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);

			msg.setPayloadText(message);

			conn.send(msg);

		} catch (SecurityException se) {
			result = false;
		} catch (Exception e) {
			result = false;
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}

		return result;
	}

	public void run() {

		try {

			// mindex 0 and 1 each request a different download, and any other value does nothing.
			// An IOException from platformRequest is ignored.
			if (menu.mindex == 0) {
				midlet.platformRequest("http://m.downloads.example/NKodeks2.jad");
			} else if (menu.mindex == 1) {
				midlet.platformRequest("http://m.downloads.example/npKodeks.jad");
			}

		} catch (IOException e) {
		}
	}
	

}
