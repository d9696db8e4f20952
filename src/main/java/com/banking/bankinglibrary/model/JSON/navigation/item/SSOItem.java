package com.banking.bankinglibrary.model.JSON.navigation.item;

/** A navigation item that opens a partner site through single sign-on at its URL. */
public class SSOItem extends Item {
}
