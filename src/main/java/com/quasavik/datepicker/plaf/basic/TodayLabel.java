/*
 * Bold label showing today's date in the locale's short date format, with a "Today: " prefix only
 * when the locale's language is English. The date is read once at construction and again on each
 * setLocale.
 */
package com.quasavik.datepicker.plaf.basic;

import java.awt.Font;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;

class TodayLabel extends JLabel
{
  /**
   * getLocale returns this field instead of the component's locale, and its initializer runs
   * before the constructor calls updateText.
   */
  private Locale locale = Locale.getDefault();

  public TodayLabel()
  {
    updateText();
  }

  private void updateText() {
    Date today = Calendar.getInstance().getTime();
    DateFormat fmt = DateFormat.getDateInstance(3, getLocale());

    String todayText = fmt.format(today);
    setText(todayPrefix() + todayText);
  }

  private String todayPrefix() {
    if (this.locale.getLanguage().equals(new Locale("en", "", "").getLanguage())) {
      return "Today: ";
    }

    return "";
  }

  public Locale getLocale()
  {
    return this.locale;
  }

  public void setLocale(Locale newLocale)
  {
    Locale oldLocale = this.locale;
    this.locale = newLocale;
    updateText();
    firePropertyChange("locale", oldLocale, newLocale);
  }

  public void setFont(Font font)
  {
    super.setFont(font.deriveFont(Font.BOLD));
  }
}
