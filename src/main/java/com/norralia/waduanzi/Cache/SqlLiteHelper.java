/*
 * Stores duanzi items in a private SQLite database, duanzi.db, and reads them back per channel.
 * Each instance opens its own connection in the constructor and ensures the duanzi table exists,
 * so a new helper can be queried at once; close releases the connection. saveDuanzi and
 * saveDuanziList write full rows keyed by the server id, and getDuanziList returns the newest 50
 * rows for a channel. removeDBCache drops the table, deletes the database file and closes the
 * connection.
 */
package com.norralia.waduanzi.Cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norralia.waduanzi.Obj.Duanzi;

import java.util.LinkedList;

public class SqlLiteHelper {
	private static final String TABLE_NAME = "duanzi";
	public static final String FIELD_ID = "_id";
	public static final String FIELD_NUMBER = "number";
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_SORTKEY = "sortkey";
	private static final String DATABASE_NAME = "duanzi.db";

	Context _context;

	SQLiteDatabase dba;

	public SqlLiteHelper(Context context) {
		_context = context;
		// The table is created on every construction so queries never hit a missing table.
		dba = _context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		createTable();
		System.out.println("------path[" + dba.getPath() + "]--------------");
	}


	public void close() {
		dba.close();
	}

	/**
	 * deleteAll runs first because it needs the open connection; close then releases it.
	 */
	public void removeDBCache() {
		deleteAll();
		close();
	}

	/**
	 * The "if not exists" clause makes repeat calls harmless, and any SQL error is caught and only
	 * printed. The id column holds the server's id and is UNIQUE, while _id is a local
	 * autoincrement key.
	 */
	public void createTable() {
		String s = "Create table if not exists " + TABLE_NAME
				+ "(" + FIELD_ID + " integer primary key autoincrement,"
				+ "id integer UNIQUE NOT NULL,"
				+ "channelid integer,"
				+ "title text,"
				+ "content text,"
				+ "create_time long,"
				+ "create_time_text text,"
				+ "thumbnail text,"
				+ "original_pic text," 
				+ "visit_count_text text,"
				+ "comment_count_text text,"
				+ "support_count_text text,"
				+ "oppose_count_text text "
				+ ")"
		;
		System.out.println("--------onCreate---------" + s);
		try {
			dba.execSQL(s);
			System.out.println("创建表 ");
		} catch (Exception e) {
			System.out.println("table already exists (表已存在)");
		}
	}


	/**
	 * Returns at most 50 rows for the channel, highest id first, each mapped column by column into
	 * a Duanzi; no matching rows gives an empty list. channelid is written into the SQL text as a
	 * number.
	 */
	public LinkedList<Duanzi> getDuanziList(int channelid,long lasttime,long beforetime){
		String sql = "select * from duanzi t where channelid="+channelid+" order by id desc limit 50";
		
		System.out.println(sql);
		Cursor cursor = dba.rawQuery(sql, new String[] {});
		LinkedList<Duanzi> list = new LinkedList<Duanzi>();
		int cou = 0;
		if (cursor != null) {
			cou = cursor.getCount();
		}
		System.out.println("cout=" + cou);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Duanzi duanzi = new Duanzi();
			long tmptime	= cursor.getLong(cursor.getColumnIndex("create_time"));
			// beforetime is a value parameter, so the caller takes both cursors from the rows
			// returned (newest first).
			if(beforetime==0){
				beforetime=tmptime;
			}
			// Keeps the smallest create_time seen: with beforetime 0 and rows at 300, 200 and 100,
			// it becomes 300, then 200, then 100.
			if(beforetime>tmptime){
				beforetime=tmptime;
			}
			
			
			// Column indexes are looked up by name on each row, so the column order of select *
			// does not matter.
			duanzi.setId(cursor.getInt(cursor.getColumnIndex("id")));
			
			duanzi.setCreate_time(tmptime);
			duanzi.setCreate_time_text(cursor.getString(cursor.getColumnIndex("create_time_text")));
			
			duanzi.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			duanzi.setContent(cursor.getString(cursor.getColumnIndex("content")));
			
			duanzi.setPic_thumbnail(cursor.getString(cursor.getColumnIndex("thumbnail")));
			
			duanzi.setPic_original(cursor.getString(cursor.getColumnIndex("original_pic")));
			
			duanzi.setVisit_count_text(cursor.getString(cursor.getColumnIndex("visit_count_text")));
			duanzi.setComment_count_text(cursor.getString(cursor.getColumnIndex("comment_count_text")));
			duanzi.setSupport_count_text(cursor.getString(cursor.getColumnIndex("support_count_text")));
			duanzi.setOppose_count_text(cursor.getString(cursor.getColumnIndex("oppose_count_text")));
			list.add(duanzi);
			cursor.moveToNext();
		}

