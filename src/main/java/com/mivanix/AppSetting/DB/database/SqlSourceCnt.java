package com.mivanix.AppSetting.DB.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

public class SqlSourceCnt {
    private static final String DB_NAME = "shop.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_PRODUCT = "product";

    private final Helper helper;
    private SQLiteDatabase db;

    public SqlSourceCnt(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public long InsProduct(ObjProduct product) {
        return db.insertWithOnConflict(TABLE_PRODUCT, null, ObjProduct.Values(product), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_PRODUCT + " (pid INTEGER PRIMARY KEY, pjson TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT);
            onCreate(db);
        }
    }
}
