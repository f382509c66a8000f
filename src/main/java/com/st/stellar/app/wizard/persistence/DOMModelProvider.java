/*
 * Converts application metadata between Metadata objects and JDOM trees, and builds a plugin
 * document from a set of projects. buildDOM and parseDOM read and write the same layout: a
 * Stellar-Application-MetaData root with category elements, each holding a description and meta
 * tag elements. buildMetadata reads each project's application.meta through Xerces and passes it
 * through parseDOM. It then writes the result again with buildMetadataXML, as metadata elements
 * with a value attribute, and nests it under plugin/extension. createPluginXML writes such a
 * document to disk. loadFilters and getApplications read the application registry from Activator
 * to build filter categories and the list of applications that match the boards.
 */
package com.st.stellar.app.wizard.persistence;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.models.Category;
import com.st.stellar.app.wizard.models.Metadata;
import com.st.stellar.app.wizard.models.Tag;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.ProcessingInstruction;
import org.jdom2.input.DOMBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMModelProvider
{

  /**
   * Each category becomes a category element with its name as an attribute, a description child
   * first, and then one meta element per tag in list order. The tag name goes in as element text,
   * which is what parseDOM reads back.
   */
  public static Document buildDOM(Metadata model) {
		
		Element root = new Element("Stellar-Application-MetaData");
		
		ArrayList<Category> categories = model.getCategories();
		
		for(Category category : categories){
			Element categoryElement = new Element("category");
			Element desc = new Element("description");
			desc.setText(category.getDescription());
			categoryElement.addContent(desc);
			Attribute name = new Attribute("name",category.getName());
			categoryElement.setAttribute(name);
			ArrayList<Tag> tags = category.getTags();
			for(Tag tag : tags){
				Element tagElement = new Element("meta");
				tagElement.setText(tag.getName());
				categoryElement.addContent(tagElement);
			}
			root.addContent(categoryElement);
		}

		return new Document(root);

	}

	/**
	 * Only direct category children of the root are read, and other elements are ignored. A
	 * category with no description child gets a null description, because JDOM's getChildText
	 * returns null for a missing child.
	 */
	public static Metadata parseDOM(Document domModel) throws IOException {

		Metadata model = new Metadata();

		Element root = domModel.getRootElement();

		ArrayList<Category> categories = new ArrayList<Category>();

		List<Element> categoryElements = root.getChildren("category");

		for(Element categoryElement : categoryElements){
			Category category = new Category(categoryElement.getAttributeValue("name"));
			category.setDescription(categoryElement.getChildText("description"));
			category.setTags(parseTags(categoryElement));
			categories.add(category);

		}

		model.setCategories(categories);

		return model;

	}
	
	private static ArrayList<Tag> parseTags(Element categoryElement) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		List<Element> tagElements =categoryElement.getChildren("meta");
		for(Element tagElement : tagElements){
			// getTextNormalize trims the text and collapses inner whitespace, so "  a   b "
			// becomes the tag "a b".
			tags.add(new Tag(tagElement.getTextNormalize()));
		}
		return tags;
	}

	/**
	 * Returns a document with an eclipse processing instruction ahead of a plugin root. Each
	 * project adds one application element named after the project, in project order. That element
	 * holds a description followed by the category elements taken from the project's
	 * application.meta.
	 */
	public static Object buildMetadata(ArrayList<IProject> projects) throws CoreException, SAXException, IOException 
	{
	    Map<String, String> piEclipse = new HashMap<String, String>();
	    piEclipse.put ("version", "3.4");
	    
	    Document document = new Document();
	    document.addContent (new ProcessingInstruction ("eclipse", piEclipse));
	    Element root = new Element("plugin");
	    Element ext = new Element("extension");
	    Attribute attPoint = new Attribute("point","com.st.stellar.appbundle");
	    ext.setAttribute(attPoint);
		for(IProject project : projects)
		{
			Element app = new Element("application");
			Attribute attName = new Attribute("name",project.getName());
			
			ArrayList<Element> meta = new ArrayList<Element>();
			StringHolder holder = new StringHolder();
			
			ArrayList<Element> metaApp = addMetaFromAppMetadata(project);
			// A project without application.meta gives null here, so its application element gets
			// only the description.
			if(metaApp!=null)
				meta.addAll(metaApp);
			Element desc = new Element("description");
			
			// The description falls back to empty text when the holder has no value.
			if(holder.value != null)
				desc.setText(holder.value);
			else
				desc.setText("");
			
			app.addContent(desc);
			app.addContent(meta);
			
			app.setAttribute(attName);
			ext.addContent(app);
		}
		root.addContent(ext);
	    document.addContent(root);
		 return document;
	}

	/**
	 * Picks the tag source by exact category name. A null result from a source adds nothing, and
	 * an unknown category gives an empty list.
	 */
	private static ArrayList<Tag> buildTags(String category) {
		ArrayList<Tag> tags = new ArrayList<Tag>();
		Tag tag;
		if(category.equals(Category.BOARD))
		{
			tag = getBoardTag();
			
			if(tag!=null)
			{
				tags.add(tag);
			}
		}
		else if(category.equals(Category.DEVICE))
		{
			tag = getDeviceTag();
			if(tag!=null)
			{
				tags.add(tag);
			}
		}
		else if(category.equals(Category.DRIVERS))
		{
			ArrayList<Tag> driverTags = getDriverTags();
			
			if(driverTags != null)
				tags.addAll(driverTags);
		}
		else if(category.equals(Category.SHIELD))
		{
			tag = getShieldTags();
			
			if(tag!=null)
			{
				tags.add(tag);
			}
		}
		return tags;
	}

	public static ArrayList<Tag> getDriverTags() {
		return null;
	}

	public static Tag getBoardTag() {
		return null;
	}

	public static Tag getShieldTags() {
		return null;
	}

	private static Tag getDeviceTag() {
		return null;
	}

	private static ArrayList<Element> addMetaFromAppMetadata(IProject project) throws CoreException, SAXException, IOException 
	{
		 // The path is resolved against the project, so the file is looked up at the project root.
		 IFile file = project.getFile(new Path("/application.meta"));
		 if(file.exists())
		 {
		 // getContents(true) reads the file even if the workspace is out of sync with the file
		 // system. Try-with-resources closes the stream before the method returns.
		 try (InputStream is=file.getContents(true))
		 {
		 
		 // XERCES BASED APPROACH
		 DOMBuilder builder = new DOMBuilder();
		 
		 // Xerces parses the stream into a W3C DOM, which DOMBuilder then turns into JDOM for
		 // parseDOM.
		 DOMParser parser = new DOMParser();
		 // do not resolve external entities or DTDs
		 parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		 parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		 parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		 parser.parse(new InputSource(is));
		 org.w3c.dom.Document doc = parser.getDocument(); 
		 
		 Document domModel = builder.build(doc);
		 
		 Metadata model = parseDOM(domModel);
	     return buildMetadataXML(model);
		 }
		 }
		 return null;
	}

	/**
	 * Unlike buildDOM, tags are written as metadata elements with the name in a value attribute.
	 * The returned elements have no parent yet, so buildMetadata can add them directly to an
	 * application element.
	 */
	public static ArrayList<Element> buildMetadataXML(Metadata model) 
	{
		if(model == null)
			return null;
		ArrayList<Element> children = new ArrayList<Element>();
		ArrayList<Category> categories = model.getCategories();
		
    	for(Category category : categories){
    		Element catElement = new Element("category");
    		Element desc = new Element("description");
    		desc.setText(category.getDescription());
    		catElement.addContent(desc);
    		Attribute attName = new Attribute("name",category.getName());
    		catElement.setAttribute(attName);
    		ArrayList<Tag> tags = category.getTags();
    		for(Tag tag : tags){
    			Element tagElement = new Element("metadata");
    			Attribute attValue = new Attribute("value",tag.getName());
    			tagElement.setAttribute(attValue);
    			catElement.addContent(tagElement);
    		}
    		children.add(catElement);
    	}
    	return children;
	}

	/**
	 * FileOutputStream replaces any existing file at destFile, and the pretty format indents
	 * nested elements.
	 */
	public static void createPluginXML(String destFile, Document document)throws IOException {
		
		File file = new File(destFile);
		try (OutputStream os = new FileOutputStream(file)) {
			XMLOutputter outputter = new XMLOutputter();
			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, os);
		}
		
	}

	/**
	 * Merges the categories of each registered application that supports the boards into one list,
	 * matching names without regard to case and skipping DEVICE. When boards is null or empty,
	 * supportBoard accepts every application.
	 */
	public static ArrayList<FilterTagCategory> loadFilters ( ArrayList<BoardType> boards) 
	{
		ArrayList<FilterTagCategory> categories = new ArrayList<FilterTagCategory>();
		ArrayList<ApplicationType> applications = Activator.getDefault().getApplicationsRegistry();
		for(ApplicationType application: applications)
		{
			if(application.supportBoard(boards))
			{
				ArrayList<FilterTagCategory> appCategories = application.getCategories();
				for(FilterTagCategory appCategory : appCategories)
				{
					if(appCategory.getName().equals(Category.DEVICE))
						continue;
					FilterTagCategory added = alreadyAdded(categories,appCategory);
					if(added==null)
					{
						// A new category is built the first time a name is seen, so later merges
						// add tags to this copy.
						FilterTagCategory cat = new FilterTagCategory(appCategory.getName()); 
						cat.setDescription(appCategory.getDescription());
						cat.getTags().addAll(appCategory.getTags());
						categories.add(cat);
					}
					else{
						// Incoming tags are checked only against tags present before this
						// category, so equal names inside one application category are all added.
						// For example, existing {A} with incoming {a, B, B} adds B twice.
						ArrayList<FilterTagType> tags = new ArrayList<FilterTagType>();
						for(FilterTagType tag : appCategory.getTags())
						{
							if(!alreadyAdded(added.getTags(),tag))
									tags.add(tag);
						}
						added.getTags().addAll(tags);
					}
				}
			}
		}
		return categories;
	}

	/**
	 * Compares names without regard to case and returns at the first match.
	 */
	private static boolean alreadyAdded(ArrayList<FilterTagType> tags, FilterTagType entry) 
	{
		for(FilterTagType tag : tags)
		{
			if(tag.getName().equalsIgnoreCase(entry.getName()))
					return true;
		}
		return false;
	}

	/**
	 * Returns the first category whose name matches without regard to case, or null if none does.
	 */
	private static FilterTagCategory alreadyAdded(ArrayList<FilterTagCategory> categories, FilterTagCategory appCategory) 
	{
		for(FilterTagCategory cat: categories)
		{
			if(cat.getName().equalsIgnoreCase(appCategory.getName()))
				return cat;
		}
		return null;
	}

	/**
	 * A null board list returns every application, but an empty list returns none. Otherwise an
	 * application is kept when any tag of its first board category matches a board id.
	 * Applications without a board category are left out.
	 */
	public static ArrayList<ApplicationType> getApplications(ArrayList<BoardType> boards) 
	{
		ArrayList<ApplicationType> applications = Activator.getDefault().getApplicationsRegistry();
		ArrayList<ApplicationType> filteredApps = new ArrayList<ApplicationType>();
		if(boards==null)
			filteredApps.addAll(applications);
		else
		{
		for(ApplicationType app: applications)
		{
			for( FilterTagCategory cat : app.getCategories())
			{
				if(cat.getName().equals(Category.BOARD))
				{
					// any board tag naming a chosen board keeps the application
					for(FilterTagType tag : cat.getTags())
					{
						if(ApplicationType.checkBoard(tag.getName(), boards))
						{
								filteredApps.add(app);
								// Stops at the first matching tag, so the application is added
								// only once.
								break;
						}
					}
					break;
				}
			}
		}
		}
		return filteredApps;
	}

}
