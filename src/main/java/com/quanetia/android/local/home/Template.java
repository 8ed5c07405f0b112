/*
 * One home page section: its template type, title, subtitle, a list of string entries, a max value
 * and a showmore flag; only the template type has a setter.
 */
package com.quanetia.android.local.home;

import java.util.ArrayList;

public class Template {
    private String template;
    private String title;
    private String subtitle;
    private ArrayList<String> list;
    private int max;
    private boolean showmore;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public int getMax() {
        return max;
    }

    public boolean isShowmore() {
        return showmore;
    }

}
