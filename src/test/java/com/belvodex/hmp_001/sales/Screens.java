package com.belvodex.hmp_001.sales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.host.App;
import com.belvodex.hmp_001.vo.creatorder.Item;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** What a user does on the sales screens: open them from the My page, tick rows, answer dialogs, come back. */
final class Screens {

    private Screens() {
    }

    /** Signs in as zhangsan and taps the My page row with the given id; returns the screen it opens. */
    static <T extends Activity> T openFromMyPage(int rowId, Class<T> type) {
        App.serialRequests();
        Activity my = App.start("zhangsan", "123456").getLocalActivityManager().getCurrentActivity();
        my.findViewById(rowId).performClick();
        T screen = App.next(my, type);
        App.settle();
        return screen;
    }

    /** The page of a pager or tab screen that the user sees now. */
    static View page(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The rows of a page's grouped list, each group followed by its items, as the list's adapter draws them. */
    static String shown(View page) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder out = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            out.append(App.text(adapter.getGroupView(g, true, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.append(App.text(adapter.getChildView(g, c, false, null, list)));
            }
        }
        return out.toString();
    }

    /** Taps the row of the vehicle (or order) whose item has the given text in one of its first fields. */
    static void tick(View page, String text) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                Item item = (Item) adapter.getChild(g, c);
                if (text.equals(item.getText4()) || text.equals(item.getText2())) {
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, 0);
                    App.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + shown(page));
    }

    /** Clicks a view, then lets the app's requests finish. */
    static void click(View view) {
        view.performClick();
        App.settle();
    }

    /** The dialog that shows on top now. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Presses the dialog's OK button. */
    static void ok(Dialog dialog) {
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a date field and picks the day in the date picker it opens (month 1-12). */
    static void pickDate(View field, int year, int month, int day) {
        click(field);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        ok(picker);
    }

    /** Presses and holds the row of the vehicle with the given serial number. */
    static void longPress(View page, String serial) {
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (serial.equals(((Item) adapter.getChild(g, c)).getText4())) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.getOnItemLongClickListener().onItemLongClick(list, adapter.getChildView(g, c, false, null, list), flat, 0);
                    return;
                }
            }
        }
        throw new AssertionError("no row " + serial);
    }

    static String text(Dialog dialog) {
        return App.text(dialog.getWindow().getDecorView());
    }

    /** Opens the screen the given one started for a result. */
    static <T extends Activity> T openForResult(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        App.settle();
        return screen;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void back(Activity from, Activity finished) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        App.settle();
    }
}
