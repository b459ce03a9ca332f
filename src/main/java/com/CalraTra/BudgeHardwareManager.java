/*
 * Holds a static locale, the default at class load until SetHardwareLocale replaces it, read back
 * as text such as "en_US".
 */
package com.CalraTra;

import java.util.Locale;

public class BudgeHardwareManager
{
    static Locale m_defaultLocale = Locale.getDefault();

    public static void SetHardwareLocale(Locale locale) { m_defaultLocale = locale; }
    public static String GetHardwareLocale() { return m_defaultLocale.toString(); }
}
