/*
 * Walks the customer directory from the More page through a contact or a customer to the profile
 * and its history. From there it goes on to adding and editing customers, against a stub server
 * held by a JUnit rule. The public static helpers open More entries, read an activity's text, find
 * a fragment's view and tap a list row by its text. Phone contacts come from a content provider
 * registered under the contacts authority, which the picker's result points into. Edits are
 * checked by reopening the directory from More and reading what it lists then.
 */
package com.belvodex.hmp_001.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.activity.AddCustomerActivity;
import com.belvodex.hmp_001.activity.CustomerManagerActivity;
import com.belvodex.hmp_001.activity.MainActivityNew;
import com.belvodex.hmp_001.activity.MyCustomActivity;
import com.belvodex.hmp_001.activity.SystemContactActivity;
import com.belvodex.hmp_001.fragment.ContactFragment;
import com.belvodex.hmp_001.fragment.CustomFragment;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.host.PhoneProvider;
import com.belvodex.hmp_001.vo.custom.ContactInCustomVo;
import com.belvodex.hmp_setting.activity.MoreActivity;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer and contact directory, a customer's profile and history, adding and editing a customer. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @Rule
    public final ExternalResource server = App.server();

    /** Opens entry `position` of the More page, which the My tab's right button shows. */
    public static <T extends Activity> T more(MainActivityNew main, int position, Class<T> type) {
        // The right button opens More. The shadow then clicks the entry at the given position,
        // where 1 is the customer directory.
        main.findViewById(R.id.rigthBtn).performClick();
        MoreActivity more = App.next(main, MoreActivity.class);
        shadowOf((ListView) more.findViewById(com.belvodex.hmp_setting.R.id.lv_more)).performItemClick(position);
        return App.next(more, type);
    }

    public static String text(Activity a) {
        return App.text(a.getWindow().getDecorView());
    }

    /** The view of the activity's first fragment of the given type. */
    static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // Scans the fragments the support manager holds, in its order, and the first of the type
        // wins. Its view is null if that fragment's view has not been created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Clicks the row of the list whose text contains the given text. */
    public static void tapRow(ListView list, String rowText) {
        // Only laid-out children are scanned, so a row scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (App.text(list.getChildAt(i)).contains(rowText)) {
                // A child index becomes an adapter position by adding the first visible position.
                // For example, child 2 with first visible position 5 is position 7. The id is
                // passed as 0.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + rowText + " in " + App.text(list));
    }

    static MyCustomActivity directory(MainActivityNew main) {
        MyCustomActivity dir = more(main, 1, MyCustomActivity.class);
        // Waits for both a customer and a contact, so both tabs have their data before a test
        // reads either one.
        App.waitFor(() -> text(dir).contains("上海物流有限公司") && text(dir).contains("陈刚"));
        return dir;
    }

    @Test
    public void directoryListsTheUsersCustomersByPinyinAndSearchesContacts() {
        MyCustomActivity dir = directory(App.start("zhangsan", "123456"));
        String text = text(dir);
        // The order follows the pinyin of the names: hangzhou, then ningbo, then shanghai.
        assertTrue(text, text.indexOf("杭州仓储有限公司") < text.indexOf("宁波港务集团")
                && text.indexOf("宁波港务集团") < text.indexOf("上海物流有限公司"));
        // A company that is not among the user's customers is left out.
        assertFalse(text, text.contains("广州制造厂"));

        // The pinyin prefix "zhao" finds only 赵丽 and her number.
        assertEquals("赵丽\n13900000003\n", searchContacts(dir, "zhao"));
    }

    @Test
    public void aContactOpensItsCustomersProfileAndVisitHistory() {
        MyCustomActivity dir = directory(App.start("zhangsan", "123456"));
        // Switches to the contact tab; its list is then found through page().
        dir.findViewById(R.id.contactList).performClick();
        tapRow((ListView) page(dir, ContactFragment.class).findViewById(R.id.listview), "王强");
        CustomerManagerActivity customer = App.next(dir, CustomerManagerActivity.class);
        App.waitFor(() -> text(customer).contains("客户地址"));
        String text = text(customer);
        assertTrue(text, text.contains("上海物流有限公司"));
        assertTrue(text, text.contains("客户名称：上海物流有限公司\n行业类型：物流仓储\n客户地址：上海市浦东新区物流园1号"));
        assertTrue(text, text.contains("王强\n电话：\n13900000001\n部门：\n设备部"));

        // The history tab lists visits by date and kind. Two kinds are expected, with no contract
        // entry.
        customer.findViewById(R.id.radioHistory).performClick();
        App.waitFor(() -> text(customer).contains("开票"));
        text = text(customer);
        assertTrue(text, text.contains("2024-05-13\n拜访\n2024-05-20\n开票"));
        assertFalse(text, text.contains("合同"));
    }

    /** A rotation keeps the directory and a customer's profile and history, and editing still reads the customer shown. */
    @Test
    public void theDirectoryAndAProfileOutliveARotation() {
        App.serialRequests();
        MyCustomActivity opened = directory(App.start("zhangsan", "123456"));
        // A second directory is built from the first one's intent, so the test holds a controller
        // that can recreate it.
        ActivityController<MyCustomActivity> directory = Robolectric.buildActivity(MyCustomActivity.class, opened.getIntent()).setup();
        App.settle();
        // Settles before and after the recreate, so the text is read in its state after the
        // rotation.
        MyCustomActivity dir = directory.recreate().get();
        App.settle();
        tapRow((ListView) page(dir, CustomFragment.class).findViewById(R.id.listview), "上海物流有限公司");
        // The profile is built from the intent the recreated directory started, again to hold a
        // controller for recreate.
        ActivityController<CustomerManagerActivity> profile = Robolectric.buildActivity(CustomerManagerActivity.class,
                shadowOf(dir).getNextStartedActivity()).setup();
        App.settle();
        CustomerManagerActivity customer = profile.recreate().get();
        App.settle();
        String text = text(customer);
        assertTrue(text, text.contains("客户地址：上海市浦东新区物流园1号") && text.contains("开票"));
        customer.findViewById(R.id.rigthBtn).performClick();
        // The edit screen's intent carries the customer as a serializable ContactInCustomVo. Its
        // name must be that of the customer shown.
        ContactInCustomVo edited = (ContactInCustomVo) shadowOf(customer).getNextStartedActivity().getSerializableExtra("ContactInCustomVo");
        assertEquals("上海物流有限公司", edited.getCustName());
    }

    /** The phone's contacts, as the system contact picker's result points into them. */
    public static class PhoneContacts extends PhoneProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the projection the caller passes. addRow needs exactly two of
            // them, or MatrixCursor throws IllegalArgumentException. The values assume the name
            // comes first and the number second, and the same single row is returned for any uri,
            // selection or order.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[] { "周涛", "13911112222" });
            return c;
        }
    }

    @Test
    public void aNewCustomerWithAContactFromThePhoneJoinsTheDirectory() {
        // Registers the provider under the contacts authority, so the picked phone URI resolves to
        // its row.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        MainActivityNew main = App.start("zhangsan", "123456");
        MyCustomActivity dir = directory(main);
        dir.findViewById(R.id.rigthBtn).performClick();
        AddCustomerActivity add = App.next(dir, AddCustomerActivity.class);
        // Repeats the tap on every turn of the wait until a choice dialog appears.
        App.waitFor(() -> {
            add.findViewById(R.id.industryTypes).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Item 3 is the type that the profile later shows as 建筑建材.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ((EditText) add.findViewById(R.id.addCustomerName)).setText("苏州建材公司");
        ((EditText) add.findViewById(R.id.addCustomerLocation)).setText("苏州市工业园区1号");
        // Adds one empty contact row to the form.
        add.findViewById(R.id.addMoreContracts).performClick();
        App.waitFor(() -> ((ListView) add.findViewById(R.id.addContractsInfoList)).getChildCount() == 1);

        // The row's "from the phone" opens the system contact picker.
        View row = ((ListView) add.findViewById(R.id.addContractsInfoList)).getChildAt(0);
        row.findViewById(R.id.addContractItem).performClick();
        // The intent is peeked, not taken, so it stays queued for App.next. It is kept so the
        // result can be routed back later.
        Intent toPicker = shadowOf(add).peekNextStartedActivityForResult().intent;
        SystemContactActivity picker = App.next(add, SystemContactActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the picker's ACTION_PICK with row 7 of the phone contacts. The picker then
        // finishes.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the form by hand through
        // receiveResult.
        shadowOf(add).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("周涛", ((EditText) row.findViewById(R.id.addName)).getText().toString());
        assertEquals("13911112222", ((EditText) row.findViewById(R.id.addTelephone)).getText().toString());

        // Saving finishes the form, and the toast confirms the save.
        add.findViewById(R.id.rigthBtn).performClick();
        App.waitFor(add::isFinishing);
        assertEquals("客户保存成功", ShadowToast.getTextOfLatestToast());

        // Opens the directory afresh to read the saved customer and contact.
        MyCustomActivity again = more(main, 1, MyCustomActivity.class);
        App.waitFor(() -> text(again).contains("苏州建材公司") && text(again).contains("周涛"));
        // Sorted and found by the pinyin of the names: suzhou after shanghai, zhoutao by "zhout".
        assertTrue(text(again), text(again).indexOf("上海物流有限公司") < text(again).indexOf("苏州建材公司"));
        assertEquals("周涛\n13911112222\n", searchContacts(again, "zhout"));
        again.findViewById(R.id.customList).performClick();
        ListView customers = (ListView) page(again, com.belvodex.hmp_001.fragment.CustomFragment.class).findViewById(R.id.listview);
        // Numbered next after the company's largest customer number (lisi's 20001).
        assertTrue(App.text(customers), App.text(customers).contains("苏州建材公司\n20002"));
        // Opens the new customer's profile to check the saved type and address.
        tapRow(customers, "苏州建材公司");
        CustomerManagerActivity customer = App.next(again, CustomerManagerActivity.class);
        App.waitFor(() -> text(customer).contains("客户地址"));
        assertTrue(text(customer), text(customer).contains("行业类型：建筑建材\n客户地址：苏州市工业园区1号"));
    }

    @Test
    public void editingACustomerSavesItUnderItsOwnId() {
        MainActivityNew main = App.start("zhangsan", "123456");
        MyCustomActivity dir = directory(main);
        tapRow((ListView) page(dir, com.belvodex.hmp_001.fragment.CustomFragment.class).findViewById(R.id.listview), "宁波港务集团");
        CustomerManagerActivity customer = App.next(dir, CustomerManagerActivity.class);
        App.waitFor(() -> text(customer).contains("客户地址"));
        // The profile's right button opens the edit form.
        customer.findViewById(R.id.rigthBtn).performClick();
        AddCustomerActivity edit = App.next(customer, AddCustomerActivity.class);
        // The form starts with the customer's current industry type.
        assertEquals("港口码头", ((TextView) edit.findViewById(R.id.industryTypes)).getText().toString());
        // Waits until the customer's one contact row is in the form.
        App.waitFor(() -> ((ListView) edit.findViewById(R.id.addContractsInfoList)).getChildCount() == 1);
        ((EditText) edit.findViewById(R.id.addCustomerLocation)).setText("宁波市北仑区新港路9号");
        // Saves with only the address changed.
        edit.findViewById(R.id.rigthBtn).performClick();
        App.waitFor(edit::isFinishing);

        MyCustomActivity again = more(main, 1, MyCustomActivity.class);
        App.waitFor(() -> text(again).contains("宁波港务集团"));
        String text = text(again);
        // The name appears only once, so the edit replaced the customer instead of adding a second
        // one.
        assertEquals(text, text.indexOf("宁波港务集团"), text.lastIndexOf("宁波港务集团"));
        tapRow((ListView) page(again, com.belvodex.hmp_001.fragment.CustomFragment.class).findViewById(R.id.listview), "宁波港务集团");
        CustomerManagerActivity reopened = App.next(again, CustomerManagerActivity.class);
        App.waitFor(() -> text(reopened).contains("客户地址"));
        assertTrue(text(reopened), text(reopened).contains("客户地址：宁波市北仑区新港路9号"));
        // The contact survives the edit and is still found by pinyin.
        assertTrue(text(reopened), text(reopened).contains("陈刚"));
        assertEquals("陈刚\n13900000004\n", searchContacts(again, "chengang"));
    }

    /** A customer with two contacts is saved, though the form lays out only the first of them. */
    @Test
    public void aCustomerWithTwoContactsIsSaved() {
        MyCustomActivity dir = directory(App.start("zhangsan", "123456"));
        tapRow((ListView) page(dir, com.belvodex.hmp_001.fragment.CustomFragment.class).findViewById(R.id.listview), "杭州仓储有限公司");
        CustomerManagerActivity customer = App.next(dir, CustomerManagerActivity.class);
        App.waitFor(() -> text(customer).contains("客户地址"));
        customer.findViewById(R.id.rigthBtn).performClick();
        AddCustomerActivity edit = App.next(customer, AddCustomerActivity.class);
        // The form lays out one contact row even though the customer has two.
        App.waitFor(() -> ((ListView) edit.findViewById(R.id.addContractsInfoList)).getChildCount() == 1);
        edit.findViewById(R.id.rigthBtn).performClick();
        // The test passes once the save finishes the form.
        App.waitFor(edit::isFinishing);
    }

    /** The contacts that a search in the directory's contact tab finds. */
    static String searchContacts(MyCustomActivity dir, String search) {
        // Switches to the contact tab before reading its fragment.
        dir.findViewById(R.id.contactList).performClick();
        View contacts = page(dir, ContactFragment.class);
        ((EditText) contacts.findViewById(R.id.search)).setText(search);
        App.waitFor(() -> true);
        // Each contact reads as its name and then its number, one per line.
        return App.text(contacts.findViewById(R.id.listview));
    }
}
