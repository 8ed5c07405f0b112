/*
 * Opens and creates the SQLite database that stores short-listed hotels. getInstance hands out one
 * cached helper, creating it on the first call. SQLiteOpenHelper calls onCreate the first time the
 * database file is created, and onCreate runs the statement that creates the short_listed_hotel
 * table. Upgrade and downgrade go to a HanselCrashReporter patch when one is present, and
 * otherwise follow the bodies shown. The nested State enum lists five named states.
 */
package com.quanetia.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class ShortListDBController extends SQLiteOpenHelper {

	/**
	 * The cached helper, set by the first getInstance call that finds no patch and never cleared
	 * in this class.
	 */
	private static ShortListDBController instance = null;

	/**
	 * SQLiteOpenHelper records this number in the database file. Raising it makes the next open
	 * call onUpgrade; lowering it calls onDowngrade.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String DATABASE_NAME = "cleartrip_shortlist.db";

	/**
	 * _id INTEGER primary key makes that column SQLite's rowid alias, so an insert without an id
	 * gets one assigned. short_list_group, short_list_sub_group and state are NOT NULL, so every
	 * insert must supply them. distance and tar are the only double columns.
	 */
	private static final StringBuffer TABLE_HOTEL_CREATE = new StringBuffer(
			"create table ").append("short_listed_hotel(")
			.append("_id INTEGER primary key, ")
			.append("title text ,")
			.append("sb text ,")
			.append("static_data text ,")
			.append("rank text ,")
			.append("rates text ,")
			.append("min text ,")
			.append("max text ,")
			.append("oi text ,")
			.append("oc text ,")
			.append("latlong text ,")
			.append("tc text ,")
			.append("distance double ,")
			.append("tar double ,")
			.append("sr text ,")
			.append("low_price text ,")
			.append("key_is_last_booked_hotel text ,")
			.append("key_is_last_visited_hotel text ,")
			.append("short_list_group text not null ,")
			.append("short_list_sub_group text not null ,")
			.append("state text not null ,")
			.append("city text ")

			.append(");");

	/**
	 * Once instance is set, the ctx of later calls is ignored and the first caller's context is
	 * the one kept. When a patch is present it supplies the result and the cache is neither read
	 * nor filled.
	 */
	public static ShortListDBController getInstance(Context ctx) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDBController.class, "getInstance", Context.class);
		ShortListDBController shortListDBController;
		if (patch != null) {
			shortListDBController = (ShortListDBController) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(ShortListDBController.class).setArguments(new Object[]{ctx}).toPatchJoinPoint());
		} else {
			if (instance == null) {
				instance = new ShortListDBController(ctx);
			}
			shortListDBController = instance;
		}
		return shortListDBController;
	}


	public ShortListDBController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDBController.class, "onCreate", SQLiteDatabase.class);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{db}).toPatchJoinPoint());
		} else {
			// Runs only when the database file is first created, so a change to this statement
			// does not reach a database that already exists.
			db.execSQL(TABLE_HOTEL_CREATE.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With no patch, nothing in this method changes the existing tables.
		Patch patch = HanselCrashReporter.getPatch(ShortListDBController.class, "onUpgrade", SQLiteDatabase.class, Integer.TYPE, Integer.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}).toPatchJoinPoint());
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Patch patch = HanselCrashReporter.getPatch(ShortListDBController.class, "onDowngrade", SQLiteDatabase.class, Integer.TYPE, Integer.TYPE);
		if (patch != null) {
			patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}).toPatchJoinPoint());
		} else {
			// SQLiteOpenHelper's default onDowngrade throws, so without a patch, opening a file
			// that holds a higher version fails.
			super.onDowngrade(db, oldVersion, newVersion);
		}
	}
	@HanselInclude
	public static enum State  {
		/**
		 * ordinal() follows this declaration order, from ADDED at 0 to UPLOAD_FAILED at 4.
		 */
		ADDED,SOFT_DELETE, UPLOADING,UPLOAD_SUCCESS, UPLOAD_FAILED;
	}
}
