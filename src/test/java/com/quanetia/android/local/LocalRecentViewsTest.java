package com.quanetia.android.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quanetia.android.AppDriver;
import com.quanetia.android.R;
import com.quanetia.android.local.fnb.activities.LclFnbDetailsActivity;
import com.quanetia.android.local.home.template.CollectionCardTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * L3, L19: the featured home of a city that has one lists its eat-out deals; a deal opened from
 * there is kept on the device and shows in the home's recently viewed row.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRecentViewsTest {

    @Test
    public void aDealViewedShowsInTheRecentlyViewedRowOfTheHome() throws Exception {
        Activity home = LocalUi.localHomeIn("Hyd", "Hyderabad");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Biryani trail") != null);
        List<String> texts = AppDriver.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Dum biryani feast"));
        assertTrue(texts.toString(), texts.contains("@Nizam's Table"));
        assertNull(LocalUi.scrollTo(home.getWindow().getDecorView(), "Recently viewed"));

        LocalUi.tapText(home, "Dum biryani feast");
        Activity details = LocalUi.awaitNext(home);
        assertEquals(LclFnbDetailsActivity.class, details.getClass());
        details.finish();

        // Back on the home, the user goes to the Eat out tab and back to Featured.
        LocalUi.tapText(home, "Eat out");
        LocalUi.settle(() -> false);
        LocalUi.tapText(home, "Featured");
        LocalUi.settle(() -> LocalUi.scrollTo(home.getWindow().getDecorView(), "Recently viewed") != null);
        View header = LocalUi.scrollTo(home.getWindow().getDecorView(), "Recently viewed");
        assertNotNull(header);
        View row = header;
        while (!(row instanceof CollectionCardTemplate)) {
            row = (View) row.getParent();
        }
        assertNotNull(LocalUi.scrollTo(row, "Dum biryani feast"));
        // Only the deal viewed is in the row.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) row.findViewById(R.id.horizontalScrollView))
                .getAdapter().getItemCount());
    }
}
