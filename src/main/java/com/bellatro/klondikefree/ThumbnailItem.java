package com.bellatro.klondikefree;

public class ThumbnailItem {
	public final String primary;
	public final String secondary;

    public ThumbnailItem(String n, String l) {
		primary  = n;
		secondary  = l;
	}
	
	/**
	 * Returns its argument unchanged, so both getters give back the stored strings as they are.
	 */
	public final String resolve(String s) {
		return s;
	}

	public String getSecondary() {
		return resolve(secondary);
	}
	
	public String getPrimary() {
		return normalize(primary);
	}

	public final String normalize(String s) {
		return s;
	}
}
