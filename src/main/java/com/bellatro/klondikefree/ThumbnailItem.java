/*
 * Holds a thumbnail URL and a full-size URL; both getters pass their value through identity
 * helpers, so they return the stored strings unchanged.
 */
package com.bellatro.klondikefree;

public class ThumbnailItem {
	public final String thumbnailUrl;
	public final String fullUrl;

    public ThumbnailItem(String thumbnailUrl, String fullUrl) {
		this.thumbnailUrl  = thumbnailUrl;
		this.fullUrl  = fullUrl;
	}
	
	public final String resolve(String s) {
		return s;
	}

	public String getFullUrl() {
		return resolve(fullUrl);
	}
	
	public String getThumbnailUrl() {
		return normalize(thumbnailUrl);
	}

	public final String normalize(String s) {
		return s;
	}
}
