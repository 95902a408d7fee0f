/*
 * Wraps a media cursor so it exposes only the mp3 tracks found in a rank map, in ascending rank
 * order. The constructor walks every row once and builds an "artist|title|folder" key for each
 * mp3. Each match is recorded as a SortEntry holding its rank and row number, and the entries are
 * then sorted with this class as the Comparator. The move methods keep their own position over the
 * sorted entries and move the underlying cursor to the matching row, so column reads return the
 * right track.
 */
package com.bramedor.yy.ui.main;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.MediaStore;

import com.bramedor.yy.music.MusicUploader;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.util.chinese.ChineseConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 
 * Cursor 包装, 负责从 cursor 中提取数据, 并进行排序
 * 用于实现重要音乐的排序
 * 
 * @see {@link #MusicCursorWrapper(Cursor, Map)}
 *
 */
public class MusicCursorWrapper extends CursorWrapper
				implements Comparator {

	
	Cursor cursor;
	
	/**
	 * The sorted SortEntry list; its size is the count this wrapper reports.
	 */
	ArrayList entries = new ArrayList();
	
	/**
	 * -1 means before the first entry; moveToPosition clamps out-of-range requests to -1 or
	 * entries.size().
	 */
	int position = -1;

	/**
	 * 核心的构造函数, 完成主要的排序功能。
	 * 
	 * 创建 Cursor 包装时需要提供 Cursor 和 排序结果 tree 。
	 * 其中, Cursor 包含全部未排序的曲目信息, tree 则是每一条曲目
	 * 的排序 rank ( String -> Integer 的映射 ) 。
	 * 
	 * 构造函数会根据 tree 中包含的 rank 信息来排序 cursor , 按照
	 * rank 从小到大排列。
	 * 
	 * 无法从 tree 中查询到 rank 的曲目不会出现在排序结果中;
	 * 查询到的曲目会从 tree 中移除。
	 * 
	 * 后期操作 {@link #moveToFirst()} {@link #moveToNext()}将以此
	 * 排序顺序来进行。
	 * 
	 * 此构造函数实现的另一个重要功能是紧接着对需要排序的每一项进行
	 * 分析, 从而将其转化为需要的结构 {@link SortEntry} 。
	 * 
	 * 
	 */
	public MusicCursorWrapper(
			Cursor cursor,
			Map tree) {
		super(cursor);
		
		this.cursor = cursor;
		
		// With a null or empty map the wrapper stays empty: entries has no items, so getCount is 0
		// and every move lands out of range.
		if (tree == null || tree.isEmpty()) return;
		
		try {
			if (this.cursor != null && this.cursor.getCount() > 0) {
				
				ChineseConverter instance = 
							ChineseConverter.getInstance(1);
				
				int titleIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE),
					artistIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST),
					dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA);
				
				this.cursor.moveToFirst();
				int j = 0;
				while (!this.cursor.isAfterLast()) {
					
						SortEntry entry = new SortEntry();

						// Title, artist and path all go through half-width conversion and
						// ChineseConverter so keys match however the text was written; the path is
						// also lowercased, so a ".MP3" file passes the suffix check below.
						String title =
								instance.convert(new String(StringUtils.toHalfWidth(cursor.getString(titleIndex)).getBytes("utf-8")));
						String artist = 
								instance.convert(new String(StringUtils.toHalfWidth(cursor.getString(artistIndex)).getBytes("utf-8")));
						String data = 
								instance.convert(new String(StringUtils.toHalfWidth(cursor.getString(dataIndex)).getBytes("utf-8"))).toLowerCase();
						
						/**
						 * 仅允许 mp3 格式
						 */
						if (data.endsWith("mp3")) {
							
							/**
							 * 对于未知作者的音乐, 从标题中提取
							 */
							if (artist != null && artist.equals("<unknown>")) {
								// Only the last dash splits: "Song-A-B" with an unknown artist
								// gives title "Song-A" and artist "B".
								if (title != null && title.indexOf("-") != -1) {
									int index = title.lastIndexOf("-");
									artist = title.substring(index + 1);
									title = title.substring(0, index);
								}
							}
							
							String collection = 
									new String(MusicUploader.getParentFolderName(data).getBytes("utf-8"));
							
							// For example, artist " Foo", title "Bar" and folder "Music" give the
							// key "foo|bar|music".
							String key = artist.trim().toLowerCase() + "|" + title.trim().toLowerCase() + "|" + collection.trim().toLowerCase();
							Integer rank = (Integer)tree.get(key);
	
							if (rank == null) {
								rank = Integer.MAX_VALUE;
							} else {
								// The matched key is removed from the caller's map, so a later row
								// with the same key finds no rank and is left out; only the first
								// such row is kept.
								tree.remove(key);
								entry.rank = rank;
								entry.cursorPosition = j;
								entries.add(entry);
							}
						}
						
						this.cursor.moveToNext();
						// j counts every underlying row, skipped non-mp3 rows included, so
						// cursorPosition is the real row index later passed to the underlying
						// moveToPosition.
						j++;
 					}
				}
  		
	    } catch (Exception e) {
  			e.printStackTrace();
	    }
  		// An exception anywhere above ends the gathering; the entries already gathered are still
  		// sorted.
  		Collections.sort(entries, this);

	}
	
	/**
	 * [ 内部 ]
	 * 通过 Comparable 给 SortEntry 列表实现排序功能
	 */
	public int compareEntries(SortEntry a,
			SortEntry b) {
		// Sorts by ascending rank; Collections.sort is stable, so entries with equal ranks keep
		// their cursor order.
		return a.rank.compareTo(b.rank);
	}
	
	public boolean isCursorNull() {
		return (this.cursor == null);
	}
	
	@Override
	public void close() {
		// The underlying close runs only when a cursor was given.
		if (this.cursor != null) {
			super.close();
		}
	}

	@Override
	public int compare(Object a, Object b) {
		return compareEntries((SortEntry)a, (SortEntry)b);
	}



	@Override
	public int getCount() {
		// Reports the number of ranked entries, not the underlying row count.
		if (this.cursor != null) {
			if (entries != null) {
				return entries.size();
			}
		}
		return 0;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public boolean move(int offset) {
		// Offsets are relative to the wrapper's position: from entry 2, move(-1) goes to entry 1.
		return moveToPosition(position + offset);
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToLast() {
		return moveToPosition(getCount() - 1);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(position + 1);
	}

	@Override
	public boolean moveToPosition(int position) {
		
		if (position >= 0 && position < entries.size()) {
			this.position = position;
			// Maps the sorted index to the recorded row: if entry 0 came from row 5,
			// moveToPosition(0) moves the underlying cursor to row 5.
			int nextValue = ((SortEntry)entries.get(position)).cursorPosition;
			return cursor.moveToPosition(nextValue);
		}
		
		if (position < 0) {
			this.position = -1;
		}
		
		if (position >= entries.size()) {
			this.position = entries.size();
		}
		
		// 越界时让底层 cursor 停在首项之前或末项之后
		return cursor.moveToPosition(position < 0 ? -1 : cursor.getCount());
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(position - 1);
	}

}
