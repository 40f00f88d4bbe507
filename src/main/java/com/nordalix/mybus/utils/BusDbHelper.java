/*
 * Creates and seeds the app's SQLite cache database. onCreate builds two tables, each with a
 * version string and a serialized BLOB, and puts one starter row in each. The station row is a
 * StringListRecord of three names and the route row is a LineDetailList holding one LineDetail,
 * each turned into bytes by its toBytes. The reset methods drop a table and rebuild it the same
 * way, so a successful reset leaves only the seed row.
 */
package com.nordalix.mybus.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.defines.StringListRecord;

import java.util.Vector;

public class BusDbHelper extends SQLiteOpenHelper {
	
	/**
	 * Passed as the schema version; because onUpgrade does nothing, raising it will not change
	 * existing tables.
	 */
	private static int DB_VERSION = 1;
	
	public BusDbHelper(Context context){
			//第一个参数表示上下文
			//第二个参数是数据库名
			//第三个参数是一个cursor的工厂
			//第四个参数是数据库版本号
		super(context, AppConfig.databaseFileName, null, DB_VERSION);
				
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createStationTable(db);
		createRouteTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//升级时不做处理
	}
	
	public void resetStationTable(SQLiteDatabase db){
		try{
            // A failed drop, such as when the table does not exist, is ignored so that the table
            // is still created below.
            db.execSQL("drop table " + AppConfig.getAllStationsCacheName());

		}
		catch (Exception e){
				
		}
			
		createStationTable(db);
	}
	
	private void createStationTable(SQLiteDatabase db){
		// If the create fails, for example because the table already exists, the catch also skips
		// the seed insert, so the starter row is added only to a new table.
		try{
			db.execSQL(	"create table " + AppConfig.getAllStationsCacheName() +
					 		"(version varchar(20), " +
					 		"bytearray BLOB)");
			
			StringListRecord slr = new StringListRecord();
			Vector items = new Vector();
			items.addElement("中山路站");
			items.addElement("市政府站");
			items.addElement("莲花路口站");
			slr.setItems(items);
			
			byte[] ba = slr.toBytes();
			
			ContentValues c = new ContentValues();

			c.put("version", AppConfig.defaultVersion);
			c.put("bytearray", ba);
			db.insert(AppConfig.getAllStationsCacheName(), null, c);

		}
		catch(Exception e)
		{
		}
	}

	public void resetRouteTable(SQLiteDatabase db){
		try{
            db.execSQL("drop table " + AppConfig.getAllRoutesCacheName());

		}
		catch (Exception e){
				
		}
			
		createRouteTable(db);
	}
	
	private void createRouteTable(SQLiteDatabase db){
		try{
			db.execSQL(	"create table " + AppConfig.getAllRoutesCacheName() +
					 		"(version varchar(20), " +
					 		"bytearray BLOB)");
			
			LineDetailList ld = new LineDetailList();
			Vector items = new Vector();
			LineDetail lde = new LineDetail();
			lde.setRemark("1路");
			lde.setTicketPrice("1");
			lde.setPhone("火车站");
			
			items.addElement(lde);
			ld.setItems(items);
			
			byte[] ba = ld.toBytes();
			
			ContentValues c = new ContentValues();

			// The route seed uses the literal version "0.0", while the station seed uses
			// AppConfig.defaultVersion.
			c.put("version", "0.0");
			c.put("bytearray", ba);
			db.insert(AppConfig.getAllRoutesCacheName(), null, c);

		}
		catch(Exception e)
		{
		}
		
	}
}
