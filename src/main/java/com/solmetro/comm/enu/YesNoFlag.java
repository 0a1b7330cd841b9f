package com.solmetro.comm.enu;

/**
 * Stored flag values: "1" for yes, "0" for no.
 */
public enum YesNoFlag {
	YES("1"), NO("0");

	private final String value;

	private YesNoFlag(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The flag stored as the given value, or null for any other value.
	 */
	public static YesNoFlag getInstance(String value) {
		for (YesNoFlag flag : values()) {
			if (flag.value.equals(value)) {
				return flag;
			}
		}
		return null;
	}
}
