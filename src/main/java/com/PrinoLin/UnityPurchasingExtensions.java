/*
 * Formats currency amounts and reports a country code using one locale: the one stored by
 * SetLocale if present, otherwise the locale from the Unity activity's application configuration.
 */
package com.PrinoLin;

import com.unity3d.player.UnityPlayer;

import java.text.NumberFormat;
import java.util.Locale;

public class UnityPurchasingExtensions
{

    /**
     * Stays null until SetLocale gives it a value; setting it back to null restores the
     * configuration locale.
     */
    private static Locale m_CustomLocale;

    private static void SetLocale(Locale locale)
    {
        m_CustomLocale = locale;
    }

    private static String FormatCurrencyString(double amount)
    {
        Locale locale = GetLocale();
        if(locale != null)
        {
            return NumberFormat.getCurrencyInstance(locale).format(amount);
        }

        return null;
    }

    private static String GetCountryCode()
    {
        Locale locale = GetLocale();
        if(locale != null)
        {
            return locale.getCountry();
        }

        return null;
    }

    private static Locale GetLocale()
    {
        if(m_CustomLocale != null)
        {
            return m_CustomLocale;
        }

        return UnityPlayer.currentActivity.getApplicationContext().getResources().getConfiguration().locale;
    }

}
