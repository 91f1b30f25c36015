/*
 * Shows a list of FunctionItems as icon-and-name cells in a grid dialog and hands the tapped item
 * to the subclass through onItemTap. A subclass must fill items before the dialog is shown,
 * because onCreate builds the grid rows from it only once; later changes don't reach the grid.
 * Both cancel and a tap dismiss the dialog.
 */
package com.zenvovel.asdk.function;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvovel.asdk.archlygamebox.R;
import com.zenvovel.asdk.core.plugins.function.entity.FunctionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A dialog with a grid of plug-in items: a tap closes it and runs the item; cancel closes it.
 */
public abstract class ItemGridDialog<T extends FunctionItem> extends Dialog {
    private final int layoutId;
    private final int gridId;
    private final int itemLayoutId;
    private final int iconId;
    private final int nameId;
    private final String title;
    protected List<T> items = new ArrayList<>();

    /**
     * The grid layout with a title, shared by the bind-account and authorize dialogs.
     */
    protected ItemGridDialog(Activity activity, String title) {
        this(activity, R.layout.zenvovel_asdk_plugin_dialog_grid_layout, R.id.zenvovel_asdk_plugin_dialog_bind_login_gv,
                R.layout.zenvovel_asdk_plugin_grid_item, R.id.zenvovel_asdk_plugin_grid_item_iv,
                R.id.zenvovel_asdk_plugin_grid_item_tv, title);
    }

    /**
     * Any layout given here must still contain the title and cancel views, because onCreate looks
     * them up by fixed ids; otherwise findViewById returns null.
     */
    protected ItemGridDialog(Activity activity, int layoutId, int gridId, int itemLayoutId, int iconId, int nameId,
                             String title) {
        super(activity);
        this.layoutId = layoutId;
        this.gridId = gridId;
        this.itemLayoutId = itemLayoutId;
        this.iconId = iconId;
        this.nameId = nameId;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once the content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // With a null title the layout's own title text stays.
        if (title != null) {
            ((TextView) findViewById(R.id.zenvovel_asdk_plugin_dialog_grid_title_tv)).setText(title);
        }
        findViewById(R.id.zenvovel_asdk_plugin_dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        GridView gridView = findViewById(gridId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (T item : items) {
            Map<String, Object> row = new HashMap<>();
            row.put("icon", item.getIcon());
            row.put("name", item.getName());
            rows.add(row);
        }
        // The keys map in order to the view ids: the int under "icon" is set as the image resource
        // of iconId, and the text under "name" goes to nameId.
        gridView.setAdapter(new SimpleAdapter(getContext(), rows, itemLayoutId, new String[]{"icon", "name"},
                new int[]{iconId, nameId}));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position indexes items directly, because the rows were built from items in the
                // same order; the dialog is dismissed before the item's action runs.
                onItemTap(items.get(position));
            }
        });
    }

    protected abstract void onItemTap(T item);
}
