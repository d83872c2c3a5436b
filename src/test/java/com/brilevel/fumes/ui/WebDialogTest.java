/*
 * Checks the privacy agreement dialog on the login screen. The dialog shows the agreement page,
 * and declining finishes the activity. An agreement stored for an older version brings the dialog
 * back until it is accepted. After that, a fresh login screen no longer shows it.
 */
package com.brilevel.fumes.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.syritra.applib.other.SPUtils;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;
import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebDialogTest extends AppTestBase {
    private static View privacy(LoginActivity act) {
        // Finds the dialog by its fragment tag; a null result means the login screen did not show
        // it.
        WebDialog d = (WebDialog) act.getSupportFragmentManager().findFragmentByTag("WebDialog");
        return d == null ? null : d.getView();
    }

    @Test
    public void privacyAgreementUntilAgreedForThisVersion() {
        LoginActivity first = open(LoginActivity.class);
        View dialog = privacy(first);
        assertEquals("隐私协议", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Constant.URL_AGREE_PRIVACY, shadowOf((WebView) dialog.findViewById(R.id.wv)).getLastLoadedUrl());
        click(dialog.findViewById(R.id.tv_no));
        assertTrue("disagree closes the app", first.isFinishing());

        SPUtils.save(Constant.SP_AGREE_DIALOG, "0.0.1");/* agreed for an older version */
        LoginActivity second = open(LoginActivity.class);
        click(privacy(second).findViewById(R.id.tv_ok));
        assertFalse(second.isFinishing());
        assertNull(privacy(second));
        // A third login screen finds no dialog, which shows that accepting stored the current
        // version.
        assertNull(privacy(open(LoginActivity.class)));
    }
}
