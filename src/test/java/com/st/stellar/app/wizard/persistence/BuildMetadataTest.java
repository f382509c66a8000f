/*
 * Checks that workspace projects become a bundle of application entries. buildMetadata turns
 * folder-backed projects into a JDOM document, and the test reads that document's
 * extension/application elements. It then writes the document as plugin.xml and loads it through
 * the host, to see the registry give back the same applications.
 */
package com.st.stellar.app.wizard.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.host.EclipseHost;
import com.st.stellar.app.wizard.host.FolderProject;
import com.st.stellar.app.wizard.types.ApplicationType;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildMetadataTest
{
	@Test
	void projectsBecomeApplicationsOfABundle(@TempDir Path dir) throws Exception {
		ArrayList<IProject> projects = new ArrayList<IProject>();
		projects.add(FolderProject.create(new File("stubs/workspace/can_gateway")));
		projects.add(FolderProject.create(new File("stubs/workspace/no_meta")));
		// The cast is needed because buildMetadata returns a JDOM Document under a wider type.
		Document document = (Document) DOMModelProvider.buildMetadata(projects);

		List<Element> apps = document.getRootElement().getChild("extension").getChildren("application");
		assertEquals("can_gateway", apps.get(0).getAttributeValue("name"));
		List<Element> children = apps.get(0).getChildren();
		assertEquals(List.of("description", "category", "category", "category"),
				children.stream().map(Element::getName).toList());
		// Index 1 is the first category after the description, here the Board category.
		Element board = children.get(1);
		assertEquals("Board", board.getAttributeValue("name"));
		assertEquals("Boards the application runs on", board.getChildText("description"));
		assertEquals(List.of("SR5L10A-EVB", "SR6L1A-EVB"),
				board.getChildren("metadata").stream().map(m -> m.getAttributeValue("value")).toList());
		assertEquals(1, apps.get(1).getChildren().size());
		assertEquals("", apps.get(1).getChildText("description"));

		// The written file is loaded as a bundle by EclipseHost.start, which refills the default
		// registry, so the Activator's registry lists exactly these two applications.
		String file = dir.resolve("plugin.xml").toString();
		DOMModelProvider.createPluginXML(file, document);
		EclipseHost.start(file);
		ArrayList<ApplicationType> registered = Activator.getDefault().getApplicationsRegistry();
		assertEquals(List.of("can_gateway", "no_meta"), registered.stream().map(ApplicationType::getName).toList());
		// Tag index 1 of the first category, Board, is the second board value seen in the document
		// above, so tag order survives the round trip.
		assertEquals("SR6L1A-EVB", registered.get(0).getCategories().get(0).getTags().get(1).getName());
	}
}
