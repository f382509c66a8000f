package com.st.stellar.app.wizard.resources.types;

import com.st.stellar.app.wizard.resources.StellarSupportedProducts;

import org.eclipse.swt.graphics.Image;

/**
 * A board of the catalogue. Its id is the name that application metadata gives it in its Board
 * category; its CPN is the commercial part number shown under its tile.
 */
public class BoardType
{
	private String id;

	private String cpn;

	private String description;

	private String link;

	private String imagePath;

	private Image image;

	private String family;

	private DeviceType device;

	public BoardType(String id, String cpn, String description, String link, String imagePath, String family,
			DeviceType device) {
		this.id = id;
		this.cpn = cpn;
		this.description = description;
		this.link = link;
		this.imagePath = imagePath;
		this.family = family;
		this.device = device;
	}

	public String getId() {
		return id;
	}

	public String getCpn() {
		return cpn;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Loaded on the first call and kept, since every paint of the board's tile asks for it.
	 */
	public Image getImage() {
		if (image == null)
			image = StellarSupportedProducts.loadImage(imagePath);
		return image;
	}

	public String getFamily() {
		return family;
	}

	public String getLine() {
		return device.getLine();
	}

	public DeviceType getDevice() {
		return device;
	}
}
