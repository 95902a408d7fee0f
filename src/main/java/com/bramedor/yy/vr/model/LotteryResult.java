package com.bramedor.yy.vr.model;

import java.util.ArrayList;

/**
 * One lottery draw (code 8014), filled by LotteryLoader: the lottery's name (key), the issue, the
 * sale dates, the ball numbers by colour and up to three links (ArtistItem: name = text, avatar =
 * url).
 */
public class LotteryResult {

	public String key;

	public String issue;

	public String startDate;

	public String endDate;

	public ArrayList redBalls;

	public ArrayList blueBalls;

	public ArrayList links;
}
