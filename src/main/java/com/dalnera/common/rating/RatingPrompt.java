/*
 * Loads the rating prompt's counters, dates and flags from a private preferences file when made,
 * and writes every one of them back on save(); callers change the public fields in between.
 */
package com.dalnera.common.rating;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rating prompt's state, kept in SharedPreferences.
 */
public final class RatingPrompt {
  private static final String PREFS = "rating_prompt";

  /**
   * Uses of the app before the prompt is shown.
   */
  public final int usesUntilPrompt = 5;
  public final Context context;
  /**
   * The app version the counts belong to; -1 when never saved.
   */
  public int trackingVersion;
  public Date firstUseDate;
  public Date reminderDate;
  public int useCount;
  public int eventCount;
  public boolean rated;
  public boolean declined;

  public RatingPrompt(Context context) {
    this.context = context;
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    // -1 means the state was never saved; the counts start at zero and the flags at false.
    trackingVersion = prefs.getInt("tracking_version", -1);
    firstUseDate = readDate(prefs, "first_use_date");
    reminderDate = readDate(prefs, "reminder_date");
    useCount = prefs.getInt("use_count", 0);
    eventCount = prefs.getInt("event_count", 0);
    rated = prefs.getBoolean("rated", false);
    declined = prefs.getBoolean("declined", false);
  }

  private static Date readDate(SharedPreferences prefs, String key) {
    // -1 stands for no date here and in save(), so a Date at exactly that time reads back as null.
    long time = prefs.getLong(key, -1);
    return time == -1 ? null : new Date(time);
  }

  public final void save() {
    // apply() changes the in-memory preferences at once and writes the file in the background, so
    // save() does not wait for the disk.
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        .putInt("tracking_version", trackingVersion)
        .putLong("first_use_date", firstUseDate == null ? -1 : firstUseDate.getTime())
        .putLong("reminder_date", reminderDate == null ? -1 : reminderDate.getTime())
        .putInt("use_count", useCount)
        .putInt("event_count", eventCount)
        .putBoolean("rated", rated)
        .putBoolean("declined", declined)
        .apply();
  }
}
