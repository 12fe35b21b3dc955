/*
 * Checks that after setLanguage, getString(nCancel) on the instance returned by getmInstance gives
 * the Cancel text for each of ENG, CHN and KOR.
 */
package com.project.sejong.expert.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    @Test
    public void givesTheStringOfEachLanguage() {
        LanguageManager manager = LanguageManager.getmInstance();
        String[][] cases = {{"ENG", "Cancel"}, {"CHN", "取消"}, {"KOR", "취소"}};
        for (String[] c : cases) {
            manager.setLanguage(c[0]);
            assertEquals(c[1], manager.getString(LanguageManager.nCancel));
        }
    }
}
