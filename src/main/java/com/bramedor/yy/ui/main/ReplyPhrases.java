/*
 * Holds two fixed sets of replies, greetings and network-failure notices, and picks one at random,
 * putting a caller-given name in place of the "!@#" marker.
 */
package com.bramedor.yy.ui.main;

import java.util.HashMap;
import java.util.Map;

public class ReplyPhrases {

	/**
	 *  以
	 *  	chatReplies.put(1, "你好啊 !@#。");
	 *  的形式添加元素, 其中 !@# 为约定好的常量，方法 
	 *  {@link #pickReply(Map, String)} 中会用到这个常量。
	 */
	public static final Map
						chatReplies,
						networkReplies;
	
	static {
		// Keys in both maps are the Integers 0 through 6 with no gaps, which pickReply depends on.
		chatReplies = new HashMap();
		networkReplies = new HashMap();
		
		chatReplies.put(0, "!@#，分分不见，如隔三秋。");
		chatReplies.put(1, "!@#，欢迎回来。");
		chatReplies.put(2, "!@#，快来跟我聊天吧！");
		chatReplies.put(3, "!@#有什么疑惑吗？");
		chatReplies.put(4, "!@#，今天过得还好吧！");
		chatReplies.put(5, "!@#，我好想你啊！");
		chatReplies.put(6, "!@#，真高兴又见到你啦！");
		
		networkReplies.put(0, "!@#，又逢断网时，我要短暂和你分离一会儿。");
		networkReplies.put(1, "!@#，救救我，检查一下网络连接吧。");
		networkReplies.put(2, "!@#，网断了，果断休息一下吧。");
		networkReplies.put(3, "!@#，网络又被大魔王切断啦。");
		// This reply has no marker, so the replacement leaves it unchanged.
		networkReplies.put(4, "唉，您的网络太不给力了。");
		networkReplies.put(5, "!@#，您的网络是蜘蛛网么！");
		networkReplies.put(6, "!@#，您的网络太差啦！");
	}
	
	/**
	 * 从 reply map 中随机选出一条文字, 并用替换字符 replacement 替换元素
	 * 中的 !@# 字符。
	 * 
	 * 返回经过替换的随机元素。
	 */
	public static String pickReply(Map map, String replacement) {
		
		// Math.random() stays below 1, so with 7 keys the index is 0 to 6; it is looked up as an
		// Integer key, so the map's keys must be exactly 0 through size-1.
		int randomable = (int) (Math.random() * map.keySet().size());;
		return ((String)map.get(randomable)).replace("!@#", replacement);
	}
}
