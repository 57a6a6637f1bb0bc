/*
 * Shows every ActionEnum constant as a row with its icon, name and remark. A tap hands the chosen
 * constant to MainActivity.addBindBean and confirms with a toast.
 */
package com.syvolin.xysearchimg.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.syvolin.xysearchimg.R;
import com.syvolin.xysearchimg.SearchTool.ActionEnum;

/** Lists the actions that can be bound; a tap binds one to the grid. */
public class AddFloatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_float);
        initBackTitleBar("添加动作");
        ListView listView = (ListView) findViewById(R.id.id_listview);
        // The adapter holds ActionEnum.values() in declaration order, the same order the click
        // handler indexes.
        listView.setAdapter(new ArrayAdapter<ActionEnum>(this, R.layout.item_add_action, ActionEnum.values()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one, and inflates item_add_action
                // only otherwise.
                View view = convertView != null ? convertView : View.inflate(getContext(), R.layout.item_add_action, null);
                // getItem returns the constant at this position of the array given to the adapter.
                ActionEnum actionEnum = getItem(position);
                ((ImageView) view.findViewById(R.id.id_img)).setImageResource(actionEnum.getActionImg());
                ((TextView) view.findViewById(R.id.id_action_name)).setText(actionEnum.getActionName());
                ((TextView) view.findViewById(R.id.id_remark)).setText(actionEnum.getActionRemark());
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh values() array has the same order as the adapter's, so the position maps
                // to the tapped row's constant.
                ActionEnum actionEnum = ActionEnum.values()[position];
                // Called on every tap, including repeated taps on the same row.
                MainActivity.addBindBean(actionEnum);
                ToastUtil.success("已添加：" + actionEnum.getActionName());
            }
        });
    }
}
