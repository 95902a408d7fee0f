/*
 * Item with public title, url and cover text, tied to the AlbumInfo passed to its constructor.
 */
package com.bramedor.yy.vr.model;

public class AlbumItem {

	public String title;

	public String url;

	public String cover;

	final AlbumInfo album;

	public AlbumItem(AlbumInfo album) {
		this.album = album;
	}

}
