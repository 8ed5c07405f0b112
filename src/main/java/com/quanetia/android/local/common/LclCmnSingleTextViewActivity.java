/*
 * Shows a screen with optional HTML body text and its header, plus an optional bulleted list with
 * its own header and note, all taken from intent extras, and hides each section whose extra is
 * empty. onCreate reads the extras, binds the views through ButterKnife, and fills or hides each
 * section. Then, depending on the product type and the header title, it logs a view event with a
 * parameter map and notifies the matching product's preference manager. getScreenName maps the
 * same product and header pairs to short screen codes. Every method first asks Hansel for a patch
 * and, if one exists, runs it instead and returns.
 */
package com.quanetia.android.local.common;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanetia.android.R;
import com.quanetia.android.activity.common.NewBaseActivity;
import com.quanetia.android.common.Product;
import com.quanetia.android.custom.view.CTTextView;
import com.quanetia.android.local.events.LclEventPreferenceManager;
import com.quanetia.android.local.fnb.LclFnbPreferenceManager;
import com.quanetia.android.local.ttd.LclTtdPreferenceManager;
import com.quanetia.android.local.utils.LocalUtils;
import com.quanetia.android.utils.CleartripUtils;
import com.quanetia.android.utils.LocalyticsConstants;

import io.hansel.pebbletracesdk.HanselCrashReporter;
import io.hansel.pebbletracesdk.annotations.HanselInclude;
import io.hansel.pebbletracesdk.codepatch.Conversions;
import io.hansel.pebbletracesdk.codepatch.PatchJoinPoint;
import io.hansel.pebbletracesdk.codepatch.patch.Patch;

import java.util.ArrayList;
import java.util.HashMap;

@HanselInclude
public class LclCmnSingleTextViewActivity extends NewBaseActivity {

    /**
     * Intent extra keys read in onCreate; the activity header value also decides which analytics
     * event is logged and what getScreenName returns, and the product extra must be a serializable
     * Product.
     */
    public static final String INTENT_EXTRA_ACTIVITY_HEADER = "header";
    public static final String INTENT_EXTRA_TEXT_HEADER = "textHeader";
    public static final String INTENT_EXTRA_TEXT = "text";
    public static final String INTENT_EXTRA_BULLET_ARRAY = "bulletArrayText";
    public static final String INTENT_EXTRA_BULLET_ARRAY_HEADER = "bulletArrayHeader";
    public static final String INTENT_EXTRA_BULLET_ARRAY_NOTE = "bulletArrayNote";
    public static final String INTENT_EXTRA_PRODUCT = "product";

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, and unbind nulls them again.
     */
    @Bind(R.id.abt_header)
    CTTextView textHeaderView;

    @Bind(R.id.abt_txt)
    CTTextView textContentView;

    @Bind(R.id.bullet_header)
    CTTextView bulletHeaderView;

    @Bind(R.id.bullet_text)
    LinearLayout bulletContentParent;

    @Bind(R.id.bullet_note)
    CTTextView bulletNoteView;

    @Bind(R.id.space)
    View space;

