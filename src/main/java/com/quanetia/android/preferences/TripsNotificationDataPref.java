/*
 * Holds one shared instance and a static list of trip notification entries, built once on first
 * access. getInstanceFromContext calls loadData, which under a lock creates the instance and fills
 * the list from the upcoming trip in CommonStoreData; an overload fills it from a list of trips
 * instead. Each method first asks HanselCrashReporter for a patch under its own name and parameter
 * types, and runs that patch in place of its own body when one is returned.
 */
package com.quanetia.android.preferences;

import com.quanetia.android.model.notification.NotificationData;
import com.quanetia.android.model.trips.Trip;
import com.quanetia.android.utils.CommonStoreData;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@HanselInclude
public class TripsNotificationDataPref {

    /**
     * Its being null means nothing is loaded yet; each loadData overload fills tripsDataList only
     * while it is null.
     */
    private static TripsNotificationDataPref instance = null;
    private static Object lock = new Object();

    private static List<NotificationData> tripsDataList = null;

    private static Map<String, Boolean> tripNotificationMap = null;


    /**
     * Later calls return the stored instance without reloading, so changes to CommonStoreData
     * after the first call are not reflected unless a patch is returned.
     */
    public static TripsNotificationDataPref getInstanceFromContext() {
        Patch patch = null;
        if ((patch = HanselCrashReporter.getPatch(TripsNotificationDataPref.class, "getInstanceFromContext", null)) != null) {
            return (TripsNotificationDataPref) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(TripsNotificationDataPref.class).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            if (instance == null) {
                loadData();
                // Covers loadData returning without setting the instance, as when a patch ran in
                // its place, so the caller still gets an object.
                if (instance == null) {
                    instance = new TripsNotificationDataPref();
                }
            }

            return instance;
        }


    }

    private static void loadData() {
        Patch patch = null;
        if ((patch = HanselCrashReporter.getPatch(TripsNotificationDataPref.class, "loadData", null)) != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(TripsNotificationDataPref.class).setArguments(new Object[0]).toPatchJoinPoint());
        } else {
            if (instance == null) {
                // The second check inside the lock stops a thread that waited on the lock from
                // rebuilding what another thread just built.
                synchronized (lock) {
                    if (instance == null) {
                        instance = new TripsNotificationDataPref();
                        tripsDataList = new ArrayList<>();


                        CommonStoreData prefdata = CommonStoreData.getInstance();
                        // With no CommonStoreData instance or no upcoming trip, the list stays
                        // empty; otherwise it holds one entry wrapping upcomingTrip, with no trip
                        // id set.
                        if (prefdata != null) {
                            if (prefdata.isUpcomingTripPresent) {
                                NotificationData notificationData = new NotificationData();
                                notificationData.setTrip(prefdata.upcomingTrip);
                                tripsDataList.add(notificationData);
                            }
                        }
                    }
                }
            }
        }

    }

    private static void loadData(List<Trip> trip) {
        Patch patch = null;
        if ((patch = HanselCrashReporter.getPatch(TripsNotificationDataPref.class, "loadData", new Class[]{List.class})) != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(TripsNotificationDataPref.class).setArguments(new Object[]{trip}).toPatchJoinPoint());
        } else {
            if (instance == null) {
                synchronized (lock) {
                    if (instance == null) {
                        instance = new TripsNotificationDataPref();
                        tripsDataList = new ArrayList<>();

                        if (trip != null) {
                            for (int i = 0; i < trip.size(); i++) {
                                // Keeps trips whose type is "0" ignoring case and copies each
                                // one's reference in as its trip id; types "0", "1", "0" give two
                                // entries, and a null list leaves the list empty.
                                if (trip.get(i).getTrip_type().equalsIgnoreCase("0")) {
                                    NotificationData notificationData = new NotificationData();
                                    notificationData.setTrip(trip.get(i));
                                    notificationData.setTripId(trip.get(i).getTrip_ref());
                                    tripsDataList.add(notificationData);
                                }
                            }
                        }
                    }
                }
            }
        }

    }


}
