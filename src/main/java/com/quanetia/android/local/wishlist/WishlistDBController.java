/*
 * A SQLiteOpenHelper subclass owns the local wish-list database. Its onCreate builds the whole
 * table from the column names in WishListContract.LocalEntry, and its onUpgrade adds the currency
 * column when an older file is opened. getInstance keeps one shared helper for the whole process.
 * As in WishListUtil, each lifecycle method first checks for a patch registered under its name and
 * parameter types, and it hands the call to that patch instead of running its own body when one is
 * found. The nested State enum holds the values that WishListUtil assigns to entries, with ADDED
 * as the default.
 */
package com.quanetia.android.local.wishlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

@HanselInclude
public class WishlistDBController extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "cleartrip_wishlist.db";
	/**
	 * When an existing file has a lower number than this, SQLiteOpenHelper calls onUpgrade with
	 * both numbers. A file made by onCreate is stamped with this value.
	 */
	private static final int DATABASE_VERSION = 2;

	/**
	 * Apart from the key, the group name, state and callback columns must be present. Callback
	 * must also be unique, so a second insert with the same callback breaks a constraint.
	 */
	private static final StringBuffer TABLE_WISHLIST_CREATE = new StringBuffer()
	.append("create table ").append(WishListContract.LocalEntry.TABLE_NAME)
	.append("(").append(WishListContract.LocalEntry.KEY_ID)
	.append(" INTEGER primary key, ")
	.append(WishListContract.LocalEntry.KEY_NAME).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_SUBTITLE).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_ADDRESS).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_IMAGE_URL).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_MARKED_PRICE).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_PRICE).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_PRODUCT).append(" text ,")
	.append(WishListContract.LocalEntry.KEY_GROUP_NAME).append(" text not null ,")
	.append(WishListContract.LocalEntry.KEY_STATE).append(" text not null ,")
	.append(WishListContract.LocalEntry.KEY_CALLBACK).append(" text not null unique ,")
	.append(WishListContract.LocalEntry.KEY_CURRENCY).append(" text  ,")
	.append(WishListContract.LocalEntry.KEY_CITY).append(" text ")
	.append(");");

	/**
	 * Runs only from onUpgrade. A database created fresh already has this column from the create
	 * statement.
	 */
	private static final StringBuffer UPGRADE_WISHLIST_TABLE=new StringBuffer()
			.append("ALTER TABLE ")
			.append(WishListContract.LocalEntry.TABLE_NAME)
			.append(" ADD COLUMN ")
			.append(WishListContract.LocalEntry.KEY_CURRENCY)
			.append(" TEXT");
	private static WishlistDBController instance;

	public static WishlistDBController getInstance(final Context context) {
		Patch patch = HanselCrashReporter.getPatch(WishlistDBController.class, "getInstance", Context.class);
		if(patch != null){
		    return (WishlistDBController) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishlistDBController.class).setArguments(new Object[]{context}).toPatchJoinPoint());
		} else {
		    // The first caller's context creates the helper. Contexts passed on later calls are
		    // ignored, and those calls get the same instance back.
		    if (instance == null)
                instance = new WishlistDBController(context);

            return instance;
		}
	}

	public WishlistDBController(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Post on First Run Once Building the SqlLite database tables
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		Patch patch = HanselCrashReporter.getPatch(WishlistDBController.class, "onCreate", SQLiteDatabase.class);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{sqLiteDatabase}).toPatchJoinPoint());
		} else {
		    sqLiteDatabase.execSQL(TABLE_WISHLIST_CREATE.toString());
		}
	}

	// Call during Upgrade the database
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		Patch patch = HanselCrashReporter.getPatch(WishlistDBController.class, "onUpgrade", SQLiteDatabase.class, int.class, int.class);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{sqLiteDatabase, new Integer(oldVersion), new Integer(newVersion)}).toPatchJoinPoint());
		} else {
		    // Example: a file at version 1 opened with DATABASE_VERSION 2 gets the currency column
		    // added. A fresh install never reaches this code, because onCreate runs instead.
		    if(newVersion>oldVersion){
                sqLiteDatabase.execSQL(UPGRADE_WISHLIST_TABLE.toString());
                sqLiteDatabase.needUpgrade(newVersion);
            }
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		Patch patch = HanselCrashReporter.getPatch(WishlistDBController.class, "onDowngrade", SQLiteDatabase.class, int.class, int.class);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{sqLiteDatabase, new Integer(oldVersion), new Integer(newVersion)}).toPatchJoinPoint());
		} else {
			// The default SQLiteOpenHelper downgrade throws an exception, so opening a file whose
			// version is above 2 fails instead of reusing the file.
			super.onDowngrade(sqLiteDatabase, oldVersion, newVersion);

		}
	}
	
	/**
	 * ADDED is the default that WishListUtil.addWishListModel assigns to a model whose state is
	 * null.
	 */
	@HanselInclude
	public enum State {
		ADDED, SOFT_DELETE, UPLOADING, UPLOAD_SUCCESS, UPLOAD_FAILED;
	}

}
