/*
 * Opens the feedback screen, checks that its text view begins with the expected greeting, and
 * checks that tapping the back icon leaves the activity finishing.
 */
package com.brilevel.fumes.ui.setting;

import com.brilevel.fumes.AppTestBase;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ui.setting.Ui.text;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends AppTestBase {
    @Test
    public void showsTheFeedbackText() {
        FeedbackActivity act = open(FeedbackActivity.class);
        assertTrue(text(act, R.id.tv).startsWith("感谢您使用油烟监测"));
        click(act.findViewById(R.id.iv_back));
        assertTrue(act.isFinishing());
    }
}
