package com.belvodex.hmp_001.approval;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvodex.hmp_001.R;
import com.belvodex.hmp_001.host.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Opens the order screens from the My page's order grid and reads their lists, as a user sees them. */
final class Screens {

    private Screens() {
    }

    /** Signs in, taps the grid cell of the menu id on the My page and opens the screen it starts. */
    static <T extends Activity> T fromGrid(String user, String password, String menuId, Class<T> type) {
        Activity my = App.start(user, password).getLocalActivityManager().getCurrentActivity();
        GridView grid = my.findViewById(R.id.menugridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (menuId.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("MenuID"))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
                return App.next(my, type);
            }
        }
        throw new AssertionError("no grid cell " + menuId);
    }

    /** The data rows of a list, one view each, as its adapter draws them. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(a.getView(i, null, list));
        }
        return rows;
    }

    /** The group rows of an expandable list (collapsed), one view each. */
    static List<View> groups(ExpandableListView list) {
        List<View> rows = new ArrayList<View>();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int i = 0; a != null && i < a.getGroupCount(); i++) {
            rows.add(a.getGroupView(i, false, null, list));
        }
        return rows;
    }

    /** The text of all rows, one block a row. */
    static String text(List<View> rows) {
        StringBuilder out = new StringBuilder();
        for (View row : rows) {
            out.append(App.text(row)).append("--\n");
        }
        return out.toString();
    }

    /** The row whose text holds the given text. */
    static View row(List<View> rows, String text) {
        for (View row : rows) {
            if (App.text(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + text(rows));
    }
}
