package com.quanetia.android.model.flights.domestic;

/**
 * A traveller on a booking: names, title, date of birth (as text), type ("Adult", "Child" or
 * "Infant") and id, plus the list flags for the primary traveller and the check box.
 */
public class Traveller {
    private String firstName;
    private String lastName;
    private String title;
    private String dob;
    private String type;
    private String id;
    private boolean isPrimaryTraveller;
    private boolean isCheced;

    public Traveller(String firstName, String lastName, String title, String dob, String type, String id) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.dob = dob;
        this.type = type;
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPrimaryTraveller() {
        return isPrimaryTraveller;
    }

    public boolean isCheced() {
        return isCheced;
    }

    public void setIsCheced(boolean isCheced) {
        this.isCheced = isCheced;
    }
}
