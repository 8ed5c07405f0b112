/*
 * Maps one saved card to Gson, with every field a String under the snake_case key named in
 * @SerializedName. Each setter stores its argument unchanged, with no parsing, trimming or checks.
 * Because the annotations fix the JSON names, a Java field can be renamed without changing the
 * JSON, but editing an annotation string changes which key is read and written. There is no equals
 * or hashCode, so two cards with the same id are still different objects in sets and in list
 * lookups.
 */
package com.quanetia.android.model.users;

import com.google.gson.annotations.SerializedName;

/**
 * A card saved in the profile (number masked). type is the card scheme, credit_debit tells credit from debit.
 */
public class CardDetails {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("number")
    private String number;

    @SerializedName("type")
    private String type;

    @SerializedName("bank")
    private String bank;

    /**
     * Kept as the raw server string and not mapped to an enum, so comparisons must use the exact
     * value the server sends.
     */
    @SerializedName("credit_debit")
    private String credit_debit;

    /**
     * Month and year are separate strings with no range or format check, so an expiry test must
     * parse both to numbers first; "07" and "7" are different strings but the same month.
     */
    @SerializedName("exp_month")
    private String exp_month;

    @SerializedName("exp_year")
    private String exp_year;

    /**
     * The bill_* fields together make up the billing name and address; each one is null on its own
     * when its key is absent.
     */
    @SerializedName("bill_fname")
    private String bill_fname;

    @SerializedName("bill_lname")
    private String bill_lname;

    @SerializedName("bill_address")
    private String bill_address;

    @SerializedName("bill_city")
    private String bill_city;

    @SerializedName("bill_state")
    private String bill_state;

    @SerializedName("bill_country")
    private String bill_country;

    @SerializedName("bill_pcode")
    private String bill_pcode;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCredit_debit() {
        return credit_debit;
    }

    public void setCredit_debit(String credit_debit) {
        this.credit_debit = credit_debit;
    }

    public String getExp_month() {
        return exp_month;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public String getBill_fname() {
        return bill_fname;
    }

    public void setBill_fname(String bill_fname) {
        this.bill_fname = bill_fname;
    }

    public String getBill_lname() {
        return bill_lname;
    }

    public void setBill_lname(String bill_lname) {
        this.bill_lname = bill_lname;
    }

    public String getBill_address() {
        return bill_address;
    }

    public void setBill_address(String bill_address) {
        this.bill_address = bill_address;
    }

    public String getBill_city() {
        return bill_city;
    }

    public void setBill_city(String bill_city) {
        this.bill_city = bill_city;
    }

    public String getBill_state() {
        return bill_state;
    }

    public void setBill_state(String bill_state) {
        this.bill_state = bill_state;
    }

    public String getBill_country() {
        return bill_country;
    }

    public void setBill_country(String bill_country) {
        this.bill_country = bill_country;
    }

    public String getBill_pcode() {
        return bill_pcode;
    }

    public void setBill_pcode(String bill_pcode) {
        this.bill_pcode = bill_pcode;
    }
}
