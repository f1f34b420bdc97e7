package com.iris.launcher.hack;

import static org.junit.Assert.assertFalse;

import com.ss.berris.impl.AppInfoUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoUtilsTest {
    @Test
    public void manifestBuildIsNotPro() {
        assertFalse(AppInfoUtils.isPro());
    }
}
