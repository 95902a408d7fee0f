/*
 * Plain album record with public name, id, artist and a raw tracks list; each setter stores its
 * argument as given.
 */
package com.bramedor.yy.vr.model;

import java.util.List;

public class AlbumInfo {

	public String name;

	public String id;

	public String artist;

	public List tracks;

	public void setName(String name) {
		this.name = name;
	}

	public void setTracks(List tracks) {
		this.tracks = tracks;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}
}
