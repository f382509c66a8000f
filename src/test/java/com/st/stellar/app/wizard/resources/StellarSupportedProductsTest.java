/*
 * Checks the board and device lookups of StellarSupportedProducts by family, line and device, and
 * how a line of All or null widens a lookup to every line.
 */
package com.st.stellar.app.wizard.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StellarSupportedProductsTest
{
	private static List<String> ids(List<BoardType> boards) {
		List<String> ids = new ArrayList<String>();
		for (BoardType board : boards)
			ids.add(board.getId());
		return ids;
	}

	@Test
	void boardsMatchEveryValueGiven() {
		assertEquals(List.of("SR6L1A-EVB"), ids(StellarSupportedProducts.getBoardsFamily("sr6")));
		assertEquals(List.of("SR5L10A-EVB", "SR5L10A-PROTO"), ids(StellarSupportedProducts.getBoardsLine("sr5-l10")));
		// An empty line string does not narrow the search, so family sr5 with device SR5L2A gives
		// that device's three boards.
		assertEquals(List.of("SR5L2A-EVB", "SR5L2A-EVB2", "SR5L2A-MINI"),
				ids(StellarSupportedProducts.getBoardsFamilyLineDevice("sr5", "", "SR5L2A")));
		// Contradicting values, family sr6 with line sr5-l2, give an empty list because a board
		// must match every value given.
		assertEquals(List.of(), ids(StellarSupportedProducts.getBoardsFamilyLineDevice("sr6", "sr5-l2", null)));
	}

	@Test
	void allOrANullLineStandsForEveryLine() {
		StellarSupportedProducts products = StellarSupportedProducts.getInstance();
		// LINE_ALL is the first entry of the line list and maps to a null line id, while getLineID
		// turns the name SR5-L10 into the id sr5-l10.
		assertEquals(StellarSupportedProducts.LINE_ALL, products.getLines()[0]);
		assertNull(products.getLineID(StellarSupportedProducts.LINE_ALL));
		assertEquals("sr5-l10", products.getLineID("SR5-L10"));
		// A null line spans every family, giving all six boards and the four devices in the order
		// checked below.
		assertEquals(6, StellarSupportedProducts.getBoardsLine(null).size());
		List<String> devices = new ArrayList<String>();
		for (DeviceType device : StellarSupportedProducts.getDevicesLine(null))
			devices.add(device.getName());
		assertEquals(List.of("SR5L2A", "SR5L2B", "SR5L10A", "SR6L1A"), devices);
	}
}
