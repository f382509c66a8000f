package com.st.stellar.app.wizard;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin
{
	// The plug-in ID
	public static final String PLUGIN_ID = "com.st.stellar.app.wizard"; //$NON-NLS-1$

	// The extension point through which application bundles contribute their applications
	public static final String APPBUNDLE_EXTENSION_POINT = "com.st.stellar.appbundle"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	private ArrayList<ApplicationType> applications;

	/**
	 * The constructor
	 */
	public Activator() {
		plugin = this;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Every application contributed to the appbundle extension point. The registry is read once,
	 * so every call returns the same applications and tag objects.
	 */
	public ArrayList<ApplicationType> getApplicationsRegistry() {
		if (applications == null) {
			applications = new ArrayList<ApplicationType>();
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor(APPBUNDLE_EXTENSION_POINT)) {
				ArrayList<FilterTagCategory> categories = new ArrayList<FilterTagCategory>();
				for (IConfigurationElement categoryElement : element.getChildren("category")) {
					FilterTagCategory category = new FilterTagCategory(categoryElement.getAttribute("name"));
					category.setDescription(getDescription(categoryElement));
					for (IConfigurationElement metadata : categoryElement.getChildren("metadata"))
						category.getTags().add(new FilterTagType(metadata.getAttribute("value")));
					categories.add(category);
				}
				applications.add(new ApplicationType(element.getAttribute("name"), getDescription(element), categories));
			}
		}
		return applications;
	}

	private static String getDescription(IConfigurationElement element) {
		IConfigurationElement[] descriptions = element.getChildren("description");
		return descriptions.length > 0 ? descriptions[0].getValue() : null;
	}

	/**
	 * A new image of the plug-in's icons; the caller disposes it.
	 */
	public Image getImage(String key) {
		return getImageDescriptor(key).createImage();
	}

	/**
	 * A new image of the plug-in's icons scaled to the given size, at least one pixel each way; the
	 * caller disposes it.
	 */
	public Image getImageResized(String key, int width, int height) {
		ImageData data = getImageDescriptor(key).getImageData(100);
		return new Image(Display.getCurrent(), data.scaledTo(Math.max(1, width), Math.max(1, height)));
	}

	private static ImageDescriptor getImageDescriptor(String key) {
		return ImageDescriptor.createFromURL(Activator.class.getResource("/icons/" + key + ".png")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
