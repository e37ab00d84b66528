/*
 * Creates the local SQLite schema: a user table of profile and location columns, and a table of
 * attached devices whose name and columns come from the Attached constants. Every column name is
 * passed through toLowerCase, so the stored column names are all lowercase. Any version change
 * wipes both tables and builds them again.
 */
package com.jaldelin.isleep.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldelin.isleep.entity.family.Attached;

public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Birthday is typed long and height and weight integer; the other columns are declared
		// varchar2(100), which SQLite treats as text without enforcing the length.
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
		
		// The table name is used exactly as Attached.Table holds it, while each column name is
		// lowercased.
		database.execSQL("CREATE TABLE IF NOT EXISTS " + Attached.Table + " ("
						+ Attached.Avgevaluatevalue.toLowerCase() + " Double, "
						+ Attached.Deviceid.toLowerCase() + " varchar2(100), "
						+ Attached.Deviceimei.toLowerCase() + " varchar2(100), "
						+ Attached.Devicestatus.toLowerCase() + " varchar2(100), "
						+ Attached.Devicetelephone.toLowerCase() + " varchar2(100), "
						+ Attached.Examcount.toLowerCase() + " Integer, "
						+ Attached.Header.toLowerCase() + " varchar2(100), "
						+ Attached.Nickname.toLowerCase() + " varchar2(100), "
						+ Attached.Sleepdatacount.toLowerCase() + " Double, "
						+ Attached.UserId.toLowerCase() + " varchar2(100), "
						+ Attached.Username.toLowerCase() + " varchar2(100)" + " )");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Dropping both tables before calling onCreate discards every stored row on any upgrade;
		// onCreate then recreates both tables empty from the current schema.
		database.execSQL("DROP TABLE IF EXISTS user");
		database.execSQL("DROP TABLE IF EXISTS " + Attached.Table);
		onCreate(database);
	}

}
