/*
 * Shows the saved images of the history table in a grid, reloading the rows on each resume so that
 * changes made elsewhere appear on return. Each cell loads the stored file path with Glide. A tap
 * starts HistoryImgActivity with the tapped index under the "position" extra.
 */
package com.syvolin.xysearchimg.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvolin.xysearchimg.Bean.HistoryBean;
import com.syvolin.xysearchimg.Bean.HistoryBeanSqlUtil;
import com.syvolin.xysearchimg.R;

import java.util.List;

/** The saved images; a tap opens HistoryImgActivity on that one. */
public class HistoryActivity extends BaseActivity {
    private GridView mIdGridview;
    /**
     * Replaced on every resume; the adapter reads through this field, so positions index the
     * latest sortNum order.
     */
    private List<HistoryBean> mHistoryBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initBackTitleBar("历史记录");
        mIdGridview = (GridView) findViewById(R.id.id_gridview);
        mIdGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, HistoryImgActivity.class);
                // Only the index is passed, so it means the row at that place in the sortNum order
                // of searchAll.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read each time, since the viewer deletes and rotates.
        mHistoryBeanList = HistoryBeanSqlUtil.getInstance().searchAll();
        // A new adapter on each resume makes the grid redraw from the freshly read list.
        mIdGridview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mHistoryBeanList.size();
            }

            @Override
            public Object getItem(int position) {
                return mHistoryBeanList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView on every call; convertView is not reused.
                ImageView imageView = new ImageView(HistoryActivity.this);
                // Each cell is a third of the grid width high: a 1080 px wide grid gives 360 px
                // cells.
                int size = parent.getWidth() / 3;
                // Before layout the parent width is 0, so 300 px is used instead.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads the stored file path into the cell, cropped to fill it by the scale
                // type set above.
                Glide.with(HistoryActivity.this).load(mHistoryBeanList.get(position).getImgPath()).into(imageView);
                return imageView;
            }
        });
    }
}
