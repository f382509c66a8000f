/*
 * Tests DOMModelProvider and the Activator's registry against a fixed plugin.xml under test
 * resources that contributes three applications. Each test reloads that registry first, so no test
 * sees bundles started by another. The helper names flattens a list of model objects to names for
 * comparison, and boards builds a one-board selection for the board filters.
 */
package com.st.stellar.app.wizard.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.host.EclipseHost;
import com.st.stellar.app.wizard.models.Category;
import com.st.stellar.app.wizard.models.Metadata;
import com.st.stellar.app.wizard.models.Tag;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DOMModelProviderTest
{
	@BeforeEach
	void loadRegistry() throws Exception {
		// EclipseHost.start replaces the default registry on every call, so this restores the
		// fixture after tests that loaded other bundles.
		EclipseHost.start("src/test/resources/registry/plugin.xml");
	}

	/**
	 * Anything not matched by the instanceof checks is cast to Tag, so a list of some other type
	 * fails here with ClassCastException.
	 */
	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			if (item instanceof ApplicationType)
				names.add(((ApplicationType) item).getName());
			else if (item instanceof FilterTagCategory)
				names.add(((FilterTagCategory) item).getName());
			else if (item instanceof Category)
				names.add(((Category) item).getName());
			else if (item instanceof FilterTagType)
				names.add(((FilterTagType) item).getName());
			else
				names.add(((Tag) item).getName());
		}
		return names;
	}

	private static ArrayList<BoardType> boards(String id) {
		// Passes the id as the first two constructor arguments and null for the other five, giving
		// a list that holds one board.
		return new ArrayList<BoardType>(List.of(new BoardType(id, id, null, null, null, null, null)));
	}

	@Test
	void registryGivesTheContributedApplications() {
		ArrayList<ApplicationType> apps = Activator.getDefault().getApplicationsRegistry();
		assertEquals(List.of("one", "two", "three"), names(apps));
		ApplicationType two = apps.get(1);
		assertEquals("Second application", two.getDescription());
		assertEquals(List.of("Board", "drivers"), names(two.getCategories()));
		assertEquals("lower case drivers", two.getCategories().get(1).getDescription());
		assertEquals(List.of("B2", "B3"), names(two.getCategories().get(0).getTags()));
		// assertSame proves that a second call to the registry hands out the same tag objects
		// rather than new ones.
		assertSame(two.getCategories().get(0).getTags().get(0),
				Activator.getDefault().getApplicationsRegistry().get(1).getCategories().get(0).getTags().get(0));
	}

	@Test
	void applicationMetaReadsBackWhatIsWritten() throws Exception {
		Category drivers = new Category(Category.DRIVERS);
		drivers.setDescription("Drivers used");
		drivers.setTags(new ArrayList<Tag>(List.of(new Tag("CAN"), new Tag("UART"))));
		Metadata model = new Metadata();
		model.setCategories(new ArrayList<Category>(List.of(new Category(Category.BOARD), drivers)));

		// Round trip: buildDOM writes the model and parseDOM reads it back, with Category.BOARD
		// and Category.DRIVERS coming back named Board and Drivers.
		Metadata read = DOMModelProvider.parseDOM(DOMModelProvider.buildDOM(model));
		assertEquals(List.of("Board", "Drivers"), names(read.getCategories()));
		assertEquals("Drivers used", read.getCategories().get(1).getDescription());
		assertEquals(List.of("CAN", "UART"), names(read.getCategories().get(1).getTags()));
	}

	@Test
	void filtersMergeIgnoringCaseWithoutDevices() {
		// With null, no board narrows the filters; categories whose names differ only in case,
		// such as drivers and Drivers, merge into one, and tags keep the order in which they first
		// appear.
		ArrayList<FilterTagCategory> filters = DOMModelProvider.loadFilters(null);
		assertEquals(List.of("Board", "Drivers"), names(filters));
		assertEquals(List.of("B1", "B2", "B3"), names(filters.get(0).getTags()));
		assertEquals(List.of("GPIO", "CAN"), names(filters.get(1).getTags()));
		// With board B3 chosen, only application two qualifies, so the Board category keeps just
		// its tags B2 and B3.
		assertEquals(List.of("B2", "B3"), names(DOMModelProvider.loadFilters(boards("B3")).get(0).getTags()));
	}

	@Test
	void applicationsOfTheChosenBoards() {
		// null means no board is chosen, which gives every application in registry order; B1 picks
		// out one and B3 picks out two through their Board tags.
		assertEquals(List.of("one", "two", "three"), names(DOMModelProvider.getApplications(null)));
		assertEquals(List.of("one"), names(DOMModelProvider.getApplications(boards("B1"))));
		assertEquals(List.of("two"), names(DOMModelProvider.getApplications(boards("B3"))));
	}
}
