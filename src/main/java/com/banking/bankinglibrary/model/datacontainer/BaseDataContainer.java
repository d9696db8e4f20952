package com.banking.bankinglibrary.model.datacontainer;

/**
 * Common type of the containers that hold what the bank's server answered. The session keeps
 * them by class name.
 */
public abstract class BaseDataContainer {
}
