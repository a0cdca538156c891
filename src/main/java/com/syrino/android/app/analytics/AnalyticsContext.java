package com.syrino.android.app.analytics;

import java.io.Serializable;

/**
 * Where an action happens, handed to the screens and popups that record analytics events so
 * they can say which screen an event came from. Written in Java because its Kotlin callers use
 * both the property and the setter form of {@code screenName}.
 */
public class AnalyticsContext implements Serializable
{
    private String screenName;

    public String getScreenName()
    {
        return screenName;
    }

    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }
}
