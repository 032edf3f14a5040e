/*
 * Renders the multi-choice list of a city dialog: each row shows owner.items[i] with a checkbox
 * set from owner.checkedItems[i], so checkedItems must be at least as long as items or a row
 * throws.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

final class MultiChoiceAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    CityDialogActivity activity;
    final CityDialogBuilder owner;

    public MultiChoiceAdapter(CityDialogBuilder builder, CityDialogActivity dialogActivity)
    {
        super();
        owner = builder;
        activity = dialogActivity;
        inflater = dialogActivity.getLayoutInflater();
    }

    @Override
    public int getCount()
    {
        return owner.items.length;
    }

    @Override
    public Object getItem(int i)
    {
        // Rows carry no item object or id; their state lives only in the owner's arrays.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if(view == null)
            view = (LinearLayout)inflater.inflate(R.layout.weather_dialog_multi_choice_item, null);
        TextView textview = (TextView)view.findViewById(R.id.multi_item_text);
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.multi_item_checkbox);
        textview.setText(owner.items[i]);
        // Set on every bind, because a recycled row may still show the previous row's check state.
        checkbox.setChecked(owner.checkedItems[i]);
        return view;
    }
}
