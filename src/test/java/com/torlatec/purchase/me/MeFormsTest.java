/*
 * Drives the Me tab's forms and checks what reaches the server: the shop profile in ShopActivity,
 * the purchase request in AddPurchaseActivity, and feedback. Each picker screen is answered with a
 * ready result through answer, whose returned intent is the request the form sent to it. Server
 * records are read under the server's monitor; demands copies them so later reads can compare
 * counts. fillPurchaseForm leaves the photo picker open, and each caller must answer it next.
 */
package com.torlatec.purchase.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.torlatec.purchase.R;
import com.torlatec.purchase.core.view.activity.AddPurchaseActivity;
import com.torlatec.purchase.core.view.activity.ChoicePhotoActivity;
import com.torlatec.purchase.core.view.activity.CityActivity;
import com.torlatec.purchase.core.view.activity.FeedBackActivity;
import com.torlatec.purchase.core.view.activity.PreviewActivity;
import com.torlatec.purchase.core.view.activity.SelectBrandActivity;
import com.torlatec.purchase.core.view.activity.ServiceActivity;
import com.torlatec.purchase.core.view.activity.ShopActivity;
import com.torlatec.purchase.utils.UserHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Me tab's forms: shop profile (ShopActivity), purchase request (AddPurchaseActivity), feedback. */
public class MeFormsTest extends MeTestBase {

