/*
 * Does the same storage work for MessageBean2 rows in friend.db, with its own lazily created
 * static FinalDb handle, plus a searchAll that returns every stored row of that type.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * @description: sqlite数据库数据同步管理类
 */
public class FinalDbHelper2 {

	private static FinalDb db;
	private static String DBName="friend.db";

	public static void initDB(Context mContext){
		if(db==null){
			db= FinalDb.create(mContext, DBName);
		}
	}

	/**
	 * 保存表格
	 * @param mContext
	 * @param dbBean
	 */
	public static void saveDB(Context mContext, MessageBean2 dbBean) {
		if(db==null){
			db=FinalDb.create(mContext, DBName);
		}
		db.save(dbBean);
	}

	public static void updateDB(Context context, String myUsername, MessageBean2 chatMsgEntity) {
		if(db==null){
			db=FinalDb.create(context, DBName);
		}
		// The where clause is the same suffix pattern that search uses, so every matching row is
		// updated: for name "bob" it is username like '%bob', which also matches "jimbob".
		db.update(chatMsgEntity,"username like "+"'%"+ escape(myUsername) +"'");
	}

	public static List<MessageBean2> search(Context context, String myUsername) {
		if(db==null){
			db=FinalDb.create(context, DBName);
		}
		List<MessageBean2> list=db.findAllByWhere(MessageBean2.class, "username like "+"'%"+ escape(myUsername) +"'");
		return list;
	}

	public static List<MessageBean2> searchAll(Context context) {
		if(db==null){
			db=FinalDb.create(context, DBName);
		}
		List<MessageBean2> list=db.findAll(MessageBean2.class);
		return list;
	}

	//转义单引号，防止拼接的SQL被篡改
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
}
