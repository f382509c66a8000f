/*
 * Drives the first wizard page, where family, line and device combos narrow the boards shown as
 * clickable tiles. The tests find combos and tiles by widget class in tree order, so the combos
 * are told apart only by position. Each tile's board is read from the data of its parent
 * composite, and the chosen boards from the wizard's props map under board.
 */
package com.st.stellar.app.wizard.wizards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.resources.types.BoardType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StellarNewWizardPage1Test extends WizardFixture
{
	private StellarNewWizardPage1 page;

	private Combo familyCombo, lineCombo, deviceCombo;

	@BeforeEach
	void openPage() throws Exception {
		open();
		page = (StellarNewWizardPage1) dialog.getCurrentPage();
		// This relies on the page creating its family, line and device combos in that order.
		List<Combo> combos = find(page.getControl(), Combo.class);
		familyCombo = combos.get(0);
		lineCombo = combos.get(1);
		deviceCombo = combos.get(2);
	}

	private void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		// select alone notifies no listeners, so the Selection event is sent by hand to run the
		// page's handlers.
		send(combo, SWT.Selection);
	}

	private List<Canvas> tiles() {
		return find(page.getControl(), Canvas.class);
	}

	private List<String> tileIds() {
		List<String> ids = new ArrayList<String>();
		for (Canvas canvas : tiles())
			ids.add(((BoardType) canvas.getParent().getData("board")).getId());
		return ids;
	}

	private List<String> chosenBoards() {
		List<String> ids = new ArrayList<String>();
		for (BoardType board : (ArrayList<BoardType>) wizard.getProps().get("board"))
			ids.add(board.getId());
		return ids;
	}

	@Test
	void combosNarrowTheBoardsAndATileClickPicksOne() {
		// one tile per CPN (SR5L2A-EVB2 repeats EVB-SR5L2A), opened on the first device
		assertEquals(List.of("SR5L2A-EVB", "SR5L2A-MINI"), tileIds());
		assertTrue(page.isPageComplete());

		choose(familyCombo, "SR6");
		assertArrayEquals(new String[] { "All", "SR6-L1" }, lineCombo.getItems());
		assertEquals(List.of("SR6L1A-EVB"), tileIds());

		choose(familyCombo, "SR5");
		// lines in natural order; SR5L10A-PROTO, which no application names, is left out
		assertArrayEquals(new String[] { "All", "SR5-L2", "SR5-L10" }, lineCombo.getItems());
		choose(lineCombo, "SR5-L10");
		assertEquals(List.of("SR5L10A-EVB"), tileIds());

		choose(lineCombo, "SR5-L2");
		// Choosing the device chooses the boards of its two tiles, and one click on the second
		// tile then narrows the choice to that tile's board.
		choose(deviceCombo, "SR5L2A");
		assertEquals(List.of("SR5L2A-EVB", "SR5L2A-MINI"), chosenBoards());
		mouseDown(tiles().get(1), 10, 10);
		assertEquals(List.of("SR5L2A-MINI"), chosenBoards());
		// hovering another tile leaves the picked tile's highlight intact
		send(tiles().get(0), SWT.MouseEnter);
		assertFalse(tiles().get(1).getParent().getBackgroundImage().isDisposed());
		// A second click on the picked tile clears the pick, so every board of the device,
		// SR5L2A-EVB2 included, is chosen again.
		mouseDown(tiles().get(1), 10, 10);
		assertEquals(List.of("SR5L2A-EVB", "SR5L2A-EVB2", "SR5L2A-MINI"), chosenBoards());
	}

	@Test
	void aDeviceWithoutBoardsLeavesThePageIncomplete() {
		// SR5L2B has no boards, so the choice empties and the page shows an information message
		// rather than an error.
		choose(deviceCombo, "SR5L2B");
		assertTrue(chosenBoards().isEmpty());
		assertFalse(page.isPageComplete());
		assertEquals(Messages.StellarNewWizardPage1_10, page.getMessage());
		assertEquals(IMessageProvider.INFORMATION, page.getMessageType());
	}
}
