package com.bramedor.yy.music;

public class SongEntry {
	private String folder;
	private String title;
	private String artist;
	private String fileName;
	
	public SongEntry(String folder, String title, String artist, String fileName){
		this.folder = folder;
		this.title = title;
		this.artist = artist;
		this.fileName = fileName;
	}
	
	public String getFolder(){
		return folder;
	}
	
	public String getTitle(){
		return title;
	}
	
	public String getArtist(){
		return artist;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	@Override
	public boolean equals(Object o){
		if (this == o) return true;
		// All four fields must be non-null, because equals and hashCode dereference each one.
		if (o.getClass() == SongEntry.class) {
			SongEntry s = (SongEntry) o;
			return (s.folder.equals(folder) &&
					s.title.equals(title) &&
					s.artist.equals(artist) &&
					s.fileName.equals(fileName));
		}
		else return false;
	}
	
	@Override
	public int hashCode(){
		// This sums the field hashes to stay consistent with equals, so entries work as HashMap
		// keys for de-duplication and diffing.
		return folder.hashCode() + title.hashCode() + artist.hashCode() + fileName.hashCode();
	}
}
