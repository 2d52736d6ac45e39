/*
 * Stores and looks up MessageBean rows in a SQLite database named friend.db through one lazily
 * created, shared static FinalDb handle. Every public method creates the handle if it is still
 * null, so calling initDB first is optional. Lookups and updates match rows whose username ends
 * with the given name.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * @description: sqlite数据库数据同步管理类
 */
public class FinalDbHelper {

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
	public static void saveDB(Context mContext, MessageBean dbBean) {
		if(db==null){
			db=FinalDb.create(mContext, DBName);
		}
		db.save(dbBean);
	}

	public static void updateDB(Context context, String myUsername, MessageBean chatMsgEntity) {
		if(db==null){
			db=FinalDb.create(context, DBName);
		}
		db.update(chatMsgEntity,"username like "+"'%"+ escape(myUsername) +"'");
	}

	public static List<MessageBean> search(Context context, String myUsername) {
		if(db==null){
			db=FinalDb.create(context, DBName);
		}
		List<MessageBean> list=db.findAllByWhere(MessageBean.class, "username like "+"'%"+ escape(myUsername) +"'");
		return list;
	}

	//转义单引号，防止拼接的SQL被篡改
	private static String escape(String value) {
		// A quote in the name is doubled, so o'ne becomes o''ne and stays inside the quoted like
		// pattern; a null name stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	
}
