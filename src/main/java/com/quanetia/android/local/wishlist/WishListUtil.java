/*
 * Static wrappers route wish-list reads and writes from the rest of the app to a
 * WishlistDataSource that is built fresh on each call, from the application context or from a
 * context the caller supplies. Every method first asks HanselCrashReporter for a patch registered
 * under its name and parameter types. When a patch exists, the call and its arguments go to
 * patch.apply and the local body is skipped. Otherwise the body makes one call to the data source.
 * Except in isAdded, it catches any exception, passes it to the shared handler and returns a
 * fallback: zero for counts, an empty list for ids, null for model lists.
 */
package com.quanetia.android.local.wishlist;

import android.content.Context;

import com.quanetia.android.activity.common.CleartripApplication;
import com.quanetia.android.local.common.model.WishListModel;
import com.quanetia.android.utils.CleartripUtils;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;

@HanselInclude
public class WishListUtil {

	public static void addWishListModel(WishListModel model) {
		// The lookup key is the method name plus its parameter classes, so each overload is
		// matched separately. A non-null patch receives the class itself as its target and the
		// model as its only argument, and the return then ends the call.
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "addWishListModel", WishListModel.class);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{model}).toPatchJoinPoint());
		    return;
		}
		try{
			// A new data source is built on the application context for every call, not on any
			// context the caller holds.
			WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
			// Only a missing state is filled in, so a model that arrives as UPLOAD_FAILED keeps
			// that state. A null model throws here, and the catch below absorbs the exception.
			if(model.getState()==null)
				model.setState(WishlistDBController.State.ADDED);
			dataSource.addWishlist(model);
		}
		catch (Exception e){
			// The exception is reported and then swallowed, so the caller gets no signal that the
			// insert did not happen.
			CleartripUtils.handleException(e);
		}
	}
	
	public static void removeWishListModel(String callback) {
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "removeWishListModel", String.class);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{callback}).toPatchJoinPoint());
		    return;
		}
		try{
			WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
			// The row is picked by its callback value, which the table declares not null and
			// unique.
			dataSource.softDelete(callback);
		}
		catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
	public static void removeWishListCity(String city) {
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "removeWishListCity", String.class);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{city}).toPatchJoinPoint());
		    return;
		}
		try{
			WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
			// Follows the same pattern as removeWishListModel, but the data source picks rows by
			// city instead of by callback.
			dataSource.softDeleteCity(city);
		}
		catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
	public static ArrayList<String> getWishListIds() {
		// Methods without arguments pass null as the parameter-type list and an empty argument
		// array to the patch.
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getWishListIds", null);
		if(patch != null){
		    return (ArrayList<String>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[0]).toPatchJoinPoint());
		}
		// The list starts empty, so a failure before the assignment below returns an empty list
		// rather than null.
		ArrayList<String> ids=new ArrayList<>();
		try{
			WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
			ids = dataSource.getValidIds();
		}
		catch (Exception e){
			CleartripUtils.handleException(e);
		}
		
		
		return ids;
	}
	
	public static long getWishListCount() {
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getWishListCount", null);
		if(patch != null){
		    // Conversions.longValue unboxes whatever the patch returns into the primitive long
		    // this method declares.
		    return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[0]).toPatchJoinPoint()));
		}
		long count=0;
		try{
			WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
			count = dataSource.getValidIdCount();
		}
		catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return count;
	}
    public static long getWishListCount(String city) {
        // This method shares its name with the count above, and the String.class parameter type
        // keeps the patches for the two overloads apart.
        Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getWishListCount", String.class);
        if(patch != null){
            return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{city}).toPatchJoinPoint()));
        }
        long count=0;
        try{
            WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
            count = dataSource.getValidCountByCity(city);
        }
        catch (Exception e){
            CleartripUtils.handleException(e);
        }
        return count;
    }
	
	public static boolean isAdded(String callback){
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "isAdded", String.class);
		if(patch != null){
		    return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{callback}).toPatchJoinPoint()));
		}
		// No try block wraps this lookup, unlike the other methods here, so any exception from the
		// data source reaches the caller.
		WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
		return dataSource.isAddedToWishList(callback);
	}
	public static ArrayList<WishlistCollectionModel> getWishlistCollection(Context context){
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getWishlistCollection", Context.class);
		if(patch != null){
		    return (ArrayList<WishlistCollectionModel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{context}).toPatchJoinPoint());
		}
		// The list starts as null, so a failed read returns null and callers have to check for it
		// before iterating.
		ArrayList<WishlistCollectionModel> collectionList=null;
		try{
			// This method and the two city queries below use the caller's context instead of the
			// application context.
			WishlistDataSource wishlistDataSource = new WishlistDataSource(context);
			collectionList = wishlistDataSource.getWishlistCollection();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return collectionList;
	}
	
	public static ArrayList<WishListModel> getWishlistForCity(Context context, String city){
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getWishlistForCity", Context.class, String.class);
		if(patch != null){
		    return (ArrayList<WishListModel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{context, city}).toPatchJoinPoint());
		}
		// Returns null on failure, as getWishlistCollection does.
		ArrayList<WishListModel> requiredModels=null;
		try{
			WishlistDataSource wishlistDataSource = new WishlistDataSource(context);
			requiredModels = wishlistDataSource.getWishlistByGroupAndCity(city);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return requiredModels;
	}
	public static ArrayList<WishListModel> getWishlistForCityWithLimit(Context context, String city, String limit){
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getWishlistForCityWithLimit", Context.class, String.class, String.class);
		if(patch != null){
		    return (ArrayList<WishListModel>) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{context, city, limit}).toPatchJoinPoint());
		}
		ArrayList<WishListModel> requiredModels=null;
		try{
			WishlistDataSource wishlistDataSource = new WishlistDataSource(context);
			// The limit string goes to the data source unchanged; no parsing or range check
			// happens here.
			requiredModels = wishlistDataSource.getWishlistByGroupAndCity(city, limit);
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return requiredModels;
	}
	
	public static void removeAll(){
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "removeAll", null);
		if(patch != null){
		    patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[0]).toPatchJoinPoint());
		    return;
		}
		try{
			WishlistDataSource wishlistDataSource = new WishlistDataSource(CleartripApplication.getContext());
			// Calls the data source's removeAll, which is a different method from the per-callback
			// and per-city soft deletes above.
			wishlistDataSource.removeAll();
		}catch (Exception e){
			CleartripUtils.handleException(e);
		}
	}
	
	public static long getCountByProduct(String productName) {
		Patch patch = HanselCrashReporter.getPatch(WishListUtil.class, "getCountByProduct", String.class);
		if(patch != null){
		    return Conversions.longValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(WishListUtil.class).setArguments(new Object[]{productName}).toPatchJoinPoint()));
		}
		long count=0;
		try{
			WishlistDataSource dataSource = new WishlistDataSource(CleartripApplication.getContext());
			// The product name goes straight to the data source. A failure leaves the count at
			// zero, so it looks the same as a product with no rows.
			count = dataSource.getCountByProduct(productName);
		}
		catch (Exception e){
			CleartripUtils.handleException(e);
		}
		return count;
	}
}
