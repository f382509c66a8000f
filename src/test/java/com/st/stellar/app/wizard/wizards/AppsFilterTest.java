/*
 * Tests AppsFilter, which decides whether an application is shown. The search text must appear in
 * the application's name or description, ignoring case. When filter tags are checked, an
 * application is kept only if it has one of the checked tags in each category that has a checked
 * tag. The filter reads the mutable fields text and filterCategories through its FilterType, so a
 * test can change them and call shown again.
 */
package com.st.stellar.app.wizard.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AppsFilterTest
{
	/**
	 * This field is read through the supplier on each select call, and the empty string lets every
	 * application pass.
	 */
	private String text = "";

	private final ArrayList<FilterTagCategory> filterCategories = new ArrayList<FilterTagCategory>();

	private final AppsFilter filter = new AppsFilter(new FilterType(filterCategories, () -> text));

	private static FilterTagCategory category(String name, String... tags) {
		FilterTagCategory category = new FilterTagCategory(name);
		for (String tag : tags)
			category.getTags().add(new FilterTagType(tag));
		return category;
	}

	private static ApplicationType app(String name, String description, FilterTagCategory... categories) {
		return new ApplicationType(name, description, new ArrayList<FilterTagCategory>(List.of(categories)));
	}

	private final List<ApplicationType> apps = List.of(
			app("can_demo", "CAN frames", category("Drivers", "CAN"), category("Shield", "Motor")),
			app("uart_demo", "Serial ECHO", category("drivers", "uart")),
			app("adc_demo", "Samples", category("Drivers", "ADC"), category("Shield", "Motor")));

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (ApplicationType app : apps) {
			// The viewer and parent element are passed as null, so only the application itself is
			// given to select.
			if (filter.select(null, null, app))
				names.add(app.getName());
		}
		return names;
	}

	@Test
	void searchTextIsFoundInNameOrDescriptionIgnoringCase() {
		text = "ECHO";
		assertEquals(List.of("uart_demo"), shown());
		// Can_ matches only can_demo's name: case is ignored, and the underscore rules out every
		// description.
		text = "Can_";
		assertEquals(List.of("can_demo"), shown());
	}

	@Test
	void checkedTagsKeepAnyTagOfACategoryAndEveryCategory() {
		FilterTagCategory drivers = category("Drivers", "CAN", "UART", "ADC");
		FilterTagCategory shield = category("Shield", "Motor");
		filterCategories.add(drivers);
		filterCategories.add(shield);
		// No tag is checked yet, so all three applications pass.
		assertEquals(3, shown().size());

		drivers.getTags().get(0).setSelected(true);
		drivers.getTags().get(1).setSelected(true);
		// With CAN and UART checked, uart_demo still passes although its category and tag are
		// lower case, and adc_demo drops out.
		assertEquals(List.of("can_demo", "uart_demo"), shown());

		shield.getTags().get(0).setSelected(true);
		// Checking Motor adds a second category that must also match, which uart_demo fails
		// because it has no Shield tag.
		assertEquals(List.of("can_demo"), shown());
	}
}
