package com.quanetia.android.common.views;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Shortens the text of a TextView to a number of lines and ends it with a tappable label (e.g.
 * "Read more") that shows the whole text. Set the text before creating this.
 */
public class ExpandableTextView {

    private static final String ELLIPSIS = "... ";

    private final TextView textView;
    private final int maxLines;
    private final String expandText;
    private final boolean expandOnClick;
    private final CharSequence fullText;

    /**
     * @param maxLines      lines shown while collapsed
     * @param expandText    label added at the end of the shortened text
     * @param expandOnClick true to show the whole text when the label is tapped
     */
    public ExpandableTextView(TextView textView, int maxLines, String expandText, boolean expandOnClick) {
        this.textView = textView;
        this.maxLines = maxLines;
        this.expandText = expandText;
        this.expandOnClick = expandOnClick;
        this.fullText = textView.getText().toString();
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ExpandableTextView.this.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                collapse();
            }
        });
    }

    private void collapse() {
        if (textView.getLayout() == null || textView.getLineCount() <= maxLines) {
            return;
        }
        int lineEnd = textView.getLayout().getLineEnd(maxLines - 1);
        String suffix = ELLIPSIS + expandText;
        // Leave room on the last line for the label.
        int cut = Math.max(0, lineEnd - suffix.length() - 1);
        SpannableStringBuilder shortened = new SpannableStringBuilder(fullText.subSequence(0, cut));
        shortened.append(ELLIPSIS);
        int labelStart = shortened.length();
        shortened.append(expandText);
        shortened.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (expandOnClick) {
                    textView.setText(fullText);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, labelStart, shortened.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(shortened);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
