/*
 * Checks that save stores each field so a new RatingPrompt on the same application reads it back:
 * a fresh prompt starts with trackingVersion -1, set fields survive, and reminderDate and rated
 * keep their unset values of null and false.
 */
package com.dalnera.common.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
  @Test
  public void keepsItsFieldsAcrossAReload() {
    RatingPrompt prompt = new RatingPrompt(RuntimeEnvironment.getApplication());
    assertEquals(-1, prompt.trackingVersion);
    prompt.trackingVersion = 2000;
    prompt.firstUseDate = new Date(1234L);
    prompt.useCount = 3;
    prompt.eventCount = 2;
    prompt.declined = true;
    prompt.save();
    RatingPrompt reloaded = new RatingPrompt(RuntimeEnvironment.getApplication());
    assertEquals(2000, reloaded.trackingVersion);
    assertEquals(new Date(1234L), reloaded.firstUseDate);
    // Never set, so it must come back null rather than as some default date.
    assertNull(reloaded.reminderDate);
    assertEquals(3, reloaded.useCount);
    assertEquals(2, reloaded.eventCount);
    assertTrue(reloaded.declined);
    assertEquals(false, reloaded.rated);
  }
}
