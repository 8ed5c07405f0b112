/*
 * Contract for a view that renders itself from a whole Template.
 */
package com.quanetia.android.local.home.interfaces;

import com.quanetia.android.local.home.Template;

public interface TemplateInterface {
    public void drawUI(Template template);
}
