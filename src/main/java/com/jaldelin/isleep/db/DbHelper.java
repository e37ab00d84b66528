package com.jaldelin.isleep.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS user ("
						+ "address".toLowerCase() + " varchar2(100), "
						+ "bindTelephone".toLowerCase() + " varchar2(100), "
						+ "birthday".toLowerCase() + " long, "
						+ "gender".toLowerCase() + " varchar2(100), "
						+ "grade".toLowerCase() + " varchar2(100), "
						+ "header".toLowerCase() + " varchar2(100), "
						+ "height".toLowerCase() + " integer, "
						+ "nickName".toLowerCase() + " varchar2(100), "
						+ "school".toLowerCase() + " varchar2(100), "
						+ "ticket".toLowerCase() + " varchar2(100), "
						+ "token".toLowerCase() + " varchar2(100), "
						+ "userId".toLowerCase() + " varchar2(100), "
						+ "userName".toLowerCase() + " varchar2(100), "
						+ "cityname".toLowerCase() + " varchar2(100), "
						+ "provincecode".toLowerCase() + " varchar2(100), "
						+ "citycode".toLowerCase() + " varchar2(100), "
						+ "provincename".toLowerCase() + " varchar2(100), "
						+ "districtname".toLowerCase() + " varchar2(100), "
						+ "districtcode".toLowerCase() + " varchar2(100), "
						+ "weight".toLowerCase() + " integer )");
		
		database.execSQL("CREATE TABLE IF NOT EXISTS Attached ("
						+ "avgevaluatevalue".toLowerCase() + " Double, "
						+ "deviceid".toLowerCase() + " varchar2(100), "
						+ "deviceimei".toLowerCase() + " varchar2(100), "
						+ "devicestatus".toLowerCase() + " varchar2(100), "
						+ "devicetelephone".toLowerCase() + " varchar2(100), "
						+ "examcount".toLowerCase() + " Integer, "
						+ "header".toLowerCase() + " varchar2(100), "
						+ "nickname".toLowerCase() + " varchar2(100), "
						+ "sleepdatacount".toLowerCase() + " Double, "
						+ "userId".toLowerCase() + " varchar2(100), "
						+ "username".toLowerCase() + " varchar2(100)" + " )");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS user");
		database.execSQL("DROP TABLE IF EXISTS Attached");
		onCreate(database);
	}

}
