/*
 * Bean for a playlist: name, id, cover, creator, description, share link, and create and update
 * times as Strings, plus raw lists of artists, tags and songs. Each setter stores its argument as
 * given. The list setters therefore keep the caller's reference, and later changes to that list
 * show through the getter.
 */
package com.bramedor.yy.vr.model;

import java.util.List;

public class PlaylistInfo {

	private String name;

	private String id;

	private String cover;

	private List artists;

	private String creator;

	private List tags;

	private String description;

	/**
	 * Create and update times are text, so comparing or sorting playlists by them needs parsing
	 * first.
	 */
	private String createTime;

	private String updateTime;

	private String shareUrl;

	private List songs;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSongs(List songs) {
		this.songs = songs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setArtists(List artists) {
		this.artists = artists;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public List getSongs() {
		return songs;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List getTags() {
		return tags;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public List getArtists() {
		return artists;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreator() {
		return creator;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getShareUrl() {
		return shareUrl;
	}

}
