/*
 * Wraps a SQLite database with two tables, a cached vehicle list and a list of emergency contacts,
 * behind insert, update, delete and list-query methods. The nested helper creates both tables on
 * first use, and on a version change it drops and recreates them. Callers construct the object and
 * then call open(), which stores the connection in db. The insert, update and query methods all go
 * through that field, so they throw a NullPointerException until open() has run on the same
 * instance. The two delete methods instead fetch their own writable connection from the helper.
 */
package com.product.jendrive.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Database {

    Context context;
    DBHelper dbHelper;


    SQLiteDatabase db;

    /**
     * Raising this above 1 makes onUpgrade drop both tables and recreate them empty.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Drivedatabase";

    /**
     * Id is part of the UNIQUE set and gets a fresh value on each insert, so two inserts with
     * identical values in every other column still produce two rows.
     */
    private static final String CREATE_TABLE_VEHICLE = "CREATE TABLE VehicleListtable ("
            + "Id INTEGER PRIMARY KEY AUTOINCREMENT, status TEXT, categoryName TEXT,Distance TEXT, estimatedTime TEXT,"
            + "lat TEXT, lng TEXT,vehicleCategoryId TEXT, VehicleModelId TEXT,VehicleNo TEXT, "
            + "UNIQUE(Id,status,categoryName,Distance,estimatedTime,lat,lng,vehicleCategoryId,VehicleModelId,VehicleNo) ON CONFLICT REPLACE)";

    /**
     * name and mobile are NOT NULL, so passing null for either makes insert return -1 instead of
     * adding a row.
     */
    private static final String CREATE_TABLE_EMERGENCY = "CREATE TABLE emergencyListTable ("
            + "Id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, mobile TEXT NOT NULL,"
            + "UNIQUE(Id,name,mobile) ON CONFLICT REPLACE)";

    public Database(Context context) {
        this.context = context;
        dbHelper = new DBHelper(this.context);
    }

    /**
     * Returns this so that opening can be chained, as in new
     * Database(ctx).open().insertEmergencyContacts(...).
     */
    public Database open() {
        db = dbHelper.getWritableDatabase();
        db = dbHelper.getReadableDatabase();
        System.out.println("database opened....");
        return this;
    }

    void close() {
        dbHelper.close();
        System.out.println("database closed......");
    }


    /**
     * vehicleCategoryId arrives as an Integer but lands in a TEXT column, so SQLite stores it as
     * text (3 becomes '3'). That text form is what getVehicleListBasedonCategoryId matches
     * against. Returns the new row id, or -1 on failure.
     */
    public long insertVehicles(String status, String categoryName, String Distance, String estimatedTime, String lat,
                               String lng, Integer vehicleCategoryId, String VehicleModelId,String VehicleNo) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        cv.put("categoryName", categoryName);
        cv.put("Distance", Distance);
        cv.put("estimatedTime", estimatedTime);
        cv.put("lat", lat);
        cv.put("lng", lng);
        cv.put("vehicleCategoryId", vehicleCategoryId);
        cv.put("VehicleModelId", VehicleModelId);
        cv.put("VehicleNo", VehicleNo);

        return db.insert("VehicleListtable", null, cv);
    }

    /**
     * Removes every vehicle row but keeps the table and leaves emergency contacts untouched.
     */
    public void deleteDB() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("VehicleListtable", null, null);
    }


    public long insertEmergencyContacts(String name, String mobile) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("mobile", mobile);

        return db.insert("emergencyListTable", null, cv);
    }

    /**
     * Deletes the contact whose Id equals the argument; an Id with no matching row deletes
     * nothing.
     */
    public void deleteContactfromDatabase(int Id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("emergencyListTable", "Id ='" + Id + "'", null);
    }


    /**
     * SQLite column names are case-insensitive, so "id" matches the Id column. Returns the number
     * of rows changed, which is 0 when no contact has that id.
     */
    public long updateEmergencyDetails(String id, String name, String mobile) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("mobile", mobile);

        return db.update("emergencyListTable", cv, "id = ?", new String[]{String.valueOf(id)});
    }

   /**
    * Columns are read by position, so indexes 1 to 9 must follow the CREATE TABLE order from
    * status through VehicleNo. The Id at index 0 is not copied into the maps. An unknown category
    * yields an empty list.
    */
   public ArrayList<HashMap<String, String>> getVehicleListBasedonCategoryId(String categoryID){
       ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
       String selectQuery = " SELECT  * from VehicleListtable where vehicleCategoryId=?";
       Database db = new Database(context);
       db.open();
       // Runs on this object's db field, so open() must already have been called on this instance.
       Cursor cursor = this.db.rawQuery(selectQuery, new String[]{String.valueOf(categoryID)});
       if (cursor != null && cursor.getCount() > 0) {
           cursor.moveToFirst();
           do {
               String status = cursor.getString(1);
               String categoryName = cursor.getString(2);
               String Distance = cursor.getString(3);
               String estimatedTime = cursor.getString(4);
               String lat = cursor.getString(5);
               String lng = cursor.getString(6);
               String vehicleCategoryId = cursor.getString(7);
               String VehicleModelId = cursor.getString(8);
               String VehicleNo = cursor.getString(9);
               HashMap<String, String> row = new HashMap<String, String>();
               row.put("status", status);
               row.put("categoryName", categoryName);
               row.put("Distance", Distance);
               row.put("estimatedTime", estimatedTime);
               row.put("lat", lat);
               row.put("lng", lng);
               row.put("vehicleCategoryId", vehicleCategoryId);
               row.put("VehicleModelId", VehicleModelId);
               row.put("VehicleNo", VehicleNo);
               data.add(row);
           } while (cursor.moveToNext());
       }
       db.close();
      return data;
   }

   /**
    * Each map carries the row Id as a string under key "id". updateEmergencyDetails takes that
    * string back as it is, and deleteContactfromDatabase takes it as an int. An empty table yields
    * an empty list.
    */
   public ArrayList<HashMap<String, String>> getEmergencyDataList()
   {
       ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
       String selectQuery = " SELECT  * from emergencyListTable";
       Database db = new Database(context);
       db.open();
       Cursor cursor = this.db.rawQuery(selectQuery,null);
       if (cursor!= null && cursor.getCount() > 0) {
           cursor.moveToFirst();
           do {
               int Id = cursor.getInt(0);
               String name = cursor.getString(1);
               String mobile = cursor.getString(2);

               HashMap<String, String> row = new HashMap<String, String>();
               row.put("id",String.valueOf(Id));
               row.put("name",name);
               row.put("mobile",mobile);

               data.add(row);
           } while (cursor.moveToNext());
       }
       db.close();
       return data;
   }


    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(CREATE_TABLE_VEHICLE);
            db.execSQL(CREATE_TABLE_EMERGENCY);

            System.out.println("table created....");
        }

        /**
         * Every stored vehicle and contact is lost on any version change, because both tables are
         * dropped before onCreate rebuilds them.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS VehicleListtable");
            db.execSQL("DROP TABLE IF EXISTS emergencyListTable");

            onCreate(db);
        }

    }

}
