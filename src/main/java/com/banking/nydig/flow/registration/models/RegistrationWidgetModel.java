package com.banking.nydig.flow.registration.models;

/** The registration widget's texts from the bank: its title, and what a user NYDIG may not serve is told. */
public class RegistrationWidgetModel {
    public String title;
    public String disallowedStateText;
}
