/*
 * Artist entry with public name and avatar, fixed to the LotteryResult passed to its constructor.
 */
package com.bramedor.yy.vr.model;

public class ArtistItem {

	public String name;

	public String avatar;

	final LotteryResult section;

	public ArtistItem(LotteryResult section) {
		this.section = section;
	}

}
