package com.bramedor.yy.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Process-wide access to the relation table of (contact_id, sogou_nickname) rows. A nickname with
 * no contacts is stored as one row with contact_id -1.
 */
public class RelationDatabase {
	private RelationDbHelper helper;
	private SQLiteDatabase database;
	private static RelationDatabase instance;

	private Context context;

	/**
	 * The first context passed in is kept, and its writable database stays open for the
	 * singleton's lifetime.
	 */
	private RelationDatabase(Context context) {
		helper = new RelationDbHelper(this, context);
		database = helper.getWritableDatabase();
		this.context = context;
	}

	public synchronized static RelationDatabase getInstance(Context context) {
		// Synchronized so that concurrent first calls create only one instance. A first call with
		// a null context returns null.
		if (instance == null && context != null) {
			instance = new RelationDatabase(context);
		}
		return instance;
	}

	/**
	 * Maps each contact id (boxed Long) to its nicknames. The -1 placeholder rows appear under key
	 * -1.
	 */
	public HashMap getNicknamesByContact(){
		Cursor cursor = database
				.query("relation", null, null, null, null, null, null);

		HashMap nicknamesByContactId = new HashMap();
		while (cursor.moveToNext()) {
			long id = cursor
					.getLong(cursor.getColumnIndex("contact_id"));
			String nickname = cursor.getString(cursor
					.getColumnIndex("sogou_nickname"));
			HashSet nicknames = (HashSet) nicknamesByContactId.get(id);
			if (nicknames == null) {
				nicknames = new HashSet();
				nicknamesByContactId.put(id, nicknames);
			}
			nicknames.add(nickname);
		}
		cursor.close();
		return nicknamesByContactId;
	}
	
	public void insertRelation(long contact_id, String nickName) {

		// A null nickname is ignored. There is no duplicate check, so the same pair can be stored
		// twice.
		if (nickName == null) {
			return;
		}

		ContentValues values = new ContentValues();

		values.put("contact_id", contact_id);
		values.put("sogou_nickname", nickName);

		database.insert("relation", null, values);
	}

	public void insertGroup(RelationGroup group) {
		if (group == null) {
			return;
		}

		String nickname = group.nickname;
		ArrayList contactIds = group.contactIds;

		if (nickname == null) {
			return;
		}

		// If the group has no related contact, write a tuple with
		// contact_id = -1 and the nickname

		if (contactIds == null || contactIds.size() == 0) {
			ContentValues values = new ContentValues();

			values.put("contact_id", -1);
			values.put("sogou_nickname", nickname);

			database.insert("relation", null, values);

		} else {
			Iterator iter = contactIds.iterator();
			while (iter.hasNext()) {
				// Each id must be a boxed Long, or the cast throws.
				long id = (Long) iter.next();

				ContentValues values = new ContentValues();

				values.put("contact_id", id);
				values.put("sogou_nickname", nickname);

				database.insert("relation", null, values);
			}

		}

	}

	public void deleteByNickname(String nickname) {
		if (nickname == null) {
			return;
		}

		// This also removes the -1 placeholder row of an empty group.
		database.delete("relation", "sogou_nickname = ?",
				new String[] { nickname });
	}

	/**
	 * Includes nicknames of groups that have no contacts.
	 */
	public HashSet getAllNicknames() {
		Cursor cursor = database
				.query("relation", null, null, null, null, null, null);

		HashSet nickNames = new HashSet();
		while (cursor.moveToNext()) {
			nickNames.add(cursor.getString(cursor.getColumnIndex("sogou_nickname")));
	
		}
		
		cursor.close();
		return nickNames;
	}

	/**
	 * For an empty group, the result holds only -1.
	 */
	public HashSet getContactIdsByNickname(String nickname) {
		Cursor cursor = database
				.query("relation",
						new String[] { "contact_id", "sogou_nickname" },
						"sogou_nickname = ?", new String[] { nickname }, null,
						null, null);

		HashSet contactIds = new HashSet();
		while (cursor.moveToNext()) {
			contactIds
					.add(cursor.getLong(cursor.getColumnIndex("contact_id")));
		}
		cursor.close();

		return contactIds;
	}

	/**
	 * Replaces every row of the nickname with the group's current contacts. An empty group is
	 * written back as the -1 placeholder.
	 */
	public void replaceGroup(RelationGroup group) {
		if (group == null) {
			return;
		}

		String nickname = group.nickname;

		if (nickname == null) {
			return;
		}

		deleteByNickname(nickname);
		insertGroup(group);

	}

	/**
	 * Groups the rows by nickname. Ids not found among the device contacts, including -1, are left
	 * out of the members, but their group is still returned, possibly with no members. List order
	 * follows HashMap iteration.
	 */
	public ArrayList getRelationGroups() {
		HashMap contactNames = ContactSync.loadContactNames(context
				.getContentResolver());

		Cursor cursor = database
				.query("relation", null, null, null, null, null, null);

		HashMap nicknameRelations = new HashMap();
		while (cursor.moveToNext()) {
			long id = cursor
					.getLong(cursor.getColumnIndex("contact_id"));
			String nickname = cursor.getString(cursor
					.getColumnIndex("sogou_nickname"));

			RelationGroup group = (RelationGroup) nicknameRelations
					.get(nickname);

			if (group == null) {
				group = new RelationGroup();
				group.nickname = nickname;
				nicknameRelations.put(nickname, group);
			}

			String contactName = (String) contactNames.get(id);

			if (contactName != null) {
				group.contactIds.add(id);
				group.contactNames.add(contactName);

			}

		}

		ArrayList relations = new ArrayList();
		relations.addAll(nicknameRelations.values());

		cursor.close();
		return relations;

	}

}
