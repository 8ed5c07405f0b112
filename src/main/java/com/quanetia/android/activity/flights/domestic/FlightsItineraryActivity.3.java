package com.quanetia.android.activity.flights.domestic;

import android.os.Handler;
import android.view.View;
import android.widget.Spinner;
import com.quanetia.android.activity.common.BaseActivity;
import com.quanetia.android.activity.travellers.TravellerLayout;
import com.quanetia.android.customview.CleartripPaymentLayout;
import io.hansel.pebbletracesdk.annotations.HanselInclude;

/**
 * Serves as its own click, traveller and payment callback listener.
 */
@HanselInclude
public class FlightsItineraryActivity extends BaseActivity implements View.OnClickListener,
        TravellerLayout.onExpressWayTravelerSelected, TravellerLayout.onTravellerChangeListener,
        CleartripPaymentLayout.PaymentCallback {

    private String priTitle = "";
    private String onwardFlightFromTextChange;
    private String onwardFlightToTextChange;
    private String returnFlightFromTextChange;
    private String returnFlightToTextChange;
    private boolean isExpressWay = false;

    /**
     * Static, so every instance shares one Handler; the no-argument constructor binds it to the
     * Looper of whichever thread first initializes this class.
     */
    private static Handler handler = new Handler();
    private View view;
    private Spinner spinner;
    private boolean isShowMismatchReturnToDialogue;
    private boolean isShowMismatchReturnFromDialogue;

    private boolean insurancePresent;
}
