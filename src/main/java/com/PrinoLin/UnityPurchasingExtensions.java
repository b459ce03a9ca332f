package com.PrinoLin;

import android.content.res.Configuration;

import com.unity3d.player.UnityPlayer;

import java.text.NumberFormat;
import java.util.Locale;

public class UnityPurchasingExtensions
{

    private static Locale m_CustomLocale;

    private static void SetLocale(Locale locale)
    {
        m_CustomLocale = locale;
    }

    private static String FormatCurrencyString(double amount)
    {
        Locale locale;
        if((locale = GetLocale()) != null)
        {
            NumberFormat format;
            if((format = NumberFormat.getCurrencyInstance(locale)) != null)
            {
                return format.format(amount);
            }
        }

        return null;
    }

    private static String GetCountryCode()
    {
        Locale locale;
        if((locale = GetLocale()) != null)
        {
            return locale.getCountry();
        }

        return null;
    }

    private static Locale GetLocale()
    {
        Locale locale;
        if((locale = m_CustomLocale) != null)
        {
            return locale;
        }

        Configuration configuration;
        if((configuration = UnityPlayer.currentActivity.getApplicationContext()
                .getResources().getConfiguration()) != null)
        {
            return configuration.locale;
        }

        return null;
    }

}
