package com.banking.bankinglibrary.components;

/**
 * A download the session tracks (SessionManager.addDownloader), so that logout can stop it and
 * free what it holds.
 */
public abstract class BaseDownloader {

    public abstract void cancel();

    public abstract void release();
}
