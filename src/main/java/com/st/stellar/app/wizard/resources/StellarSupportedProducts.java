package com.st.stellar.app.wizard.resources;

import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;
import com.st.stellar.utils.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * The catalogue of the supported families, lines, devices and boards, read once from the
 * plug-in's products.xml.
 */
public class StellarSupportedProducts
{
	public static final String LINE_ALL = "All"; //$NON-NLS-1$

	private static final String PRODUCTS_FILE = "/resources/products.xml"; //$NON-NLS-1$

	private static StellarSupportedProducts instance;

	// id to name, in the order of the file
	private final Map<String, String> families = new LinkedHashMap<String, String>();

	private final Map<String, String> lines = new LinkedHashMap<String, String>();

	// family or line id to the path of its image, and the images loaded so far
	private final Map<String, String> imagePaths = new HashMap<String, String>();

	private final Map<String, Image> images = new HashMap<String, Image>();

	private final ArrayList<DeviceType> devices = new ArrayList<DeviceType>();

	private final ArrayList<BoardType> boards = new ArrayList<BoardType>();

	private StellarSupportedProducts() {
		try (InputStream is = StellarSupportedProducts.class.getResourceAsStream(PRODUCTS_FILE)) {
			for (Element family : new SAXBuilder().build(is).getRootElement().getChildren("family")) {
				String familyID = family.getAttributeValue("id");
				families.put(familyID, family.getAttributeValue("name"));
				imagePaths.put(familyID, family.getAttributeValue("image"));
				for (Element line : family.getChildren("line")) {
					String lineID = line.getAttributeValue("id");
					lines.put(lineID, line.getAttributeValue("name"));
					imagePaths.put(lineID, line.getAttributeValue("image"));
					for (Element deviceElement : line.getChildren("device")) {
						DeviceType device = new DeviceType(deviceElement.getAttributeValue("id"),
								deviceElement.getAttributeValue("name"), lineID);
						devices.add(device);
						for (Element board : deviceElement.getChildren("board")) {
							boards.add(new BoardType(board.getAttributeValue("id"), board.getAttributeValue("cpn"),
									board.getAttributeValue("description"), board.getAttributeValue("link"),
									board.getAttributeValue("image"), familyID, device));
						}
					}
				}
			}
		} catch (IOException | JDOMException e) {
			LogManager.getLogger().logError(e);
		}
	}

	public static synchronized StellarSupportedProducts getInstance() {
		if (instance == null)
			instance = new StellarSupportedProducts();
		return instance;
	}

	public ArrayList<String> getFamilies() {
		return new ArrayList<String>(families.values());
	}

	/**
	 * The family ids, in the order of getFamilies().
	 */
	public ArrayList<String> getFamiliesIDs() {
		return new ArrayList<String>(families.keySet());
	}

	/**
	 * LINE_ALL first, then the name of every line.
	 */
	public String[] getLines() {
		ArrayList<String> names = new ArrayList<String>();
		names.add(LINE_ALL);
		names.addAll(lines.values());
		return names.toArray(new String[names.size()]);
	}

	/**
	 * The id of the named line; null for an unknown name and for LINE_ALL, which stands for every
	 * line.
	 */
	public String getLineID(String name) {
		for (Map.Entry<String, String> line : lines.entrySet()) {
			if (line.getValue().equals(name))
				return line.getKey();
		}
		return null;
	}

	public String getLine(String id) {
		return lines.get(id);
	}

	public ArrayList<DeviceType> getDevices() {
		return devices;
	}

	/**
	 * The devices of that line; every device for a null line.
	 */
	public static ArrayList<DeviceType> getDevicesLine(String lineID) {
		ArrayList<DeviceType> devicesLine = new ArrayList<DeviceType>();
		for (DeviceType device : getInstance().devices) {
			if (matches(lineID, device.getLine()))
				devicesLine.add(device);
		}
		return devicesLine;
	}

	public static ArrayList<BoardType> getBoardsFamily(String familyID) {
		return getBoardsFamilyLineDevice(familyID, null, null);
	}

	public static ArrayList<BoardType> getBoardsLine(String lineID) {
		return getBoardsFamilyLineDevice(null, lineID, null);
	}

	/**
	 * The boards that match every value given; the device is matched by its name. A null or empty
	 * value filters nothing.
	 */
	public static ArrayList<BoardType> getBoardsFamilyLineDevice(String familyID, String lineID, String deviceName) {
		ArrayList<BoardType> selection = new ArrayList<BoardType>();
		for (BoardType board : getInstance().boards) {
			if (matches(familyID, board.getFamily()) && matches(lineID, board.getLine())
					&& matches(deviceName, board.getDevice().getName()))
				selection.add(board);
		}
		return selection;
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	/**
	 * The image of that family or line, loaded on the first call and kept; null when there is none.
	 */
	public static Image getImage(String id) {
		StellarSupportedProducts products = getInstance();
		String path = products.imagePaths.get(id);
		if (path == null)
			return null;
		return products.images.computeIfAbsent(id, key -> loadImage(path));
	}

	/**
	 * A new image of a file of the plug-in, given by its path from the plug-in's root.
	 */
	public static Image loadImage(String path) {
		return ImageDescriptor.createFromURL(StellarSupportedProducts.class.getResource("/" + path)).createImage(); //$NON-NLS-1$
	}
}