    /** Reads the profile, changes name, region, services and licence photo, saves; the server and the stored user follow. */
    @Test
    public void shopProfileIsReadEditedAndSaved() throws Exception {
        signIn();
        // The profile is read first so that fields the test does not edit can be compared after
        // saving.
        JSONObject before = call("http://api.buyer.example/shop/profile/1").getJSONObject("result");
        final ShopActivity shop = start(ShopActivity.class, null);
        final EditText name = (EditText) shop.findViewById(R.id.shop_name);
        // The profile loads asynchronously; the name field stays empty until it arrives.
        assertTrue(waitFor(() -> name.getText().length() > 0));
        assertEquals("禾木便利店", name.getText().toString());
        assertEquals("张三", ((EditText) shop.findViewById(R.id.contacts)).getText().toString());
        assertEquals(before.getString("service_name"), text(shop, R.id.main_service));

        name.setText("禾木超市");
        click(shop.getWindow().getDecorView(), R.id.region);
        answer(shop, CityActivity.class, new Intent().putExtra("region_id", "440304").putExtra("name", "福田区"));
        click(shop.getWindow().getDecorView(), R.id.service);
        Intent service = answer(shop, ServiceActivity.class, new Intent().putExtra("service_name", "2,5&生鲜配送").putExtra("str", "超市,代收快递,生鲜配送"));
        // The request to ServiceActivity carries the current selection as "1,4", while the reply's
        // str becomes the displayed service list.
        assertEquals("1,4", service.getBundleExtra("bundle").getString("service_name"));
        click(shop.getWindow().getDecorView(), R.id.business_license);
        ArrayList<String> images = new ArrayList<>();
        // picture supplies an image file whose path is returned as if chosen in the picker.
        images.add(picture("licence.png").getPath());
        answer(shop, ChoicePhotoActivity.class, new Intent().putStringArrayListExtra("images", images));
        assertEquals("福田区", text(shop, R.id.region_name));
        assertEquals("超市,代收快递,生鲜配送", text(shop, R.id.main_service));

        click(shop.getWindow().getDecorView(), R.id.options);
        // Saving finishes the screen after the server answers, so the wait comes before the toast
        // and result checks.
        assertTrue(waitFor(() -> shop.isFinishing()));
        assertEquals("修改成功", lastToast());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(shop).getResultCode());
        JSONObject after = call("http://api.buyer.example/shop/profile/1").getJSONObject("result");
        assertEquals("禾木超市", after.getString("shop_name"));
        assertEquals("440304", after.getString("region_id"));
        assertEquals("超市,代收快递,生鲜配送", after.getString("service_name"));
        // The licence photo was uploaded, and its stored URL lies under the business_license
        // upload path.
        assertTrue(after.getString("business_licence").contains("/uploads/business_license/"));
        // shop_face was not edited and stays unchanged.
        assertEquals(before.getString("shop_face"), after.getString("shop_face"));
        // The stored user takes the new name and keeps shop_id "1".
        assertEquals("禾木超市", UserHelper.init(shop).getUserInfoBean().getShop_name());
        assertEquals("1", UserHelper.init(shop).getUserInfoBean().getShop_id());
    }

    /** An empty request is refused by the screen; a filled one with a brand and four photos is posted with the uploaded pictures. */
    @Test
    public void purchaseRequestIsRefusedEmptyAndPostedFilled() throws Exception {
        signIn();
        final AddPurchaseActivity add = start(AddPurchaseActivity.class, null);
        View root = add.getWindow().getDecorView();
        // The count is taken before the empty submit; after settle it must be unchanged, which
        // proves nothing was posted.
        int posted = demands().size();
        click(root, R.id.submit);
        assertEquals("请填写产品名称", lastToast());
        settle();
        assertEquals(posted, demands().size());

        GridView grid = fillPurchaseForm(add, root);
        ArrayList<String> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++) images.add(picture("goods" + i + ".png").getPath());
        Intent choice = answer(add, ChoicePhotoActivity.class, new Intent().putStringArrayListExtra("images", images));
        // With the grid empty, the picker is told that 4 photos may be chosen; three are returned.
        assertEquals(4, choice.getBundleExtra("bundle").getInt("size"));
        assertEquals(4, grid.getAdapter().getCount()); // three and the add tile
        // Position 3 is the add tile after three photos, and the picker is now offered 4 − 3 = 1.
        grid.performItemClick(null, 3, 3);
        ArrayList<String> last = new ArrayList<>();
        last.add(picture("goods4.png").getPath());
        choice = answer(add, ChoicePhotoActivity.class, new Intent().putStringArrayListExtra("images", last));
        assertEquals(1, choice.getBundleExtra("bundle").getInt("size"));
        images.addAll(last);
        // With four photos the grid is full, and the add tile is gone.
        assertEquals(4, grid.getAdapter().getCount()); // four, no tile
        grid.performItemClick(null, 0, 0);
        // Tapping a photo opens the preview with every path in grid order.
        Intent preview = Shadows.shadowOf(add).peekNextStartedActivity();
        assertEquals(images, preview.getBundleExtra("bundle").getStringArrayList("images"));
        answer(add, PreviewActivity.class, new Intent().putStringArrayListExtra("images", images));
        assertEquals(4, grid.getAdapter().getCount());

        click(root, R.id.submit);
        assertTrue(waitFor(() -> add.isFinishing()));
        assertEquals("发布成功", lastToast());
        Map<String, Object> demand = demands().get(demands().size() - 1);
        assertEquals("1", demand.get("shop_id"));
        assertEquals("柠檬茶", demand.get("product_name"));
        assertEquals("1", demand.get("brand_id"));
        assertEquals("13800000000", demand.get("moblie"));
        // The pattern requires exactly four uploaded .png URLs, each followed by a comma,
        // including the last one.
        assertTrue(String.valueOf(demand.get("img_path")).matches("(http://[^,]+/uploads/[^,]+\\.png,){4}"));
    }

    /** A photo the server refuses stops the request; after it is removed in the preview, the next 提交 posts the photo once. */
    @Test
    public void purchaseRequestAfterAFailedUploadPostsEachPhotoOnce() throws Exception {
        signIn();
        final AddPurchaseActivity add = start(AddPurchaseActivity.class, null);
        View root = add.getWindow().getDecorView();
        GridView grid = fillPurchaseForm(add, root);
        ArrayList<String> images = new ArrayList<>();
        images.add(picture("goods1.png").getPath());
        // A zero-length file is refused by the server upload, which stops the request before it is
        // posted.
        File empty = new File(add.getFilesDir(), "goods2.png"); // a photo left empty
        assertTrue(empty.createNewFile());
        images.add(empty.getPath());
        answer(add, ChoicePhotoActivity.class, new Intent().putStringArrayListExtra("images", images));
        int posted = demands().size();
        click(root, R.id.submit);
        assertTrue(waitFor(() -> "请选择要上传的文件".equals(lastToast())));
        assertEquals(posted, demands().size());

        // Position 1 is the empty file; removing it from the list mirrors a delete in the preview.
        grid.performItemClick(null, 1, 1);
        images.remove(1);
        answer(add, PreviewActivity.class, new Intent().putStringArrayListExtra("images", images));
        assertEquals(2, grid.getAdapter().getCount()); // one photo and the add tile
        click(root, R.id.submit);
        assertTrue(waitFor(() -> add.isFinishing()));
        assertEquals("发布成功", lastToast());
        String paths = String.valueOf(demands().get(demands().size() - 1).get("img_path"));
        // Only one URL is posted, so the photo that was uploaded before the failure is not sent
        // twice.
        assertTrue(paths, paths.matches("http://[^,]+/uploads/[^,]+\\.png,"));
    }

    /** Empty feedback is refused; typed feedback reaches the server with the shop and device. */
    @Test
    public void feedbackIsRefusedEmptyAndSent() throws Exception {
        signIn();
        final FeedBackActivity feedback = start(FeedBackActivity.class, null);
        View root = feedback.getWindow().getDecorView();
        click(root, R.id.options);
        assertEquals("请填写反馈意见", lastToast());
        ((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜间配送");
        click(root, R.id.options);
        assertTrue(waitFor(() -> feedback.isFinishing()));
        assertEquals("提交成功，感谢您的支持", lastToast());
        Map<String, Object> sent;
        synchronized (server) {
            // The latest feedback entry is read while holding the server's monitor.
            sent = server.feedback().get(server.feedback().size() - 1);
        }
        assertEquals("希望增加夜间配送", sent.get("content"));
        assertEquals("1", sent.get("shop_id"));
        // The request also carries app_id "1".
        assertEquals("1", sent.get("app_id"));
    }

    /** A signed-out user (feedback opens from the home tab without login) sends feedback without a shop. */
    @Test
    public void feedbackIsSentWhenSignedOut() throws Exception {
        final FeedBackActivity feedback = start(FeedBackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.content)).setText("未登录也想反馈");
        click(feedback.getWindow().getDecorView(), R.id.options);
        assertTrue(waitFor(() -> feedback.isFinishing()));
        synchronized (server) {
            assertEquals("", server.feedback().get(server.feedback().size() - 1).get("shop_id"));
        }
    }

    /** Fills the purchase request form with a brand and taps the add tile, which opens the photo picker. */
    private static GridView fillPurchaseForm(AddPurchaseActivity add, View root) throws Exception {
        ((EditText) add.findViewById(R.id.product_name)).setText("柠檬茶");
        // The brand option opens SelectBrandActivity, which is answered with brand 1.
        click(root, R.id.radio0);
        answer(add, SelectBrandActivity.class, new Intent().putExtra("brand_id", "1").putExtra("brand_name", "维他"));
        ((EditText) add.findViewById(R.id.purchase_num)).setText("20");
        ((EditText) add.findViewById(R.id.purchase_price)).setText("3.5");
        ((EditText) add.findViewById(R.id.contacts)).setText("张三");
        GridView grid = (GridView) add.findViewById(R.id.gridView);
        // On an empty grid, position 0 is the add tile, which opens the photo picker.
        grid.performItemClick(null, 0, 0);
        return grid;
    }

    private static List<Map<String, Object>> demands() {
        synchronized (server) {
            // The list is copied while the monitor is held, so callers can read it after the lock
            // is released.
            return new ArrayList<>(server.demands());
        }
    }
}