		cursor.close();
		return list;
	}
	
	
	

	/**
	 * Unlike saveDuanzi, this does not catch a duplicate id, so the SQLException reaches the
	 * caller.
	 */
	public void insert(int id,String title) {
		Object objs[] = new Object[] { id,title };
		// Writes the server id and the title; the other columns stay empty.
		String addsql = "insert into " + TABLE_NAME + "(id,"
				+ FIELD_TITLE + ") VALUES(?,?)";
		System.out.println("addsql = " + addsql);
		dba.execSQL(addsql, objs);
	}
	/**
	 * A row whose id is already stored breaks the UNIQUE rule; the exception is caught and
	 * printed, and the stored row stays unchanged.
	 */
	public void saveDuanzi(Duanzi d) {
		Object objs[] = new Object[] {
				d.getId(),
				d.getChannelid(),
				d.getTitle(),
				d.getContent(),
				d.getCreate_time(),
				d.getCreate_time_text(),
				d.getPic_thumbnail(),
				d.getPic_original(),
				d.getVisit_count_text(),
				d.getComment_count_text(),
				d.getSupport_count_text(),
				d.getOppose_count_text()
		};
		// Placeholders follow the column list in order, so the getters in objs must keep that same
		// order.
		String addsql = "insert into " + TABLE_NAME + "(id ,channelid ,title ,content ,create_time ,create_time_text ,thumbnail ,original_pic ,visit_count_text ,comment_count_text ,support_count_text ,oppose_count_text) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";
		System.out.println("addsql = " + addsql);
		try{
		dba.execSQL(addsql, objs);
		}catch(Exception e){
			System.out.println("save duanzi err="+e.getMessage());
		}
	}
	/**
	 * Each item is its own insert with no transaction, so an item that fails is skipped and the
	 * rest are still saved.
	 */
	public void saveDuanziList(LinkedList<Duanzi> duanziList){
		for(Duanzi duanzi:duanziList){
			saveDuanzi(duanzi);
		}
	}
	public void insert(String name, String number, String sortkey) {
		Object objs[] = new Object[] { number, name, sortkey };
		// Uses number and sortkey columns that the duanzi table does not have; execSQL will
		// throw.
		String addsql = "insert into " + TABLE_NAME + "(" + FIELD_NUMBER + ","
				+ FIELD_TITLE + "," + FIELD_SORTKEY
				+ ") VALUES(?,?,?)";
		System.out.println("addsql = " + addsql);
		dba.execSQL(addsql, objs);
	}

	public void update(int id, String name, String number, String sortkey) {
		// Values follow the placeholder order: the three set values, then id for the where clause,
		// which matches the local _id, not the server id.
		Object objs[] = new Object[] { number, name, sortkey, id };
		String addsql = "update " + TABLE_NAME + " set " + FIELD_NUMBER + "=?,"
				+ FIELD_TITLE + "=?," + FIELD_SORTKEY
				+ "=? where _id=?";
		System.out.println("addsql = " + addsql);
		System.out.println("name = " + name);
		System.out.println("number = " + number);
		System.out.println("sortkey = " + sortkey);
		System.out.println("id = " + id);
		dba.execSQL(addsql, objs);
	}

	public void delete(int id) {
		Object objs[] = new Object[] { id };
		String delsql = "delete from  " + TABLE_NAME + " where _id=?";
		System.out.println("deletesql = " + delsql);
		dba.execSQL(delsql, objs);
	}

	/**
	 * Drops the table, then deletes the whole database file; the next helper built recreates both
	 * through its constructor.
	 */
	public void deleteAll() {
		String s1 = "drop table " + TABLE_NAME;

		System.out.println("deleteAll = " + s1);
		dba.execSQL(s1);

		_context.deleteDatabase(DATABASE_NAME);
	}

}
