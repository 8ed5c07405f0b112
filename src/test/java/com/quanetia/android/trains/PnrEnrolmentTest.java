package com.quanetia.android.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.iid.InstanceID;
import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.service.common.CleartripRegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.TrainsRoutes;

/** T12: a recently checked PNR is enrolled for status pushes from the PNR screen, and taken off again. */
@RunWith(RobolectricTestRunner.class)
public class PnrEnrolmentTest {

    private static final String PNR = "4512367890";

    private static Activity pnrScreen(Activity home) throws Exception {
        TrainsUi.tap(home, "Trains");
        AppDriver.idle(Duration.ofSeconds(1));
        TrainsUi.tap(home, "PNR status");
        return AppDriver.follow(home);
    }

    /** Waits in real time for the stand-in's answer, then lets the app handle it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        AppDriver.idle(Duration.ofSeconds(2));
    }

    @Test
    public void tickingARecentPnrEnrolsThisDevice() throws Exception {
        Activity home = AppDriver.start();
        // the push token as the platform hands it (PNR enrolment is on in the app's settings fetched at the start)
        InstanceID.issueToken("push-token-pnr");
        Robolectric.buildService(CleartripRegistrationIntentService.class).create().get().onTokenRefresh();

        Activity screen = pnrScreen(home);
        AppDriver.type((EditText) screen.findViewById(R.id.etxtPNRNumber), PNR);
        AppDriver.tap(screen.findViewById(R.id.check_pnr_status_button));
        TrainsUi.await(screen);

        // the PNR screen lists the checked PNR with its enrolment box
        Activity again = pnrScreen(home);
        assertTrue(AppDriver.visibleTexts(again).contains(PNR));
        AppDriver.tap(again.findViewById(R.id.chkEnrolled));
        await(() -> TrainsRoutes.enrolled(PNR).contains("push-token-pnr"));
        assertTrue(TrainsRoutes.enrolled(PNR).contains("push-token-pnr"));
        assertEquals(again.getString(R.string.msg_enrolled_pnr_for_notification), TrainsUi.toastText());

        // opened again, the box shows the enrolment; unticked, the device is taken off
        CheckBox enrolled = (CheckBox) pnrScreen(home).findViewById(R.id.chkEnrolled);
        assertTrue(enrolled.isChecked());
        AppDriver.tap(enrolled);
        await(() -> !TrainsRoutes.enrolled(PNR).contains("push-token-pnr"));
        assertFalse(TrainsRoutes.enrolled(PNR).contains("push-token-pnr"));
        assertEquals(again.getString(R.string.msg_unenrolled_pnr_for_notification), TrainsUi.toastText());
    }
}
