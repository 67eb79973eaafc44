/*
 * Holds one contest category with its title and icon address. The numeric id is stored but not
 * exposed.
 */
package com.ixleren.earnmoney.model;

public class CategoryModel {
    private int id;
    private String title;
    private String icon;

    public CategoryModel(int id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
