/*
 * Adds, edits, marks as default and deletes delivery addresses through the address screens, and
 * picks an address on the order screen. BuyTest's helpers follow each started screen and return
 * its result. The form's save checks are walked in order: each refused save is followed by filling
 * one more field, so the next toast names the next missing or bad field. Regions are chosen in
 * CityActivity, whose rows are found by their visible text with row(). Server state is read back
 * with call to confirm what the screens changed.
 */
package com.torlatec.purchase.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.AddressActivity;
import com.torlatec.purchase.core.view.activity.AddressDetailActivity;
import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.core.view.activity.SelectAddressActivity;
import com.torlatec.purchase.core.view.activity.SubmitOrderActivity;
import com.torlatec.purchase.host.AppHost;

import org.junit.Test;
import org.robolectric.Shadows;

/** Delivery addresses: list, add, edit, default, delete, the form's checks, and picking one for an order. */
public class AddressTest extends BuyTest {

    /** The list row that shows this text, once it is on screen. */
    static View row(Activity screen, final String label) throws Exception {
        // Scans the visible children, not adapter items, for one whose visible texts include the
        // label. The last match wins, and the assert fails with the label as its message if none
        // appears in time.
        final RecyclerView rows = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // A one-element array carries the match out of the lambda, since captured locals must be
        // effectively final.
        final View[] row = new View[1];
        assertTrue(label, waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppHost.visibleTexts(rows.getChildAt(i)).contains(label)) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        }));
        return row[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Saves the form and expects this check to stop it. */
    private static void refused(Activity form, String toast) {
        // click idles the main looper, so the save's toast is already shown when lastToast is
        // compared.
        click(form, R.id.save);
        assertEquals(toast, lastToast());
    }

    @Test
    public void addEditDefaultAndDelete() throws Exception {
        signIn();
        AddressActivity list = start(AddressActivity.class, null);
        // A list row shows the "[默认]" prefix, region parts separated by single spaces, then two
        // spaces before the street.
        assertEquals("[默认] 广东省 广州市 天河区  体育西路8号", text(rows(list, 1).getChildAt(0), R.id.address));

        click(list, R.id.options); // 添加
        AddressDetailActivity form = follow(list, AddressDetailActivity.class);
        // the default mark starts ticked, as the form saves it
        assertEquals(R.mipmap.small_checkbox_icon_, Shadows.shadowOf(((ImageView) form.findViewById(R.id.check_image))
                .getDrawable()).getCreatedFromResId());
        // The default tip turns blue together with the ticked checkbox image.
        assertEquals(form.getResources().getColor(R.color.blue), ((TextView) form.findViewById(R.id.address_default_tip)).getCurrentTextColor());
        refused(form, "请填写收货人");
        type(form, R.id.consignee, "李四");
        refused(form, "请填写手机号");
        type(form, R.id.phone, "12345678901");
        // "12345678901" passes the presence check but is refused on format, while "13912345678"
        // moves the checks on to the region.
        refused(form, "手机号码格式不正确");
        type(form, R.id.phone, "13912345678");
        refused(form, "请选择所在地区");
        click(form, R.id.region);
        CityActivity city = follow(form, CityActivity.class);
        // Province, city and district are tapped in order, and each row is waited for because the
        // picker's list changes after each tap.
        for (String name : new String[]{"广东省", "广州市", "荔湾区"}) {
            click(row(city, name));
        }
        returnResult(form, city);
        // The form's region label joins the parts with two spaces, unlike the single spaces in the
        // list rows.
        assertEquals("广东省  广州市  荔湾区", text(form, R.id.region_name));
        type(form, R.id.zipcode, "510100");
        refused(form, "请填写详细地址");
        type(form, R.id.detailed_address, "中山路1号");
        click(form, R.id.default_address); // one address so far: stays the default
        click(form, R.id.save);
        closed(form);
        returnResult(list, form);
        // After the save the list has two rows, and the new address is first and carries the
        // default mark.
        RecyclerView rows = rows(list, 2);
        assertEquals("[默认] 广东省 广州市 荔湾区  中山路1号", text(rows.getChildAt(0), R.id.address));

        click(rows.getChildAt(1).findViewById(R.id.content)); // edit 张三's address
        form = follow(list, AddressDetailActivity.class);
        shows(form, R.id.consignee, "张三");
        // a city, back, another city: only the second city is in the name
        click(form, R.id.region);
        city = follow(form, CityActivity.class);
        for (String name : new String[]{"广东省", "深圳市"}) {
            click(row(city, name));
        }
        // Waits for 深圳市's districts to appear, so the back tap below leaves a list that has
        // already loaded.
        row(city, "南山区");
        // Back inside the picker does not close it here: the next taps pick 广州市 and 天河区, and only
        // that city ends up in the region name.
        click(city, R.id.toolbar_back);
        for (String name : new String[]{"广州市", "天河区"}) {
            click(row(city, name));
        }
        returnResult(form, city);
        assertEquals("广东省  广州市  天河区", text(form, R.id.region_name));
        type(form, R.id.detailed_address, "体育西路9号");
        click(form, R.id.default_address); // two addresses: toggles it on
        click(form, R.id.save);
        closed(form);
        returnResult(list, form);
        final RecyclerView after = rows(list, 2);
        // Waits rather than reading at once, since the rows are rebuilt after the result returns.
        assertTrue(waitFor(() -> text(after.getChildAt(0), R.id.address).equals("[默认] 广东省 广州市 天河区  体育西路9号")));

        click(after.getChildAt(1).findViewById(R.id.delete)); // 李四's
        // rows(list, 1) waits until the deleted row is gone before the toast is checked.
        rows(list, 1);
        assertEquals("删除成功", lastToast());
        // Reading shop 1's addresses over HTTP confirms the server holds one address after the
        // delete.
        assertEquals(1, call(SHOP + "/shop/consignee/1").getJSONObject("result").getInt("total"));
    }

    @Test
    public void pickAnotherAddressForTheOrder() throws Exception {
        signIn();
        // Adds a second address over HTTP, so the select screen lists two before checkout.
        call(SHOP + "/shop/consignee/1", "consignee=王五", "mobile=13700000000", "region_id=440305",
                "address=科技园1号", "zipcode=518000", "status=0");
        fillCart(3, 5);
        SubmitOrderActivity submit = SubmitOrderTest.checkout();
        click(submit, R.id.address_info);
        SelectAddressActivity select = follow(submit, SelectAddressActivity.class);
        // The first row of the select screen shows its choice mark.
        assertEquals(View.VISIBLE, rows(select, 2).getChildAt(0).findViewById(R.id.choice_image).getVisibility());
        click(row(select, "王五").findViewById(R.id.content));
        returnResult(submit, select);
        assertEquals("王五", text(submit, R.id.consignee));
        // The order screen joins the region names and street with single spaces; region_id 440305
        // shows here as 广东省 深圳市 南山区.
        assertEquals("广东省 深圳市 南山区 科技园1号", text(submit, R.id.address));

        click(submit, R.id.submit_order);
        closed(submit);
        // The server's orders are read under its lock, as in every other order read in these
        // tests.
        synchronized (server) {
            assertEquals("王五", server.orders().get(server.orders().size() - 1).get("consignee"));
        }
    }
}
