package com.st.stellar.app.wizard.host;

import com.st.stellar.app.wizard.persistence.DOMModelProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.jdom2.Document;

/**
 * Example: exports the projects of a folder as an application bundle's plugin.xml. Each
 * sub-folder of the first argument is a project (see FolderProject); the second argument is the
 * file to write.
 */
public class ExportExample
{
	public static void main(String[] args) throws Exception {
		File[] folders = new File(args[0]).listFiles(File::isDirectory);
		Arrays.sort(folders);
		ArrayList<IProject> projects = new ArrayList<IProject>();
		for (File folder : folders)
			projects.add(FolderProject.create(folder));
		DOMModelProvider.createPluginXML(args[1], (Document) DOMModelProvider.buildMetadata(projects));
		System.out.println("Wrote " + projects.size() + " applications to " + args[1]);
	}
}