    /**
     * Product read from the intent; it is null when the extra is absent, in which case no
     * analytics are logged and getScreenName falls back to the class name.
     */
    private Product productType;
    /**
     * Activity header title, kept so getScreenName can compare it with the same strings that
     * onCreate uses.
     */
    String header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A hot patch, when present, replaces the method body
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity.class, "onCreate", Bundle.class);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[]{savedInstanceState})
                    .toPatchJoinPoint());
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcl_event_about_act);
        String header = getIntent().getStringExtra(INTENT_EXTRA_ACTIVITY_HEADER);
        this.header = header;
        setUpActionBarHeaderBlack(header, "");

        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        String text = getIntent().getStringExtra(INTENT_EXTRA_TEXT);
        String textHeader = getIntent().getStringExtra(INTENT_EXTRA_TEXT_HEADER);
        productType = (Product) getIntent().getSerializableExtra(INTENT_EXTRA_PRODUCT);
        LclPrefManager.instance();
        // The body and its header are hidden together when the body text is null or empty, so a
        // header is never shown on its own. When there is body text but no header, only the header
        // is hidden.
        if (TextUtils.isEmpty(text)) {
            textContentView.setVisibility(View.GONE);
            textHeaderView.setVisibility(View.GONE);
        } else {
            // The body is parsed as HTML, so tags in the extra become styled text; the header and
            // the bullets are set as plain text.
            textContentView.setText(Html.fromHtml(text));
            if (TextUtils.isEmpty(textHeader))
                textHeaderView.setVisibility(View.GONE);
            else
                textHeaderView.setText(textHeader);

        }

        String bulletArrayHeader = getIntent().getStringExtra(INTENT_EXTRA_BULLET_ARRAY_HEADER);
        String bulletArrayNote = getIntent().getStringExtra(INTENT_EXTRA_BULLET_ARRAY_NOTE);
        ArrayList<String> bulletArrayText = getIntent().getStringArrayListExtra(INTENT_EXTRA_BULLET_ARRAY);
        // The bullet section shows only for a non-null, non-empty list; for example, three strings
        // give three inflated rows in bulletContentParent.
        if (bulletArrayText != null && !bulletArrayText.isEmpty()) {
            for (String s : bulletArrayText) {
                // Inflating with attachToRoot false applies the parent's layout params without
                // adding the row; addView adds it next.
                View view = getLayoutInflater().inflate(R.layout.lcl_details_terms_row, bulletContentParent, false);
                ((TextView) view.findViewById(R.id.termsText)).setText(s);
                bulletContentParent.addView(view);
            }
            if (TextUtils.isEmpty(bulletArrayHeader))
                bulletHeaderView.setVisibility(View.GONE);
            else
                bulletHeaderView.setText(bulletArrayHeader);

            if (TextUtils.isEmpty(bulletArrayNote))
                bulletNoteView.setVisibility(View.GONE);
            else
                bulletNoteView.setText(bulletArrayNote);
        } else {
            // With no bullets, the bullet header, list, note and space view are all hidden, even
            // if a bullet header or note extra was given.
            bulletHeaderView.setVisibility(View.GONE);
            bulletContentParent.setVisibility(View.GONE);
            bulletNoteView.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        }
        if (productType != null) {
            // Events match on the literal title "About" compared case-sensitively, while TTD below
            // matches resource strings ignoring case and FNB matches them exactly.
            if (productType == Product.LOCAL_EVENTS && header != null && header.equals("About")) {
                addEventsToLogs(LocalyticsConstants.EVENT_ACTIVITY_ABOUT_VIEWED, getEventLogMap(), false);
                LclEventPreferenceManager.instance().logAboutViewed();
            }

            if (productType == Product.LOCAL_TTD && header != null) {
                LclTtdPreferenceManager lclTtdPreferenceManager = LclTtdPreferenceManager.instance();
                // A TTD header that matches neither resource string logs nothing.
                if (header.equalsIgnoreCase(getString(R.string.why_this_experience))) {
                    addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_ABOUT_HIGHLIGHTS_VIEWED, lclTtdPreferenceManager.getTtdDetailsCommonMap(), false);
                    lclTtdPreferenceManager.logAboutAndHighlightsViewed();
                } else if (header.equalsIgnoreCase(getString(R.string.inclusions))) {
                    addEventsToLogs(LocalyticsConstants.TTD_ACTIVITY_INCLUSIONS_VIEWED, lclTtdPreferenceManager.getTtdDetailsCommonMap(), false);
                    lclTtdPreferenceManager.logInclusionsViewed();
                }
            }

            // Calling equals on the resource string keeps a null header from throwing.
            if (productType == Product.LOCAL_FNB && getString(R.string.why_this_experience).equals(header)) {
                // psv falls back to an empty string only when there is no intent or no extras; if
                // the extras exist but lack a psv key, getString yields null.
                String psv = (getIntent() == null || getIntent().getExtras() == null) ? "" : getIntent().getExtras().getString("psv");
                // Unlike the Events and TTD calls, which pass false, the FNB calls pass
                // appRestoryedBySystem as the last argument of addEventsToLogs.
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_ABOUT_HIGHLIGHTS_VIEWED, LocalUtils.getLogMapForFnb(psv, -1), appRestoryedBySystem);
                LclFnbPreferenceManager.instance().logAboutAndHighlightsViewed();
            }

            if (productType == Product.LOCAL_FNB && getString(R.string.inclusions).equals(header)) {
                String psv = (getIntent() == null || getIntent().getExtras() == null) ? "" : getIntent().getExtras().getString("psv");
                addEventsToLogs(LocalyticsConstants.FNB_ACTIVITY_INCLUSIONS_VIEWED, LocalUtils.getLogMapForFnb(psv, -1), appRestoryedBySystem);
                LclFnbPreferenceManager.instance().logInclusionsViewed();
            }
        }
    }

    /**
     * Builds the Events parameter map from LclEventPreferenceManager's log map with eight keys
     * removed, replacing a null map with an empty one. If anything throws, the exception goes to
     * CleartripUtils.handleException and the method returns whatever prefs held, which is null if
     * getLogMap itself failed.
     */
    private HashMap<String, Object> getEventLogMap() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity.class, "getEventLogMap", null);
        if (patch != null) {
            return (HashMap) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        HashMap<String, Object> prefs = null;
        try {
            prefs = LclEventPreferenceManager.instance().getLogMap();
            if (prefs == null)
                prefs = new HashMap<>();
            // The removals edit the map that getLogMap returned; keys that are absent are skipped.
            if(prefs.containsKey("st"))
                prefs.remove("st");
            if(prefs.containsKey("sv"))
                prefs.remove("sv");
            if(prefs.containsKey("sd"))
                prefs.remove("sd");
            if(prefs.containsKey("ac"))
                prefs.remove("ac");
            if(prefs.containsKey("cc"))
                prefs.remove("cc");
            if(prefs.containsKey("ccs"))
                prefs.remove("ccs");
            if(prefs.containsKey("ccsa"))
                prefs.remove("ccsa");
            if(prefs.containsKey("psv"))
                prefs.remove("psv");
        } catch (Exception e) {
            CleartripUtils.handleException(e);
        }
        return prefs;
    }

    @Override
    public String getScreenName() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity.class, "getScreenName", null);
        if (patch != null) {
            return (String) patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint());
        }
        // Each product and header pair gets its own short code. Headers compare case-sensitively
        // here, so a TTD header that onCreate matched ignoring case can still fall through to the
        // class name.
        if (productType == Product.LOCAL_EVENTS && header != null && header.equals("About")) {
            return "eah";

        }

        else if(productType == Product.LOCAL_FNB)
        {
            if (header != null && header.equals(getResources().getString(R.string.why_this_experience)))
                return "fbah";
            else if (header != null && header.equals(getResources().getString(R.string.inclusions)))
                return "fbai";

        }
        else if(productType == Product.LOCAL_TTD)
        {
            if (header != null && header.equals(getResources().getString(R.string.why_this_experience)))
                return "tah";
            else if (header != null && header.equals(getResources().getString(R.string.inclusions)))
                return "tai";

        }
        // Reached for a null product, an unmatched header, or a product type not listed above, for
        // example LOCAL_FNB with the header "About".
        return LclCmnSingleTextViewActivity.class.getSimpleName();

    }

    @Override
    protected boolean isStoreDataAndPreferenceManagerDataConsistent() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity.class,
                "isStoreDataAndPreferenceManagerDataConsistent", null);
        if (patch != null) {
            return Conversions.booleanValue(patch.apply(new PatchJoinPoint.PatchJoinPointBuilder()
                    .setClassOfMethod(patch.getClassForPatch()).setMethod(patch.getMethodForPatch()).setTarget(this)
                    .setArguments(new Object[0]).toPatchJoinPoint()));
        }
        // When no patch exists, the data is always reported as consistent.
        return true;
    }

    @Override
    public void finish() {
        Patch patch = HanselCrashReporter.getPatch(LclCmnSingleTextViewActivity.class, "finish", null);
        if (patch != null) {
            patch.apply(new PatchJoinPoint.PatchJoinPointBuilder().setClassOfMethod(patch.getClassForPatch())
                    .setMethod(patch.getMethodForPatch()).setTarget(this).setArguments(new Object[0]).toPatchJoinPoint());
            return;
        }
        super.finish();
        // Applies no_anim as the enter animation and slide_out_right as the exit animation for
        // this close.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }
}
