/*
 * Robolectric tests of the restaurant detail screen. A manager's run checks the info fields,
 * follows each clickable link and button, and reads the intents or toasts they produce. An
 * inspector's run checks which buttons the role hides and that a non-numeric id is refused. A last
 * run shows the image ignores taps while the info request is unanswered. Each test works against
 * the fake server held in AppTestBase's `server` field, which the first test replaces with one
 * serving two shops.
 */
package com.brilevel.fumes.ui.home;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.ui.PhotoActivity;

import org.junit.Test;

import online.yyjc.yyjc.R;

import static com.brilevel.fumes.ShopTestKit.locate;
import static com.brilevel.fumes.ShopTestKit.openFirstShop;
import static com.brilevel.fumes.ShopTestKit.serve;
import static com.brilevel.fumes.ShopTestKit.shop;
import static com.brilevel.fumes.ShopTestKit.tap;
import static com.brilevel.fumes.ShopTestKit.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopDetailActivityTest extends AppTestBase {
    @Test
    public void showsInfoCallsPhotosNavigatesTextsOwnerAndOpensRecords() throws Exception {
        // Shop 1 lies 0.01° of latitude from the fix set next and shop 2 lies 0.05° from it; the
        // name awaited below is shop 1's.
        server = serve(server, shop(1, 30.01, 120, 3.0, 1, 0), shop(2, 30.05, 120, 3.0, 1, 0));
        locate(30, 120);
        ShopDetailActivity act = openFirstShop(login("manager"));
        // The info arrives from the server asynchronously, so the fields are read only once the
        // name has been filled in.
        waitFor(() -> text(act, R.id.tv_name).equals("餐馆1"));
        // All seven fields go into one list comparison, so a failure prints every field at once.
        assertEquals(asList("店主1（13900001001）", "西湖区生态环境监察大队", "2张（点击查看）", "杭帮菜", "120", "备注1", "测试路1号（导航）"),
                asList(text(act, R.id.tv_leader), text(act, R.id.tv_office), text(act, R.id.tv_license),
                        text(act, R.id.tv_cuisine), text(act, R.id.tv_amount), text(act, R.id.tv_remark), text(act, R.id.tv_address)));

        tapLink(act.findViewById(R.id.tv_leader));
        // `getNextStartedActivity` removes the intent it returns, so each later check sees only
        // what its own tap started.
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_DIAL, "tel:13900001001"), asList(call.getAction(), call.getDataString()));
        tapLink(act.findViewById(R.id.tv_license));
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photos.getComponent().getClassName());
        // Extra "0" is a JSON array of licence image names; only its start is compared, and the
        // assertion message is the whole extra.
        assertTrue(photos.getStringExtra("0"), photos.getStringExtra("0").startsWith("[\"l1.jpg\",\"l2.jpg\""));
        tapLink(act.findViewById(R.id.tv_address));
        // The test device has no map app, so the address link can only end in this toast.
        waitFor(() -> "您未安装任何地图APP，无法发起导航".equals(toast()));

        click(act.findViewById(R.id.tv_msg));
        waitFor(() -> "发送成功".equals(toast()));
        // The first outbox entry records both the number texted and the sender, which is the
        // logged-in user.
        assertEquals(asList("13900001001", "manager"), asList(server.outbox().get(0).get("phone"), server.outbox().get(0).get("from")));

        // `buttons` and `screens` are paired by index: button i must start screen i, carrying shop
        // id "1" in extra "0".
        int[] buttons = {R.id.tv_deal, R.id.tv_state, R.id.tv_fume, R.id.tv_task, R.id.tv_clear};
        Class<?>[] screens = {DispatchTaskActivity.class, DeviceStateActivity.class, FumeRecordActivity.class,
                TaskRecordActivity.class, ClearRecordActivity.class};
        for (int i = 0; i < 5; i++) {
            click(act.findViewById(buttons[i]));
            Intent next = shadowOf(act).getNextStartedActivity();
            assertEquals(asList(screens[i].getName(), "1"), asList(next.getComponent().getClassName(), next.getStringExtra("0")));
        }
    }

    @Test
    public void inspectorSeesNoSmsNorDispatchAndBadIdIsRefused() {
        login("xc01");
        ShopDetailActivity act = open(ShopDetailActivity.class, new Intent().putExtra("0", "1"));
        // For an inspector the SMS and dispatch buttons are gone, while the device-state button
        // stays.
        assertEquals(asList(View.GONE, View.GONE, View.VISIBLE), asList(act.findViewById(R.id.tv_msg).getVisibility(),
                act.findViewById(R.id.tv_deal).getVisibility(), act.findViewById(R.id.tv_state).getVisibility()));
        ShopDetailActivity bad = open(ShopDetailActivity.class, new Intent().putExtra("0", "x"));
        // An id of "x" gets the data-error toast and closes the screen.
        assertEquals("数据异常", toast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void imageTapBeforeTheInfoDoesNothing() {
        login("xc01");
        // With the server stopped before the screen opens, the detail request is never answered.
        server.stop();/* the info never comes */
        ShopDetailActivity act = open(ShopDetailActivity.class, new Intent().putExtra("0", "1"));
        tap(act.findViewById(R.id.iv), 1, 1);
        // A null here means the tap started no activity at all.
        assertNull(shadowOf(act).getNextStartedActivity());
    }


    /**
     * Calls the first ClickableSpan's onClick directly; it throws if the text is not Spanned or
     * holds no span.
     */
    private static void tapLink(TextView tv) {
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
    }
}
