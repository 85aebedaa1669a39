/*
 * Binds passenger maps to item_contacts rows and keeps one selection in selectorPosition.
 * setmMatchInfoData must run before the list asks for rows. It supplies the context and list that
 * getCount and getView read, and installs the item click listener that moves the selection. Each
 * redraw checks only the row equal to selectorPosition, so moving the selection unchecks the old
 * row.
 */
package com.synerel.housekeeper.yms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.callback.OnClickDeleteListenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Saved passengers (name, ID card number, phone) with single choice: tapping a row selects it
 * (only selectorPosition is checked, so the caller's isSelected map is not needed). Each row's
 * 删除 reports its position to the delete listener.
 */
public class ContactsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> list;
    /** The selected row, -1 for none. */
    private int selectorPosition = -1;
    private OnClickDeleteListenter onClickDeleteListenter;

    public void setmMatchInfoData(Context context, ArrayList<HashMap<String, String>> list,
                                  HashMap<Integer, Boolean> isSelected, ListView listView) {
        this.context = context;
        this.list = list;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected row keeps it selected; nothing here clears the
                // selection.
                setSelectorPosition(position);
            }
        });
    }

    public int getSelectorPosition() {
        return selectorPosition;
    }

    /**
     * Any int is stored. -1, or a position past the end, leaves every box unchecked. The redraw
     * clears the previously checked box.
     */
    public void setSelectorPosition(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

    public void setOnClickDeleteListenter(OnClickDeleteListenter listener) {
        onClickDeleteListenter = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts, parent, false);
        }
        // The 身份证 and 手机号 labels are added here; the map holds only the raw values.
        HashMap<String, String> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.contacts_name)).setText(map.get("name"));
        ((TextView) convertView.findViewById(R.id.contacts_idcard)).setText("身份证：" + map.get("idcard"));
        ((TextView) convertView.findViewById(R.id.contacts_tel)).setText("手机号：" + map.get("tel"));
        ((CheckBox) convertView.findViewById(R.id.contacts_check)).setChecked(position == selectorPosition);
        // The listener is set again on every bind so that a recycled row reports its current
        // position. onClickDeleteListenter is read at click time, so a listener set later still
        // takes effect.
        convertView.findViewById(R.id.contacts_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeleteListenter.onItemClick(v, position);
            }
        });
        return convertView;
    }
}
