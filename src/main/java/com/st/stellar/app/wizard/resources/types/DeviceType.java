package com.st.stellar.app.wizard.resources.types;

/**
 * A device of the catalogue and the line it belongs to.
 */
public class DeviceType
{
	private String id;

	private String name;

	private String line;

	public DeviceType(String id, String name, String line) {
		this.id = id;
		this.name = name;
		this.line = line;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLine() {
		return line;
	}
}
