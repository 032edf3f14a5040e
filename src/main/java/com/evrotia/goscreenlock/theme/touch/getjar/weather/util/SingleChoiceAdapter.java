/*
 * Renders the single-choice list of a city dialog: each row shows owner.items[i] and a radio
 * button that is checked only for the index owner.checkedItem. The row count follows items.length;
 * getItem and getItemId carry no data.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

final class SingleChoiceAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    final CityDialogBuilder owner;

    public SingleChoiceAdapter(CityDialogBuilder builder, CityDialogActivity dialogActivity)
    {
        super();
        owner = builder;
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
            view = (LinearLayout)inflater.inflate(R.layout.weather_dialog_single_choice_item, null);
        TextView textview = (TextView)view.findViewById(R.id.single_item_text);
        RadioButton radiobutton = (RadioButton)view.findViewById(R.id.single_item_ratiobutton);
        textview.setText(owner.items[i]);
        // Both branches set the state because a recycled row may arrive still checked; with
        // checkedItem 2, rows 0, 1 and 3 are cleared and row 2 is checked.
        if(i == owner.checkedItem)
            radiobutton.setChecked(true);
        else
            radiobutton.setChecked(false);
        return view;
    }
}
