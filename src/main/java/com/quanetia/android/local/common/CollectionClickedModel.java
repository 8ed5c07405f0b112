/*
 * Plain mutable holder of four strings about a clicked collection: its id, name, source and
 * product. Each field stays null until its setter is called, and nothing is checked or derived.
 */
package com.quanetia.android.local.common;

public class CollectionClickedModel {
    private String id;
    private String name;
    private String source;
    private String product;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

}
