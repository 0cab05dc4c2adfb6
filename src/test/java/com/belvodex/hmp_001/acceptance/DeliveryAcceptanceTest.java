/*
 * Drives the delivery-acceptance screens the way a user would, against the server that
 * App.server() provides for each test. No activity is launched directly: open takes the intent the
 * previous screen last started, passes it through a Parcel and builds that activity, and back
 * hands a finished child's result to its caller. Each of these steps must therefore follow the
 * click that started or finished the child. State is read from the view tree: page joins the text
 * of every row a tab's adapter can build, vehicles picks the attached vehicle fragments, and
 * App.waitFor waits for results that load asynchronously.
 */
package com.belvodex.hmp_001.acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.provider.CallLog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.VmsVehicleQuery7MainActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.DeliveryAcceptanceListActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.DeliveryAcceptanceQueryActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ForkLiftCheckItem;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ForkLiftItemFragment;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ForkliftAcceptanceItemActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.MyRepairMediaAddActivity;
import com.belvodex.hmp_001.deliveryacceptanceactivity.ShowAddDeliveryAcceptanceActivity;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.host.PhoneProvider;
import com.belvodex.hmp_daily_record.adapter.FragmentAdapter;
import com.belvodex.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.tools.scan.activity.CaptureActivity;
import com.belvodex.hmp_tools.view.LazyFragment.LazyPagerListFragment;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivery acceptance (交车验收): the list from the My page, its search, a new form with
 * vehicles, contact and attachment, a saved form edited, check items, configuration, removing a
 * vehicle, and a submitted form viewed with a call to the customer.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAcceptanceTest {

    /**
     * The title bar's right-hand button from the tools module; the form, the check-item page, the
     * fault editor and the media page all confirm or save through it.
     */
    private static final int RIGHT_TEXT = com.belvodex.hmp_tools.R.id.rightText;

    /**
     * Runs around every test, so each test signs in afresh through openList or newForm.
     */
    @Rule
    public final ExternalResource server = App.server();

    @Test
    public void listShowsSubmittedFormsAndTheSavedOnesOnTheSecondTab() {
        // Tab 0 holds the submitted forms; the seeded data has 杭州联运物流有限公司 submitted and 苏州精工机械厂
        // only saved.
        DeliveryAcceptanceListActivity list = openList();
        String submitted = page(list, 0);
        // page gives each row's views one per line, so a single row's fields appear as
        // newline-separated text.
        assertTrue(submitted, submitted.contains("杭州联运物流有限公司\n2024-05-10\n客户验收人：\n王建国"));
        assertTrue(submitted, submitted.contains("车号  C5A100001"));
        assertFalse(submitted, submitted.contains("苏州精工机械厂"));

        list.findViewById(R.id.tab3).performClick();
        // The second tab loads its rows only after its tab is tapped, hence the wait.
        App.waitFor(() -> page(list, 1).contains("苏州精工机械厂"));
        assertFalse(page(list, 1).contains("杭州联运物流有限公司"));
    }

    // The search refuses a start date after the end date.
    @Test
    public void searchByVehicleNumberReloadsTheTabAndMarksTheNumberRed() {
        // A search whose start date is later than its end date is refused and the query screen
        // stays open.
        DeliveryAcceptanceListActivity list = openList();
        shadowOf(list).clickMenuItem(R.id.action_search);
        DeliveryAcceptanceQueryActivity query = open(list, DeliveryAcceptanceQueryActivity.class);
        View fields = query.getWindow().getDecorView();
        type(fields, R.id.editText4, "e3a2");
        type(fields, R.id.startDateTV, "2024-07-01");
        type(fields, R.id.endDateTV, "2024-06-01");
        query.findViewById(R.id.button1).performClick();
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        // The refused search sets the start date back to the end date rather than clearing it.
        assertEquals("2024-06-01", text(query, R.id.startDateTV));
        assertFalse(query.isFinishing());

        // With a valid range, the query screen finishes and back returns its criteria to the list,
        // which reloads tab 0.
        type(fields, R.id.startDateTV, "2024-05-01");
        query.findViewById(R.id.button1).performClick();
        back(list, query);
        // 宁波港务集团 disappearing is the sign that the filtered reload has arrived.
        App.waitFor(() -> !page(list, 0).contains("宁波港务集团"));
        assertTrue(page(list, 0).contains("杭州联运物流有限公司"));
        // The typed e3a2 shows up upper-cased: exactly one ForegroundColorSpan covers E3A2 within
        // the first row's vehicle numbers.
        Spanned numbers = (Spanned) ((TextView) row(list, 0, 0).findViewById(R.id.te_da)).getText();
        ForegroundColorSpan[] red = numbers.getSpans(0, numbers.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals("E3A2", numbers.subSequence(numbers.getSpanStart(red[0]), numbers.getSpanEnd(red[0])).toString());
    }

    @Test
    public void newFormWithTypedAndScannedVehiclesCallLogContactAndPictureIsSubmitted() {
        // The call log provider and the permission must be in place before the contact picker
        // opens, because the picker reads them.
        Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        DeliveryAcceptanceListActivity list = openList();
        ShowAddDeliveryAcceptanceActivity form = newForm(list);
        // A new form fills the handing-over person with the signed-in user's name and phone.
        assertEquals("张三", text(form, R.id.TextView04));
        assertEquals("13800000001", text(form, R.id.TextView06));

        // The vehicle-number dialog opens along with the form; a typed number goes into its list,
        // and a second one is added through the scan screen.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        type(dialog.findViewById(R.id.edt_number).getRootView(), R.id.edt_number, "e3a300101");
        dialog.findViewById(R.id.iv_add_to_list).performClick();
        dialog.findViewById(R.id.iv_add_ch_scan2).performClick();
        CaptureActivity scan = open(form, CaptureActivity.class);
        // The capture screen accepts a typed code, so no camera is needed for the scan.
        type(scan.getWindow().getDecorView(), com.belvodex.hmp_tools.R.id.hmp_tools_capture_code, "E3A300103");
        scan.findViewById(com.belvodex.hmp_tools.R.id.hmp_tools_capture_ok).performClick();
        back(form, scan);
        // Confirming the dialog adds one vehicle fragment for each listed number.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> vehicles(form).size() == 2);
        // The model of the second vehicle comes from the server's record for E3A300103.
        assertEquals("M30-8803", text(vehicles(form).get(1).getView(), R.id.editText1));

        form.findViewById(R.id.iv_contacts_add).performClick();
        CallLogsActivity calls = open(form, CallLogsActivity.class);
        ListView numbers = (ListView) calls.findViewById(com.belvodex.hmp_tools.R.id.hmp_tools_call_list);
        // Choosing the first call-log row fills the customer contact with that caller's name and
        // number.
        numbers.performItemClick(numbers.getAdapter().getView(0, null, numbers), 0, 0);
        back(form, calls);
        assertEquals("王建国", text(form, R.id.TextView02));
        assertEquals("13900000011", text(form, R.id.TextView03));

        type(form.getWindow().getDecorView(), R.id.TextView01, "杭州联运物流有限公司");
        // Every included vehicle needs an hour-meter reading before a submit is accepted.
        for (ForkLiftItemFragment vehicle : vehicles(form)) {
            type(vehicle.getView(), R.id.timetext, "1.5");
        }
        attachPicture(form);
        submit(form);
        App.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        back(list, form);
        // The new form appears on tab 0 with both vehicles, comma-joined in the order they were
        // added.
        App.waitFor(() -> page(list, 0).contains("王建国\n交车人：\n张三\n车辆数：\n2\n车号  E3A300101,E3A300103"));
    }

    @Test
    public void savedFormIsEditedAndSubmitted() {
        DeliveryAcceptanceListActivity list = openList();
        list.findViewById(R.id.tab3).performClick();
        App.waitFor(() -> page(list, 1).contains("苏州精工机械厂"));
        clickRow(list, 1, 0);
        ShowAddDeliveryAcceptanceActivity form = open(list, ShowAddDeliveryAcceptanceActivity.class);
        // The button text changing to 添加车号 shows that the saved form has finished loading.
        App.waitFor(() -> vehicles(form).size() == 1 && "添加车号".equals(text(form, R.id.fab_add_task)));
        assertEquals("刘洋", text(form, R.id.TextView02));

        // The saved vehicle has no hour reading, so the first submit is refused with a message
        // naming it.
        assertEquals("车号：E3A300102小时表读数未填", submit(form));
        type(vehicles(form).get(0).getView(), R.id.timetext, "8");
        type(form.getWindow().getDecorView(), R.id.TextView02, "刘洋（设备科）");
        submit(form);
        App.waitFor(form::isFinishing);
        // A saved form that is edited and submitted reports 保存成功, not the 提交成功 of a new form.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        back(list, form);
        // Once submitted, the form leaves the saved tab.
        App.waitFor(() -> !page(list, 1).contains("苏州精工机械厂"));
        list.findViewById(R.id.tab2).performClick();
        ((LazyPagerListFragment) tab(list, 0)).onRefresh(); // pulled down
        App.waitFor(() -> page(list, 0).contains("苏州精工机械厂\n2024-06-20\n客户验收人：\n刘洋（设备科）"));
    }

    // An unpassed item needs a fault attachment.
    @Test
    public void uncheckedItemNeedsAFaultAttachmentAndMarksTheVehicleAbnormal() {
        // A new form's check items start as passed, so a vehicle shows 正常.
        ShowAddDeliveryAcceptanceActivity form = newForm(openList());
        addVehicle(form, "E3A300101");
        View vehicle = vehicles(form).get(0).getView();
        assertEquals("正常", text(vehicle, R.id.img_Forkliftdetali));
        vehicle.findViewById(R.id.img_Forkliftdetali).performClick();
        ForkliftAcceptanceItemActivity items = open(form, ForkliftAcceptanceItemActivity.class);
        // The check-item page is titled with the vehicle number, and the server supplies three
        // items for it.
        assertEquals("E3A300101", text(items, com.belvodex.hmp_tools.R.id.titleName));
        List<ForkLiftCheckItem> checks = fragments(items, ForkLiftCheckItem.class);
        assertEquals(3, checks.size());

        ((CheckBox) checks.get(1).getView().findViewById(R.id.CheckBox)).setChecked(false);
        // An unchecked item without a fault attachment blocks the save, and the page stays open.
        assertEquals("交车验收项不合格请说明理由", submit(items));
        assertFalse(items.isFinishing());

        // The item's row opens the fault editor; a text-only fault labels the attachment 文字.
        checks.get(1).getView().findViewById(R.id.LinearLayout1).performClick();
        RepairMediaAddActivity fault = open(items, RepairMediaAddActivity.class);
        type(fault.getWindow().getDecorView(), com.belvodex.hmp_multimediatool.R.id.et_text, "缺少充电器");
        fault.findViewById(RIGHT_TEXT).performClick();
        back(items, fault);
        assertEquals("文字", text(checks.get(1).getView(), R.id.widget_attachment_gzlr));
        items.findViewById(RIGHT_TEXT).performClick();
        back(form, items);

        // A failed item marks the vehicle 异常, and the dot's toast lists the failed item names,
        // each ending in \r\n.
        assertEquals("异常", text(vehicle, R.id.img_Forkliftdetali));
        vehicle.findViewById(R.id.img_dot).performClick();
        assertEquals("异常项有随车工具及资料\r\n", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vehicleConfigurationShowsItsItemsWithNonStandardOnesRed() {
        ShowAddDeliveryAcceptanceActivity form = newForm(openList());
        addVehicle(form, "E3A300101");
        // The configuration screen starts only after a request returns; peekNextStartedActivity
        // waits without consuming the intent that open then takes.
        vehicles(form).get(0).getView().findViewById(R.id.btn_confirm).performClick();
        App.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        VmsVehicleQuery7MainActivity config = open(form, VmsVehicleQuery7MainActivity.class);
        ListView items = (ListView) config.findViewById(R.id.listView1);
        assertEquals(3, items.getAdapter().getCount());
        View battery = items.getAdapter().getView(1, null, items);
        assertEquals("蓄电池", text(battery, R.id.Action));
        assertEquals("48V锂电池", text(battery, R.id.textView4));
        // A non-standard item's value is drawn in hlred, while a standard item (row 0) stays
        // opaque black.
        assertEquals(config.getResources().getColor(R.color.hlred), ((TextView) battery.findViewById(R.id.textView4)).getCurrentTextColor());
        View mast = items.getAdapter().getView(0, null, items);
        assertEquals(0xFF000000, ((TextView) mast.findViewById(R.id.textView4)).getCurrentTextColor());
    }

    @Test
    public void longPressOnAVehicleNumberRemovesItAfterConfirming() {
        ShowAddDeliveryAcceptanceActivity form = newForm(openList());
        addVehicle(form, "E3A300101");
        addVehicle(form, "C5A100201");

        // A long press on a vehicle number asks for confirmation before removing it.
        vehicles(form).get(0).getView().findViewById(R.id.number).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> vehicles(form).size() == 1);
        String text = App.text(form.findViewById(R.id.ll_container_task_detail));
        assertFalse(text, text.contains("E3A300101"));
        assertTrue(text, text.contains("C5A100201"));
        // The remaining vehicle's position is renumbered to 0.
        assertEquals(0, vehicles(form).get(0).position);
    }

    @Test
    public void submittedFormIsReadOnlyShowsItsPictureAndCallsTheCustomer() {
        DeliveryAcceptanceListActivity list = openList();
        // The first row of tab 0 is a submitted form, and it opens read-only.
        clickRow(list, 0, 0);
        ShowAddDeliveryAcceptanceActivity form = open(list, ShowAddDeliveryAcceptanceActivity.class);
        App.waitFor(() -> vehicles(form).size() == 1);
        assertEquals("杭州联运物流有限公司", text(form, R.id.TextView01));
        assertFalse(form.findViewById(R.id.TextView01).isEnabled());
        assertFalse(form.findViewById(R.id.timetext).isEnabled());
        // The seeded submitted form has a failed check item, so its vehicle shows 异常.
        assertEquals("异常", text(vehicles(form).get(0).getView(), R.id.img_Forkliftdetali));

        form.findViewById(R.id.widget_attachment_gzlr).performClick();
        RepairMediaViewActivity view = open(form, RepairMediaViewActivity.class);
        ViewGroup attachments = (ViewGroup) view.findViewById(com.belvodex.hmp_multimediatool.R.id.ll_attachments);
        // The viewer loads the picture asynchronously, so the test waits for the first ImageView
        // to get a drawable.
        App.waitFor(() -> ((ImageView) attachments.getChildAt(0)).getDrawable() != null);

        form.findViewById(R.id.callPhoneImg).performClick();
        // The call button shows an action sheet as a DialogFragment tagged actionSheet, which is
        // added asynchronously.
        App.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("actionSheet") != null);
        DialogFragment sheet = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup buttons = (ViewGroup) sheet.getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        assertEquals("呼叫13900000011\n取消\n", App.text(buttons));
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
        // The call button of the sheet opens the dialler with the customer's number; it does not
        // place the call.
        Intent dial = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13900000011"), dial.getData());
    }

    // The checks a submit makes, in their order; a vehicle already on another form needs a reason.
    @Test
    public void submitNamesWhatIsMissingFirstAndARepeatedVehicleNeedsAReason() {
        // Submit checks run in a fixed order, customer and handing-over info first, then the
        // attachment, then the hour reading, then at least one included vehicle, and each step
        // fixes only the check just reported.
        ShowAddDeliveryAcceptanceActivity form = newForm(openList());
        addVehicle(form, "E3A200001");
        assertEquals("请检查客户信息和交车人信息", submit(form));
        fillCustomer(form);
        assertEquals("请上传验收单文件", submit(form));
        attachPicture(form);
        // An empty hour reading on a new form gives this message, which differs from the 未填
        // message of a saved form.
        assertEquals("车号：E3A200001小时表读数.", submit(form));
        CheckBox include = (CheckBox) vehicles(form).get(0).getView().findViewById(R.id.CheckBox);
        include.setChecked(false);
        assertEquals("请选择待验收车辆", submit(form));

        // E3A200001 is already on another form, so the first full submit reveals the remark field
        // and a toast asks for a reason.
        include.setChecked(true);
        type(vehicles(form).get(0).getView(), R.id.timetext, "2");
        View remark = vehicles(form).get(0).getView().findViewById(R.id.lin_remark);
        submit(form);
        App.waitFor(() -> remark.getVisibility() == View.VISIBLE);
        assertEquals("重复提交车辆填写原因", ShadowToast.getTextOfLatestToast());
        // Until the remark is typed, submitting is refused and the vehicle is named.
        assertEquals("车号：E3A200001重复交车说明", submit(form));
        type(remark, R.id.ed_remarks, "客户退回后重新交车");
        submit(form);
        App.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    // The vehicle-number dialog refuses an empty number, a number listed twice and one already on the form.
    @Test
    public void vehicleDialogRefusesEmptyRepeatedAndAddedNumbers() {
        ShowAddDeliveryAcceptanceActivity form = newForm(openList());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An empty number is refused.
        dialog.findViewById(R.id.iv_add_to_list).performClick();
        assertEquals("请输入有效车号", ShadowToast.getTextOfLatestToast());
        type(dialog.findViewById(R.id.edt_number).getRootView(), R.id.edt_number, "e3a300101");
        dialog.findViewById(R.id.iv_add_to_list).performClick();
        // Adding the same number twice to the dialog's list is refused with that number in the
        // toast.
        dialog.findViewById(R.id.iv_add_to_list).performClick();
        assertEquals("车号[E3A300101]已选中", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> vehicles(form).size() == 1);

        // A number already on the form is refused when the dialog is confirmed, and no second
        // vehicle appears.
        addVehicle(form, "E3A300101");
        assertEquals("已添加车号\nE3A300101\r\n", ShadowToast.getTextOfLatestToast());
        assertEquals(1, vehicles(form).size());
    }

    /** Signs in as zhangsan and opens 交车验收 from the My page; waits for the first tab. */
    private static DeliveryAcceptanceListActivity openList() {
        // The My page is the activity that the main screen embeds after sign-in.
        Activity my = App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
        my.findViewById(R.id.RelativeLayout_DeliveryAcceptance).performClick();
        DeliveryAcceptanceListActivity list = App.next(my, DeliveryAcceptanceListActivity.class);
        // "车号" appears in every row, so its presence shows that tab 0 has loaded.
        App.waitFor(() -> page(list, 0).contains("车号"));
        return list;
    }

    /** 新增 on the list: the new form, once its check items are in and the vehicle-number dialog is up. */
    private static ShowAddDeliveryAcceptanceActivity newForm(DeliveryAcceptanceListActivity list) {
        // Opening the form also opens the vehicle-number dialog, which newForm leaves showing for
        // the caller.
        shadowOf(list).clickMenuItem(R.id.action_add);
        ShowAddDeliveryAcceptanceActivity form = open(list, ShowAddDeliveryAcceptanceActivity.class);
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return form;
    }

    /** Types the number into the vehicle-number dialog (opened by 添加车号 when none shows) and confirms it. */
    private static void addVehicle(ShowAddDeliveryAcceptanceActivity form, String number) {
        // Reopens the dialog through 添加车号 once an earlier confirm has closed it.
        if (!ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            form.findViewById(R.id.fab_add_task).performClick();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        int before = vehicles(form).size();
        type(dialog.findViewById(R.id.edt_number).getRootView(), R.id.edt_number, number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns either when a vehicle was added or when the already-added toast shows, so
        // refused duplicates do not hang the wait.
        App.waitFor(() -> vehicles(form).size() > before || String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已添加车号"));
    }

    /** Presses 提交 and gives the toast it shows at once. */
    private static String submit(Activity form) {
        // If the press shows no toast, the text of the last earlier toast is returned.
        form.findViewById(RIGHT_TEXT).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void fillCustomer(ShowAddDeliveryAcceptanceActivity form) {
        // Customer name, contact and phone are the three fields that the first submit check needs.
        View root = form.getWindow().getDecorView();
        type(root, R.id.TextView01, "杭州联运物流有限公司");
        type(root, R.id.TextView02, "王建国");
        type(root, R.id.TextView03, "13900000011");
    }

    /** Opens the form's 验收单 attachment, takes one photo, which is uploaded, and saves. */
    private static void attachPicture(ShowAddDeliveryAcceptanceActivity form) {
        form.findViewById(R.id.widget_attachment_gzlr).performClick();
        MyRepairMediaAddActivity media = open(form, MyRepairMediaAddActivity.class);
        media.findViewById(com.belvodex.hmp_multimediatool.R.id.bt1).performClick();
        // The camera request is answered with a 2×2 bitmap under "data", the extra a thumbnail
        // capture returns.
        Intent camera = shadowOf(media).getNextStartedActivity();
        shadowOf(media).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        // The picture row gets an IMG_ name once the photo is stored.
        App.waitFor(() -> App.text(media.findViewById(com.belvodex.hmp_multimediatool.R.id.ll_picture)).startsWith("IMG_"));
        media.findViewById(RIGHT_TEXT).performClick();
        back(form, media);
        // The form labels its attachment 图片 once a picture is saved.
        assertEquals("图片", text(form, R.id.widget_attachment_gzlr));
    }

    /** Opens the activity the given one started last, its intent passed through a parcel as between Android processes. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be opened only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Fails at once if the click started a different screen than the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(type, parcel(intent)).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it for one. */
    private static void back(Activity caller, Activity child) {
        // The child must have called finish, or there would be no result to return.
        assertTrue(child.isFinishing());
        Intent result = shadowOf(child).getResultIntent();
        // The child's own intent stands in the request position, so the caller sees the request
        // code it started the child with.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result == null ? null : parcel(result));
        App.waitFor(() -> true);
    }

    /**
     * Writing and reading back forces every extra through marshalling, so an extra that cannot be
     * parcelled fails here as it would between processes.
     */
    private static Intent parcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds the parcel so reading starts from the beginning.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Lets the app's own Parcelable extras be found when the copy's extras are
            // unparcelled.
            copy.setExtrasClassLoader(DeliveryAcceptanceTest.class.getClassLoader());
            return copy;
        } finally {
            // Recycled in finally so that the parcel is returned to the pool even when reading
            // fails.
            parcel.recycle();
        }
    }

    private static Fragment tab(DeliveryAcceptanceListActivity list, int i) {
        // These are the same fragment instances the pager shows, taken from the adapter rather
        // than from the fragment manager.
        return ((FragmentAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
    }

    private static ListView rows(DeliveryAcceptanceListActivity list, int tab) {
        View page = tab(list, tab).getView();
        // Null until the tab's fragment has built its view, for example before a lazy tab has been
        // shown.
        return page == null ? null : (ListView) page.findViewById(com.belvodex.hmp_tools.R.id.list_view);
    }

    private static View row(DeliveryAcceptanceListActivity list, int tab, int i) {
        // Builds a fresh row with no recycled view, so rows off-screen can be read too.
        return rows(list, tab).getAdapter().getView(i, null, rows(list, tab));
    }

    private static void clickRow(DeliveryAcceptanceListActivity list, int tab, int i) {
        // The position is passed as the id as well.
        rows(list, tab).performItemClick(row(list, tab, i), i, i);
    }

    /** The text of all rows of a tab (not just those the screen has room for). */
    private static String page(DeliveryAcceptanceListActivity list, int tab) {
        ListView rows = rows(list, tab);
        StringBuilder text = new StringBuilder();
        // A tab without a view or adapter yields empty text, so waits on it keep waiting instead
        // of failing.
        for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            text.append(App.text(rows.getAdapter().getView(i, null, rows)));
        }
        return text.toString();
    }

    private static List<ForkLiftItemFragment> vehicles(ShowAddDeliveryAcceptanceActivity form) {
        return fragments(form, ForkLiftItemFragment.class);
    }

    private static <F> List<F> fragments(FragmentActivity activity, Class<F> type) {
        List<F> found = new ArrayList<F>();
        // The support FragmentManager can return null before any fragment has been added.
        if (activity.getSupportFragmentManager().getFragments() == null) {
            return found; // none added yet
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments whose view is still attached count, so removed vehicles drop out
            // straight away.
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() != null) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // Trimmed, so padding spaces or line ends in a label do not affect the comparisons.
        return App.text(root.findViewById(id)).trim();
    }

    /** The phone's call log: one call from 王建国. */
    public static class PhoneCallLog extends PhoneProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Returns the same single row for every query, whatever the selection or sort order.
            MatrixCursor cursor = new MatrixCursor(new String[] { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME });
            cursor.addRow(new Object[] { "13900000011", "王建国" });
            return cursor;
        }
    }
}
